package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.BoilerFireboxBlock;
import com.melvator.primalreborn.block.BoilerTankBlock;
import com.melvator.primalreborn.block.SteamApplianceBlock;
import com.melvator.primalreborn.block.SteamEngineBlock;
import com.melvator.primalreborn.block.SteamHoseBlock;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.SteamFuel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Prediction;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public class BoilerFireboxBlockEntity extends BlockEntity {
    public static final int MIN_TANKS = 2;
    public static final int MAX_TANKS = 4;
    public static final int WATER_PER_TANK = 4000;
    public static final int BUCKET_WATER = 1000;
    public static final int SKIN_WATER = 250;
    public static final int TORQUE_PER_TANK = 64;
    public static final int FULL_PRESSURE = 100;
    public static final int MIN_PRESSURE = 30;
    // Pressure ceiling with no gaskets (see maxPressure()).
    public static final int LEAKY_MAX_PRESSURE = 70;
    // Ceiling for a perfect seal.
    public static final int SEALED_MAX_PRESSURE = 120;
    // Most rubber gaskets a boiler can hold.
    public static final int MAX_GASKETS = 16;
    // Server ticks of high pressure between gasket blow-outs (~10 min @ 20 TPS).
    public static final int GASKET_LIFE_TICKS = 12000;
    // Cap on the hose blocks a network scan walks, branch legs included.
    public static final int MAX_HOSE_BLOCKS = 16;
    // Divisor for the per-second leak bleed (leak * pressure / LEAK_DIVISOR).
    private static final float LEAK_DIVISOR = 15.0F;
    // A draw counts toward the shares for this many game ticks.
    private static final long DRAW_TTL_TICKS = 40L;

    /**
     * A single fuel slot.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(1, ItemStack.EMPTY);
    private int burnTime = 0;
    private int water = 0;
    private int pressure = 0;
    private int age = 0;
    private int gaskets = 0;
    private int gasketWear = 0;

    /**
     * The structure fields below are not saved. scan() rebuilds them.
     */
    private boolean formed = false;
    private int tanks = 0;
    private final List<BlockPos> tankPositions = new ArrayList<>();
    private final List<BlockPos> engines = new ArrayList<>();
    // Hose network: the hose blocks in this boiler's pipe system (capped at
    // MAX_HOSE_BLOCKS), and how many engines/appliances are reached through them.
    private final List<BlockPos> hoses = new ArrayList<>();
    private int hoseEngines = 0;
    // Steam appliances fed by this boiler: found on its own tank faces or reached through hoses.
    private final List<BlockPos> appliances = new ArrayList<>();
    // Recent draws by position, with the game time each was noted.
    private final Map<BlockPos, Long> draws = new HashMap<>();
    /**
     * Game time of the last tick; draw ages are measured against it.
     */
    private long clock = 0L;

    public BoilerFireboxBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BOILER_FIREBOX_BE.get(), pos, state);
    }

    // Find the firebox at the base of the tank column containing `tankPos`.
    @Nullable
    public static BoilerFireboxBlockEntity findBelow(Level level, BlockPos tankPos) {
        BlockPos p = tankPos;
        // Walks down at most six cells through tank blocks. If `tankPos` is not a tank, its own
        // block entity is checked.
        for (int i = 0; i <= 5 && level.getBlockState(p).getBlock() instanceof BoilerTankBlock; i++) {
            p = p.below();
        }
        return level.getBlockEntity(p) instanceof BoilerFireboxBlockEntity fb ? fb : null;
    }

    public boolean isFormed() { return formed; }
    public int getTanks() { return tanks; }
    public int getWater() { return water; }
    public int getPressure() { return pressure; }
    /**
     * At least two tanks are always assumed, so three tanks give 12000 and none give 8000.
     */
    public int capacity() { return Math.max(tanks, MIN_TANKS) * WATER_PER_TANK; }
    public ItemStack getFuel() { return items.get(0); }
    public int getGaskets() { return gaskets; }
    // Gasket-jointed connections: one per tank (at least two), plus one per engine or
    // appliance reached through the hose network.
    public int joints() { return Math.max(tanks, MIN_TANKS) + hoseEngines; }
    // Seal quality in [0,1]: each gasket is worth one of joints() equal seal shares.
    public float sealRatio() { return Math.min(1.0F, gaskets / (float) joints()); }
    // The ceiling rises continuously with seal quality: 70 with no gaskets, 120 fully sealed.
    public int maxPressure() {
        // Three joints with two gaskets give a ratio of 0.667, so 50*0.667 rounds to 33 and the
        // ceiling is 103. Gaskets beyond joints() add nothing, because sealRatio() clamps at 1.
        return LEAKY_MAX_PRESSURE + Math.round((SEALED_MAX_PRESSURE - LEAKY_MAX_PRESSURE) * sealRatio());
    }

    // The boiler reached from `hosePos` through the hose network, or null: BFS the hose
    // blocks (capped at MAX_HOSE_BLOCKS), and every tank touched resolves through findBelow
    // to a formed firebox.
    @Nullable
    public static BoilerFireboxBlockEntity findViaHose(Level level, BlockPos hosePos) {
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        seen.add(hosePos.immutable());
        queue.add(hosePos.immutable());
        while (!queue.isEmpty()) {
            BlockPos cur = queue.poll();
            for (Direction dir : Direction.values()) {
                BlockPos n = cur.relative(dir);
                // Unloaded neighbours are skipped rather than read.
                if (!level.hasChunkAt(n)) continue;
                BlockState s = level.getBlockState(n);
                if (s.getBlock() instanceof BoilerTankBlock) {
                    BoilerFireboxBlockEntity fb = findBelow(level, n);
                    if (fb != null && fb.isFormed()) return fb;
                } else if (s.getBlock() instanceof SteamHoseBlock) {
                    // The start hose is already in `seen`, so at most MAX_HOSE_BLOCKS hoses are
                    // queued. An unformed boiler's tank does not stop the search, which goes on
                    // for a formed one.
                    if (seen.size() < MAX_HOSE_BLOCKS && seen.add(n.immutable())) queue.add(n.immutable());
                }
            }
        }
        return null;
    }

    // The torque this boiler puts out. Zero below the pressure floor and over empty tanks;
    // otherwise the pressure-scaled tank torque floored to a multiple of 16.
    public int torque() {
        if (formed && water > 0 && pressure >= MIN_PRESSURE) {
            int raw = tanks * TORQUE_PER_TANK * pressure / FULL_PRESSURE;
            // Integer math floors twice. Three tanks at pressure 80 give 3*64*80/100 = 153,
            // floored to 144. The top case is four tanks at 120: 307, floored to 304.
            return raw / 16 * 16;
        }
        return 0;
    }

    // torque() split across every engine and every live draw.
    public int torquePerEngine() {
        // Returns 0 whenever no engine is registered, even if draws are live. The draws are
        // counted only to shrink each engine's share.
        return engines.isEmpty() ? 0 : torque() / (engines.size() + activeDraws(null));
    }

    // Records a draw at `pos` at game time `now`.
    public void noteDraw(BlockPos pos, long now) {
        draws.put(pos.immutable(), now);
    }

    private int activeDraws(@Nullable BlockPos except) {
        int count = 0;
        for (Map.Entry<BlockPos, Long> e : draws.entrySet()) {
            // `clock` is the game time of the last tick. An entry older than DRAW_TTL_TICKS is
            // ignored here, even though it stays in the map until the next prune in tick().
            if (clock - e.getValue() > DRAW_TTL_TICKS) continue;
            if (except == null || !e.getKey().equals(except)) count++;
        }
        return count;
    }

    // Per-draw share for the drawer at `self`; the +1 counts the caller itself.
    public int torqueShare(BlockPos self) {
        // The denominator is at least 1, so this never divides by zero. Excluding `self` from
        // activeDraws keeps a caller's own recent draw from being counted twice. With torque 144,
        // two engines and one other live draw, the share is 144/4 = 36.
        return torque() / (engines.size() + activeDraws(self) + 1);
    }

    public int applianceCount() { return appliances.size(); }

    // Would this stack do anything in this boiler — fuel, water, or a gasket?
    public static boolean isUsable(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (SteamFuel.ticks(stack) > 0) return true;
        // Mirrors the branches of tryInteract().
        if (stack.is(Items.WATER_BUCKET) || stack.is(ModItems.RUBBER_GASKET.get())) return true;
        Integer charges = stack.get(ModDataComponents.WATER_CHARGES.get());
        return charges != null && charges > 0;
    }

    // Player use with an item. Fresh water via bucket; charged water via skins; fuel goes
    // to the grate. Returns whether anything happened.
    public boolean tryInteract(Player player, ItemStack stack) {
        // Rubber gasket: seals a joint and raises the pressure ceiling (maxPressure()).
        if (stack.is(ModItems.RUBBER_GASKET.get())) {
            if (gaskets >= MAX_GASKETS) {
                player.sendSystemMessage(Component.translatable("message.primalreborn.boiler_gaskets_full"));
                // Returns true even when refused, so the use counts as handled and the player sees
                // the message.
                return true;
            }
            gaskets++;
            if (!player.getAbilities().instabuild) stack.shrink(1);
            if (level != null) level.playSound(null, worldPosition, SoundEvents.ANVIL_LAND,
                    SoundSource.BLOCKS, 0.4F, 1.7F);
            player.sendSystemMessage(Component.translatable("message.primalreborn.boiler_gasket_added",
                    gaskets, joints(), maxPressure()));
            setChanged();
            return true;
        }
        if (stack.is(Items.WATER_BUCKET)) {
            // A bucket that would overflow is refused whole. At 7500/8000 a bucket is refused but
            // a 250 skin still fits.
            if (water + BUCKET_WATER > capacity()) {
                player.sendSystemMessage(Component.translatable("message.primalreborn.boiler_full"));
                return true;
            }
            water += BUCKET_WATER;
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
                ItemStack empty = new ItemStack(Items.BUCKET);
                if (!player.getInventory().add(empty)) player.drop(empty, false, Prediction.SERVER_ONLY);
            }
            setChanged();
            return true;
        }
        Integer charges = stack.get(ModDataComponents.WATER_CHARGES.get());
        if (charges != null && charges > 0) {
            if (water + SKIN_WATER > capacity()) {
                player.sendSystemMessage(Component.translatable("message.primalreborn.boiler_full"));
                return true;
            }
            water += SKIN_WATER;
            int remaining = charges - 1;
            // The last charge strips both the quality and the charges components.
            if (remaining <= 0) {
                stack.remove(ModDataComponents.WATER_QUALITY.get());
                stack.remove(ModDataComponents.WATER_CHARGES.get());
            } else {
                stack.set(ModDataComponents.WATER_CHARGES.get(), remaining);
            }
            setChanged();
            return true;
        }
        if (SteamFuel.ticks(stack) > 0) {
            ItemStack current = items.get(0);
            if (current.isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                items.set(0, stack.copyWithCount(moved));
                if (!player.getAbilities().instabuild) stack.shrink(moved);
            } else {
                // Only the same item with the same components stacks onto the grate. Other fuel is
                // refused until the slot empties.
                if (!ItemStack.isSameItemSameComponents(current, stack)) {
                    player.sendSystemMessage(Component.translatable("message.primalreborn.boiler_fuel_full"));
                    return true;
                }
                int moved = Math.min(stack.getCount(), current.getMaxStackSize() - current.getCount());
                if (moved <= 0) {
                    player.sendSystemMessage(Component.translatable("message.primalreborn.boiler_fuel_full"));
                    return true;
                }
                current.grow(moved);
                if (!player.getAbilities().instabuild) stack.shrink(moved);
            }
            setChanged();
            return true;
        }
        return false;
    }

    public void sendStatus(Player player) {
        if (!formed) {
            player.sendSystemMessage(Component.translatable(
                    "message.primalreborn.boiler_not_formed", MIN_TANKS, MAX_TANKS));
            return;
        }
        player.sendSystemMessage(Component.translatable("message.primalreborn.boiler_status",
                tanks, water, capacity(), pressure, torque(), engines.size()));
        // Seal state: a leaky boiler reports its deficit, a sealed one its ceiling.
        player.sendSystemMessage(Component.translatable(
                sealRatio() < 1.0F ? "message.primalreborn.boiler_leaking" : "message.primalreborn.boiler_sealed",
                gaskets, joints(), maxPressure()));
    }

    // Scan the tank column above the firebox, register orthogonally adjacent steam engines
    // and steam appliances (facing the tank face), then walk the hose network out from the
    // tank shell.
    private void scan(Level level, BlockPos pos) {
        tankPositions.clear();
        BlockPos p = pos.above();
        // Tanks above the fourth are ignored, and fewer than two leave the boiler unformed with no
        // engines or appliances.
        while (tankPositions.size() < MAX_TANKS && level.getBlockState(p).getBlock() instanceof BoilerTankBlock) {
            tankPositions.add(p);
            p = p.above();
        }
        tanks = tankPositions.size();
        formed = tanks >= MIN_TANKS;
        engines.clear();
        appliances.clear();
        hoseEngines = 0;
        if (!formed) return;
        for (BlockPos tank : tankPositions) {
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos n = tank.relative(dir);
                BlockState s = level.getBlockState(n);
                // Only engines whose FACING points back at the tank count. Tank-face engines are
                // not added to hoseEngines, so they add no joints.
                if (s.getBlock() instanceof SteamEngineBlock && s.getValue(SteamEngineBlock.FACING) == dir.getOpposite()) {
                    engines.add(n);
                } else if (s.getBlock() instanceof SteamApplianceBlock
                        && s.getValue(SteamApplianceBlock.FACING) == dir.getOpposite()) {
                    appliances.add(n.immutable());
                }
            }
        }
        scanHoses(level);
    }

    // BFS the hose blocks off every tank cell (all faces), capped at MAX_HOSE_BLOCKS.
    // Engines and appliances facing a hose horizontally join the lists.
    private void scanHoses(Level level) {
        hoses.clear();
        hoseEngines = 0;
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> seen = new HashSet<>();
        for (BlockPos tank : tankPositions) {
            for (Direction dir : Direction.values()) {
                BlockPos n = tank.relative(dir);
                if (level.getBlockState(n).getBlock() instanceof SteamHoseBlock && seen.add(n.immutable())) {
                    queue.add(n.immutable());
                }
            }
        }
        // Hoses still queued once the cap is hit are never visited, so engines beyond them are not
        // found.
        while (!queue.isEmpty() && hoses.size() < MAX_HOSE_BLOCKS) {
            BlockPos hose = queue.poll();
            hoses.add(hose);
            for (Direction dir : Direction.values()) {
                BlockPos n = hose.relative(dir);
                if (!level.hasChunkAt(n)) continue;
                BlockState s = level.getBlockState(n);
                if (s.getBlock() instanceof SteamHoseBlock) {
                    if (seen.add(n.immutable())) queue.add(n.immutable());
                } else if (dir.getAxis().isHorizontal()
                        && s.getBlock() instanceof SteamEngineBlock && s.getValue(SteamEngineBlock.FACING) == dir.getOpposite()
                        && !engines.contains(n)) {
                    engines.add(n);
                    hoseEngines++;
                } else if (dir.getAxis().isHorizontal()
                        && s.getBlock() instanceof SteamApplianceBlock && s.getValue(SteamApplianceBlock.FACING) == dir.getOpposite()
                        && !appliances.contains(n)) {
                    appliances.add(n.immutable());
                    hoseEngines++;
                }
            }
        }
    }

    // Peak load among the registered engines.
    private int engineLoad(Level level) {
        int load = 0;
        for (BlockPos ep : engines) {
            if (level.getBlockEntity(ep) instanceof KineticBlockEntity k) {
                load = Math.max(load, k.getLoad());
            }
        }
        // Live draws count as a light load.
        if (load <= 0 && activeDraws(null) > 0) load = 1;
        return load;
    }

    // Whenever a tank adjoins water, draw some in.
    private void intake(Level level) {
        if (water >= capacity()) return;
        for (BlockPos tank : tankPositions) {
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos n = tank.relative(dir);
                if (level.hasChunkAt(n) && level.getFluidState(n).is(FluidTags.WATER)) {
                    // At most 200 water per call, however many faces touch water. The call runs
                    // once per second.
                    water = Math.min(capacity(), water + 200);
                    return;
                }
            }
        }
    }

    private void igniteFuel() {
        ItemStack fuel = items.get(0);
        int ticks = SteamFuel.ticks(fuel);
        if (ticks <= 0) return;
        burnTime = ticks;
        fuel.shrink(1);
        if (fuel.isEmpty()) items.set(0, ItemStack.EMPTY);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, BoilerFireboxBlockEntity be) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        be.age++;
        be.clock = level.getGameTime();
        // Prunes expired draws every 100 ticks so the map does not grow without bound.
        if (be.age % 100 == 0) be.draws.values().removeIf(t -> be.clock - t > DRAW_TTL_TICKS);

        // `age` is not saved, so a freshly loaded boiler rescans on its first tick. Until then it
        // reads as unformed.
        if (be.age == 1 || be.age % 20 == 0) be.scan(level, pos);

        boolean lit = false;
        if (be.formed) {
            if (be.age % 20 == 0) be.intake(level);

            int load = be.engineLoad(level);
            // Pressure ceiling from the seal quality.
            int cap = be.maxPressure();
            // Heat is wanted while below the ceiling or under load.
            boolean wantHeat = be.pressure < cap || load > 0;

            // Needs water to light, so a dry boiler goes out once the current burn runs down.
            if (be.burnTime <= 0 && be.water > 0 && wantHeat) be.igniteFuel();
            if (be.burnTime > 0) {
                lit = true;
                // Fuel burns every tick while heat is wanted, otherwise every fourth tick;
                // a good seal skips some of those ticks.
                if (wantHeat || be.age % 4 == 0) {
                    if (!be.savesFuelThisTick()) be.burnTime--;
                }
                // Build pressure toward the ceiling.
                if (be.water > 0 && be.pressure < cap && be.age % 6 == 0) be.pressure++;
            } else if (be.pressure > 0 && be.age % 20 == 0) {
                be.pressure--;
            }

            // No water left → the boiler cannot hold pressure.
            if (be.water <= 0 && be.pressure > 0 && be.age % 5 == 0) be.pressure--;

            // Steam use: water drains faster while under load.
            if (be.pressure >= MIN_PRESSURE && be.water > 0 && be.age % (load > 0 ? 4 : 40) == 0) be.water--;

            // Leaks, overpressure venting and gasket wear.
            be.tickSeals(serverLevel, cap);

            // Smoke puff up the flue while the fire burns.
            if (lit && be.age % 10 == 0 && !be.tankPositions.isEmpty()) {
                BlockPos top = be.tankPositions.get(be.tankPositions.size() - 1);
                serverLevel.sendParticles(ParticleTypes.SMOKE, top.getX() + 0.5, top.getY() + 1.05,
                        top.getZ() + 0.5, 2, 0.12, 0.05, 0.12, 0.01);
            }
        } else if (be.pressure > 0 && be.age % 20 == 0) {
            // An unformed boiler loses 5 pressure per second.
            be.pressure = Math.max(0, be.pressure - 5);
        }

        if (state.getValue(BoilerFireboxBlock.LIT) != lit) {
            // Flag 3 updates neighbours and clients. The block is only set when LIT actually
            // changes.
            level.setBlock(pos, state.setValue(BoilerFireboxBlock.LIT, lit), 3);
        }
        // Saves are marked once per second rather than every tick.
        if (be.age % 20 == 0) be.setChanged();
    }

    // A better seal saves fuel by skipping burn ticks.
    private boolean savesFuelThisTick() {
        float ratio = sealRatio();
        if (ratio >= 1.0F) return age % 4 == 0;  // fully sealed: skip every fourth tick
        return ratio >= 0.5F && age % 8 == 0;    // at least half sealed: skip every eighth tick
    }

    // Seal tick: leaks bleed pressure in proportion to the seal deficit and vent steam,
    // pressure above the ceiling is vented, and gaskets wear out under pressure.
    private void tickSeals(ServerLevel level, int cap) {
        float leak = 1.0F - sealRatio();
        if (leak > 0.0F && pressure >= MIN_PRESSURE / 2 && age % 20 == 0) {
            // Deficit-proportional bleed, once per second.
            pressure = Math.max(0, pressure - Math.round(leak * pressure / LEAK_DIVISOR));
        }
        // Pressure can sit above the ceiling after a gasket blows or a hose adds a joint. It is
        // vented off at 1 per 10 ticks.
        if (pressure > cap && age % 10 == 0) {
            pressure--;
            ventSteam(level, 5);
        }
        // Leaks vent more steam the larger the deficit.
        if (leak > 0.0F && pressure >= MIN_PRESSURE && age % 8 == 0) {
            ventSteam(level, 1 + Math.round(leak * 3.0F));
            // An audible hiss, louder with a larger deficit.
            if (age % 40 == 0)
                level.playSound(null, worldPosition, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS,
                        0.25F + 0.25F * leak, 1.8F);
        }
        // Wear counts every tick spent at working pressure and is not reset when pressure drops,
        // so it carries over across idle spells and is saved. After 12000 such ticks, one gasket
        // blows, which lowers the ceiling.
        if (gaskets > 0 && pressure >= MIN_PRESSURE && ++gasketWear >= GASKET_LIFE_TICKS) {
            gasketWear = 0;
            gaskets--;
            level.playSound(null, worldPosition, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.7F, 0.9F);
            ventSteam(level, 12);
            setChanged();
        }
    }

    // One cloud puff from a random tank/hose cell of this boiler.
    private void ventSteam(ServerLevel level, int count) {
        int total = tankPositions.size() + hoses.size();
        if (total == 0) return;
        int index = level.getRandom().nextInt(total);
        // The index spans tanks first, then hoses.
        BlockPos at = index < tankPositions.size() ? tankPositions.get(index) : hoses.get(index - tankPositions.size());
        level.sendParticles(ParticleTypes.CLOUD, at.getX() + 0.5, at.getY() + 0.6, at.getZ() + 0.5,
                count, 0.25, 0.25, 0.25, 0.04);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null) {
            Containers.dropContents(level, pos, items);
            // Installed gaskets come back as items when the firebox is removed.
            if (gaskets > 0)
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(),
                        new ItemStack(ModItems.RUBBER_GASKET.get(), gaskets));
        }
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Cleared first so the slot ends empty if the save holds no items.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        burnTime = input.getIntOr("burn", 0);
        water = input.getIntOr("water", 0);
        pressure = input.getIntOr("pressure", 0);
        gaskets = input.getIntOr("gaskets", 0);
        gasketWear = input.getIntOr("gasket_wear", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("burn", burnTime);
        output.putInt("water", water);
        output.putInt("pressure", pressure);
        output.putInt("gaskets", gaskets);
        output.putInt("gasket_wear", gasketWear);
    }
}
