/*
 * Menu opened on a clay pot held in one hand, letting its molten metal be poured into molds. The
 * constructor reads the pot's melt component (metal type and unit count) into two cached ints and
 * its stored container component into a one-slot container. Placing a mold in that slot runs
 * tryPour, which spends cached units and swaps in a filled mold, while a two-value ContainerData
 * mirrors the cache to the client. The pot is never kept as a stack reference; clicked and removed
 * look it up again through the hand. On close, removed writes the slot contents and remaining melt
 * back onto the pot on the server side only.
 */
package com.melvator.primalreborn.item;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

// Alloying mechanic: slot 0 is a pour target. Placing an empty mold in it fills
// the mold from the held pot's melt. The DataSlots keep the melt state on the
// client up to date without waiting for removed().
public class AlloyPotMenu extends AbstractContainerMenu {
    /**
     * A clay mold takes up to this many units; a part mold needs the full amount.
     */
    public static final int CAST_AMOUNT_PER_MOLD = 4;
    /**
     * Clay molds cool at current game time plus this many ticks.
     */
    public static final int MOLD_COOL_TICKS = 200;

    /**
     * Seeded from the pot's CONTAINER component and written back to it in removed.
     */
    private final SimpleContainer container; // 1 slot — pour target
    private final InteractionHand hand;
    private final Player owner;

    // Read from the held pot; DataSlots sync these in real-time.
    private int cachedMetal;
    /**
     * Only tryPour lowers this; at 0 or below on close the melt component is dropped from the pot.
     */
    private int cachedUnits;

    public AlloyPotMenu(int windowId, Inventory playerInventory, InteractionHand hand) {
        super(ModMenuTypes.ALLOY_POT.get(), windowId);
        this.hand  = hand;
        this.owner = playerInventory.player;

        ItemStack heldPot = owner.getItemInHand(hand);

        // A pot without melt data yields metal 0 and units 0, which makes tryPour refuse every
        // mold.
        ClayPotMeltData meltData = heldPot.get(ModDataComponents.CLAY_POT_MELT.get());
        this.cachedMetal = meltData == null ? 0 : meltData.metal();
        this.cachedUnits = meltData == null ? 0 : meltData.units();

        ItemContainerContents contents = heldPot.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        this.container = new SimpleContainer(1);
        NonNullList<ItemStack> restored = NonNullList.withSize(1, ItemStack.EMPTY);
        contents.copyInto(restored);
        // The restored stack is copied so the slot holds its own stack; container.setItem bypasses
        // Slot.set, so a restored mold is not poured again.
        container.setItem(0, restored.get(0).copy());

        // --- Slot 0: pour target ---
        addSlot(new Slot(container, 0, 79, 23) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.getItem() instanceof ClayMoldItem
                    || stack.getItem() instanceof PartMoldItem;
            }

            @Override
            public void set(ItemStack stack) {
                // Every stack set through the slot goes through tryPour first, so what lands is
                // either a filled mold or the stack as given.
                super.set(tryPour(stack));
            }
        });

        // --- DataSlots: metal (0) and units (1) ---
        // These are sent to the client automatically after each broadcastChanges().
        addDataSlots(new ContainerData() {
            // Index 0 is metal, any other index is units; on the client, set overwrites the cache
            // so getMetal and getUnits follow the server.
            @Override public int get(int i)           { return i == 0 ? cachedMetal : cachedUnits; }
            @Override public void set(int i, int val) { if (i == 0) cachedMetal = val; else cachedUnits = val; }
            @Override public int getCount()           { return 2; }
        });

        // --- Player inventory ---
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 51 + row * 18));
        // Hotbar last, making menu slots 1–27 the main inventory and 28–36 the hotbar.
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 109));
    }

    // Called when an item is placed in slot 0. Returns the filled mold with
    // MOLD_DATA (or PART_MOLD_READY_AT) when the pour succeeds.
    private ItemStack tryPour(ItemStack stack) {
        // Empty stacks (clearing the slot) pass through untouched.
        if (stack.isEmpty()) return stack;

        if (stack.getItem() instanceof PartMoldItem) {
            // A part mold already carrying a ready time was filled before and is left as is.
            if (stack.has(ModDataComponents.PART_MOLD_READY_AT.get())) return stack;
            // Part molds only take bronze (metal 2)
            if (cachedUnits >= CAST_AMOUNT_PER_MOLD && cachedMetal == 2) {
                // Always the full amount, e.g. 6 bronze units leave 2; with 3 units the part mold
                // is refused.
                cachedUnits -= CAST_AMOUNT_PER_MOLD;
                // The filled result is a single mold, keeping the placed stack's other data.
                ItemStack result = stack.copyWithCount(1);
                // Ready time is absolute game time, so cooling is judged by comparing against the
                // world clock.
                result.set(ModDataComponents.PART_MOLD_READY_AT.get(),
                           owner.level().getGameTime() + PartMoldItem.coolTicks());
                return result;
            }
            // Too few units or a metal other than bronze leaves the mold unchanged.
            return stack;
        }

        if (!(stack.getItem() instanceof ClayMoldItem)) return stack;
        // An already-filled clay mold or an empty melt leaves the stack unchanged.
        if (stack.has(ModDataComponents.MOLD_DATA.get())) return stack;
        if (cachedUnits <= 0 || cachedMetal == 0) return stack;

        // A partial last pour is allowed, e.g. 3 units pours 3 and leaves 0; MoldData records the
        // metal and cool time but not the amount.
        int poured = Math.min(CAST_AMOUNT_PER_MOLD, cachedUnits);
        cachedUnits -= poured;

        // Metal 2 yields the bronze mold item; any other nonzero metal yields the copper one.
        Item clayMoldItem = cachedMetal == 2
            ? ModItems.CLAY_MOLD_BRONZE.get()
            : ModItems.CLAY_MOLD_COPPER.get();

        // The placed mold is replaced by a fresh single stack of the filled item.
        ItemStack result = new ItemStack(clayMoldItem);
        long coolAt = owner.level().getGameTime() + MOLD_COOL_TICKS;
        result.set(ModDataComponents.MOLD_DATA.get(), new MoldData(cachedMetal, coolAt));
        return result;
    }

    // The held pot stays in its slot while the menu is open.
    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        ItemStack heldPot = player.getItemInHand(hand);
        if (heldPot.getItem() instanceof ClayPotItem) {
            // Identity comparison: a number-key swap is blocked only when that hotbar slot holds
            // the very stack in the hand.
            if (clickType == ClickType.SWAP && player.getInventory().getItem(button) == heldPot) return;
            // Blocks plain clicks on the menu slot showing the held pot, so it cannot be picked up
            // or moved mid-pour.
            if (slotId >= 0 && slotId < slots.size() && slots.get(slotId).getItem() == heldPot) return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    public int getMetal() { return cachedMetal; }
    public int getUnits() { return cachedUnits; }

    // Flush cached state back to the held pot item on close.
    @Override
    public void removed(Player player) {
        super.removed(player);
        // Only the server writes components; the client copy is updated by normal item sync.
        if (player.level().isClientSide()) return;

        ItemStack heldPot = player.getItemInHand(hand);
        // If the hand no longer holds a clay pot, nothing is written back.
        if (!(heldPot.getItem() instanceof ClayPotItem)) return;

        // The slot contents are saved before the melt, so a mold left in the slot stays in the
        // pot.
        heldPot.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(container.getItems()));

        if (cachedUnits <= 0) {
            heldPot.remove(ModDataComponents.CLAY_POT_MELT.get());
            // When both melt and slot are empty, the pot ends up with neither component.
            if (container.isEmpty()) heldPot.remove(DataComponents.CONTAINER);
        } else {
            // Remaining metal and units replace the old melt record.
            heldPot.set(ModDataComponents.CLAY_POT_MELT.get(),
                        new ClayPotMeltData(cachedMetal, cachedUnits));
        }
    }

    /**
     * Shift-click moves nothing in either direction.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    /**
     * The menu stays open regardless of distance; removed still checks what the hand holds.
     */
    @Override
    public boolean stillValid(Player player) { return true; }
}
