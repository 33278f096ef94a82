/*
 * When a pig dies on the server, drops 1–2 tallow and 1–3 pig bristles as two separate item
 * entities at its position.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.item.ModItems;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

@EventBusSubscriber(modid = "primalreborn")
public class TallowDropHandler {

    @SubscribeEvent
    public static void onPigDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Pig))
            return;
        // Skipped on the client so only the server spawns the drops.
        if (entity.level().isClientSide())
            return;

        // nextInt(2) yields 0 or 1, so the count is 1 or 2; likewise the bristles below are 1 to
        // 3.
        int count = 1 + entity.level().getRandom().nextInt(2);
        ItemStack tallow = new ItemStack(ModItems.TALLOW.get(), count);
        ItemEntity itemEntity = new ItemEntity(entity.level(),
                entity.getX(), entity.getY(), entity.getZ(), tallow);
        entity.level().addFreshEntity(itemEntity);

        int bristles = 1 + entity.level().getRandom().nextInt(3);
        entity.level().addFreshEntity(new ItemEntity(entity.level(),
                entity.getX(), entity.getY(), entity.getZ(), new ItemStack(ModItems.PIG_BRISTLE.get(), bristles)));
    }
}
