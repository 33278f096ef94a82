/*
 * Runs the server side of excavation. dig wears a dig layer down through its DUST property, and at
 * STEPS, reveal reads the find id from the layer's block entity, removes the block and drops the
 * stacks that Finds.stacks builds. probe either disarms a clicked armed trap or scans the nearby
 * ground for dig layers and armed traps. compass looks for the nearest dig layer in loaded chunks.
 * Results reach the player only as action-bar messages through say.
 */
package com.melvator.primalreborn.archaeology;

import com.melvator.primalreborn.block.AncientTrapBlock;
import com.melvator.primalreborn.block.DigLayerBlock;
import com.melvator.primalreborn.block.blockentity.DigLayerBlockEntity;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/** Шаги раскопки, щуп и компас раскопок. */
public final class Excavation {

    /** столько попаданий снимают верхний слой и вскрывают находку */
    public static final int STEPS = 3;

    /**
     * Eight names in 45-degree steps, starting at east and turning towards south (positive Z).
     * compass indexes this array with the rounded atan2 angle, so the order must stay as it is.
     */
    private static final String[] DIRECTIONS = {
            "east", "south_east", "south", "south_west",
            "west", "north_west", "north", "north_east"
    };

    private Excavation() {}

    /**
     * Sends to the action bar (the overlay flag is true); any Player that is not a ServerPlayer
     * gets nothing.
     */
    private static void say(Player player, Component message) {
        if (player instanceof ServerPlayer sp) {
            sp.sendSystemMessage(message, true);
        }
    }

    /**
     * A fine hit adds 1 to DUST and a rough hit adds 2. From DUST 0, fine hits go 1, 2, then
     * reveal on the third; rough hits go 2, then reveal on the second (2 + 2 = 4 ≥ 3). Every hit
     * costs one point of tool durability.
     */
    public static InteractionResult dig(Level level, BlockPos pos, BlockState state,
                                        Player player, ItemStack tool, InteractionHand hand, boolean rough) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        int step = state.getValue(DigLayerBlock.DUST) + (rough ? 2 : 1);
        level.playSound(null, pos, SoundEvents.GRAVEL_HIT, SoundSource.BLOCKS, 0.8f, rough ? 0.8f : 1.2f);
        if (level instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.POOF, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                    4, 0.25, 0.1, 0.25, 0.01);
        }
        tool.hurtAndBreak(1, player, hand);

        // step can pass STEPS, as 4 does, but it is stored only in the else branch, so DUST never
        // holds STEPS or more.
        if (step >= STEPS) {
            reveal(level, pos, player, rough);
        } else {
            level.setBlock(pos, state.setValue(DigLayerBlock.DUST, step), 3);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * A missing block entity, or one that is not a dig layer, counts as NONE, which ends in the
     * dig_empty message with no drop.
     */
    private static void reveal(Level level, BlockPos pos, Player player, boolean rough) {
        int find = Finds.NONE;
        if (level.getBlockEntity(pos) instanceof DigLayerBlockEntity be) {
            find = be.find();
        }
        // The find is read before this removal because removing the block also discards its block
        // entity.
        level.removeBlock(pos, false);

        if (find == Finds.NONE) {
            say(player, Component.translatable("message.primalreborn.dig_empty"));
            return;
        }
        // При грубой раскопке находку можно раздавить — вместо неё выпадают черепки.
        if (rough && level.getRandom().nextFloat() < 0.25f) {
            Block.popResource(level, pos, new ItemStack(ModItems.CERAMIC_SHARDS.get(), 1));
            say(player, Component.translatable("message.primalreborn.dig_broken"));
            return;
        }
        // Only this path, an intact find, plays the success sound and says dig_found; the empty
        // and broken paths return earlier.
        for (ItemStack stack : Finds.stacks(find, level.getRandom())) {
            Block.popResource(level, pos, stack);
        }
        level.playSound(null, pos, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.BLOCKS, 0.5f, 1.4f);
        say(player, Component.translatable("message.primalreborn.dig_found"));
    }

    /**
     * Both branches cost one point of tool durability. The disarm branch returns before the scan,
     * so a clicked armed trap is never also reported by the search.
     */
    public static InteractionResult probe(Level level, BlockPos pos, Player player,
                                          ItemStack tool, InteractionHand hand) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // По взведённой ловушке — обезвреживаем, с шансом на кусок чертежа.
        BlockState clicked = level.getBlockState(pos);
        if (clicked.getBlock() instanceof AncientTrapBlock && clicked.getValue(AncientTrapBlock.ARMED)) {
            AncientTrapBlock.disarm(level, pos, clicked);
            tool.hurtAndBreak(1, player, hand);
            if (level.getRandom().nextFloat() < 0.3f) {
                Block.popResource(level, pos.above(), new ItemStack(ModItems.BLUEPRINT_SCRAP.get(), 1));
            }
            say(player, Component.translatable("message.primalreborn.probe_disarmed"));
            return InteractionResult.CONSUME;
        }

        // по грунту перед собой — ищем слой раскопок под блоком и ловушку поблизости
        int layerDepth = -1; // насколько глубоко (по Y) нашли слой
        // Checks a 3×3 area under the clicked block, one level at a time from 1 to 6 blocks down.
        // The outer loop stops after the first level that holds a dig layer, so the shallowest
        // wins: layers at 4 and 6 below report 4.
        for (int dy = 1; dy <= 6 && layerDepth < 0; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (level.getBlockState(pos.offset(dx, -dy, dz)).getBlock() instanceof DigLayerBlock) {
                        layerDepth = dy;
                    }
                }
            }
        }
        // Distance is Manhattan in X and Z only and ignores the vertical offset of -1 to 1; for
        // example, a trap at dx 2, dz -3 gives 5.
        int trapDistance = -1; // ближайшая взведённая ловушка в окне 7×7
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    BlockState near = level.getBlockState(pos.offset(dx, dy, dz));
                    if (near.getBlock() instanceof AncientTrapBlock
                            && near.getValue(AncientTrapBlock.ARMED)) {
                        int d = Math.abs(dx) + Math.abs(dz);
                        if (trapDistance < 0 || d < trapDistance) {
                            trapDistance = d;
                        }
                    }
                }
            }
        }
        tool.hurtAndBreak(1, player, hand);
        level.playSound(null, pos, SoundEvents.GRAVEL_HIT, SoundSource.BLOCKS, 0.6f, 1.6f);
        // Only one message is sent: a nearby armed trap takes priority over a dig layer, and
        // probe_empty covers neither.
        if (trapDistance >= 0) {
            say(player, Component.translatable("message.primalreborn.probe_trap", trapDistance));
        } else if (layerDepth >= 0) {
            say(player, Component.translatable("message.primalreborn.probe_layer", layerDepth));
        } else {
            say(player, Component.translatable("message.primalreborn.probe_empty"));
        }
        return InteractionResult.CONSUME;
    }

    /** Компас раскопок — указывает направление и расстояние до ближайшего слоя. */
    public static void compass(ServerLevel level, ServerPlayer player) {
        // только уже загруженные чанки — чтобы не грузить мир вокруг игрока
        int pcx = player.blockPosition().getX() >> 4, pcz = player.blockPosition().getZ() >> 4;
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        // Covers the 9×9 chunks around the player's chunk (block coordinate >> 4). getChunkNow
        // yields null for chunks that are not loaded, and those are skipped.
        for (int cx = pcx - 4; cx <= pcx + 4; cx++) {
            for (int cz = pcz - 4; cz <= pcz + 4; cz++) {
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null) continue;
                for (BlockEntity be :
                        chunk.getBlockEntities().values()) {
                    if (be instanceof DigLayerBlockEntity) {
                        double d = be.getBlockPos().distSqr(player.blockPosition());
                        if (d < bestDist) {
                            bestDist = d;
                            best = be.getBlockPos();
                        }
                    }
                }
            }
        }
        if (best == null) {
            say(player, Component.translatable("message.primalreborn.compass_none"));
            return;
        }
        double dx = best.getX() - player.getX();
        double dz = best.getZ() - player.getZ();
        // A layer due south gives dx 0, dz 10, an angle of 90°, and 90 / 45 = 2, which is index 2
        // = south. Due north gives -90°, then -2, and floorMod turns that into 6 = north.
        double angle = Math.atan2(dz, dx); // 0 = восток, по часовой
        int idx = Math.floorMod((int) Math.round(Math.toDegrees(angle) / 45.0), 8);
        // bestDist is a squared distance, so its square root is cut to an integer here; for
        // example, 50 becomes 7.
        say(player, Component.translatable("message.primalreborn.compass_found",
                Component.translatable("message.primalreborn.dir." + DIRECTIONS[idx]),
                (int) Math.sqrt(bestDist)));
    }
}
