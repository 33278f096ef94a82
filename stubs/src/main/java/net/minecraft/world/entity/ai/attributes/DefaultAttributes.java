// Stand-in for the host class net.minecraft.world.entity.ai.attributes.DefaultAttributes: the attribute table per entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        // Zombie, pillager and vindicator share the one monster supplier below with movement speed
        // 0.3, while in the game each type has its own attributes; the game's zombie moves at
        // 0.23.
        put(EntityType.PLAYER, net.minecraft.world.entity.player.Player.createAttributes().build());
        put(EntityType.COW, net.minecraft.world.entity.animal.cow.Cow.createAttributes().build());
        put(EntityType.MOOSHROOM, net.minecraft.world.entity.animal.cow.Cow.createAttributes().build());
        put(EntityType.PIG, net.minecraft.world.entity.animal.pig.Pig.createAttributes().build());
        put(EntityType.SHEEP, net.minecraft.world.entity.animal.sheep.Sheep.createAttributes().build());
        put(EntityType.CHICKEN, net.minecraft.world.entity.animal.chicken.Chicken.createAttributes().build());
        put(EntityType.RABBIT, net.minecraft.world.entity.animal.rabbit.Rabbit.createAttributes().build());
        put(EntityType.GOAT, net.minecraft.world.entity.animal.goat.Goat.createAttributes().build());
        put(EntityType.FOX, net.minecraft.world.entity.animal.fox.Fox.createAttributes().build());
        put(EntityType.PARROT, net.minecraft.world.entity.animal.parrot.Parrot.createAttributes().build());
        put(EntityType.POLAR_BEAR, net.minecraft.world.entity.animal.polarbear.PolarBear.createAttributes().build());
        put(EntityType.BAT, net.minecraft.world.entity.ambient.Bat.createAttributes().build());
        AttributeSupplier monster = net.minecraft.world.entity.monster.Monster.createMonsterAttributes()
                .add(Attributes.MOVEMENT_SPEED, 0.3).add(Attributes.ATTACK_DAMAGE, 3.0).add(Attributes.FOLLOW_RANGE, 35.0).build();
        put(EntityType.ZOMBIE, monster);
        put(EntityType.PILLAGER, monster);
        put(EntityType.VINDICATOR, monster);
        put(EntityType.WANDERING_TRADER, net.minecraft.world.entity.Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.5).build());
        put(EntityType.TRADER_LLAMA, net.minecraft.world.entity.animal.Animal.createAnimalAttributes().add(Attributes.MAX_HEALTH, 22.0).add(Attributes.MOVEMENT_SPEED, 0.175).build());
    }

    private DefaultAttributes() {}

    /** Records the attributes of a type (what EntityAttributeCreationEvent.put does). */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) { return SUPPLIERS.get(type); }

    public static Map<EntityType<?>, AttributeSupplier> all() { return java.util.Collections.unmodifiableMap(SUPPLIERS); }

    public static boolean hasSupplier(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
}
