package com.melvator.primalreborn.farming;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/// Seasonal wildlife: breeding succeeds only with the seasonal breeding factor's chance, and
/// babies grow up more slowly when the seasonal baby growth factor is below 1.
@EventBusSubscriber(modid = "primalreborn")
public class WildlifeSeasonEvents {

    @SubscribeEvent
    public static void onBaby(BabyEntitySpawnEvent event) {
        // The season is read at parent A's position. Breeding between non-Animal parents is never
        // affected.
        if (!(event.getParentA() instanceof Animal parent)) {
            return;
        }
        Level level = parent.level();
        if (level.isClientSide()) {
            return;
        }
        float chance = SeasonClimate.breeding(level, parent.blockPosition());
        // A factor of 1 or more always allows the offspring; below that it survives with that chance.
        if (chance >= 1f || level.getRandom().nextFloat() < chance) {
            return;
        }
        event.setCanceled(true);
        // Only player-caused breeding gets the notice, and the true flag puts it on the action bar
        // instead of chat.
        if (event.getCausedByPlayer() instanceof ServerPlayer player) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.no_offspring"), true);
        }
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Animal animal) || animal.level().isClientSide()) {
            return;
        }
        // Babies have a negative age counting up to 0; out of season a tick's progress is
        // randomly undone, slowing growth.
        int age = animal.getAge();
        // Adults (age 0 or more) and a baby at -1 are skipped, so a baby one step from adulthood
        // is never held back.
        if (age >= -1) {
            return;
        }

        float growth = SeasonClimate.babyGrowth(animal.level(), animal.blockPosition());
        // This runs after the entity's tick, so taking one off the age cancels that tick's
        // progress. For example, growth 0.5 undoes about half the ticks, roughly doubling the time
        // to grow up.
        if (growth < 1f && animal.level().getRandom().nextFloat() >= growth) {
            animal.setAge(age - 1);
        }
    }
}
