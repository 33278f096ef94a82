// Stand-in for the host class net.minecraft.world.effect.MobEffect: a category, a colour and what one tick does.
package net.minecraft.world.effect;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    /** What the effect does on a tick it applies: (level, entity, amplifier) -> keep the effect. */
    @FunctionalInterface
    public interface Action { boolean apply(ServerLevel level, LivingEntity entity, int amplifier); }

    private final MobEffectCategory category;
    private final int color;
    private final int baseInterval;
    private final Action action;

    protected MobEffect(MobEffectCategory category, int color) { this(category, color, 0, null); }

    MobEffect(MobEffectCategory category, int color, int baseInterval, Action action) {
        this.category = category;
        this.color = color;
        this.baseInterval = baseInterval;
        this.action = action;
    }

    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }
    public boolean isBeneficial() { return category == MobEffectCategory.BENEFICIAL; }

    public boolean shouldApplyEffectTickThisTick(int remainingDuration, int amplifier) {
        if (action == null) return false;
        int interval = baseInterval >> amplifier;
        return interval <= 0 || remainingDuration % interval == 0;
    }

    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        return action == null || action.apply(level, entity, amplifier);
    }
}
