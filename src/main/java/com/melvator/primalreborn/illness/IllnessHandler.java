/*
 * Tracks each player's chill exposure in an in-memory map and turns it into a cold stored in the
 * ILLNESS attachment. Other code drives tick; wet, underdressed time raises exposure, and dry time
 * drains it. At the threshold a cold of 6000 ticks starts, which counts down and keeps slowness
 * and weakness applied. Finishing spoiled food poisons the player. Finishing an herbal decoction
 * clears illness and its effects, sets exposure negative as immunity, adds thirst and hands back a
 * clay bowl. Logging out or respawning drops the stored exposure.
 */
package com.melvator.primalreborn.illness;

import com.melvator.primalreborn.attachment.IllnessData;
import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.attachment.TemperatureData;
import com.melvator.primalreborn.attachment.ThirstData;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.farming.SeasonClimate;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.recipe.ClothingWarmth;
import com.melvator.primalreborn.item.recipe.WaterproofGear;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Colds. Catching the chill makes a cold take hold; it runs its course, faster while the body is
 * warm. A spoiled food poisons. Herbal decoction cures it and washes in a drink of water.
 */
@EventBusSubscriber(modid = "primalreborn")
public class IllnessHandler {

    /**
     * Exposure, immunity and cold steps all move once per tick call, so IMMUNITY_SECONDS reads as
     * seconds only when the caller runs tick once every 20 game ticks.
     */
    public static final int INTERVAL_TICKS = 20;

    /** Chill exposure needed before a cold takes hold. */
    private static final int EXPOSURE_THRESHOLD = 40;
    /** Clothing warmth at or above which the cold is kept at bay. */
    private static final float SAFE_WARMTH = 3f;
    /** Seconds of immunity after a dose of decoction. */
    private static final int IMMUNITY_SECONDS = 120;
    /** Chill exposure so far, per player (in-memory). */
    private static final Map<UUID, Integer> EXPOSURE = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing the entry means a returning player starts from zero exposure and also loses any
        // remaining decoction immunity.
        EXPOSURE.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // A respawned player likewise starts with no exposure and no immunity.
        EXPOSURE.remove(event.getEntity().getUUID());
    }

    /**
     * When illness is disabled or the player is outside the overworld, nothing changes: exposure
     * stays frozen and an active cold does not count down.
     */
    public static void tick(ServerPlayer player) {
        if (!PrimalConfig.illnessEnabled()) return;
        Level level = player.level();
        if (level.dimension() != Level.OVERWORLD) return;

        IllnessData data = player.getData(ModAttachments.ILLNESS);
        int exposure = EXPOSURE.getOrDefault(player.getUUID(), 0);

        if (isChilledByWet(player, level)) {
            // Gain is 1 per call, 2 in winter-like climate, plus 1 in a thunderstorm. A winter
            // storm adds 3, reaching the threshold of 40 after 14 calls (13 calls give only 39).
            int gain = SeasonClimate.isWinterLike(level, player.blockPosition()) ? 2 : 1;
            if (level.isThundering()) gain++;
            exposure += gain;
        } else if (exposure > 0) {
            // Dry time drains 2 per call and stops at zero. Negative values are immunity, and wet
            // calls still add to them, so getting soaked eats into immunity faster than it drains
            // on its own.
            exposure = Math.max(0, exposure - 2);
        } else if (exposure < 0) {
            exposure++; // immunity drains back toward zero
        }

        // Exposure resets only when a new cold starts. During an active cold it can keep rising,
        // so a cold can begin again as soon as the old one ends.
        if (!data.hasCold() && exposure >= EXPOSURE_THRESHOLD) {
            data = new IllnessData(6000);
            player.setData(ModAttachments.ILLNESS, data);
            exposure = 0;
            player.sendSystemMessage(Component.translatable("message.primalreborn.cold_caught"), true);
        }
        EXPOSURE.put(player.getUUID(), exposure);

        if (data.hasCold()) {
            // A warm body mends the cold twice as fast.
            int step = player.getData(ModAttachments.TEMPERATURE).body() >= 800 ? 40 : 20;
            IllnessData next = new IllnessData(data.coldTicks() - step);
            player.setData(ModAttachments.ILLNESS, next);
            if (next.hasCold()) {
                // Each effect lasts 60 ticks and is reapplied on every call, so it persists for as
                // long as the cold does. The true/false flags make it ambient and hide its
                // particles.
                player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 0, true, false));
                player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0, true, false));
            } else {
                // Sent only on the call where the cold runs out, because the next call sees no
                // cold.
                player.sendSystemMessage(Component.translatable("message.primalreborn.cold_gone"), true);
            }
        }
    }

    private static boolean isChilledByWet(ServerPlayer player, Level level) {
        // Rain chills only with open sky above the head and no waterproof coat. Standing in water
        // chills only if the gear still carries a water penalty. Either way, clothing warmth of
        // SAFE_WARMTH or more prevents the chill.
        boolean rained = level.canSeeSky(player.blockPosition().above())
                && level.isRainingAt(player.blockPosition())
                && !WaterproofGear.hasCoat(player);
        boolean soaked = player.isInWater() && WaterproofGear.waterPenalty(player) > 0f;
        if (!rained && !soaked) return false;
        return clothingWarmth(player) < SAFE_WARMTH;
    }

    private static float clothingWarmth(Player player) {
        // Sums the warmth of all four armor slots; an empty slot adds whatever ClothingWarmth.of
        // returns for it.
        return ClothingWarmth.of(player.getItemBySlot(EquipmentSlot.HEAD))
                + ClothingWarmth.of(player.getItemBySlot(EquipmentSlot.CHEST))
                + ClothingWarmth.of(player.getItemBySlot(EquipmentSlot.LEGS))
                + ClothingWarmth.of(player.getItemBySlot(EquipmentSlot.FEET));
    }

    @SubscribeEvent
    public static void onFinishUsing(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack eaten = event.getItem();
        if (eaten.is(ModItems.SPOILED_FOOD.get())) {
            // The config check guards only spoiled food, so a decoction still cures with illness
            // disabled.
            if (!PrimalConfig.illnessEnabled()) return;
            // Nausea lasts 300 ticks, Hunger II lasts 600 and Poison lasts 100.
            player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 300, 0));
            player.addEffect(new MobEffectInstance(MobEffects.HUNGER, 600, 1));
            player.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0));
            player.sendSystemMessage(Component.translatable("message.primalreborn.food_poisoned"), true);
        } else if (eaten.is(ModItems.HERBAL_DECOCTION.get())) {
            cure(player);
            ItemStack bowl = new ItemStack(ModItems.CLAY_BOWL.get());
            // The bowl goes into the inventory when it fits; otherwise it drops half a block above
            // the player's feet.
            if (!player.getInventory().add(bowl)) {
                Containers.dropItemStack(player.level(),
                        player.getX(), player.getY() + 0.5, player.getZ(), bowl);
            }
        }
    }

    private static void cure(ServerPlayer player) {
        // Sickness is checked before anything is cleared, so the message reflects the player's
        // state before the cure.
        boolean wasSick = player.getData(ModAttachments.ILLNESS).hasCold()
                || player.hasEffect(MobEffects.POISON)
                || player.hasEffect(MobEffects.NAUSEA)
                || player.hasEffect(MobEffects.HUNGER);
        player.setData(ModAttachments.ILLNESS, IllnessData.HEALTHY);
        player.removeEffect(MobEffects.POISON);
        player.removeEffect(MobEffects.NAUSEA);
        player.removeEffect(MobEffects.HUNGER);
        player.removeEffect(MobEffects.SLOWNESS);
        player.removeEffect(MobEffects.WEAKNESS);
        // Exposure of -120 needs 120 dry calls to drain back to zero, giving that much protection
        // before exposure can build toward a cold again.
        EXPOSURE.put(player.getUUID(), -IMMUNITY_SECONDS);

        ThirstData thirst = player.getData(ModAttachments.THIRST);
        // The decoction also quenches 4 points of thirst.
        player.setData(ModAttachments.THIRST, thirst.add(4));

        player.sendSystemMessage(Component.translatable(wasSick
                ? "message.primalreborn.cured"
                : "message.primalreborn.decoction_healthy"), true);
    }
}
