// Stand-in for the host class net.neoforged.neoforge.common.CommonHooks: where living entities' damage, death,
// drops, heals and finished item uses post their NeoForge events.
package net.neoforged.neoforge.common;

import java.util.Collection;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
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
    public void onDamaged(LivingEntity entity, DamageSource source, float amount) {
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(entity, source, amount));
    }

    @Override
    public boolean onDeath(LivingEntity entity, DamageSource source) {
        return !NeoForge.EVENT_BUS.post(new LivingDeathEvent(entity, source)).isCanceled();
    }

    /** The entity type's loot table, data/<ns>/loot_table/entities/<path>.json, rolled at the place of death. */
    @Override
    public void dropLoot(LivingEntity entity, ServerLevel level, DamageSource source, boolean playerKill) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (id == null || !entity.getType().hasLootTable()) return;
        LootTable table = LootTable.read(ResourceKey.create(Registries.LOOT_TABLE, id.withPrefix("entities/")));
        // Only the entity and its position go into the loot context, and source and playerKill are
        // ignored; vanilla's entity loot context also carries the damage source and, after a
        // player kill, that player, so table conditions on the killer or a player kill find
        // nothing here.
        LootParams params = new LootParams.Builder(level).withParameter(LootContextParams.THIS_ENTITY, entity)
                .withParameter(LootContextParams.ORIGIN, entity.position()).create(LootContextParamSets.ENTITY);
        for (ItemStack stack : table.getRandomItems(params)) entity.spawnAtLocation(level, stack);
    }

    @Override
    public boolean onDrops(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops, boolean playerKill) {
        // playerKill is not passed on, whereas NeoForge's drops event also reports whether a
        // player recently hit the entity.
        return !NeoForge.EVENT_BUS.post(new LivingDropsEvent(entity, source, drops)).isCanceled();
    }

    @Override
    public ItemStack finishUsingItem(LivingEntity entity, ItemStack using) {
        ItemStack copy = using.copy();
        ItemStack result = using.finishUsingItem(entity.level(), entity);
        return NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(entity, copy, result)).getResultStack();
    }

    @Override
    public void onEquipmentChange(LivingEntity entity, net.minecraft.world.entity.EquipmentSlot slot, ItemStack from, ItemStack to) {
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent(entity, slot, from, to));
    }

    @Override
    public float onHeal(LivingEntity entity, float amount) {
        LivingHealEvent e = NeoForge.EVENT_BUS.post(new LivingHealEvent(entity, amount));
        return e.isCanceled() ? 0 : e.getAmount();
    }
}
