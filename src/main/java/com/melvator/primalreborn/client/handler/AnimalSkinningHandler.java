/*
 * Adds extra drops when a player kills an animal on the server while holding a knife in the main
 * hand. A butcher knife gives high hide odds plus chances at bones and species meat, while any
 * other knife gives only a lower hide chance. Drops spawn as loose items where the animal died, on
 * top of the normal loot, because the event is not cancelled.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.item.ItemTagsCompat;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.cow.MushroomCow;
import net.minecraft.world.entity.animal.goat.Goat;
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
        if (entity.level().isClientSide()) return;

        DamageSource source = event.getSource();
        if (!(source.getEntity() instanceof Player player)) return;

        ItemStack weapon = player.getMainHandItem();
        boolean isButcherKnife = weapon.is(ItemTagsCompat.BUTCHER_KNIVES);
        // A butcher knife counts as a knife even without the general knife tag, which is why the
        // butcher check is done first.
        boolean isAnyKnife = isButcherKnife || weapon.is(ItemTagsCompat.KNIVES);
        if (!isAnyKnife) return;

        RandomSource random = entity.level().getRandom();
        // A butcher knife has a 95% chance of 2 + nextInt(2) hides, so 2 or 3. Other knives have a
        // 60% chance of 1 + nextInt(2), so 1 or 2.
        float hideChance = isButcherKnife ? 0.95f : 0.6f;
        int hideMin = isButcherKnife ? 2 : 1;
        int hideExtra = isButcherKnife ? 2 : 2;

        if (random.nextFloat() < hideChance) {
            spawnDrop(entity, new ItemStack(ModItems.RAW_HIDE.get(), hideMin + random.nextInt(hideExtra)));
        }

        // Only butcher knives can add 1 or 2 bones, at a 60% chance rolled separately from the
        // hide.
        if (isButcherKnife && random.nextFloat() < 0.6f) {
            spawnDrop(entity, new ItemStack(Items.BONE, 1 + random.nextInt(2)));
        }

        if (isButcherKnife) {
            Item meat = meatFor(entity);
            // Only species mapped in meatFor can drop meat, at a 75% chance. For any other animal
            // meatFor returns null and no meat drops.
            if (meat != null && random.nextFloat() < 0.75f) {
                spawnDrop(entity, new ItemStack(meat, 1));
            }
        }
    }

    private static void spawnDrop(LivingEntity entity, ItemStack stack) {
        ItemEntity itemEntity = new ItemEntity(
            entity.level(), entity.getX(), entity.getY(), entity.getZ(), stack);
        entity.level().addFreshEntity(itemEntity);
    }

    /**
     * Maps the killed animal's class to a raw meat item. Goats share mutton with sheep, and any
     * unlisted animal yields null.
     */
    private static Item meatFor(LivingEntity entity) {
        if (entity instanceof Cow || entity instanceof MushroomCow) return Items.BEEF;
        if (entity instanceof Pig) return Items.PORKCHOP;
        if (entity instanceof Sheep) return Items.MUTTON;
        if (entity instanceof Chicken) return Items.CHICKEN;
        if (entity instanceof Rabbit) return Items.RABBIT;
        if (entity instanceof Goat) return Items.MUTTON;
        return null;
    }
}
