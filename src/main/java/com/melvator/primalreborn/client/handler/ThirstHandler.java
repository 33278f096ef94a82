package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.attachment.ThirstData;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.diet.DietHandler;
import com.melvator.primalreborn.hazard.HazardEvents;
import com.melvator.primalreborn.item.WaterQuality;
import com.melvator.primalreborn.item.WaterSource;
import com.melvator.primalreborn.network.DrinkWaterPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Жажда: пассивная трата раз в {@link #INTERVAL_TICKS} тиков, трата при лечении
 * ({@link #onHeal}) и питьё из водных источников.
 */
@EventBusSubscriber(modid = "primalreborn")
public class ThirstHandler {

    /** Пассивная трата за тик, до множителей. */
    private static final float PASSIVE_EXHAUSTION = 0.001f;
    /** Дополнительная трата, пока игрок бежит. */
    private static final float SPRINT_EXHAUSTION = 0.006f;
    /** Трата за ХП лечения. */
    private static final float HEAL_EXHAUSTION_PER_HP = 6f;

    /** Период обновлений в тиках. */
    public static final int INTERVAL_TICKS = 20;
    /** Период урона от жажды, когда жажда на нуле. */
    private static final int DAMAGE_INTERVAL_TICKS = 80;
    /** Вероятность отравления от неочищенной воды. */
    private static final float RIVER_LAKE_POISON_CHANCE = 0.15f;
    /** Длительность Poison за испорченный глоток, в тиках. */
    private static final int POISON_DURATION_TICKS = 100;
    /** Потеря жажды за глоток солёной воды. */
    private static final int SALT_WATER_THIRST_LOSS = 2;
    /** Длительность Nausea за солёную воду, в тиках. */
    private static final int DEHYDRATION_DURATION_TICKS = 200;

    /** Вызывается раз в {@link #INTERVAL_TICKS}. */
    public static void tick(ServerPlayer player) {
        // Called once per INTERVAL_TICKS, so the per-tick rates are multiplied by 20 below. With
        // every factor at 1, walking costs 0.001 * 20 = 0.02 per call and sprinting costs 0.007 *
        // 20 = 0.14.
        ThirstData current = player.getData(ModAttachments.THIRST);
        float added = PASSIVE_EXHAUSTION;
        if (player.isSprinting()) added += SPRINT_EXHAUSTION;
        added *= DietHandler.exhaustionFactor(player);
        added *= HazardEvents.thirstFactor(player);
        added *= (float) PrimalConfig.thirstRate();
        added *= INTERVAL_TICKS;

        ThirstData updated = current.addExhaustion(added);

        // Fires on every fourth 20-tick window, which is about once per 80 ticks.
        // DAMAGE_INTERVAL_TICKS must be a multiple of INTERVAL_TICKS and at least as large. If it
        // is smaller, the divisor becomes 0 and the modulo throws.
        if (updated.thirst() <= 0 && (player.tickCount / INTERVAL_TICKS) % (DAMAGE_INTERVAL_TICKS / INTERVAL_TICKS) == 0) {
            // Damage is applied only while health is above 1, so a 1-point hit from thirst leaves
            // the player above zero.
            if (player.getHealth() > 1f) {
                player.hurtServer(player.level(), player.damageSources().starve(), 1f);
            }
        }

        // Compared with equals, so an unchanged value does not cause a write.
        if (!updated.equals(current)) {
            player.setData(ModAttachments.THIRST, updated);
        }
    }

    /** Лечение тратит жажду. */
    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Creative and spectator players never lose thirst from healing.
        if (player.isCreative() || player.isSpectator()) return;
        float heal = event.getAmount();
        if (heal <= 0f) return;
        ThirstData current = player.getData(ModAttachments.THIRST);
        // This cost is not scaled by the diet, hazard or config factors. Healing 1 HP adds 6,
        // which equals 300 passive updates at factor 1.
        ThirstData updated = current.addExhaustion(heal * HEAL_EXHAUSTION_PER_HP);
        // The write is skipped only when addExhaustion returns the same instance.
        if (updated != current) {
            player.setData(ModAttachments.THIRST, updated);
        }
    }

    /** При возрождении жажда восстанавливается полностью. */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            player.setData(ModAttachments.THIRST, ThirstData.FULL);
        }
    }

    /** Обрабатываем правый клик пустой бутылкой по источнику воды. */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        // The event fires once per hand; main hand only keeps one click to a single sip.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        ItemStack held = player.getItemInHand(event.getHand());
        // Any other held item keeps its normal use. With a glass bottle, the cancel below replaces
        // bottle filling with drinking. An empty hand never posts this event (see sendSip).
        if (held.getItem() != Items.GLASS_BOTTLE) return;

        Level level = event.getLevel();
        BlockPos pos = waterInView(level, player);
        if (pos == null) return;

        // Effects run on the server only. Both sides still cancel with SUCCESS so neither runs the
        // item's vanilla use.
        if (!level.isClientSide() && player instanceof ServerPlayer sp) {
            drink(sp, level, pos);
        }
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    /** Правый клик пустой рукой мимо блоков: его видит только клиент. */
    @SubscribeEvent
    public static void onRightClickEmpty(PlayerInteractEvent.RightClickEmpty event) {
        sendSip(event);
    }

    /** Прицел клиента смотрит сквозь воду, так что клик пустой рукой по блоку под ней — тоже глоток. */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!sendSip(event)) return;
        // The sip takes the place of the block's own use.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    /** Клиент отправляет глоток из источника в прицеле; true, если отправил. */
    private static boolean sendSip(PlayerInteractEvent event) {
        Player player = event.getEntity();
        if (!event.getLevel().isClientSide() || event.getHand() != InteractionHand.MAIN_HAND
                || !player.getMainHandItem().isEmpty()) return false;
        BlockPos pos = waterInView(event.getLevel(), player);
        if (pos != null) ClientPacketDistributor.sendToServer(new DrinkWaterPayload(pos));
        return pos != null;
    }

    /** Источник воды, на который смотрит игрок, или null. */
    private static BlockPos waterInView(Level level, Player player) {
        // SOURCE_ONLY stops the ray at fluid sources, so flowing water is looked through.
        HitResult hit = Item.getPlayerPOVHitResult(
                level, player,
                ClipContext.Fluid.SOURCE_ONLY);
        if (hit.getType() != HitResult.Type.BLOCK) return null;
        BlockPos pos = ((BlockHitResult) hit).getBlockPos();
        // The ray also stops on non-water sources such as lava, so the fluid is checked again
        // here.
        if (!level.getFluidState(pos).is(Fluids.WATER)
                || !level.getFluidState(pos).isSource()) return null;
        return pos;
    }

    /** Один глоток воды из блока {@code pos}. */
    public static void drink(ServerPlayer player, Level level, BlockPos pos) {
        ThirstData current = player.getData(ModAttachments.THIRST);
        RandomSource rng = level.getRandom();
        WaterQuality quality = WaterSource.at(level, pos);

        // Salty water costs 2 thirst and gives Nausea for 200 ticks (10 s). It returns before the
        // gain and the poison roll, and plays a lower-pitched sound.
        if (quality == WaterQuality.SALTY) {
            player.setData(ModAttachments.THIRST, current.add(-SALT_WATER_THIRST_LOSS));
            player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, DEHYDRATION_DURATION_TICKS, 0));
            level.playSound(null, pos, SoundEvents.GENERIC_DRINK.value(),
                    SoundSource.PLAYERS, 1f, 0.7f);
            return;
        }

        // At 20 the sip restores nothing, but the poison roll and the sound still happen.
        if (current.thirst() < 20) {
            current = current.add(2);
            player.setData(ModAttachments.THIRST, current);
        }
        // Any quality other than CLEAN and SALTY has a 15% chance of Poison for 100 ticks (5 s).
        if (quality != WaterQuality.CLEAN && rng.nextFloat() < RIVER_LAKE_POISON_CHANCE) {
            player.addEffect(new MobEffectInstance(MobEffects.POISON, POISON_DURATION_TICKS, 0));
        }
        level.playSound(null, pos, SoundEvents.GENERIC_DRINK.value(),
                SoundSource.PLAYERS, 1f, 1f);
    }

    /** Находится ли {@code pos} в океаническом биоме. */
    public static boolean isOcean(Level level, BlockPos pos) {
        Holder<Biome> biome = level.getBiome(pos);
        return biome.is(BiomeTags.IS_OCEAN);
    }
}
