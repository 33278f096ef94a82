package com.melvator.primalreborn.block;

import com.melvator.primalreborn.item.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Left-clicking a loaded Chopping Block with an axe chops it.
 */
@SuppressWarnings("resource")
@EventBusSubscriber(modid = "primalreborn")
public final class ChoppingEvents {

    /** Minimum game ticks between chops per player. */
    private static final int HIT_DELAY = 8;
    /**
     * The map is keyed by player UUID. It holds the game time of each player's last accepted chop.
     */
    private static final Map<UUID, Long> LAST_HIT = new HashMap<>();

    private ChoppingEvents() {}

    /**
     * Left-click on a loaded chopping block: in survival the vanilla break is
     * cancelled and one chop happens per START action if an axe is held.
     * Creative players break the block normally.
     */
    @SubscribeEvent
    public static void onLeftClick(PlayerInteractEvent.LeftClickBlock event) {
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        // Empty chopping blocks keep the vanilla left-click behavior.
        if (!(state.getBlock() instanceof ChoppingBlock) || !ChoppingBlock.isLoaded(state)) return;

        Player player = event.getEntity();
        if (player.isCreative()) return; // vanilla break in creative
        // The break is cancelled before the side check, so neither the client nor the server
        // starts breaking the block.
        event.setCanceled(true); // survival: no vanilla break

        // Only the START action chops, so holding the button down does not chop again.
        if (level.isClientSide() || event.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START) return;
        ItemStack tool = player.getItemInHand(InteractionHand.MAIN_HAND);
        boolean axe = tool.is(ItemTags.AXES)
                || tool.is(ModItems.FLINT_AXE.get()) || tool.is(ModItems.BRONZE_AXE.get());
        if (!axe) {
            if (player instanceof ServerPlayer sp)
                sp.sendSystemMessage(Component.translatable("message.primalreborn.chopping_need_axe"), true);
            return;
        }
        // Rate limit chops per player.
        long now = level.getGameTime();
        Long last = LAST_HIT.get(player.getUUID());
        // Rejected clicks do not reset the timer. For example, after a chop at tick 100, the next
        // one is accepted at tick 108.
        if (last != null && now >= last && now - last < HIT_DELAY) return;
        LAST_HIT.put(player.getUUID(), now);
        ChoppingBlock.chop((ServerLevel) level, pos, state, player, InteractionHand.MAIN_HAND, tool);
    }
}
