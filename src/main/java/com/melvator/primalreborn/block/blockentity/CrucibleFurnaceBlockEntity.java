package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.CrucibleFurnaceBlock;
import com.melvator.primalreborn.block.CrucibleFurnaceStructure;
import com.melvator.primalreborn.client.menu.CrucibleFurnaceMenu;
import com.melvator.primalreborn.fx.MachineFx;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.MoldData;
import com.melvator.primalreborn.item.items.ClayMoldItem;
import com.melvator.primalreborn.item.items.PartMoldItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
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
 * Controller block entity of the multiblock crucible furnace.
 * Copper, tin and zinc charges melt into a shared 3-metal reservoir, the
 * reservoir is mixed into alloy (or pure metal) in a single tank, and the tank
 * is poured into molds.
 *
 * Slots: 0-2 charges, 3 fuel, 4 mold in, 5-7 filled molds out.
 * One ingot is 4 units; each pour takes 4 units from the tank.
 */
public class CrucibleFurnaceBlockEntity extends BlockEntity implements Container, MenuProvider {

    // ── slot layout ──
    public static final int SLOT_CHARGE_0 = 0;
    public static final int SLOT_CHARGE_1 = 1;
    public static final int SLOT_CHARGE_2 = 2;
    public static final int SLOT_FUEL     = 3;
    public static final int SLOT_MOLD_IN  = 4;
    public static final int SLOT_OUT_0    = 5;
    public static final int SLOT_OUT_1    = 6;
    public static final int SLOT_OUT_2    = 7;
    public static final int SLOT_COUNT    = 8;

    // ── reservoir indices ──
    public static final int COPPER = 0;
    public static final int TIN    = 1;
    public static final int ZINC   = 2;

    /** The reservoir holds at most this many units per metal. */
    public static final int RESERVOIR_CAP = 64;
    /** The tank holds at most this many units. */
    public static final int TANK_CAP = 64;
    public static final int UNITS_PER_INGOT = 4;

    // ── alloy ratios, in units ──
    public static final int BRONZE_COPPER = 3; // + 1 tin
    public static final int BRONZE_TIN    = 1;
    public static final int BRASS_COPPER  = 2; // + 1 zinc
    public static final int BRASS_ZINC    = 1;

    // ── recipe-step pacing, in ticks (halved by the bellows) ──
    private static final int MELT_INTERVAL = 20;
    private static final int MIX_INTERVAL = 10;
    private static final int POUR_INTERVAL = 30;
    private static final int PART_MOLD_UNITS = 4;

    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);

    // ── fuel burn timers ──
    private int litTimeRemaining;
    private int litTotalTime;

    // ── the shared 3-metal reservoir, in units ──
    private final int[] reservoir = new int[3];
    /** Metal in the tank: 0 empty, 1 copper, 2 bronze, 3 brass, 4 zinc. */
    private int tankMetal = 0;
    private int tankUnits;

    // ── recipe-step pacing + stall state ──
    private int meltTimer, mixTimer, pourTimer;
    private int stallTimer;
    private boolean forcePure;
    /** Stall ticks after which pure-metal mixes are allowed regardless of leftovers. */
    private static final int STALL_LIMIT = 300;

    // ── bellows: game time until which the furnace burns fast ──
    private long bellowsUntil = -1L;

    /** Client mirror of {@link #isBlown(Level)}. */
    private int blownClient;

    public CrucibleFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CRUCIBLE_FURNACE_BE.get(), pos, state);
    }

    // ════════════════════════ server tick ════════════════════════

    public static void tick(Level level, BlockPos pos, BlockState state, CrucibleFurnaceBlockEntity be) {
        // Server-only; an unassembled furnace puts its fire out.
        if (level.isClientSide()) return;
        if (!state.getValue(CrucibleFurnaceBlock.ASSEMBLED)) {
            if (be.litTimeRemaining != 0) {
                be.litTimeRemaining = 0;
                be.setChanged();
            }
            return;
        }

        boolean wasLit = state.getValue(CrucibleFurnaceBlock.LIT);
        boolean blown = be.isBlown(level);

        // ── 1. fuel burn ──
        if (be.litTimeRemaining > 0) be.litTimeRemaining--;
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

        // ── 2. effects ──
        MachineFx.furnace(level, pos, lit, blown, MachineFx.Furnace.CRUCIBLE);

        // ── 3. the three paced recipe steps: melt → mix → pour ──
        if (lit) {
            // With the bellows, melt runs every 10 ticks, mix every 5 and pour every 15, instead
            // of every 20, 10 and 30. Timers only advance while lit and keep their count while
            // unlit.
            int step = blown ? 2 : 1; // bellows double the pace
            be.meltTimer += step; be.mixTimer += step; be.pourTimer += step;
            if (be.meltTimer >= MELT_INTERVAL) { be.meltTimer = 0; be.meltOne(); }
            if (be.mixTimer >= MIX_INTERVAL) { be.mixTimer = 0; be.mixAlloy(); }
            if (be.pourTimer >= POUR_INTERVAL) { be.pourTimer = 0; be.pourOne(level); }
            be.setChanged();
        }

        // ── 4. sync the lit block state ──
        if (lit != wasLit) {
            CrucibleFurnaceStructure.setLit(level, pos, lit);
            be.setChanged();
        }
    }

    // ════════════════════════ fuel + bellows ════════════════════════

    /** True when any step has something to do — decides whether fresh fuel is burned. */
    private boolean hasWork() {
        for (int i = SLOT_CHARGE_0; i <= SLOT_CHARGE_2; i++) {
            ItemStack stack = items.get(i);
            if (!stack.isEmpty() && canMeltInto(stack)) return true;
        }
        if (nextAlloy(forcePure) != null || canReclaim()) return true;
        // Unmixable metal counts as work only until pure mixes are forced. This keeps fuel burning
        // so the stall counter can reach STALL_LIMIT. After that, metal with no mix, such as tin
        // alone, no longer burns fuel.
        if (!forcePure && (reservoir[COPPER] > 0 || reservoir[TIN] > 0 || reservoir[ZINC] > 0)) return true;
        return tankUnits >= UNITS_PER_INGOT && canPourSomething();
    }

    /** Bellows: sets the game time until which the furnace burns fast. */
    public void applyBellows(long untilTick) {
        this.bellowsUntil = untilTick;
    }

    public boolean isBlown(Level level) {
        // The bound is inclusive. The initial -1 is never reached by game time 0 or later, so the
        // furnace starts unblown.
        return level.getGameTime() <= bellowsUntil;
    }

    /** (reservoir index, units) a charge melts into — 4 units an ingot, 1 unit raw or crushed ore. */
    @Nullable
    public static int[] chargeValue(ItemStack stack) {
        if (stack.isEmpty()) return null;
        var item = stack.getItem();
        if (item == Items.COPPER_INGOT) return new int[]{COPPER, UNITS_PER_INGOT};
        if (item == ModItems.TIN_INGOT.get()) return new int[]{TIN, UNITS_PER_INGOT};
        if (item == ModItems.ZINC_INGOT.get()) return new int[]{ZINC, UNITS_PER_INGOT};
        if (item == Items.RAW_COPPER || item == ModItems.CRUSHED_COPPER.get()) return new int[]{COPPER, 1};
        if (item == ModItems.RAW_TIN.get() || item == ModItems.CRUSHED_TIN.get()) return new int[]{TIN, 1};
        if (item == ModItems.RAW_ZINC.get() || item == ModItems.CRUSHED_ZINC.get()) return new int[]{ZINC, 1};
        return null;
    }

    public static boolean isCharge(ItemStack stack) {
        return chargeValue(stack) != null;
    }

    private boolean canMeltInto(ItemStack stack) {
        int[] charge = chargeValue(stack);
        // The whole charge must fit. At 61 copper an ingot (+4) waits, but raw copper (+1) still
        // melts.
        return charge != null && reservoir[charge[0]] + charge[1] <= RESERVOIR_CAP;
    }

    /** Melt ONE piece of the first fitting charge stack into the reservoir. */
    private void meltOne() {
        for (int i = SLOT_CHARGE_0; i <= SLOT_CHARGE_2; i++) {
            ItemStack stack = items.get(i);
            int[] charge = chargeValue(stack);
            // A slot whose charge does not fit is skipped and the next slot is tried, so one full
            // metal does not block the others.
            if (charge == null || reservoir[charge[0]] + charge[1] > RESERVOIR_CAP) continue;
            reservoir[charge[0]] += charge[1];
            stack.shrink(1);
            stallTimer = 0; // a melted charge resets the stall
            // Fresh metal may make an alloy possible again, so pure mixes go back to waiting.
            forcePure = false;
            return;
        }
    }

    /** A fixed mix step: tank metal, units taken from the reservoir, units produced. */
    private record Alloy(int metal, int cu, int sn, int zn, int produced) {}

    /** The first mix the reservoir and tank allow, alloys before pure metals. Unless
     *  allowPure, pure copper waits while tin or zinc is left and pure zinc waits while
     *  copper is left. */
    @Nullable
    private Alloy nextAlloy(boolean allowPure) {
        int cu = reservoir[COPPER], sn = reservoir[TIN], zn = reservoir[ZINC];
        // Order matters: bronze is tried before brass, so with copper, tin and zinc all present,
        // copper goes to bronze first. Tin has no pure entry and only leaves the reservoir as
        // bronze.
        Alloy[] candidates = {
                new Alloy(2, BRONZE_COPPER, BRONZE_TIN, 0, 4),   // bronze: 3c + 1s
                new Alloy(3, BRASS_COPPER, 0, BRASS_ZINC, 3),    // brass: 2c + 1z
                new Alloy(1, 1, 0, 0, 1),                        // pure copper
                new Alloy(4, 0, 0, 1, 1),                        // pure zinc
        };
        for (Alloy a : candidates) {
            if (cu < a.cu || sn < a.sn || zn < a.zn) continue;          // not enough metal
            // A tank of one metal only takes more of the same metal. It takes any metal once its
            // units reach 0.
            if (tankMetal != 0 && tankUnits > 0 && tankMetal != a.metal) continue; // tank holds another metal
            // Example: a tank at 61 bronze refuses another bronze batch (61 + 4 = 65 > 64).
            if (tankUnits + a.produced > TANK_CAP) continue;            // tank full
            // Example: copper 2 and tin 1 is too little for bronze, and copper stays put until
            // more copper arrives or the stall forces pure mixes.
            if (!allowPure && a.metal == 1 && (sn > 0 || zn > 0)) continue;        // copper waits for tin/zinc
            if (!allowPure && a.metal == 4 && cu > 0) continue;                    // zinc waits for copper
            return a;
        }
        return null;
    }

    /** True when the tank holds pure copper while tin or zinc is in the reservoir, or pure
     *  zinc while copper is, and the tank fits back into the reservoir. */
    private boolean canReclaim() {
        if (forcePure || tankUnits <= 0) return false;
        // If tankMetal is 1 with tin or zinc present, only the copper capacity decides. Otherwise
        // the zinc branch applies. A tank that would overflow its reservoir metal is left alone.
        return (tankMetal == 1 && (reservoir[ZINC] > 0 || reservoir[TIN] > 0))
                ? reservoir[COPPER] + tankUnits <= RESERVOIR_CAP
                : tankMetal == 4 && reservoir[COPPER] > 0
                        && reservoir[ZINC] + tankUnits <= RESERVOIR_CAP;
    }

    /** One paced batch: reclaim a pure tank if an alloy became possible, then run one mix.
     *  If nothing can mix while metal is waiting, a stall builds until pure mixes are forced. */
    private void mixAlloy() {
        // Reclaim runs before choosing a mix. Example: a tank of 8 pure copper plus newly melted
        // tin puts 8 copper back, and the same call can then mix 3 copper + 1 tin into bronze.
        if (canReclaim()) {
            // Pour the pure tank back into its reservoir metal.
            int open = tankMetal == 1 ? COPPER : ZINC;
            reservoir[open] += tankUnits;
            tankUnits = 0;
            tankMetal = 0;
        }
        Alloy mix = nextAlloy(forcePure);
        if (mix == null) {
            if (reservoir[COPPER] > 0 || reservoir[TIN] > 0 || reservoir[ZINC] > 0) {
                // The stall grows by 10 per failed mix whatever the pace. STALL_LIMIT 300
                // therefore means 30 failed mixes: 300 ticks unblown, 150 with the bellows.
                stallTimer += MIX_INTERVAL;
                // forcePure is cleared only when a charge melts. Until then, reclaim is off and
                // pure copper and zinc flow into the tank.
                if (stallTimer >= STALL_LIMIT) { forcePure = true; stallTimer = 0; }
            }
            return;
        }
        stallTimer = 0;
        reservoir[COPPER] -= mix.cu;
        reservoir[TIN] -= mix.sn;
        reservoir[ZINC] -= mix.zn;
        tankMetal = mix.metal;
        tankUnits += mix.produced;
    }

    // ════════════════════════ the pour ════════════════════════

    private boolean canPourSomething() {
        ItemStack mold = items.get(SLOT_MOLD_IN);
        // Same guard as the start of pourOne; the two must stay in step, since this one decides
        // whether fuel is burned for pouring.
        return !mold.isEmpty() && findOutSlot() >= 0 && isEmptyMold(mold) && moldAccepts(mold);
    }

    private static boolean isEmptyMold(ItemStack mold) {
        // A filled mold carries its data component, so only molds without it count as empty. Any
        // other item is never poured into.
        if (mold.getItem() instanceof ClayMoldItem) return !mold.has(ModDataComponents.MOLD_DATA.get());
        if (mold.getItem() instanceof PartMoldItem) return !mold.has(ModDataComponents.PART_MOLD_READY_AT.get());
        return false;
    }

    /** Clay molds take any metal; part molds take bronze only. Either needs one ingot in the tank. */
    private boolean moldAccepts(ItemStack mold) {
        if (mold.getItem() instanceof PartMoldItem) {
            // Pours need a full ingot. A single brass mix (3 units) cannot pour; two mixes make 6,
            // one pour takes 4 and leaves 2.
            return tankMetal == 2 && tankUnits >= UNITS_PER_INGOT;
        }
        return tankMetal != 0 && tankUnits >= UNITS_PER_INGOT;
    }

    private int findOutSlot() {
        // A filled mold needs a wholly empty out slot; out slots never stack.
        for (int i = SLOT_OUT_0; i <= SLOT_OUT_2; i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    /** Pour ONE mold from the tank into the first free out slot, if possible. */
    private void pourOne(Level level) {
        ItemStack mold = items.get(SLOT_MOLD_IN);
        int outSlot = findOutSlot();
        if (mold.isEmpty() || outSlot < 0 || !isEmptyMold(mold) || !moldAccepts(mold)) return;

        ItemStack filled;
        if (mold.getItem() instanceof PartMoldItem) {
            // A part mold keeps its own item and is only stamped with the tick it is ready. A clay
            // mold becomes the metal's own mold item.
            filled = mold.copyWithCount(1);
            filled.set(ModDataComponents.PART_MOLD_READY_AT.get(),
                    level.getGameTime() + PartMoldItem.coolTicks());
            tankUnits -= PART_MOLD_UNITS;
        } else {
            Item filledItem = moldItemFor(tankMetal);
            filled = new ItemStack(filledItem);
            filled.set(ModDataComponents.MOLD_DATA.get(),
                    new MoldData(tankMetal, level.getGameTime() + 200L));
            tankUnits -= UNITS_PER_INGOT;
        }
        // Once the tank is emptied its metal resets, so a different metal can enter.
        if (tankUnits <= 0) {
            tankUnits = 0;
            tankMetal = 0; // tank empty
        }
        mold.shrink(1);
        items.set(outSlot, filled);
        setChanged();
    }

    public static Item moldItemFor(int metal) {
        // Codes follow tankMetal. 1, and any unknown code including 0, give the copper mold.
        return switch (metal) {
            case 2 -> ModItems.CLAY_MOLD_BRONZE.get();
            case 3 -> ModItems.CLAY_MOLD_BRASS.get();
            case 4 -> ModItems.CLAY_MOLD_ZINC.get();
            default -> ModItems.CLAY_MOLD_COPPER.get();
        };
    }

    public static boolean isMold(ItemStack stack) {
        return stack.getItem() instanceof ClayMoldItem || stack.getItem() instanceof PartMoldItem;
    }

    /** Fuel uses the blast furnace's burn times. */
    public static boolean isFuel(ItemStack stack) {
        return BlastFurnaceBlockEntity.fuelTicks(stack) > 0;
    }

    // ════════════════════════ menu sync ════════════════════════

    public int getLitTimeRemaining() { return litTimeRemaining; }

    public int getLitTotalTime() { return litTotalTime; }

    public int getReservoir(int metal) { return reservoir[metal]; }

    public int getTankMetal() { return tankMetal; }

    public int getTankUnits() { return tankUnits; }

    /** Server: the live flag; client: the synced mirror. */
    public int getBlownFlag() {
        // The client has no live bellows time, so it reads the value the menu synced.
        return (level == null || level.isClientSide()) ? blownClient : (isBlown(level) ? 1 : 0);
    }

    public void setLitTimeRemainingForClient(int v) { litTimeRemaining = v; }

    public void setLitTotalTimeForClient(int v) { litTotalTime = v; }

    public void setReservoirForClient(int metal, int v) { reservoir[metal] = v; }

    public void setTankMetalForClient(int v) { tankMetal = v; }

    public void setTankUnitsForClient(int v) { tankUnits = v; }

    public void setBlownForClient(int v) { blownClient = v; }

    // ════════════════════════ Container ════════════════════════

    @Override public int getContainerSize() { return SLOT_COUNT; }

    @Override
    public boolean isEmpty() { for (ItemStack s : items) if (!s.isEmpty()) return false; return true; }

    @Override public ItemStack getItem(int slot) { return items.get(slot); }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        if (!result.isEmpty()) setChanged();
        return result;
    }

    @Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(items, slot); }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // The clamp runs on the stack already stored, so the slot holds the clamped count.
        if (stack.getCount() > stack.getMaxStackSize()) stack.setCount(stack.getMaxStackSize());
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // 64.0 is the squared distance, i.e. within 8 blocks of the block centre.
        return level != null && level.getBlockEntity(worldPosition) == this
                && player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override
    public void clearContent() { items.clear(); }

    // ════════════════════════ MenuProvider + NBT ════════════════════════

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.primalreborn.crucible_furnace");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player player) {
        return new CrucibleFurnaceMenu(windowId, playerInventory, this);
    }

    /** Drops the stored slots when the block is removed. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null) {
            Containers.dropContents(level, pos, this);
            // Clearing after the drop leaves no stacks in the entity once they are in the world.
            clearContent();
        }
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Tank metal codes and reservoir keys must match saveAdditional exactly.
        ContainerHelper.loadAllItems(input, items);
        litTimeRemaining = input.getIntOr("lit_time", 0);
        litTotalTime = input.getIntOr("lit_total_time", 0);
        reservoir[COPPER] = input.getIntOr("res_copper", 0);
        reservoir[TIN] = input.getIntOr("res_tin", 0);
        reservoir[ZINC] = input.getIntOr("res_zinc", 0);
        tankMetal = input.getIntOr("tank_metal", 0);
        tankUnits = input.getIntOr("tank_units", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("lit_time", litTimeRemaining);
        output.putInt("lit_total_time", litTotalTime);
        output.putInt("res_copper", reservoir[COPPER]);
        output.putInt("res_tin", reservoir[TIN]);
        output.putInt("res_zinc", reservoir[ZINC]);
        output.putInt("tank_metal", tankMetal);
        output.putInt("tank_units", tankUnits);
    }
}
