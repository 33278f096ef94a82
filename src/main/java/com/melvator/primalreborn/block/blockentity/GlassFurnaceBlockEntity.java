/*
 * Runs a multiblock glass furnace on the server tick. While the structure is assembled it burns
 * one fuel item at a time, builds heat, melts glass batch items into a unit tank and turns tank
 * units into glass, bottles or panes in the output slots. The tick method drives everything: it
 * calls hasWork before taking fuel, then canMelt/meltOne and canOutput/blowOne, which share the
 * heat, tank and progress fields. A bellows blast, set through applyBellows, doubles every
 * per-tick step until its end time. The selected mode picks the product and its count, the menu
 * reads state through the getters, and fuel timers, heat, tank, mode and progress are saved with
 * the slots.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.GlassFurnaceBlock;
import com.melvator.primalreborn.block.GlassFurnaceStructure;
import com.melvator.primalreborn.client.menu.GlassFurnaceMenu;
import com.melvator.primalreborn.fx.MachineFx;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * The Glass Furnace -- the local-fuel glass route. It burns fuel for heat,
 * melts glass batches into a unit fluid tank, and blows the tank out to glass /
 * bottles / panes at a flat unit cost per cycle, with a selectable mode.
 *
 * <p>Slots: 0-2 batch, 3 fuel, 4-6 output.
 */
public class GlassFurnaceBlockEntity extends BlockEntity implements Container, MenuProvider {
    // slots
    public static final int SLOT_BATCH_0 = 0, SLOT_BATCH_2 = 2, SLOT_FUEL = 3, SLOT_OUT_0 = 4, SLOT_OUT_2 = 6;
    /**
     * Batch slots are 0-2, fuel is 3 and outputs are 4-6. The loops use the inclusive first and
     * last constants, so changing the layout means updating those bounds together with this count.
     */
    public static final int SLOT_COUNT = 7;

    /**
     * MODES is the number of valid modes; setMode accepts only 0 to MODES-1.
     */
    public static final int MODE_GLASS = 0, MODE_BOTTLE = 1, MODE_PANE = 2, MODES = 3;

    /**
     * At 4 units per batch the tank holds 16 melted batches, and since each blow uses 4 units, one
     * batch becomes one glass, three bottles or six panes.
     */
    public static final int TANK_CAP = 64;
    public static final int UNITS_PER_BATCH = 4;
    public static final int MAX_HEAT = 1000;
    /**
     * Melting needs more heat than blowing, so after the fuel runs out a hot furnace stops melting
     * first but keeps blowing while it cools from 600 down to 450.
     */
    public static final int MELT_HEAT = 600;
    public static final int BLOW_HEAT = 450;
    /**
     * Under bellows progress gains 2 per tick, so a batch melts in 50 ticks and a product forms in
     * 20.
     */
    public static final int MELT_TIME = 100;  // 5s of full heat to melt a batch
    public static final int BLOW_TIME = 40;   // 2s of full heat to form a product

    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);

    private int litTimeRemaining;
    private int litTotalTime;
    private int heat;
    private int tank;          // fluid units, multiples of UNITS_PER_BATCH
    private int mode = MODE_GLASS;
    private int meltProgress;
    private int blowProgress;
    /** Server game time the bellows blast runs until. */
    private long bellowsUntil = -1L;
    private int blownClient; // blown flag as seen on the client

    public GlassFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GLASS_FURNACE_BE.get(), pos, state);
    }

    /** Tank units each blow cycle uses; the same for every mode. */
    public static int cost(int mode) { return 4; }

    /**
     * Any mode other than bottle or pane falls back to plain glass, including out-of-range values.
     */
    public static Item productItem(int mode) {
        return switch (mode) {
            case MODE_BOTTLE -> Items.GLASS_BOTTLE;
            case MODE_PANE -> Items.GLASS_PANE;
            default -> Items.GLASS;
        };
    }

    /** Items made per blow cycle. */
    public static int productCount(int mode) {
        return switch (mode) {
            case MODE_BOTTLE -> 3;
            case MODE_PANE -> 6;
            default -> 1;
        };
    }

    public static boolean isBatch(ItemStack stack) {
        return !stack.isEmpty() && stack.is(ModItems.GLASS_BATCH.get());
    }

    public static boolean isFuel(ItemStack stack) {
        // Uses the blast furnace's fuel table, so this furnace accepts exactly the fuels and burn
        // times defined there.
        return BlastFurnaceBlockEntity.fuelTicks(stack) > 0;
    }

    /* ================================================================ */

    public static void tick(Level level, BlockPos pos, BlockState state, GlassFurnaceBlockEntity be) {
        if (level.isClientSide()) return;
        // An unassembled structure goes cold at once: fuel time and heat are zeroed rather than
        // decaying, and nothing melts or blows. The block entity is marked changed only when a
        // value actually moves, so it is not marked every tick.
        if (!state.getValue(GlassFurnaceBlock.ASSEMBLED)) {
            if (be.litTimeRemaining != 0 || be.heat != 0) {
                be.litTimeRemaining = 0;
                be.heat = 0;
                be.setChanged();
            }
            return;
        }
        boolean wasLit = state.getValue(GlassFurnaceBlock.LIT);
        boolean blown = be.isBlown(level);

        if (be.litTimeRemaining > 0) be.litTimeRemaining--;
        // A new fuel item is taken only when the fire is out and there is melting or blowing to
        // do, so an idle furnace keeps its fuel. Heat is not checked here, since burning is the
        // only way heat is gained.
        if (be.litTimeRemaining <= 0 && be.hasWork()) {
            ItemStack fuel = be.items.get(SLOT_FUEL);
            int ticks = BlastFurnaceBlockEntity.fuelTicks(fuel);
            if (ticks > 0) {
                be.litTimeRemaining = ticks;
                be.litTotalTime = ticks;
                fuel.shrink(1);
                be.setChanged();
            }
        }
        boolean lit = be.litTimeRemaining > 0;

        // fire effects
        MachineFx.furnace(level, pos, lit, blown, MachineFx.Furnace.FORGE);

        int step = blown ? 2 : 1;
        // Heat climbs 4 per tick (8 blown) and falls 2 per tick when unlit. From cold, reaching
        // MELT_HEAT takes 150 ticks (75 blown), and a full 1000 drops below BLOW_HEAT after 275
        // unlit ticks.
        if (lit) be.heat = Math.min(MAX_HEAT, be.heat + 4 * step);
        else if (be.heat > 0) be.heat = Math.max(0, be.heat - 2);

        // Progress is lost, not paused, whenever heat or tank space is missing for a tick, so
        // melting must run uninterrupted for MELT_TIME.
        if (be.heat >= MELT_HEAT && be.canMelt()) {
            be.meltProgress += step;
            if (be.meltProgress >= MELT_TIME) { be.meltProgress = 0; be.meltOne(); }
        } else be.meltProgress = 0;

        // Blowing likewise resets if heat, tank units or output room are missing for one tick. It
        // runs after melting in the same tick, so a batch melted now can feed a blow at once.
        if (be.heat >= BLOW_HEAT && be.tank >= cost(be.mode) && be.canOutput(be.mode)) {
            be.blowProgress += step;
            if (be.blowProgress >= BLOW_TIME) { be.blowProgress = 0; be.blowOne(level, pos); }
        } else be.blowProgress = 0;
        // Marks changed while the furnace is lit or still cooling; a cold idle furnace is not
        // marked every tick.
        if (lit || be.heat > 0 || be.meltProgress > 0) be.setChanged();

        if (lit != wasLit) {
            // The lit flag is changed through the structure helper rather than on this block's
            // state alone.
            GlassFurnaceStructure.setLit(level, pos, lit);
            be.setChanged();
        }
    }

    private boolean hasWork() {
        return canMelt() || (tank >= cost(mode) && canOutput(mode));
    }

    private boolean canMelt() {
        // A batch melts only when its full 4 units fit: a tank at 60 can take one more batch to
        // reach 64, while a tank at 61 cannot.
        if (tank + UNITS_PER_BATCH > TANK_CAP) return false;
        for (int i = SLOT_BATCH_0; i <= SLOT_BATCH_2; i++) {
            if (isBatch(items.get(i))) return true;
        }
        return false;
    }

    private void meltOne() {
        // Takes one item from the first slot holding a batch. The caller checks canMelt first, so
        // a batch is present.
        for (int i = SLOT_BATCH_0; i <= SLOT_BATCH_2; i++) {
            ItemStack s = items.get(i);
            if (isBatch(s)) {
                s.shrink(1);
                tank += UNITS_PER_BATCH;
                return;
            }
        }
    }

    /**
     * Adds up free space for the product over all three output slots, counting an empty slot as a
     * full stack of the product; slots holding another item add nothing. It passes when the whole
     * productCount fits, even if it has to be split across slots.
     */
    private boolean canOutput(int mode) {
        Item item = productItem(mode);
        int need = productCount(mode);
        int room = 0;
        for (int i = SLOT_OUT_0; i <= SLOT_OUT_2; i++) {
            ItemStack s = items.get(i);
            if (s.isEmpty()) room += new ItemStack(item).getMaxStackSize();
            else if (s.is(item)) room += s.getMaxStackSize() - s.getCount();
        }
        return room >= need;
    }

    private void blowOne(Level level, BlockPos pos) {
        Item item = productItem(mode);
        int left = productCount(mode);
        // Fills the output slots in order, topping up matching stacks and starting new ones until
        // the count is placed. canOutput was checked first, so everything is placed before the
        // tank is charged below.
        for (int i = SLOT_OUT_0; i <= SLOT_OUT_2 && left > 0; i++) {
            ItemStack s = items.get(i);
            if (s.isEmpty()) {
                int put = Math.min(left, new ItemStack(item).getMaxStackSize());
                items.set(i, new ItemStack(item, put));
                left -= put;
            } else if (s.is(item)) {
                int put = Math.min(left, s.getMaxStackSize() - s.getCount());
                s.grow(put);
                left -= put;
            }
        }
        tank -= cost(mode);
        // With a null player the sound goes to all nearby players, including the one who triggered
        // the blast.
        level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 0.5f, 1.4f);
        setChanged();
    }

    /* ---- bellows + mode API ---- */

    public void applyBellows(long untilTick) { this.bellowsUntil = untilTick; }

    /**
     * The end tick itself still counts as blown. With the initial -1, no blast is active until
     * applyBellows sets a time at or after the current game time.
     */
    public boolean isBlown(Level level) { return level.getGameTime() <= bellowsUntil; }

    public void setMode(int newMode) {
        // Out-of-range and unchanged modes are ignored, so reselecting the current mode keeps its
        // blow progress. A real change restarts the cycle, so progress made toward one product is
        // not spent on another.
        if (newMode < 0 || newMode >= MODES || newMode == mode) return;
        mode = newMode;
        blowProgress = 0;
        setChanged();
    }

    /* ---- client-readable state ---- */

    public int getLitTimeRemaining() { return litTimeRemaining; }
    public int getLitTotalTime() { return litTotalTime; }
    public int getHeat() { return heat; }
    public int getTank() { return tank; }
    public int getMode() { return mode; }
    /**
     * Progress is reported as 0-100 using integer division: melt progress 37 gives 37, and blow
     * progress 30 of 40 gives 75.
     */
    public int getMeltPercent() { return meltProgress * 100 / MELT_TIME; }
    public int getBlowPercent() { return blowProgress * 100 / BLOW_TIME; }
    /** blown flag for the client GUI. */
    public int getBlownFlag() { return level == null || level.isClientSide() ? blownClient : (isBlown(level) ? 1 : 0); }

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
        // The count is clamped after storing, using the stack's own maximum, so the slot ends up
        // holding the trimmed stack.
        items.set(slot, stack);
        if (stack.getCount() > stack.getMaxStackSize()) stack.setCount(stack.getMaxStackSize());
        setChanged();
    }
    @Override
    public boolean stillValid(Player player) {
        if (this.level == null || this.level.getBlockEntity(this.worldPosition) != this) return false;
        // The player must be within 8 blocks (squared distance 64) of the block's center, and this
        // must still be the block entity at its position.
        return player.distanceToSqr(this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.5, this.worldPosition.getZ() + 0.5) <= 64.0;
    }
    @Override public void clearContent() { items.clear(); }

    /* ---- MenuProvider ---- */

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.primalreborn.glass_furnace");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory inv, Player player) {
        return new GlassFurnaceMenu(windowId, inv, this);
    }

    /* ---- NBT ---- */

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (this.level != null) {
            // Contents drop into the world, and the slots are then cleared so the same items
            // cannot be dropped a second time.
            Containers.dropContents(this.level, pos, this);
            this.clearContent();
        }
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Slots are emptied before loading, so slots missing from the saved data come back empty
        // instead of keeping old stacks.
        this.items.clear();
        ContainerHelper.loadAllItems(input, this.items);
        this.litTimeRemaining = input.getIntOr("lit_time", 0);
        this.litTotalTime = input.getIntOr("lit_total_time", 0);
        this.heat = input.getIntOr("heat", 0);
        this.tank = input.getIntOr("tank", 0);
        // A missing mode defaults to glass, and every other missing value defaults to 0.
        this.mode = input.getIntOr("mode", MODE_GLASS);
        this.meltProgress = input.getIntOr("melt_progress", 0);
        this.blowProgress = input.getIntOr("blow_progress", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, this.items);
        output.putInt("lit_time", this.litTimeRemaining);
        output.putInt("lit_total_time", this.litTotalTime);
        output.putInt("heat", this.heat);
        output.putInt("tank", this.tank);
        output.putInt("mode", this.mode);
        output.putInt("melt_progress", this.meltProgress);
        output.putInt("blow_progress", this.blowProgress);
    }
}
