/*
 * Adds extra drops on the server when a player kills any Animal with a knife in the main hand. An
 * item in either knife tag can yield raw hide. An item in the butcher-knife tag raises the hide
 * chance and amount, and adds a chance of one extra raw meat for a few species. Each drop is a
 * separate item entity spawned at the body's position, on top of the animal's normal loot.
 */
package com.melvator.primalreborn.event;

import com.melvator.primalreborn.item.ItemTagsCompat;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.cow.MushroomCow;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

@EventBusSubscriber(modid = "primalreborn")
public class AnimalSkinningHandler {

    @SubscribeEvent
    public static void onAnimalDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Animal)) return;
        // Item entities are added only on the server side.
        if (entity.level().isClientSide()) return;

        DamageSource source = event.getSource();
        // Only kills credited to a player count, and the item checked is the killer's main-hand
        // item at the moment of death.
        if (!(source.getEntity() instanceof Player player)) return;

        ItemStack weapon = player.getMainHandItem();
        boolean isButcherKnife = weapon.is(ItemTagsCompat.BUTCHER_KNIVES);
        boolean isAnyKnife = isButcherKnife || weapon.is(ItemTagsCompat.KNIVES);
        if (!isAnyKnife) return;

        RandomSource random = entity.level().getRandom();

        // Any knife can skin the animal; a butcher's knife yields more hide
        // more reliably and may also drop extra meat.
        float hideChance = isButcherKnife ? 0.95f : 0.6f;
        int hideMin = isButcherKnife ? 2 : 1;
        int hideExtra = isButcherKnife ? 2 : 2;
        // An ordinary knife has a 60% chance of 1 + nextInt(2), so 1–2 hides; a butcher's knife
        // has a 95% chance of 2–3 hides.
        if (random.nextFloat() < hideChance) {
            spawnDrop(entity, new ItemStack(ModItems.RAW_HIDE.get(), hideMin + random.nextInt(hideExtra)));
        }

        if (isButcherKnife) {
            Item meat = meatFor(entity);
            if (meat != null && random.nextFloat() < 0.75f) {
                spawnDrop(entity, new ItemStack(meat, 1));
            }
        }
    }

    private static void spawnDrop(LivingEntity entity, ItemStack stack) {
        ItemEntity itemEntity = new ItemEntity(entity.level(), entity.getX(), entity.getY(), entity.getZ(), stack);
        entity.level().addFreshEntity(itemEntity);
    }

    /**
     * Returns the vanilla raw meat of the first matching animal type, or null so that other
     * animals get no butcher meat roll.
     */
    private static Item meatFor(LivingEntity entity) {
        if (entity instanceof Cow || entity instanceof MushroomCow) return Items.BEEF;
        if (entity instanceof Pig) return Items.PORKCHOP;
        if (entity instanceof Sheep) return Items.MUTTON;
        if (entity instanceof Chicken) return Items.CHICKEN;
        if (entity instanceof Rabbit) return Items.RABBIT;
        return null;
    }
}
