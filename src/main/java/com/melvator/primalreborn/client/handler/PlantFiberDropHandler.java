package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

/**
 * Adds a chance of plant fiber when a player breaks short grass. The chance
 * is higher when breaking with a flint knife.
 *
 * <ul>
 *   <li>Without a flint knife — 15% chance</li>
 *   <li>Flint knife — 40% chance</li>
 * </ul>
 */
@EventBusSubscriber(modid = "primalreborn")
public class PlantFiberDropHandler {

    private static final float BASE_CHANCE = 0.15F;
    private static final float KNIFE_CHANCE = 0.40F;

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        // Only act on short grass
        if (!event.getState().is(Blocks.SHORT_GRASS)) return;

        // Only do this for player-broken blocks
        if (!(event.getBreaker() instanceof Player)) return;

        var level = event.getLevel();
        // Drops are rolled only on the server, so the fiber is decided once.
        if (level.isClientSide()) return;
        // The ItemEntity and the random source need a Level.
        if (!(level instanceof Level lvl)) return;

        var random = lvl.getRandom();
        var tool = event.getTool();

        // Any other tool, including an empty hand, uses the 15% chance.
        float chance = tool.is(ModItems.FLINT_KNIFE.get()) ? KNIFE_CHANCE : BASE_CHANCE;

        if (random.nextFloat() < chance) {
            BlockPos pos = event.getPos();
            ItemStack drop = new ItemStack(ModItems.PLANT_FIBER.get());
            // Spawned at the block centre and added to the event's drop list rather than to the
            // world.
            ItemEntity entity = new ItemEntity(lvl,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop);
            event.getDrops().add(entity);
        }
    }
}
