package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.AncientLockBlockEntity;
import com.melvator.primalreborn.geology.Rock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A pedestal of the strata puzzle. Its {@link Rock} and {@link #LAYER} are
 * stored in the block state. Filling the basin with a sample of the right rock
 * marks that pedestal filled and makes nearby {@code AncientLockBlockEntity}
 * instances recheck their state. Using it empty-handed while unfilled gives a
 * hint at the Y level to sample from.
 */
public class StrataPedestalBlock extends Block {

    /** Rock identity, an index into {@link Rock#values()}. */
    public static final IntegerProperty ROCK = IntegerProperty.create("rock", 0, 5);
    /** Depth tier: 0 = shallow, 1 = mid, 2 = deep. */
    public static final IntegerProperty LAYER = IntegerProperty.create("layer", 0, 2);
    /**
     * Once true, further samples fall through to default handling and the hint stops.
     */
    public static final BooleanProperty FILLED = BooleanProperty.create("filled");

    /** Sample depth (blocks below the surface) per tier. */
    public static final int[] LAYER_DEPTHS = {3, 33, 63};

    /** Item path prefixes that mark an item as a sample of a rock. */
    private static final String[] SAMPLE_PREFIXES = {"rock_", "cobble_", "smooth_", "polished_", "bricks_"};

    /**
     * Default state is rock 0, shallow tier, unfilled. Real values are expected to be set when the
     * pedestal is placed.
     */
    public StrataPedestalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(ROCK, 0)
                .setValue(LAYER, 0)
                .setValue(FILLED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ROCK, LAYER, FILLED);
    }

    /** World Y carrying this tier's sample, for the column at {@code pos}. */
    public static int targetY(BlockPos pos, int layer) {
        // Takes the surface as 15 blocks above the pedestal. Example: a pedestal at Y 64 gives
        // surface 79; tier 1 (depth 33) gives 46. LAYER_DEPTHS needs one entry per LAYER value
        // (0..2), or this index overflows.
        int surface = pos.getY() + 16 - 1;
        return surface - LAYER_DEPTHS[layer];
    }

    /** {@code true} if {@code stack} is any sample item of {@code rock}. */
    public static boolean isSampleOf(ItemStack stack, Rock rock) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Only items in the primalreborn namespace count as samples.
        if (!"primalreborn".equals(id.getNamespace())) return false;
        String path = id.getPath();
        for (String prefix : SAMPLE_PREFIXES) {
            // The path must equal the prefix plus the rock id exactly, for example "cobble_"
            // followed by the id.
            if (path.equals(prefix + rock.id())) return true;
        }
        return false;
    }

    private static boolean isAnySample(ItemStack stack) {
        for (Rock rock : Rock.values()) {
            if (isSampleOf(stack, rock)) return true;
        }
        return false;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // This check runs on both sides, so client and server agree on whether the click is
        // handled here.
        if (state.getValue(FILLED) || !isAnySample(stack)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // ROCK's range 0..5 must not exceed the number of Rock constants, or this index throws.
        Rock wanted = Rock.values()[state.getValue(ROCK)];
        // A wrong sample is not consumed. The player gets a sound and a message, and the pedestal
        // stays unfilled.
        if (!isSampleOf(stack, wanted)) {
            // Wrong rock — reject with feedback.
            level.playSound(null, pos, SoundEvents.STONE_HIT, SoundSource.BLOCKS, 0.7f, 0.6f);
            player.sendSystemMessage(Component.translatable("message.primalreborn.strata_wrong"));
            return InteractionResult.CONSUME;
        }
        if (!player.getAbilities().instabuild) stack.shrink(1);
        // FILLED is set before recheckNear, so locks that read nearby pedestals see this one as
        // filled.
        level.setBlock(pos, state.setValue(FILLED, true), Block.UPDATE_ALL);
        level.playSound(null, pos, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 0.4f, 1.2f);
        AncientLockBlockEntity.recheckNear(level, pos);
        return InteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // The hint names the tier and the Y from targetY. A filled pedestal consumes the click
        // silently.
        if (!state.getValue(FILLED)) {
            int layer = state.getValue(LAYER);
            player.sendSystemMessage(Component.translatable("message.primalreborn.strata_hint",
                    Component.translatable("message.primalreborn.strata_layer." + layer),
                    targetY(pos, layer)));
        }
        return InteractionResult.CONSUME;
    }

    /** A column with a wider rim on top; once filled, a sample sits on the rim. */
    private static final VoxelShape EMPTY_SHAPE = Shapes.or(
            Block.box(3, 0, 3, 13, 10, 13),
            Block.box(2, 10, 2, 14, 12, 14));
    /**
     * Adds a 6×3×6 sample sitting on top of the rim (Y 12 to 15), matching the filled look.
     */
    private static final VoxelShape FILLED_SHAPE = Shapes.or(
            EMPTY_SHAPE,
            Block.box(5, 12, 5, 11, 15, 11));

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return state.getValue(FILLED) ? FILLED_SHAPE : EMPTY_SHAPE;
    }
}
