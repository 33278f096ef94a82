/*
 * Declares a tiered gearbox with one boolean connection property per side, all true by default.
 * Its outline comes from a table of precomputed shapes indexed by a six-bit mask, and getShape
 * builds that same mask from the current state. Using a wrench on a face, or sneak-using it with
 * an empty hand, flips that face's property through toggle, and the new state is written with
 * UPDATE_ALL.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.GearboxBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.item.items.WrenchItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The Gearbox relays rotation between its connected sides, one stub per side. All six connect
 * when placed; right-clicking a face with a wrench, or sneak-clicking it with an empty hand,
 * connects or cuts that face.
 */
public class GearboxBlock extends KineticBlock<GearboxBlockEntity> implements KineticTiered {

    /** Core plus the stubs of each set of connected sides, indexed by a bit per direction. */
    private static final VoxelShape[] SHAPES = new VoxelShape[64];
    static {
        // Fills all 64 masks, where bit n is set when the side with ordinal n connects. Example:
        // mask 3 sets bits 0 and 1, which are DOWN and UP, so its shape is the core plus the down
        // and up stubs.
        for (int mask = 0; mask < SHAPES.length; mask++) {
            // Mask 0 is left as the bare core.
            VoxelShape shape = GearboxShapes.CORE;
            for (Direction dir : Direction.values()) {
                if ((mask & (1 << dir.ordinal())) != 0) shape = Shapes.or(shape, GearboxShapes.stub(dir));
            }
            SHAPES[mask] = shape;
        }
    }

    /** This gearbox's tier (see {@link KineticTiered}); {@code WOOD} for the base block. */
    private final KineticTier tier;

    public GearboxBlock(Properties properties) {
        // The one-argument constructor builds a WOOD-tier gearbox.
        this(properties, KineticTier.WOOD);
    }

    public GearboxBlock(Properties properties, KineticTier tier) {
        super(properties, GearboxBlockEntity::new, ModBlockEntities.GEARBOX_BE, GearboxBlockEntity::tick);
        this.tier = tier;
        // defaultBlockState already holds what KineticBlock registered (SPINNING false), so that
        // value is kept while all six sides are set to connect.
        BlockState state = defaultBlockState();
        for (Direction dir : Direction.values()) state = state.setValue(connectionProperty(dir), true);
        registerDefaultState(state);
    }

    /** The property telling whether the given side connects. */
    public static BooleanProperty connectionProperty(Direction side) {
        // Maps each side to the matching vanilla six-way property. The switch covers all six
        // Direction values, so every side has one.
        return switch (side) {
            case DOWN -> BlockStateProperties.DOWN;
            case UP -> BlockStateProperties.UP;
            case NORTH -> BlockStateProperties.NORTH;
            case SOUTH -> BlockStateProperties.SOUTH;
            case WEST -> BlockStateProperties.WEST;
            case EAST -> BlockStateProperties.EAST;
        };
    }

    @Override
    public KineticTier tier() {
        return tier;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // super adds SPINNING, which KineticBlock's constructor sets on the default state. Without
        // it, that setValue would fail for a property the state does not have.
        super.createBlockStateDefinition(builder);
        for (Direction dir : Direction.values()) builder.add(connectionProperty(dir));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Uses the same bit layout as the static table, so a state with only NORTH and EAST
        // connected gives 4 + 32 = 36.
        int mask = 0;
        for (Direction dir : Direction.values()) {
            if (state.getValue(connectionProperty(dir))) mask |= 1 << dir.ordinal();
        }
        return SHAPES[mask];
    }

    /** Wrench on a face to connect or cut it. */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // Any item other than a wrench goes to the inherited handling.
        if (!(stack.getItem() instanceof WrenchItem)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        // Only the server changes the block; the client just reports success.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // The face that was clicked is the one flipped.
        toggle(state, level, pos, hit.getDirection());
        // A null player makes the sound play for every nearby player, including the one using the
        // wrench.
        level.playSound(null, pos, SoundType.WOOD.getPlaceSound(), SoundSource.BLOCKS, 0.8f, 1.3f);
        return InteractionResult.SUCCESS;
    }

    /** Empty-hand fallback: sneak + right-click connects or cuts the clicked face. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Without sneaking, PASS is returned and the connections stay as they are.
        if (player.isShiftKeyDown()) {
            toggle(state, level, pos, hit.getDirection());
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    private static void toggle(BlockState state, Level level, BlockPos pos, Direction side) {
        BooleanProperty property = connectionProperty(side);
        // UPDATE_ALL notifies neighbours and sends the new state to clients.
        level.setBlock(pos, state.setValue(property, !state.getValue(property)), Block.UPDATE_ALL);
    }
}
