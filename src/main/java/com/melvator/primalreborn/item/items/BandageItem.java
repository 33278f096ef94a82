package com.melvator.primalreborn.item.items;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * A bandage. Using it while hurt binds the wound: one bandage is spent and regeneration runs for
 * {@code duration} ticks at {@code amplifier}.
 */
public class BandageItem extends Item {

    private final int duration;
    private final int amplifier;

    /** The plain bandage: regeneration II for 10 seconds. */
    public BandageItem(Properties properties) {
        this(properties, 200, 1);
    }

    public BandageItem(Properties properties, int duration, int amplifier) {
        super(properties);
        this.duration = duration;
        this.amplifier = amplifier;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Nothing to bind at full health.
        if (player.getHealth() >= player.getMaxHealth()) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, duration, amplifier));
            level.playSound(null, player.blockPosition(), SoundEvents.WOOL_PLACE, SoundSource.PLAYERS, 0.8F, 1.2F);
            if (!player.getAbilities().instabuild) player.getItemInHand(hand).shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
