/*
 * Applies the diet system to server players. Eaten food adds points to its groups; periodic ticks
 * decay those points, grant effects and add sprint exhaustion; and healing is scaled by the
 * current state. Per-player points live in the DIET attachment and are written back after each
 * change. LAST_STATE remembers the last derived state, so a message is sent only when it changes.
 * Death resets both.
 */
package com.melvator.primalreborn.diet;

import com.melvator.primalreborn.attachment.DietData;
import com.melvator.primalreborn.attachment.ModAttachments;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Единая логика рациона: разнообразие, повторы, убывание очков, эффекты,
 * замедление исцеления/выносливости и сброс при смерти.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class DietHandler {
  /**
   * One game day, used to turn the per-day decay into a per-call amount.
   */
  private static final long DAY_TICKS = 24000L;

  /** Интервалы тиков сервера. */
  public static final int DECAY_INTERVAL_TICKS = 100;
  /** Эффекты недоедания. */
  public static final int EFFECT_INTERVAL_TICKS = 60;
  /**
   * The tick methods take no elapsed time, so each amount they apply is computed for one such
   * interval.
   */
  public static final int SPRINT_INTERVAL_TICKS = 10;
  /** Длительность выдаваемых недо-эффектов с запасом поверх интервала тика. */
  private static final int EFFECT_DURATION_TICKS = 120;

  /** Очков разнообразия за единицу «условного» насыщения еды. */
  private static final float POINTS_PER_NUTRITION = 5.0f;

  /**
   * Thresholds on how often the same item id appears in the recent eating history.
   */
  private static final int REPEAT_SOFT = 5;
  private static final int REPEAT_HARD = 8;

  /** Доп. истощение за тик спринта, умножается на превышение множителя истощения над 1. */
  private static final float SPRINT_EXTRA_EXHAUSTION = 0.02f;

  /** Последнее известное состояние для сообщения о смене. */
  private static final Map<UUID, DietState> LAST_STATE = new ConcurrentHashMap<>();

  private DietHandler() {
  }

  public static DietState stateOf(Player player) {
    return DietState.of(player.getData(ModAttachments.DIET));
  }

  /** Множитель истощения; в творческом режиме и у наблюдателя — 1. */
  public static float exhaustionFactor(Player player) {
    if (player.isCreative() || player.isSpectator()) return 1.0f;
    return stateOf(player).exhaustionFactor();
  }

  /* ═══════════════════════ ПОЕДАНИЕ ПИЩИ ═══════════════════════ */

  @SubscribeEvent
  public static void onEaten(LivingEntityUseItemEvent.Finish event) {
    if (!(event.getEntity() instanceof ServerPlayer player)) return;
    ItemStack stack = event.getItem();
    FoodProperties food = stack.get(DataComponents.FOOD);
    if (food == null) return; // не еда

    String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    DietData data = player.getData(ModAttachments.DIET);

    // Counted before eaten(id) records this meal, so the meal itself is not included.
    int recent = data.countRecent(id);
    // At 5 to 7 recent repeats the points are scaled by 0.6; at 8 or more they are scaled by 0.4.
    float factor =
        recent >= REPEAT_HARD ? 0.4f : recent >= REPEAT_SOFT ? 0.6f : 1.0f;

    Set<DietGroup> groups = DietGroup.of(stack);
    if (!groups.isEmpty()) {
      // Nutrition is raised to at least 1, so zero-nutrition food still counts; for example,
      // nutrition 8 at factor 1 gives 40 points.
      float points = Math.max(1, food.nutrition()) * POINTS_PER_NUTRITION * factor;
      // Points are split evenly: 40 over MEAT and FAT gives 20 each, and the 1.5 multiplier of FAT
      // turns its share into 30.
      float share = points / groups.size();
      for (DietGroup g : groups) {
        data = data.add(g, share * g.gainMultiplier());
      }
    }
    // The meal is recorded even when it matches no group, so it still counts toward repeats.
    data = data.eaten(id);
    player.setData(ModAttachments.DIET, data);
    announceIfChanged(player, data);
  }

  /* ═══════════════════════ ТИКИ ═══════════════════════ */

  public static void tickDecay(ServerPlayer player) {
    DietData data = player.getData(ModAttachments.DIET);
    for (DietGroup g : DietGroup.values()) {
      // For MEAT this is 12 * 100 / 24000 = 0.05 points per call.
      float loss = g.decayPerDay() * DECAY_INTERVAL_TICKS / (float) DAY_TICKS;
      data = data.add(g, -loss);
    }
    player.setData(ModAttachments.DIET, data);
    announceIfChanged(player, data);
  }

  public static void tickEffects(ServerPlayer player) {
    DietState state = stateOf(player);
    applyEffects(player, state);
  }

  public static void tickSprint(ServerPlayer player) {
    if (!player.isSprinting()) return;
    float factor = stateOf(player).exhaustionFactor();
    // Only WEAK and SCURVY exceed 1; for WEAK this adds 0.02 * 10 * 0.3 = 0.06 exhaustion per
    // call.
    if (factor > 1.0f) {
      player.causeFoodExhaustion(
          SPRINT_EXTRA_EXHAUSTION * SPRINT_INTERVAL_TICKS * (factor - 1.0f));
    }
  }

  /**
   * Эффекты по состоянию рациона: слабость при дисбалансе, слабость и медлительность
   * при цинге. При сбалансированной и нормальной диете эффектов нет.
   */
  private static void applyEffects(ServerPlayer player, DietState state) {
    // Effects last 120 ticks, longer than the 60-tick effect interval, so they stay on without
    // gaps while the state holds. The flags make them ambient, with no particles but with an icon.
    switch (state) {
      case WEAK -> player.addEffect(
          new MobEffectInstance(MobEffects.WEAKNESS, EFFECT_DURATION_TICKS, 0, true, false, true));
      case SCURVY -> {
        player.addEffect(
            new MobEffectInstance(MobEffects.WEAKNESS, EFFECT_DURATION_TICKS, 0, true, false, true));
        player.addEffect(
            new MobEffectInstance(MobEffects.SLOWNESS, EFFECT_DURATION_TICKS, 0, true, false, true));
      }
      default -> {
      }
    }
  }

  /* ═══════════════════════ СОБЫТИЯ ═══════════════════════ */

  @SubscribeEvent
  public static void onHeal(LivingHealEvent event) {
    if (!(event.getEntity() instanceof ServerPlayer player)) return;
    if (player.isCreative() || player.isSpectator()) return;
    float amount = event.getAmount();
    if (amount <= 0) return;
    // For example, a heal of 4 becomes 5 when the diet is balanced and 2 under scurvy.
    event.setAmount(amount * stateOf(player).healFactor());
  }

  @SubscribeEvent
  public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
    // Leaving the End also fires a respawn; in that case the diet is kept.
    if (!(event.getEntity() instanceof ServerPlayer player) || event.isEndConquered()) return;
    // после смерти: полный сброс рациона
    player.setData(ModAttachments.DIET, DietData.FRESH);
    // Clearing the stored state makes the next update set a new baseline without a message.
    LAST_STATE.remove(player.getUUID());
  }

  @SubscribeEvent
  public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
    LAST_STATE.remove(event.getEntity().getUUID());
  }

  /* ═══════════════════════ вспомогательное ═══════════════════════ */

  private static void announceIfChanged(ServerPlayer player, DietData data) {
    DietState now = DietState.of(data);
    // The first update for a player has no previous state and only stores one. The action-bar
    // message goes out only on a real change.
    DietState before = LAST_STATE.put(player.getUUID(), now);
    if (before != null && before != now) {
      player.sendSystemMessage(
          Component.translatable("diet.primalreborn.changed",
              Component.translatable(now.langKey())),
          true);
    }
  }
}
