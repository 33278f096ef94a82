package com.melvator.primalreborn.wildlife;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.attachment.WildState;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.farming.Season;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.items.ToolQuality;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

/**
 * Adjusts the drops of the wild species:
 *
 * <ul>
 *   <li><b>A hide score</b> decides the hide quality: the species' offset,
 *       the season's coat, how well the animal ate and some noise, minus
 *       penalties for explosions and projectiles. Fire destroys hides.</li>
 *   <li><b>Meat</b> scales with how well the animal ate.</li>
 *   <li><b>Antlers</b> are shed in spring and fewer in winter.</li>
 *   <li><b>Tallow</b> drops from well-fed adults, one more in autumn.</li>
 *   <li>Young animals drop a single piece of meat and no hides or antlers.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "primalreborn")
public final class WildlifeDrops {
    private WildlifeDrops() {
    }

    /** Coat depth by season, added to the hide score. */
    private static float coat(Season season) {
        // An unknown season adds nothing to the score.
        if (season == null) return 0F;
        return switch (season) {
            case WINTER -> 0.5F;  // thickest fur
            case AUTUMN -> 0.25F;
            case SPRING -> -0.1F; // moulting
            case SUMMER -> -0.4F; // thinnest
        };
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        WildSpecies species = WildSpecies.of(entity);
        // On the client, or with the behaviour off, drops stay as they are.
        if (species == null || entity.level().isClientSide() || !PrimalConfig.wildlifeBehavior()) return;
        RandomSource random = entity.level().getRandom();

        // Unwritten state grades as neutral.
        WildState state = entity.getData(ModAttachments.WILD_STATE);
        // This is the same 60 default as WildlifeLife.fed.
        float fed = state.init() ? state.fed() : 60F;
        Season season = Season.current(entity.level());
        DamageSource source = event.getSource();
        // Fire only affects hides; meat, antlers and tallow still drop.
        boolean fire = source.is(DamageTypeTags.IS_FIRE);
        boolean explosion = source.is(DamageTypeTags.IS_EXPLOSION);
        boolean projectile = source.is(DamageTypeTags.IS_PROJECTILE);

        // One roll per kill: species offset + coat + feed condition +
        // noise, minus damage penalties. >= 0.85 dresses out excellent.
        float hideScore = species.hideBase + coat(season) + (fed - 50F) / 100F
                + (random.nextFloat() - 0.5F) * 0.3F
                - (explosion ? 0.7F : 0F) - (projectile ? 0.15F : 0F);
        // Bison in winter at fed 80 scores 0.3 + 0.5 + 0.3 = 1.1, which is EXCELLENT even after
        // the ±0.15 noise. Boar in summer at fed 50 scores -0.6, which is POOR.
        ToolQuality quality = hideScore >= 0.85F ? ToolQuality.EXCELLENT
                : hideScore >= 0.4F ? ToolQuality.GOOD
                : hideScore >= -0.1F ? ToolQuality.NORMAL
                : ToolQuality.POOR;
        // 0.55x when starved, up to 1.3x when fully fed.
        float meatFactor = 0.55F + fed / 100F * 0.75F;

        Iterator<ItemEntity> iterator = event.getDrops().iterator();
        while (iterator.hasNext()) {
            ItemEntity drop = iterator.next();
            ItemStack stack = drop.getItem();
            boolean hide = stack.is(ModItems.RAW_HIDE.get());
            boolean antler = stack.is(ModItems.ANTLER.get());
            // Only beef and porkchop count as meat, and other drops pass through untouched.
            boolean meat = stack.is(Items.BEEF) || stack.is(Items.PORKCHOP);

            // Babies are handled before any fire or quality check.
            if (entity.isBaby()) {
                // Young: no hides or antlers, a single piece of meat, other drops unchanged.
                if (hide || antler) iterator.remove();
                else if (meat) {
                    stack.setCount(1);
                    drop.setItem(stack);
                }
                continue;
            }

            if (hide) {
                if (fire) { // burnt hides are lost
                    iterator.remove();
                    continue;
                }
                int count = stack.getCount();
                // EXCELLENT adds one hide, and POOR takes one away but always keeps at least one.
                if (quality == ToolQuality.EXCELLENT) count++;
                else if (quality == ToolQuality.POOR) count = Math.max(1, count - 1);
                stack.setCount(count);
                // NORMAL hides carry no quality component.
                if (quality != ToolQuality.NORMAL) {
                    stack.set(ModDataComponents.QUALITY.get(), quality);
                }
                drop.setItem(stack);
            } else if (meat) {
                // Adding a random fraction before flooring rounds at random. Three pieces at
                // factor 0.8 give 2.4, so 2 with 60% chance and 3 with 40%, and never fewer than
                // 1.
                int count = (int) Math.floor(stack.getCount() * meatFactor + random.nextFloat());
                stack.setCount(Math.max(1, count));
                drop.setItem(stack);
            } else if (antler) {
                // Shed in spring, one fewer in winter.
                int count = stack.getCount();
                // Spring drops no antlers. Winter drops one fewer, and a stack that reaches 0 is
                // removed.
                if (season == Season.SPRING) count = 0;
                else if (season == Season.WINTER) count = Math.max(0, count - 1);
                if (count <= 0) {
                    iterator.remove();
                } else {
                    stack.setCount(count);
                    drop.setItem(stack);
                }
            }
        }

        // Well-fed adults carry tallow, one more in autumn; pigs are excluded.
        if (!entity.isBaby() && fed >= 75F && !(entity instanceof Pig)) {
            // Autumn gives two lumps and other seasons one. Fed must reach 75, above the 70 that
            // breeding needs.
            int fat = 1 + (season == Season.AUTUMN ? 1 : 0);
            List<ItemEntity> extra = new ArrayList<>();
            extra.add(new ItemEntity(entity.level(), entity.getX(), entity.getY(), entity.getZ(),
                    new ItemStack((ItemLike) ModItems.TALLOW.get(), fat)));
            event.getDrops().addAll(extra); // added after the loop, not while iterating
        }
    }
}
