package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.AncientLockBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A sequence plate. Stepping on it presses it and counts as a step for the nearest sequence lock;
 * a wrong step makes the lock un-press all its plates.
 */
public class SequencePlateBlock extends Block {

    public static final BooleanProperty PRESSED = BooleanProperty.create("pressed");

    // A thin plate on the floor.
    private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 1, 15);

    public SequencePlateBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(PRESSED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PRESSED);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier applier, boolean intersects) {
        // A pressed plate counts once, until a wrong step releases it.
        if (level.isClientSide() || state.getValue(PRESSED) || !(entity instanceof LivingEntity)) return;
        // Pressed before the step, so a wrong step releases this plate too.
        level.setBlock(pos, state.setValue(PRESSED, true), Block.UPDATE_ALL);
        AncientLockBlockEntity.sequenceStep(level, pos, entity);
        AncientLockBlockEntity.recheckNear(level, pos);
    }
}
