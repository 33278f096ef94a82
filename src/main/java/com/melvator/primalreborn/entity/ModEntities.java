/*
 * Declares the mod's entity types in one deferred register under the primalreborn namespace. There
 * are two boats and a tribe member built individually, plus four wildlife creatures built through
 * the wild() helper. Each field is a holder that yields its built type once the register has run.
 * The entity classes and the canoe carving use these holders when they create new entities.
 */
package com.melvator.primalreborn.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's entity types.
 */
public class ModEntities {

    /**
     * Holders only resolve once this register has been attached to the mod event bus and
     * registration has run.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "primalreborn");

    /**
     * A misc entity with no loot table: 1.1 wide and 0.5625 tall, with the eye at the top of the
     * hull, tracked by clients within 10 chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Canoe>> CANOE =
            ENTITY_TYPES.register("canoe", id -> EntityType.Builder.of(Canoe::new, MobCategory.MISC)
                    .noLootTable()
                    .sized(1.1F, 0.5625F)
                    .eyeHeight(0.5625F)
                    .clientTrackingRange(10)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, id)));

    /**
     * Same shape as the canoe apart from the 1.5 width.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SailBoat>> SAIL_BOAT =
            ENTITY_TYPES.register("sail_boat", id -> EntityType.Builder.of(SailBoat::new, MobCategory.MISC)
                    .noLootTable()
                    .sized(1.5F, 0.5625F)     // longer than the canoe
                    .eyeHeight(0.5625F)
                    .clientTrackingRange(10)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, id)));

    /** A tribe member. */
    public static final DeferredHolder<EntityType<?>, EntityType<TribeMember>> TRIBE_MEMBER =
            ENTITY_TYPES.register("tribe_member", id -> EntityType.Builder.of(TribeMember::new, MobCategory.CREATURE)
                    .noLootTable()
                    .sized(0.6F, 1.95F) // human-sized
                    .eyeHeight(1.62F)
                    .clientTrackingRange(10)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, id)));

    /** Wildlife. */
    public static final DeferredHolder<EntityType<?>, EntityType<Deer>> DEER = wild("deer", Deer::new, 0.9F, 1.4F);
    /**
     * Boar is square at 0.9 by 0.9. Bison shares the deer's 0.9 by 1.4 box, and the bear below is
     * 1.4 in both width and height.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Boar>> BOAR = wild("boar", Boar::new, 0.9F, 0.9F);
    public static final DeferredHolder<EntityType<?>, EntityType<Bison>> BISON = wild("bison", Bison::new, 0.9F, 1.4F);
    public static final DeferredHolder<EntityType<?>, EntityType<Bear>> BEAR = wild("bear", Bear::new, 1.4F, 1.4F);

    /** Registers a wildlife creature type. */
    private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>>
            wild(String name, EntityType.EntityFactory<T> factory, float w, float h) {
        // Unlike the boats and the tribe member, these keep loot tables and set no eye height, so
        // the builder's default eye height applies.
        return ENTITY_TYPES.register(name, id -> EntityType.Builder.of(factory, MobCategory.CREATURE)
                .sized(w, h)
                .clientTrackingRange(10)
                .build(ResourceKey.create(Registries.ENTITY_TYPE, id)));
    }

}
