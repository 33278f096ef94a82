package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.ForgeHearthBlock;
import com.melvator.primalreborn.client.menu.ForgeHearthMenu;
import com.melvator.primalreborn.heat.Heat;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * The Forge Hearth: a heatable five-slot container (four metal slots and one
 * fuel slot). While it burns it heat-soaks every heatable item it holds up to a
 * fuel-dependent temperature -- fuel quality is the quality lever
 * (coal/charcoal/peat/wood/stick), and bellows push the cap up and heat up faster.
 */
public class ForgeHearthBlockEntity extends BlockEntity implements Container, MenuProvider {
    /**
     * Slots 0-3 hold metal and the fuel slot comes right after them, so loops up to METAL_SLOTS
     * never touch the fuel.
     */
    public static final int METAL_SLOTS = 4;
    public static final int SLOT_FUEL = 4;
    public static final int SLOT_COUNT = 5;

    /** Heat added per tick toward a metal's target, naturally and with bellows. */
    private static final float HEAT_PER_TICK = 1.2f;
    /**
     * Bellows double the per-tick gain. Going from 0 to a 950 coal ceiling takes about 792 ticks
     * naturally and about 396 when blown.
     */
    private static final float HEAT_PER_TICK_BLOWN = 2.4f;
    /** Extra target temperature granted by a blow (bellows). */
    private static final float BLOWN_BONUS = 250f;

    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);

    /** Ticks of fuel remaining; 0 = cold. */
    private int burnTime;
    /** Total ticks granted by the current fuel item (for the GUI progress read). */
    private int burnTotal;
    /** Fuel-dependent natural ceiling temperature while burning. */
    private float fuelTemp;
    /** Server game time the bellows blast runs until. */
    private long bellowsUntil = -1L;

    public ForgeHearthBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FORGE_HEARTH_BE.get(), pos, state);
    }

    /** Fuel by item -- quality sets both how long it burns and how hot it runs. */
    public static int fuelTicks(ItemStack stack) {
        // A result of 0 means "not fuel"; isFuel and the refuel step in tick rely on that.
        if (stack.isEmpty()) return 0;
        if (stack.is(Items.COAL_BLOCK)) return 16000;
        if (stack.is(Items.CHARCOAL)) return 2400;
        if (stack.is(Items.COAL)) return 2000;
        if (stack.is(Items.BLAZE_ROD)) return 3000;
        if (stack.is(ModItems.PEAT_ITEM.get())) return 1200;
        if (stack.is(ItemTags.LOGS)) return 500;
        if (stack.is(ItemTags.PLANKS)) return 200;
        if (stack.is(Items.STICK)) return 80;
        return 0;
    }

    /** Temperature ceiling a given fuel reaches while burning (before bellows). */
    public static float fuelTemp(ItemStack stack) {
        // Anything not listed, sticks included, falls through to 650. tick only calls this after
        // fuelTicks has accepted the item.
        if (stack.is(Items.BLAZE_ROD)) return 1200f;
        if (stack.is(Items.CHARCOAL)) return 1100f;
        if (stack.is(Items.COAL_BLOCK)) return 1000f;
        if (stack.is(Items.COAL)) return 950f;
        if (stack.is(ModItems.PEAT_ITEM.get())) return 800f;
        if (stack.is(ItemTags.LOGS) || stack.is(ItemTags.PLANKS)) return 760f;
        return 650f;
    }

    public static boolean isFuel(ItemStack stack) { return fuelTicks(stack) > 0; }

    /* ------------------------------------------------------------------ */

    public static void tick(Level level, BlockPos pos, BlockState state, ForgeHearthBlockEntity be) {
        // The hearth runs on the server only. The client learns the burn values through the
        // setBurnTimeForClient / setBurnTotalForClient setters.
        if (level.isClientSide()) return;
        long now = level.getGameTime();
        boolean blown = be.isBlown(level);

        // The decrement comes before the refuel check. That way the tick on which burnTime reaches
        // 0 can already load the next item, with no cold gap.
        if (be.burnTime > 0) be.burnTime--;

        // consume fuel when the fuel slot is loaded and there's something to heat
        if (be.burnTime <= 0 && be.hasMetal()) {
            ItemStack fuel = be.items.get(SLOT_FUEL);
            // Fuel is only taken while a heatable item is present. A burn already under way still
            // runs out even if the metal is removed.
            int ticks = fuelTicks(fuel);
            if (ticks > 0) {
                be.burnTime = ticks;
                be.burnTotal = ticks;
                // fuelTemp is not reset when the fire dies. It is only read while burnTime > 0.
                be.fuelTemp = fuelTemp(fuel);
                // This shrinks the stack held in the slot itself.
                fuel.shrink(1);
                be.setChanged();
            }
        }

        boolean burning = be.burnTime > 0;
        if (burning) {
            // bellows both lift the ceiling hotter AND blast each metal up to it
            float target = Math.min(1400f, be.fuelTemp + (blown ? BLOWN_BONUS : 0f));
            float rate = blown ? HEAT_PER_TICK_BLOWN : HEAT_PER_TICK;
            for (int i = 0; i < METAL_SLOTS; i++) {
                ItemStack s = be.items.get(i);
                if (!Heat.heatable(s)) continue;
                float t = Heat.current(s, now);
                // The gain is clamped so an item never overshoots the target. An item already
                // above the target is left untouched, not cooled.
                if (t < target) Heat.setHeated(s, Math.min(target, t + rate), now);
            }
            be.setChanged();
        }

        // The block state is only written when LIT actually changes, which avoids a block update
        // every tick. Flag 3 updates neighbours and clients.
        if (state.getValue(ForgeHearthBlock.LIT) != burning) {
            level.setBlock(pos, state.setValue(ForgeHearthBlock.LIT, burning), 3);
        }
    }

    private boolean hasMetal() {
        for (int i = 0; i < METAL_SLOTS; i++) {
            if (Heat.heatable(items.get(i))) return true;
        }
        return false;
    }

    /* ---- bellows ---- */

    /** Apply a bellows blast running until {@code untilTick} (server game time). */
    public void applyBellows(long untilTick) { this.bellowsUntil = untilTick; }

    /**
     * The check is inclusive. The initial value of -1 means the hearth is never blown until
     * applyBellows is called.
     */
    public boolean isBlown(Level level) { return level.getGameTime() <= bellowsUntil; }

    /* ---- client-readable state ---- */

    public int getBurnTime() { return burnTime; }
    public int getBurnTotal() { return burnTotal; }
    /** Effective ceiling right now (fuel temp, plus the bellows bonus if blown), for the gauge. */
    public int getEffectiveTarget(Level lvl) {
        // A cold hearth reports 0, whatever fuelTemp still holds.
        if (burnTime <= 0) return 0;
        return Math.round(Math.min(1400f, fuelTemp + (isBlown(lvl) ? BLOWN_BONUS : 0f)));
    }
    /** Heat of a slot for the client tooltip (0 if empty). */
    public int getSlotTemp(int slot, Level lvl) {
        ItemStack s = items.get(slot);
        return s.isEmpty() ? 0 : Math.round(Heat.current(s, lvl.getGameTime()));
    }

    /* ---- client sync ---- */

    public void setBurnTimeForClient(int v) { this.burnTime = v; }
    public void setBurnTotalForClient(int v) { this.burnTotal = v; }

    /* ---- Container ---- */

    @Override public int getContainerSize() { return SLOT_COUNT; }
    @Override public boolean isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack r = ContainerHelper.removeItem(items, slot, amount);
        if (!r.isEmpty()) setChanged();
        return r;
    }
    @Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(items, slot); }
    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // The stack is stored first and then clamped in place to the container's limit, not the
        // item's own limit.
        if (stack.getCount() > getMaxStackSize()) stack.setCount(getMaxStackSize());
        setChanged();
    }
    @Override
    public boolean stillValid(Player player) {
        // A removed or replaced block entity closes the menu. 64.0 is 8 blocks, squared.
        if (this.level == null || this.level.getBlockEntity(this.worldPosition) != this) return false;
        return player.distanceToSqr(this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.5, this.worldPosition.getZ() + 0.5) <= 64.0;
    }
    @Override public void clearContent() { items.clear(); }

    /* ---- MenuProvider ---- */

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.primalreborn.forge_hearth");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory inv, Player player) {
        return new ForgeHearthMenu(windowId, inv, this);
    }

    /* ---- NBT ---- */

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (this.level != null) {
            // The slots are cleared after dropping so the contents cannot drop a second time.
            Containers.dropContents(this.level, pos, this);
            this.clearContent();
        }
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        ContainerHelper.loadAllItems(input, items);
        // Missing keys load as a cold hearth. bellowsUntil is not saved, so a blast ends on
        // reload.
        this.burnTime = input.getIntOr("burn_time", 0);
        this.burnTotal = input.getIntOr("burn_total", 0);
        this.fuelTemp = input.getFloatOr("fuel_temp", 0f);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("burn_time", burnTime);
        output.putInt("burn_total", burnTotal);
        output.putFloat("fuel_temp", fuelTemp);
    }
}
