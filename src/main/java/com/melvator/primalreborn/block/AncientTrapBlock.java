package com.melvator.primalreborn.block;

import com.melvator.primalreborn.archaeology.Relics;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A pressure trap. When armed and a living thing walks onto it, it springs
 * ({@link #entityInside}) once, with an effect that depends on its {@link #KIND}.
 */
public class AncientTrapBlock extends Block {
    /**
     * Defaults to true, so a freshly placed trap is live at once.
     */
    public static final BooleanProperty ARMED = BooleanProperty.create("armed");
    /** Which effect this trap discharges: 0 poison, 1 heavy damage, 2 slowness and gravel, 3 water. */
    public static final IntegerProperty KIND = IntegerProperty.create("kind", 0, 3);

    // A thin plate on the floor.
    private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 1, 15);

    public AncientTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ARMED, true).setValue(KIND, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ARMED, KIND);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /** Disarm the trap in place so it no longer responds to pressure. */
    public static void disarm(Level level, BlockPos pos, BlockState state) {
        // UPDATE_ALL notifies neighbours and clients so the disarmed state shows everywhere.
        level.setBlock(pos, state.setValue(ARMED, false), Block.UPDATE_ALL);
        level.playSound(null, pos, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 0.3f, 1.8f);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier applier, boolean intersects) {
        // hurtServer and damageSources need a ServerLevel; non-living entities such as items never
        // trip it.
        if (level.isClientSide() || !state.getValue(ARMED) || !(entity instanceof LivingEntity living)
                || !(level instanceof ServerLevel serverLevel)) return;
        // A player holding the seal does not trigger the trap.
        if (living instanceof Player player && Relics.holdsSeal(player)) return;
        // Trip once, then the charge is spent.
        level.setBlock(pos, state.setValue(ARMED, false), Block.UPDATE_ALL);
        level.playSound(null, pos, SoundEvents.DISPENSER_FAIL, SoundSource.BLOCKS, 1.0f, 0.6f);
        if (living instanceof ServerPlayer sp) {
            // true sends the text to the action bar rather than chat.
            sp.sendSystemMessage(Component.translatable("message.primalreborn.trap_triggered"), true);
        }

        // KIND comes from the captured state; the level already holds ARMED false, so later calls
        // for the same entity return early.
        switch (state.getValue(KIND)) {
            case 0 -> { // poison
                // 4.0 is two hearts; poison runs 100 ticks, five seconds, at level I.
                living.hurtServer(serverLevel, serverLevel.damageSources().generic(), 4.0F);
                living.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0));
            }
            case 1 -> // heavy damage
                living.hurtServer(serverLevel, serverLevel.damageSources().generic(), 6.0F);
            case 2 -> { // slowness and gravel
                living.hurtServer(serverLevel, serverLevel.damageSources().generic(), 2.0F);
                // 80 ticks is four seconds; amplifier 1 is Slowness II.
                living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80, 1));
                // Gravel placed three blocks up falls around the victim.
                for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
                    // A 3×3 patch three blocks up; only air is replaced, so at most nine gravel
                    // blocks appear and existing blocks stay.
                    BlockPos above = pos.offset(dx, 3, dz);
                    if (level.getBlockState(above).isAir()) {
                        level.setBlock(above, Blocks.GRAVEL.defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
            // KIND runs 0 to 3, so only 3 reaches here.
            default -> { // water fills the air above the trap
                for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
                    for (int dy = 1; dy <= 2; dy++) {
                        // Two layers of the 3×3 area above the plate, so at most 18 water blocks,
                        // again only where there was air.
                        BlockPos wet = pos.offset(dx, dy, dz);
                        if (level.getBlockState(wet).isAir()) {
                            level.setBlock(wet, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
                        }
                    }
                }
            }
        }
    }
}
