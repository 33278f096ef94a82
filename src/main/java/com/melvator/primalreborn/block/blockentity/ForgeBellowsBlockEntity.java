package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.BlastFurnaceStructure;
import com.melvator.primalreborn.block.BloomeryStructure;
import com.melvator.primalreborn.block.CrucibleFurnaceStructure;
import com.melvator.primalreborn.block.EnrichingFurnaceStructure;
import com.melvator.primalreborn.block.ForgeBellowsBlock;
import com.melvator.primalreborn.block.GlassFurnaceStructure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The forge bellows has no inventory of its own; its only job is to consume torque
 * and feed air to the furnace it faces.
 */
public class ForgeBellowsBlockEntity extends KineticBlockEntity {
    // Minimum torque for the bellows.
    public static final int MIN_TORQUE = 32;

    // Torque consumed while feeding a furnace.
    public static final int LOAD = 32;

    // Below this efficiency the bellows feeds nothing.
    public static final float MIN_EFFICIENCY = 0.5f;

    /** Counter for the periodic staleness check. */
    private int idleCounter = 0;

    public ForgeBellowsBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FORGE_BELLOWS_BE.get(), pos, state);
    }

    @Override
    public boolean connectsTo(Direction side) {
        // Bellows accepts torque from every side except FACING, which blows.
        return side != getBlockState().getValue(ForgeBellowsBlock.FACING);
    }

    @Override
    protected int consumedTorque(Level level) {
        // Draw torque only while facing something the bellows can feed.
        Direction facing = getBlockState().getValue(ForgeBellowsBlock.FACING);
        BlockPos target = worldPosition.relative(facing);
        BlockEntity targetBe = level.getBlockEntity(target);
        // This list should match the targets tick() feeds. Otherwise the bellows draws torque
        // without feeding, or feeds without drawing any.
        boolean feedable = targetBe instanceof BrickFurnaceBlockEntity
                || targetBe instanceof ForgeHearthBlockEntity
                || EnrichingFurnaceStructure.findController(level, target) != null
                || BlastFurnaceStructure.findController(level, target) != null
                || BloomeryStructure.findController(level, target) != null
                || CrucibleFurnaceStructure.findController(level, target) != null
                || GlassFurnaceStructure.findController(level, target) != null;
        return feedable ? LOAD : 0;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ForgeBellowsBlockEntity be) {
        if (level.isClientSide()) return;

        // Periodically check that the kinetic source is still there so we don't sit
        // "powered" with nothing driving us.
        if (state.getValue(SPINNING)
                && ++be.idleCounter >= 20) {
            be.idleCounter = 0;
            be.stopIfStale(level);
        }

        if (!state.getValue(SPINNING)) return;
        if (be.getEfficiency() < MIN_EFFICIENCY) return;

        Direction facing = state.getValue(ForgeBellowsBlock.FACING);
        BlockPos target = pos.relative(facing);

        // Priority: Enriching Furnace → Blast Furnace → Bloomery → Crucible Furnace
        // → Glass Furnace → forge hearth → Brick Furnace.
        EnrichingFurnaceBlockEntity enrich = EnrichingFurnaceStructure.findController(level, target);
        if (enrich != null) {
            // Sets the deadline 10 ticks ahead and pushes it again every tick, so the boost ends
            // about 10 ticks after the bellows stops feeding.
            enrich.applyBellows(level.getGameTime() + 10L);
            be.overloadEffects(level, pos);
            return;
        }
        BlastFurnaceBlockEntity blast = BlastFurnaceStructure.findController(level, target);
        if (blast != null) {
            blast.applyBellows(level.getGameTime() + 10L);
            be.overloadEffects(level, pos);
            return;
        }
        BloomeryBlockEntity bloomery = BloomeryStructure.findController(level, target);
        if (bloomery != null) {
            bloomery.applyBellows(level.getGameTime() + 10L);
            be.overloadEffects(level, pos);
            return;
        }
        CrucibleFurnaceBlockEntity crucible = CrucibleFurnaceStructure.findController(level, target);
        if (crucible != null) {
            crucible.applyBellows(level.getGameTime() + 10L);
            be.overloadEffects(level, pos);
            return;
        }
        GlassFurnaceBlockEntity glass = GlassFurnaceStructure.findController(level, target);
        if (glass != null) {
            glass.applyBellows(level.getGameTime() + 10L);
            be.overloadEffects(level, pos);
            return;
        }
        if (level.getBlockEntity(target) instanceof ForgeHearthBlockEntity hearth) {
            // Effective for ~10 ticks past the last feed.
            hearth.applyBellows(level.getGameTime() + 10L);
            be.overloadEffects(level, pos);
            return;
        }
        if (level.getBlockEntity(target) instanceof BrickFurnaceBlockEntity furnace) {
            // Open the 10-tick boost window; calling this every tick keeps pushing
            // the deadline forward.
            furnace.applyBellows(level.getGameTime() + 10L);
            be.overloadEffects(level, pos);
            // Cosmetic: a faint puff out the front of the bellows toward the kiln.
            // Throttled to once a second so a row of healthy bellows doesn't carpet the floor.
            if (level.getGameTime() % 20L == 0L && level instanceof ServerLevel server) {
                level.playSound(null, pos, SoundEvents.WOOL_PLACE, SoundSource.BLOCKS, 0.6f, 0.6f);
                // Subtracting half the facing step places the puff on the face between bellows and
                // kiln. Facing east, x = target.x + 0.5 − 0.5 = target.x. Y has no offset.
                server.sendParticles(
                    ParticleTypes.SMOKE,
                    target.getX() + 0.5 - facing.getStepX() * 0.5,
                    target.getY() + 0.5,
                    target.getZ() + 0.5 - facing.getStepZ() * 0.5,
                    3, 0.1, 0.1, 0.1, 0.01
                );
            }
        }
    }
}
