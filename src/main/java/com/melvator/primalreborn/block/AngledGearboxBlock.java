/*
 * Defines a rotatable gearbox block whose shape and right-angle orientation come from an
 * AngledOrientation state value, with kinetic behaviour supplied by its block entity. Placement
 * picks the first orientation from the clicked face and the player's facing. After that, a wrench
 * click or a sneaking empty-hand click advances it with AngledOrientation.next. Shapes are looked
 * up from a map built once per orientation. The block also carries the SPINNING flag and a
 * KineticTier fixed at construction, and it ticks only on the server through
 * AngledGearboxBlockEntity.tick.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.AngledGearboxBlockEntity;
import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.item.items.WrenchItem;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The Angled Gearbox. It has a core plus two stubs pointing along its current
 * {@link AngledOrientation}. Right-clicking it with a wrench, or sneak-clicking it
 * with an empty hand, steps it to the next orientation.
 */
public class AngledGearboxBlock extends BaseEntityBlock implements KineticTiered {
    /** One of the right-angle orientations (see {@link AngledOrientation}). */
    public static final EnumProperty<AngledOrientation> ORIENTATION =
            EnumProperty.create("orientation", AngledOrientation.class);

    /** Core plus both stubs for each orientation. */
    private static final Map<AngledOrientation, VoxelShape> SHAPES = new EnumMap<>(AngledOrientation.class);
    static {
        // Filled once in the static initializer so getShape is a plain map lookup. Every enum
        // constant gets an entry, so the lookup never misses. Each entry joins the CORE box with
        // stubs on o.first() and o.second().
        for (AngledOrientation o : AngledOrientation.values()) {
            SHAPES.put(o, Shapes.or(GearboxShapes.CORE,
                    GearboxShapes.stub(o.first()), GearboxShapes.stub(o.second())));
        }
    }

    /** This gearbox's tier (see {@link KineticTiered}); {@code WOOD} for the base block. */
    private final KineticTier tier;

    public AngledGearboxBlock(BlockBehaviour.Properties properties) {
        // The single-argument form defaults the tier to WOOD.
        this(properties, KineticTier.WOOD);
    }

    public AngledGearboxBlock(BlockBehaviour.Properties properties, KineticTier tier) {
        super(properties);
        this.tier = tier;
        // UP_NORTH and not spinning are only the registered defaults; getStateForPlacement
        // replaces the orientation when the block is placed.
        registerDefaultState(stateDefinition.any()
                .setValue(ORIENTATION, AngledOrientation.UP_NORTH)
                .setValue(KineticBlockEntity.SPINNING, false));
    }

    @Override
    public KineticTier tier() {
        return tier;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // SPINNING is a property defined on KineticBlockEntity. It must be added here, or the
        // setValue call in the constructor would throw because the state has no such property.
        builder.add(ORIENTATION, KineticBlockEntity.SPINNING);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The first stub points into the clicked block. For a vertical first stub the second
        // follows the player's facing; otherwise it points up, or down while sneaking.
        Direction input = context.getClickedFace().getOpposite();
        // Example: clicking the top of a block gives clicked face UP, so input is DOWN, and a
        // player facing north yields AngledOrientation.of(DOWN, NORTH). Clicking a block's north
        // face gives input SOUTH and output UP, or DOWN while sneaking.
        Direction output = input.getAxis().isVertical()
                ? context.getHorizontalDirection()
                : (context.isSecondaryUseActive() ? Direction.DOWN : Direction.UP);
        return defaultBlockState().setValue(ORIENTATION, AngledOrientation.of(input, output));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES.get(state.getValue(ORIENTATION));
    }

    /** Wrench to rotate the gearbox to its next angle. */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                          BlockPos pos, Player player, InteractionHand hand,
                                          BlockHitResult hitResult) {
        // Any item other than a wrench keeps the default item behaviour.
        if (!(stack.getItem() instanceof WrenchItem)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
        }
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Each wrench click advances exactly one step via next() and plays the wood place sound at
        // a raised pitch; the client side only returns SUCCESS.
        level.setBlock(pos, state.setValue(ORIENTATION, state.getValue(ORIENTATION).next()), Block.UPDATE_ALL);
        level.playSound(null, pos, SoundType.WOOD.getPlaceSound(), SoundSource.BLOCKS, 0.8f, 1.3f);
        return InteractionResult.SUCCESS;
    }

    /**
     * Empty-hand fallback for a quick rotate. Sneak + right-click steps to the next
     * angle.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Without sneaking the click returns PASS, so other interaction handling can run. A
        // sneaking click rotates one step like the wrench but plays no sound.
        if (player.isShiftKeyDown()) {
            level.setBlock(pos, state.setValue(ORIENTATION, state.getValue(ORIENTATION).next()),
                    Block.UPDATE_ALL);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    // ---- block entity ----

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AngledGearboxBlockEntity(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level,
                                                                            BlockState state, BlockEntityType<T> type) {
        // Server-only ticker, bound to AngledGearboxBlockEntity.tick only for the gearbox's
        // registered block entity type.
        return level.isClientSide() ? null : createTickerHelper(type,
                ModBlockEntities.ANGLED_GEARBOX_BE.get(), AngledGearboxBlockEntity::tick);
    }
}
