package com.melvator.primalreborn.shield;

import com.melvator.primalreborn.item.items.BronzeShieldItem;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Brace the bronze shield against incoming blows: while blocking, a hit from
 * the front is blocked outright (no health loss) and the shield takes the
 * wear in its place.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class ShieldEvents {

    private ShieldEvents() {}

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Only applies while the player is actively using an item, i.e. raising the shield.
        if (!(event.getEntity() instanceof Player player) || !player.isUsingItem()) return;
        ItemStack shield = player.getUseItem();
        if (!(shield.getItem() instanceof BronzeShieldItem)) return;

        DamageSource source = event.getSource();
        // Damage that bypasses shields is never turned aside.
        if (source.is(DamageTypeTags.BYPASSES_SHIELD)) return;

        // Only hits arriving from the front half get caught.
        Vec3 from = source.getSourcePosition();
        // A source with no position skips the facing check and is always blocked.
        if (from != null) {
            // Y is zeroed on both vectors, so only horizontal facing counts and looking up or down
            // does not change the result.
            Vec3 toSource = from.subtract(player.position()).multiply(1.0, 0.0, 1.0);
            Vec3 look = player.getViewVector(1.0F).multiply(1.0, 0.0, 1.0);
            // A dot product of zero or less means the source is 90 degrees or more off the view
            // direction. A hit from exactly the side counts as from behind.
            if (toSource.dot(look) <= 0.0) return; // attacked from behind — shield can't help
        }

        float damage = event.getAmount();
        // The whole hit is cancelled, so the player takes no partial damage.
        event.setCanceled(true);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1.0F, 0.9F);
        // Wear is the damage rounded up, with a minimum of 1. For example, 0.4 gives 1 and 3.2
        // gives 4.
        shield.hurtAndBreak(Math.max(1, (int) Math.ceil(damage)), player, player.getUsedItemHand());
    }
}
