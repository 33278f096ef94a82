// Stand-in for the host class net.neoforged.neoforge.common.CommonHooks: where living entities' damage, death,
// drops and finished item uses post their NeoForge events.
package net.neoforged.neoforge.common;

import java.util.Collection;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public final class CommonHooks implements LivingEntity.Hooks {
    /** Puts these hooks in place (the loader does it once, at start). */
    public static void install() { LivingEntity.HOOKS = new CommonHooks(); }

    @Override
    public float onHurt(LivingEntity entity, DamageSource source, float amount) {
        LivingIncomingDamageEvent e = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(entity, source, amount));
        return e.isCanceled() ? 0 : e.getAmount();
    }

    @Override
    public boolean onDeath(LivingEntity entity, DamageSource source) {
        return !NeoForge.EVENT_BUS.post(new LivingDeathEvent(entity, source)).isCanceled();
    }

    @Override
    public boolean onDrops(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops, boolean playerKill) {
        return !NeoForge.EVENT_BUS.post(new LivingDropsEvent(entity, source, drops)).isCanceled();
    }

    @Override
    public ItemStack finishUsingItem(LivingEntity entity, ItemStack using) {
        ItemStack copy = using.copy();
        ItemStack result = using.finishUsingItem(entity.level(), entity);
        return NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(entity, copy, result)).getResultStack();
    }
}
