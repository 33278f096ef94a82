package com.melvator.primalreborn.item.items;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Raw clay shaped into a vessel: right-click a lit campfire and hold to fire it.
 * {@code finishUsingItem} yields the fired result only on the server and only if the player is
 * still looking at a lit campfire when the use completes.
 * Vessels that set kilnOnly tell the player a kiln is needed instead of starting to fire.
 */
public class UnfiredClayItem extends Item {

    /**
     * 60 ticks is 3 seconds at 20 ticks per second.
     */
    private static final int FIRE_DURATION_TICKS = 60;

    private final Supplier<Item> firedResult;
    private final boolean kilnOnly;

    public UnfiredClayItem(Properties properties, Supplier<Item> firedResult) {
        this(properties, firedResult, false);
    }

    public UnfiredClayItem(Properties properties, Supplier<Item> firedResult, boolean kilnOnly) {
        super(properties);
        this.firedResult = firedResult;
        this.kilnOnly = kilnOnly;
    }

    public Item firedResult() { return firedResult.get(); }
    public boolean isKilnOnly() { return kilnOnly; }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // Without a player there is no one to hold the use, so the click passes.
        if (player == null) return InteractionResult.PASS;
        // Only a lit campfire starts firing; unlit campfires and other blocks pass through to
        // normal handling.
        if (!isLitCampfire(context.getLevel(), context.getClickedPos())) return InteractionResult.PASS;
        if (kilnOnly) {
            if (!context.getLevel().isClientSide() && player instanceof ServerPlayer serverPlayer) {
                serverPlayer.sendSystemMessage(Component.translatable("message.primalreborn.needs_kiln"), true);
            }
            // The message goes out from the server only; both sides return PASS, so no use starts
            // and nothing is consumed.
            return InteractionResult.PASS;
        }
        // This runs on both sides so the client shows the hold animation for the full duration.
        player.startUsingItem(context.getHand());
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return FIRE_DURATION_TICKS;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        // BOW gives the held, drawn-back pose while firing.
        return ItemUseAnimation.BOW;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // The client and non-player entities get the stack back unchanged.
        if (level.isClientSide() || !(entity instanceof Player player)) return stack;
        // The campfire is checked again at completion because the player may have turned away or
        // the fire gone out during the 60 ticks; then the unfired stack is returned untouched.
        if (!isLookingAtLitCampfire(level, player)) return stack;
        level.playSound(null, player.blockPosition(), SoundEvents.FIRE_AMBIENT, SoundSource.PLAYERS, 0.8F, 1.2F);
        // One vessel is fired; any remaining unfired vessels stay in hand and the fired item goes
        // to the inventory, or is dropped if there is no room.
        ItemStack fired = new ItemStack(firedResult.get());
        stack.shrink(1);
        if (stack.isEmpty()) return fired;
        if (!player.getInventory().add(fired)) player.drop(fired, false);
        return stack;
    }

    private static boolean isLitCampfire(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // The instanceof check must come first: getValue on a block without the LIT property
        // throws.
        return state.getBlock() instanceof CampfireBlock && state.getValue(CampfireBlock.LIT);
    }

    private static boolean isLookingAtLitCampfire(net.minecraft.world.level.Level level, Player player) {
        // Fluid.NONE lets the ray pass through water to reach the campfire.
        HitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE);
        if (hit.getType() != HitResult.Type.BLOCK) return false;
        // The cast holds because the type was checked to be BLOCK.
        return isLitCampfire(level, ((BlockHitResult) hit).getBlockPos());
    }
}
