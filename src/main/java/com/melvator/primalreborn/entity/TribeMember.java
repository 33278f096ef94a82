package com.melvator.primalreborn.entity;

import com.melvator.primalreborn.tribe.TribeInteractions;
import com.melvator.primalreborn.tribe.job.TribeWorkGoal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A tribe member: a wandering trader that works for a player's tribe instead of trading. Its
 * tribe, wanderer and ally state live in entity tags; the work clocks below are game times.
 */
public class TribeMember extends WanderingTrader {

    /** Game time before which the job's service work (racks, mills, building, hauling) waits. */
    private long serviceReadyAt;
    /** Game time before which a hunter does not look for prey. */
    private long huntReadyAt;
    /** Game time before which carried goods are not taken to the stores. */
    private long depositBlockedUntil;
    /** Hunters, guards and ally warriors fight their target. */
    private boolean fighter;

    public TribeMember(EntityType<? extends WanderingTrader> type, Level level) {
        super(type, level);
    }

    /** Mob defaults plus the attack damage the melee goal needs. */
    public static AttributeSupplier.Builder createTribeMemberAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.ATTACK_DAMAGE, 2.0);
    }

    @Override
    protected void registerGoals() {
        // The trader's own goals (trading, drinking potions, panicking) are left out; the work
        // goal drives the member.
        goalSelector.addGoal(0, new FloatGoal(this));
        // A fighter with a target (prey, a monster, a raider) attacks it, pausing the work goal.
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 0.8, true) {
            @Override
            public boolean canUse() {
                return fighter && super.canUse();
            }

            @Override
            public boolean canContinueToUse() {
                return fighter && super.canContinueToUse();
            }
        });
        goalSelector.addGoal(2, new TribeWorkGoal(this));
    }

    /** A right-click goes to the tribe's verbs instead of the trade screen. */
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (level() instanceof ServerLevel level && player instanceof ServerPlayer serverPlayer) {
            TribeInteractions.interact(level, serverPlayer, this, player.getItemInHand(hand));
        }
        return InteractionResult.SUCCESS;
    }

    public long serviceReadyAt() {
        return serviceReadyAt;
    }

    public void setServiceReadyAt(long time) {
        serviceReadyAt = time;
    }

    public long huntReadyAt() {
        return huntReadyAt;
    }

    public void setHuntReadyAt(long time) {
        huntReadyAt = time;
    }

    public long depositBlockedUntil() {
        return depositBlockedUntil;
    }

    /** Blocks deposits until the given game time (the stores are full). */
    public void blockDeposit(long until) {
        depositBlockedUntil = until;
    }

    /** Swings the main hand to show work being done. */
    public void swingWork() {
        swing(InteractionHand.MAIN_HAND);
    }

    public void setFighter(boolean fighter) {
        this.fighter = fighter;
    }

    /**
     * The fighter flag is saved: members get it again from their mood pass, but ally warriors
     * get it only once, when they arrive.
     */
    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("fighter", fighter);
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        fighter = input.getBooleanOr("fighter", false);
    }
}
