/*
 * Lets leaves sometimes drop wild berries. When any block in the leaves tag produces drops on the
 * server, one roll at BERRY_CHANCE may append a single wild berries item entity to the drop list.
 * The block's normal drops are kept, and the berries are simply added to them.
 */
package com.melvator.primalreborn.event;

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
 * При любом разрушении листвы (с лопатой, рукой, ножом) с 8% шансом
 * выпадают дикие ягоды рядом с обычным дропом.
 */
@EventBusSubscriber(modid = "primalreborn")
public class ForagingHandler {

    private static final float BERRY_CHANCE = 0.08F;

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!event.getState().is(BlockTags.LEAVES)) return;
        // Only a server-side Level is handled. Other level types, and the client, add nothing.
        if (!(event.getLevel() instanceof Level level) || level.isClientSide()) return;

        RandomSource random = level.getRandom();
        // nextFloat is in [0, 1), so a roll below 0.08 happens 8% of the time. For example, 0.05
        // adds berries and 0.2 does not.
        if (random.nextFloat() < BERRY_CHANCE) {
            BlockPos pos = event.getPos();
            ItemStack berries = new ItemStack(ModItems.WILD_BERRIES.get());
            // The +0.5 offsets put the entity at the centre of the broken block.
            ItemEntity entity = new ItemEntity(level,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, berries);
            event.getDrops().add(entity);
        }
    }
}
