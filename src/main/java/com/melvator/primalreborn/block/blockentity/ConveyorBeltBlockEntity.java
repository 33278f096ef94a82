package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.ConveyorBeltBlock;
import com.melvator.primalreborn.config.PrimalConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A powered conveyor: it carries entities resting on it along its facing,
 * at up to {@link #BELT_SPEED} scaled by the belt's pace.
 *
 * The belt wears as it works (proportional to load), shown through four
 * stages (pristine → worn → weak → broken); a broken belt no longer grips.
 * A repair removes {@link #REPAIR_FRACTION} of {@link #MAX_WEAR}.
 */
public class ConveyorBeltBlockEntity extends KineticBlockEntity {

    /** Carry speed in blocks per tick at full pace. */
    public static final double BELT_SPEED = 0.125;
    /** Torque the belt consumes while running. */
    public static final int LOAD = 4;
    /** Cap on the efficiency used to set the belt's pace. */
    public static final float MAX_BELT_SPEEDUP = 1.0F;

    /** Wear at which the belt is broken. */
    public static final int MAX_WEAR = 36000;
    /** Fraction of {@link #MAX_WEAR} one repair removes. */
    public static final float REPAIR_FRACTION = 0.6F;
    /** Wear fractions at which the worn-state stage changes. */
    private static final float WORN_AT = 0.4F;
    private static final float WEAK_AT = 0.7F;

    /** Grip cycle length in game ticks, and the ticks per cycle a belt grips at each stage. */
    private static final int GRIP_CYCLE = 20;
    /**
     * Indexed by stageOf. Stage 0 grips every tick of the cycle, stage 1 grips 15 of 20, stage 2
     * grips 8 of 20, and a broken belt never grips.
     */
    private static final int[] GRIP_TICKS = {GRIP_CYCLE, 15, 8, 0};

    /** Throttles the server-side upkeep (stale check, pace sync) to once per grip cycle. */
    private int tickCounter = 0;
    private int wear = 0;

    public ConveyorBeltBlockEntity(BlockPos pos, BlockState state) {
        this(ModBlockEntities.CONVEYOR_BELT_BE.get(), pos, state);
    }

    protected ConveyorBeltBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** A belt runs along its facing axis. */
    @Override
    public boolean connectsTo(Direction side) {
        return side.getAxis() == getBlockState().getValue(ConveyorBeltBlock.FACING).getAxis();
    }

    /** Drains {@link #LOAD} while spinning, nothing otherwise. */
    @Override
    protected int consumedTorque(net.minecraft.world.level.Level level) {
        return getBlockState().getValue(SPINNING) ? LOAD : 0;
    }

    /** Maps a stored wear value to the 0–3 worn-state stage. */
    private static int stageOf(int wear) {
        // Stage 3 is reached only at full wear, never through the fraction thresholds.
        if (wear >= MAX_WEAR) return 3;
        float f = wear / (float) MAX_WEAR;
        // For example, 14400 wear is 0.4 (stage 1) and 25200 wear is 0.7 (stage 2).
        return f >= WEAK_AT ? 2 : f >= WORN_AT ? 1 : 0;
    }

    /** True once any wear has accumulated. */
    public boolean isWorn() {
        return wear > 0;
    }

    /** Worn fraction as a 0–100 percentage for the status message. */
    public int getWearPercent() {
        // For example, 18000 wear gives 50.
        return Math.round(100f * wear / MAX_WEAR);
    }

    /** Removes {@link #REPAIR_FRACTION} of {@link #MAX_WEAR} from the wear. */
    public void repair() {
        // Each repair removes 21600 wear (0.6 × 36000), floored at zero.
        wear = Math.max(0, wear - Math.round(REPAIR_FRACTION * MAX_WEAR));
        setChanged();
        syncStates();
    }

    private void addWear(int amount) {
        int before = wear;
        wear = Math.min(MAX_WEAR, wear + amount);
        if (wear != before) {
            setChanged();
            // The block state is rewritten only when the stage changes, not on every wear point.
            if (stageOf(wear) != stageOf(before)) syncStates();
        }
    }

    /** Sets the worn-state block property on the level (server side only). */
    private void syncStates() {
        if (level == null || level.isClientSide()) return;
        BlockState current = level.getBlockState(worldPosition);
        // skip if the block here no longer carries the property
        if (!current.hasProperty(ConveyorBeltBlock.WORN)) return;
        int stage = stageOf(wear);
        if (current.getValue(ConveyorBeltBlock.WORN) != stage) {
            // Flag 2 sends the change to clients without notifying neighbours.
            level.setBlock(worldPosition, current.setValue(ConveyorBeltBlock.WORN, stage), 2);
        }
    }

    /** Sets the pace property from the efficiency in 25% steps, on change only. */
    private void syncPace(BlockState state) {
        float eff = Math.min(MAX_BELT_SPEEDUP, getEfficiency());
        // For example, an efficiency of 0.6 gives round(2.4) = 2, which is 50% pace. The lower
        // bound of 1 keeps a spinning belt moving at 25% or more.
        int pace = net.minecraft.util.Mth.clamp(Math.round(eff * 4f), 1, 4);
        if (state.getValue(ConveyorBeltBlock.PACE) != pace) {
            level.setBlock(worldPosition, state.setValue(ConveyorBeltBlock.PACE, pace), 2);
        }
    }

    /** Status readout: wear stage, wear percent, speed and efficiency. */
    public void sendStatus(net.minecraft.world.entity.player.Player player) {
        BlockState state = getBlockState();
        int stage = state.getValue(ConveyorBeltBlock.WORN);
        int speedPercent = state.getValue(SPINNING) ? state.getValue(ConveyorBeltBlock.PACE) * 25 : 0;
        player.sendSystemMessage(net.minecraft.network.chat.Component.translatable(
                "message.primalreborn.belt_status",
                net.minecraft.network.chat.Component.translatable(
                        "message.primalreborn.belt_stage_" + stage),
                getWearPercent(), speedPercent,
                Math.round(getEfficiency() * 100)));
    }

    public static void tick(net.minecraft.world.level.Level level, BlockPos pos, BlockState state,
                            ConveyorBeltBlockEntity be) {
        // The upkeep counter does not advance while the belt is idle.
        if (!state.getValue(SPINNING)) return;                 // idle: no cost, no work
        // upkeep runs server-side once per grip cycle; carrying runs on both sides
        if (!level.isClientSide() && ++be.tickCounter >= GRIP_CYCLE) {
            be.tickCounter = 0;
            be.stopIfStale(level);
            state = level.getBlockState(pos); // may have changed
            // stopIfStale may have stopped the belt or replaced the block, so the state is re-read
            // and checked before it is used.
            if (!state.hasProperty(SPINNING) || !state.getValue(SPINNING)) return;
            be.syncPace(state);
            state = level.getBlockState(pos); // pace write swaps the instance
        }
        be.carry(level, pos, state);
    }

    /** Pushes entities resting on the belt along its facing and adds wear for the load. */
    private void carry(net.minecraft.world.level.Level level, BlockPos pos, BlockState state) {
        Direction dir = state.getValue(ConveyorBeltBlock.FACING);
        boolean client = level.isClientSide();
        // the space just above the belt surface
        AABB area = new AABB(pos.getX(), pos.getY() + 0.5, pos.getZ(),
                pos.getX() + 1, pos.getY() + 1.6, pos.getZ() + 1);

        int stage = state.getValue(ConveyorBeltBlock.WORN);
        // carry speed scales with the pace (1..4)
        double speed = BELT_SPEED * state.getValue(ConveyorBeltBlock.PACE) / 4.0;
        int grip = GRIP_TICKS[stage];
        // phase-staggered per belt so the whole world never re-evaluates at once
        long phase = Math.floorMod(level.getGameTime() + pos.hashCode(), GRIP_CYCLE);
        // A grip of GRIP_CYCLE or more grips on every tick, whatever the phase.
        boolean gripping = grip >= GRIP_CYCLE || phase < grip;

        int load = 0; // riders counted for wear
        for (Entity e : level.getEntities((Entity) null, area, entity -> true)) {
            if (!e.onGround() || e.isPassenger() || e.noPhysics || e.isSpectator()) continue;
            // only entities standing near the belt surface, inside this block's column
            double rel = e.getY() - pos.getY();
            // Only entities standing near the belt surface are carried, not those merely
            // overlapping the scan box.
            if (rel < 0.45 || rel > 0.65) continue;
            // Entities straddling two belts fall in both scan boxes. This check lets only the belt
            // under the entity's own block column move it.
            if (Mth.floor(e.getX()) != pos.getX() || Mth.floor(e.getZ()) != pos.getZ()) continue;

            boolean isPlayer = e instanceof Player;
            // load counts only server-side; sneaking or flying players are not counted
            if (!client && !(isPlayer && (
                    ((Player) e).isShiftKeyDown() || ((Player) e).getAbilities().flying))) {
                load++;
            }
            if (stage < 3 && gripping) {
                // a player is gripped only by its own client; the server and
                // other clients never drive a player's movement
                if (isPlayer) {
                    Player player = (Player) e;
                    // Only the client that controls the player moves it. This keeps other sides
                    // from fighting over that player's movement.
                    if (!client || !player.isLocalPlayer()) continue;
                    // sneaking or flying players are not driven
                    if (player.isShiftKeyDown() || player.getAbilities().flying) continue;
                } else if (client && !(e instanceof ItemEntity)) {
                    // Items are driven on both the server and the client. Other entities are
                    // driven only on the server.
                    continue; // other non-item entities are gripped server-side only
                }
                Vec3 m = e.getDeltaMovement();
                // only topped up along the belt axis: off-axis motion is preserved
                double along = m.x * dir.getStepX() + m.z * dir.getStepZ();
                double nx = m.x;
                double nz = m.z;
                // Speed is only topped up to the belt's speed. Entities already moving faster
                // along the axis keep their speed. For example, along = 0.05 at speed 0.125 adds
                // 0.075.
                if (along < speed) {
                    double add = speed - along;
                    nx += dir.getStepX() * add;
                    nz += dir.getStepZ() * add;
                }
                // items are nudged toward the belt's centre line
                if (e instanceof ItemEntity) {
                    double off = dir.getStepX() != 0
                            ? pos.getZ() + 0.5 - e.getZ()
                            : pos.getX() + 0.5 - e.getX();
                    // For example, an offset of 0.3 gives 0.06, which is clamped to 0.03.
                    double push = Mth.clamp(off * 0.2, -0.03, 0.03);
                    if (dir.getStepX() != 0) nz += push;
                    else nx += push;
                }
                e.setDeltaMovement(nx, m.y, nz);
            }
        }

        // at least one wear point whenever something is carried
        if (load > 0 && PrimalConfig.beltWearEnabled()) {
            // For example, two riders at a rate of 0.2 round to 0, so the floor of 1 applies.
            addWear(Math.max(1, (int) Math.round(load * PrimalConfig.beltWearRate())));
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        wear = input.getIntOr("wear", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("wear", wear);
    }
}
