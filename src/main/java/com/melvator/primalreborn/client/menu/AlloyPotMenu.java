package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.item.ClayPotMeltData;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.MoldData;
import com.melvator.primalreborn.item.items.ClayMoldItem;
import com.melvator.primalreborn.item.items.ClayPotItem;
import com.melvator.primalreborn.item.items.PartMoldItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Clay Pot menu — the held-item pouring flow. With the pot held in hand, this menu
 * opens: ONE slot (to place an empty mold) and the player inventory. A mold placed
 * in the slot is filled from the pot's melt right away.
 */
public class AlloyPotMenu extends AbstractContainerMenu {

    /** Mold cool time in ticks (200 = 10 s). */
    public static final int MOLD_COOL_TICKS = 200;
    public static final int CAST_AMOUNT_PER_MOLD = 4;

    private final SimpleContainer container;
    private final InteractionHand hand;
    private final Player owner;
    private final ItemStack potStack;
    private int cachedMetal;
    private int cachedUnits;

    public AlloyPotMenu(int windowId, Inventory playerInventory, InteractionHand hand) {
        super(ModMenuTypes.ALLOY_POT.get(), windowId);
        this.hand = hand;
        this.owner = playerInventory.player;

        ItemStack pot = owner.getItemInHand(hand);
        // The same stack instance stays referenced: stillValid compares identity against it, and
        // removed writes the melt back onto it.
        this.potStack = pot;
        ClayPotMeltData melt = pot.get(ModDataComponents.CLAY_POT_MELT.get());
        cachedMetal = melt == null ? 0 : melt.metal();
        cachedUnits = melt == null ? 0 : melt.units();

        // The mold slot is the menu's own: the pot's CONTAINER (leftover ore) is left as it is.
        this.container = new SimpleContainer(1);

        // One slot: place a clay mold here to be filled from the pot's melt.
        addSlot(new Slot(container, 0, 79, 23) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.getItem() instanceof ClayMoldItem
                        || stack.getItem() instanceof PartMoldItem; // only clay molds + part molds
            }

            @Override
            public void set(ItemStack stack) {
                // The result of the pour replaces what was placed, so the slot ends up holding the
                // filled mold.
                super.set(tryPour(stack)); // fill instantly in the slot
            }
        });

        // Live melt readout for the GUI (metal, units).
        addDataSlots(new ContainerData() {
            // Index 0 carries the metal id, index 1 the unit count; both sides read them by this
            // position.
            @Override public int get(int i) { return i == 0 ? cachedMetal : cachedUnits; }
            @Override public void set(int i, int v) {
                if (i == 0) cachedMetal = v;
                else cachedUnits = v;
            }
            @Override public int getCount() { return 2; }
        });

        // Player inventory (3 rows + hotbar).
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 51 + row * 18));
        // Hotbar slots are inventory indices 0..8; the three rows above map to indices 9..35.
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 109));
    }

    /**
     * If the placed mold can take metal — a clay mold or a part mold — fill it from
     * the pot, consuming up to 4 units of the current melt. Otherwise pass the stack
     * through.
     */
    private ItemStack tryPour(ItemStack placed) {
        if (placed.isEmpty()) return placed;
        if (placed.getItem() instanceof PartMoldItem) {
            if (placed.has(ModDataComponents.PART_MOLD_READY_AT.get())) return placed; // already filled
            // A part mold takes the full CAST_AMOUNT_PER_MOLD from the count, with no min()
            // against what is left.
            if (cachedUnits <= 0 || cachedMetal != 2) return placed; // part molds only take metal 2 (bronze)
            cachedUnits -= CAST_AMOUNT_PER_MOLD;
            ItemStack cast = placed.copyWithCount(1);
            cast.set(ModDataComponents.PART_MOLD_READY_AT.get(), owner.level().getGameTime() + PartMoldItem.coolTicks());
            return cast;
        }
        if (!(placed.getItem() instanceof ClayMoldItem)) return placed;

        // Already poured? Don't re-fill.
        if (placed.has(ModDataComponents.MOLD_DATA.get())) return placed;
        // Nothing in the pot to pour.
        if (cachedUnits <= 0 || cachedMetal == 0) return placed;

        // A clay mold takes at most what is left: with 3 units in the pot it pours 3, and the
        // count drops to 0.
        int poured = Math.min(CAST_AMOUNT_PER_MOLD, cachedUnits);
        cachedUnits -= poured;

        // Metal 3 gives a brass mold and 2 gives bronze; any other non-zero metal gives copper.
        Item filled = cachedMetal == 3
                ? ModItems.CLAY_MOLD_BRASS.get()
                : cachedMetal == 2
                ? ModItems.CLAY_MOLD_BRONZE.get()
                : ModItems.CLAY_MOLD_COPPER.get();
        ItemStack out = new ItemStack(filled);
        // An absolute game time, so cooling keeps counting while the mold is away from this menu.
        long readyAt = owner.level().getGameTime() + MOLD_COOL_TICKS;
        out.set(ModDataComponents.MOLD_DATA.get(), new MoldData(cachedMetal, readyAt));
        return out;
    }

    public int getMetal() { return cachedMetal; }
    public int getUnits() { return cachedUnits; }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Only the server writes the pot's components; the client copy of the menu leaves the
        // stack alone.
        if (player.level().isClientSide()) return;
        if (!(potStack.getItem() instanceof ClayPotItem)) return;

        // A mold left in the slot goes back to the player; the pot keeps its leftover ore.
        clearContainer(player, container);
        // An emptied pot loses its melt.
        if (cachedUnits <= 0) {
            potStack.remove(ModDataComponents.CLAY_POT_MELT.get());
        } else {
            potStack.set(ModDataComponents.CLAY_POT_MELT.get(), new ClayPotMeltData(cachedMetal, cachedUnits));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-click moves nothing in this menu.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        ItemStack held = player.getItemInHand(hand);
        // Swapping or moving the held item closes the menu, because the check is by identity and
        // not by item type.
        return held == potStack && held.getItem() instanceof ClayPotItem;
    }

}
