// Stand-in for the host class net.minecraft.server.level.ServerPlayerGameMode: a player's interactions as the server
// performs them, with the NeoForge events posted where the loader posts them.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

/**
 * Static methods here take the player as an argument, while the game keeps one instance per player
 * that tracks its game mode and mining progress.
 */
public final class ServerPlayerGameMode {
    private ServerPlayerGameMode() {}

    /** Right-click on a block with what is in the hand. */
    public static InteractionResult useItemOn(ServerPlayer player, InteractionHand hand, BlockHitResult hit) {
        ServerLevel level = player.level();
        BlockPos pos = hit.getBlockPos();
        ItemStack stack = player.getItemInHand(hand);
        PlayerInteractEvent.RightClickBlock click = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit));
        // Only cancellation is honoured here; NeoForge's event can also deny the block use or the
        // item use alone, which this stub ignores.
        if (click.isCanceled()) return click.getCancellationResult();
        UseItemOnBlockEvent first = post(level, player, hand, hit, stack, UseItemOnBlockEvent.UsePhase.ITEM_BEFORE_BLOCK);
        if (first.isCanceled()) return first.getCancellationResult();
        boolean bypass = player.isSecondaryUseActive() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
        if (!bypass) {
            UseItemOnBlockEvent block = post(level, player, hand, hit, stack, UseItemOnBlockEvent.UsePhase.BLOCK);
            if (block.isCanceled()) return block.getCancellationResult();
            BlockState state = level.getBlockState(pos);
            InteractionResult r = state.getBlock().useItemOnFor(stack, state, level, pos, player, hand, hit);
            if (r.consumesAction()) return r;
            if (r instanceof InteractionResult.TryEmptyHandInteraction && hand == InteractionHand.MAIN_HAND) {
                InteractionResult empty = state.getBlock().useWithoutItemFor(state, level, pos, player, hit);
                if (empty.consumesAction()) return empty;
            }
        }
        // Unlike the game, no item cooldown is checked here, and a creative player's stack is not
        // restored to its count after use.
        if (stack.isEmpty()) return InteractionResult.PASS;
        UseItemOnBlockEvent after = post(level, player, hand, hit, stack, UseItemOnBlockEvent.UsePhase.ITEM_AFTER_BLOCK);
        if (after.isCanceled()) return after.getCancellationResult();
        return stack.useOn(new UseOnContext(player, hand, hit));
    }

    /** Right-click on the face of a block at a position: the hit the client would send. */
    public static InteractionResult useItemOn(ServerPlayer player, InteractionHand hand, BlockPos pos, Direction face) {
        Vec3 at = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        return useItemOn(player, hand, new BlockHitResult(at, face, pos, false));
    }

    private static UseItemOnBlockEvent post(ServerLevel level, ServerPlayer player, InteractionHand hand, BlockHitResult hit, ItemStack stack, UseItemOnBlockEvent.UsePhase phase) {
        return NeoForge.EVENT_BUS.post(new UseItemOnBlockEvent(level, player, hand, hit.getBlockPos(), hit.getDirection(), stack, phase));
    }

    /** Right-click in the air with what is in the hand; the client sends none for an empty hand. */
    public static InteractionResult useItem(ServerPlayer player, InteractionHand hand) {
        if (player.getItemInHand(hand).isEmpty()) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem click = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
        if (click.isCanceled()) return click.getCancellationResult();
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) return InteractionResult.PASS;
        return stack.use(player.level(), player, hand);
    }

    /** Right-click on an entity. */
    public static InteractionResult interactOn(ServerPlayer player, Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract click = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hand, target));
        if (click.isCanceled()) return click.getCancellationResult();
        return target.interact(player, hand);
    }

    /** The first left-click on a block (start of mining). */
    public static boolean startDestroyBlock(ServerPlayer player, BlockPos pos, Direction face) {
        return !NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, face, PlayerInteractEvent.LeftClickBlock.Action.START)).isCanceled();
    }

    /** The mining speed of the held tool on a block after PlayerEvent.BreakSpeed; -1 when the event cancels mining. */
    public static float getDestroySpeed(ServerPlayer player, BlockState state, BlockPos pos) {
        float speed = player.getMainHandItem().getDestroySpeed(state);
        PlayerEvent.BreakSpeed event = NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(player, state, speed, pos));
        return event.isCanceled() ? -1 : event.getNewSpeed();
    }

    /** A player breaks a block: the break event, the block's removal, its drops (BlockDropsEvent) and the tool's wear. */
    public static boolean destroyBlock(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, state, player)).isCanceled()) return false;
        var be = level.getBlockEntity(pos);
        BlockState destroyed = state.getBlock().playerWillDestroy(level, pos, state, player);
        // The game removes the block through the level, so a waterlogged block leaves its water
        // behind; this always sets air.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        if (player.isCreative()) return true;
        ItemStack tool = player.getMainHandItem();
        boolean canHarvest = !destroyed.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(destroyed);
        ItemStack toolCopy = tool.copy();
        tool.mineBlock(level, destroyed, pos, player);
        // The game's Block.playerDestroy also awards a mining stat and food exhaustion, and broken
        // blocks can drop experience; none of that happens here.
        if (canHarvest) {
            List<ItemEntity> drops = new ArrayList<>();
            for (ItemStack drop : Block.getDrops(destroyed, level, pos, be, player, toolCopy))
                drops.add(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop));
            if (!NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, pos, destroyed, be, drops, player, toolCopy)).isCanceled()) {
                drops.forEach(level::addFreshEntity);
                destroyed.getBlock().spawnAfterBreakFor(destroyed, level, pos, toolCopy);
            }
        }
        return true;
    }
}
