/*
 * Adds one wild-berries item entity to the drops of a broken leaf block, on the server only, with
 * an 8% roll per block. It filters by the vanilla leaves tag, requires a full Level, then appends
 * the entity to the event's drop list alongside the block's normal drops.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

/**
 * When leaves drop their items, there is a small chance to add wild berries
 * to the drops.
 */
@EventBusSubscriber(modid = "primalreborn")
public class ForagingHandler {

    /** Chance per broken leaf block to drop wild berries. */
    private static final float BERRY_CHANCE = 0.08f;

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!event.getState().is(BlockTags.LEAVES)) return;
        var levelAccessor = event.getLevel();
        // The event gives a level accessor, and only a full Level supplies both the random source
        // and the world that the new ItemEntity needs, so any other accessor is skipped.
        if (!(levelAccessor instanceof Level level)) return;
        if (level.isClientSide()) return;

        RandomSource random = level.getRandom();
        // nextFloat returns a value in [0, 1), so only rolls below 0.08 continue: about 8 in 100
        // leaf blocks drop berries.
        if (random.nextFloat() >= BERRY_CHANCE) return;

        BlockPos pos = event.getPos();
        ItemStack berries = new ItemStack(ModItems.WILD_BERRIES.get());
        // The 0.5 offsets put the item at the block's centre; a block at (10, 64, -3) spawns it at
        // (10.5, 64.5, -2.5).
        ItemEntity entity = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, berries);
        event.getDrops().add(entity);
    }
}
