/*
 * Adds one herb item entity to the drops of short grass or fern, on the server only. The chance is
 * chosen by block type before the level is checked, so any other block returns at once and no
 * random roll is made for it.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

/**
 * Breaking short grass (6%) or fern (12%) may yield a herb.
 */
@EventBusSubscriber(modid = "primalreborn")
public class HerbDropHandler {

    private static final float GRASS_CHANCE = 0.06f;
    private static final float FERN_CHANCE  = 0.12f;

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        float chance;
        if (event.getState().is(Blocks.SHORT_GRASS)) {
            chance = GRASS_CHANCE;
        } else if (event.getState().is(Blocks.FERN)) {
            chance = FERN_CHANCE;
        } else {
            return;
        }

        var levelAccessor = event.getLevel();
        if (!(levelAccessor instanceof Level level)) return;
        if (level.isClientSide()) return;

        // nextFloat returns a value in [0, 1). With the fern chance of 0.12, a roll of 0.10 adds a
        // herb, while 0.12 or higher does not.
        if (level.getRandom().nextFloat() >= chance) return;

        BlockPos pos = event.getPos();
        event.getDrops().add(new ItemEntity(level,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                new ItemStack(ModItems.HERB.get())));
    }
}
