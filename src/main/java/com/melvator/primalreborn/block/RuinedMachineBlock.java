/*
 * A ruined machine restored in two stages. STAGE runs 0, 1, 2, where 2 means restored, and KIND
 * picks which part and count each stage asks for. useItemOn takes the required parts from the held
 * stack and advances STAGE. On reaching 2 it calls restored, which grants the kind's blueprint
 * through Heritage and, for the vault kind, drops ingots. useWithoutItem tells the player what the
 * current stage needs, or grants the blueprint again once restored.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.heritage.Heritage;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A ruined machine. Feeding it the parts each stage asks for restores it in two stages; once
 * restored it grants the matching {@link com.melvator.primalreborn.heritage.Heritage} blueprint
 * to the player.
 */
public class RuinedMachineBlock extends Block {

    public static final EnumProperty<RuinKind> KIND = EnumProperty.create("kind", RuinKind.class);
    /**
     * Stage 2 is the end state; both interaction methods treat a value of 2 as restored and stop
     * asking for parts.
     */
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 2);

    public RuinedMachineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(KIND, RuinKind.CRUSHER)
                .setValue(STAGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(KIND, STAGE);
    }

    /**
     * Messages go to the action bar and only to a server-side player, so calls made with a client
     * player do nothing.
     */
    private static void say(Player player, Component message) {
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.sendSystemMessage(message, true);
        }
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hitResult) {
        int stage = state.getValue(STAGE);
        RuinKind kind = state.getValue(KIND);
        // Restored ruins, and items other than the current stage's part, fall through to the
        // default handling.
        if (stage >= 2 || !stack.is(kind.partForStage(stage))) {
            return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
        }
        // A short stack is refused unless the player is in creative mode, which also skips the
        // shrink below. For example, a sawmill at stage 0 wants 2 tree resin: holding 1 only
        // prints the requirement, while holding 5 leaves 3 and moves the ruin to stage 1.
        if (stack.getCount() < kind.countForStage(stage) && !player.getAbilities().instabuild) {
            if (!level.isClientSide()) {
                say(player, Component.translatable("message.primalreborn.ruin_need",
                        kind.countForStage(stage), new ItemStack(kind.partForStage(stage)).getHoverName()));
            }
            return InteractionResult.CONSUME;
        }
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (!player.getAbilities().instabuild) {
            stack.shrink(kind.countForStage(stage));
        }
        BlockState next = state.setValue(STAGE, stage + 1);
        level.setBlock(pos, next, 3);
        // The pitch rises with the step taken: 1.3 when leaving stage 0, 1.5 when leaving stage 1.
        level.playSound(null, pos, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 0.5f, 1.3f + 0.2f * stage);
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.WAX_ON, pos.getX() + 0.5, pos.getY() + 1.0,
                    pos.getZ() + 0.5, 8, 0.3, 0.3, 0.3, 0.0);
        }
        // stage still holds the value from before this step, so restoration triggers on the step
        // from 1 to 2.
        if (stage + 1 >= 2) {
            restored(level, pos, kind, player);
        } else {
            say(player, Component.translatable("message.primalreborn.ruin_progress"));
        }
        return InteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        int stage = state.getValue(STAGE);
        RuinKind kind = state.getValue(KIND);
        // The blueprint is granted on every empty-handed use of a restored ruin, not only the
        // first.
        if (stage >= 2) {
            // Already restored: grant the blueprint to whoever uses it.
            if (player instanceof ServerPlayer serverPlayer) {
                Heritage.grantBlueprint(serverPlayer, kind);
                say(player, Component.translatable("message.primalreborn.ruin_blueprint"));
            }
            return InteractionResult.CONSUME;
        }
        Item part = kind.partForStage(stage);
        say(player, Component.translatable("message.primalreborn.ruin_need",
                kind.countForStage(stage), new ItemStack(part).getHoverName()));
        return InteractionResult.CONSUME;
    }

    /**
     * Called only from the server branch of useItemOn. The null source player makes the completion
     * sound reach every nearby player, including the one who finished it.
     */
    private static void restored(Level level, BlockPos pos, RuinKind kind, Player player) {
        level.playSound(null, pos, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.BLOCKS, 0.8f, 1.0f);
        if (player instanceof ServerPlayer serverPlayer) {
            Heritage.grantBlueprint(serverPlayer, kind);
            say(player, Component.translatable("message.primalreborn.ruin_blueprint"));
        }
        if (kind.isVault()) {
            Block.popResource(level, pos.above(), new ItemStack(ModItems.BRONZE_INGOT.get(), 2));
            Block.popResource(level, pos.above(), new ItemStack(ModItems.TIN_INGOT.get(), 1));
        }
    }
}
