package com.melvator.primalreborn.diet;

import com.melvator.primalreborn.attachment.DietData;

/**
 * Итоговое состояние рациона — по нему берутся множители лечения/выносливости
 * и эффекты.
 */
public enum DietState {
  /**
   * The values are the heal factor, the exhaustion factor and the ARGB color.
   */
  BALANCED("balanced", 1.25f, 0.85f, 0xFF7BC96F), // сбалансированно — небольшой бонус
  NORMAL("normal", 1.00f, 1.00f, 0xFFE8D7B0),     // норма — чисто
  WEAK("weak", 0.75f, 1.30f, 0xFFE0A23C),         // дисбаланс — медленнее и больше голод
  SCURVY("scurvy", 0.50f, 1.60f, 0xFFD2503C);     // нехватка зелени

  /**
   * The thresholds must stay ordered SCURVY_LEVEL < LOW < BALANCED_MIN for the checks in of() to
   * separate the states.
   */
  public static final float LOW = 15f;
  public static final float BALANCED_MIN = 35f;
  public static final float SCURVY_LEVEL = 8f;

  private final String id;
  private final float healFactor;
  private final float exhaustionFactor;
  private final int color;

  DietState(String id, float healFactor, float exhaustionFactor, int color) {
    this.id = id;
    this.healFactor = healFactor;
    this.exhaustionFactor = exhaustionFactor;
    this.color = color;
  }

  public String langKey() {
    return "diet.primalreborn.state." + id;
  }

  public String hintKey() {
    return "diet.primalreborn.hint." + id;
  }

  public int color() {
    return color;
  }

  public float healFactor() {
    return healFactor;
  }

  public float exhaustionFactor() {
    return exhaustionFactor;
  }

  /**
   * Order decides ties: greens 5 is SCURVY even when monotonous, a lowest group of 10 is WEAK, a
   * lowest of 20 is NORMAL, and 35 or more in every group is BALANCED.
   */
  public static DietState of(DietData data) {
    // нехватка зелени приоритетна
    if (data.greens() < SCURVY_LEVEL) return SCURVY;
    // монотонность или какая-то группа ниже LOW — дисбаланс
    if (data.monotonous() || data.lowest() < LOW) return WEAK;
    // все группы не ниже BALANCED_MIN — бонус
    if (data.lowest() >= BALANCED_MIN) return BALANCED;
    return NORMAL;
  }
}
