// Stand-in for the host class net.minecraft.world.effect.MobEffects: the vanilla effects the mod names.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;

public final class MobEffects {
    public static final ResourceKey<Registry<MobEffect>> REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("mob_effect"));

    public static final Holder<MobEffect> SPEED = plain("speed", MobEffectCategory.BENEFICIAL, 0x33EBFF);
    public static final Holder<MobEffect> SLOWNESS = plain("slowness", MobEffectCategory.HARMFUL, 0x8BAFE0);
    public static final Holder<MobEffect> HASTE = plain("haste", MobEffectCategory.BENEFICIAL, 0xD9C043);
    public static final Holder<MobEffect> MINING_FATIGUE = plain("mining_fatigue", MobEffectCategory.HARMFUL, 0x4A4217);
    public static final Holder<MobEffect> STRENGTH = plain("strength", MobEffectCategory.BENEFICIAL, 0xFFC700);
    public static final Holder<MobEffect> NAUSEA = plain("nausea", MobEffectCategory.HARMFUL, 0x551D4A);
    public static final Holder<MobEffect> REGENERATION = register("regeneration", MobEffectCategory.BENEFICIAL, 0xCD5CAB, 50, (level, e, amp) -> {
        if (e.getHealth() < e.getMaxHealth()) e.heal(1.0F);
        return true;
    });
    public static final Holder<MobEffect> RESISTANCE = plain("resistance", MobEffectCategory.BENEFICIAL, 0x9146F0);
    public static final Holder<MobEffect> FIRE_RESISTANCE = plain("fire_resistance", MobEffectCategory.BENEFICIAL, 0xFF9900);
    public static final Holder<MobEffect> WATER_BREATHING = plain("water_breathing", MobEffectCategory.BENEFICIAL, 0x98DAC0);
    public static final Holder<MobEffect> NIGHT_VISION = plain("night_vision", MobEffectCategory.BENEFICIAL, 0xC2FF66);
    public static final Holder<MobEffect> HUNGER = register("hunger", MobEffectCategory.HARMFUL, 0x587653, 1, (level, e, amp) -> {
        if (e instanceof Player p) p.causeFoodExhaustion(0.005F * (amp + 1));
        return true;
    });
    public static final Holder<MobEffect> WEAKNESS = plain("weakness", MobEffectCategory.HARMFUL, 0x484D48);
    public static final Holder<MobEffect> POISON = register("poison", MobEffectCategory.HARMFUL, 0x87A363, 25, (level, e, amp) -> {
        if (e.getHealth() > 1.0F) e.hurtServer(level, e.damageSources().magic(), 1.0F);
        return true;
    });
    public static final Holder<MobEffect> WITHER = register("wither", MobEffectCategory.HARMFUL, 0x736156, 40, (level, e, amp) -> {
        e.hurtServer(level, e.damageSources().wither(), 1.0F);
        return true;
    });
    public static final Holder<MobEffect> LEVITATION = plain("levitation", MobEffectCategory.HARMFUL, 0xCEFFFF);
    public static final Holder<MobEffect> SLOW_FALLING = plain("slow_falling", MobEffectCategory.BENEFICIAL, 0xF3CFB9);
    public static final Holder<MobEffect> SATURATION = register("saturation", MobEffectCategory.BENEFICIAL, 0xF82423, 1, (level, e, amp) -> {
        if (e instanceof Player p) p.getFoodData().eat(amp + 1, 1.0F);
        return true;
    });

    private MobEffects() {}

    /**
     * These effects carry no action and no attribute modifiers, while in the game speed, slowness,
     * haste, mining fatigue, strength and weakness change attributes.
     */
    private static Holder<MobEffect> plain(String name, MobEffectCategory category, int color) {
        return register(name, category, color, 0, null);
    }

    private static Holder<MobEffect> register(String name, MobEffectCategory category, int color, int interval, MobEffect.Action action) {
        return new Holder.Reference<>(ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(name)), new MobEffect(category, color, interval, action));
    }
}
