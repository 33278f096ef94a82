/*
 * Stops players from breaking tagged blocks without a suitable tool and tells them which tool is
 * needed. requiredTool picks the needed tool from the config toggles and block tags. The
 * break-speed listener zeroes mining speed when the speed is no better than base. On the server,
 * at the start of a click, the left-click listener sends a hint. Both listeners skip creative and
 * spectator players and use the same 1.0 threshold, but the hint tests the main-hand item's own
 * destroy speed while the gate tests the event's original speed.
 */
package com.melvator.primalreborn.mining;

import com.melvator.primalreborn.config.PrimalConfig;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Блоки из тегов {@code primalreborn:tool_required/axe|pickaxe|shovel} без подходящего
 * инструмента не ломаются. Тумблеры {@code toolsRequired} и отдельные по каждому классу.
 * Творческий режим и наблюдатель освобождены.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class ToolRequirementEvents {

    /**
     * Tag ids live in the primalreborn namespace, so data-pack tag contents decide which blocks
     * are gated.
     */
    public static final TagKey<Block> AXE =
            tag("tool_required/axe");
    public static final TagKey<Block> PICKAXE =
            tag("tool_required/pickaxe");
    public static final TagKey<Block> SHOVEL =
            tag("tool_required/shovel");

    private ToolRequirementEvents() {
    }

    private static TagKey<Block> tag(String path) {
        return TagKey.create(Registries.BLOCK,
                Identifier.fromNamespaceAndPath("primalreborn", path));
    }

    /** Нужный инструмент для блока по порядку: топор, кирка, лопата; {@code null} — не нужен. */
    public static String requiredTool(BlockState state) {
        if (!PrimalConfig.toolsRequired()) {
            return null;
        }
        // A block in several tags reports the first enabled match, so a block tagged for both axe
        // and pickaxe reports axe.
        if (PrimalConfig.woodNeedsAxe() && state.is(AXE)) {
            return "axe";
        }
        if (PrimalConfig.stoneNeedsPickaxe() && state.is(PICKAXE)) {
            return "pickaxe";
        }
        if (PrimalConfig.earthNeedsShovel() && state.is(SHOVEL)) {
            return "shovel";
        }
        return null;
    }

    private static boolean exempt(Player player) {
        return player.isCreative() || player.isSpectator();
    }

    /**
     * Lowest priority runs after other listeners, so the zero speed set here overrides any speed
     * they set.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        if (exempt(player)) {
            return;
        }
        String need = requiredTool(event.getState());
        if (need == null) {
            return;
        }
        // скорость не выше базовой — инструмент не подходит, ломание останавливается
        if (event.getOriginalSpeed() <= 1.0F) {
            event.setNewSpeed(0.0F);
        }
    }

    /** При начале удара неподходящим предметом игрок получает подсказку о нужном инструменте. */
    @SubscribeEvent
    public static void onLeftClick(PlayerInteractEvent.LeftClickBlock event) {
        if (event.getLevel().isClientSide()
                || event.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START
                || !(event.getEntity() instanceof ServerPlayer player)
                || exempt(player)) {
            return;
        }
        BlockState state = event.getLevel().getBlockState(event.getPos());
        String need = requiredTool(state);
        // The hint's text key is built from the tool name, for example
        // message.primalreborn.need_tool_pickaxe.
        if (need != null && player.getMainHandItem().getDestroySpeed(state) <= 1.0F) {
            // The true flag shows the message in the action bar instead of chat.
            player.sendSystemMessage(
                    Component.translatable("message.primalreborn.need_tool_" + need), true);
        }
    }
}
