// Stand-in for the host class net.minecraft.world.entity.EntityType: only the members the mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.cow.MushroomCow;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.parrot.Parrot;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = vanilla("player", null, MobCategory.MISC, 0.6F, 1.8F);
    /**
     * Not marked noLootTable here, so ITEM.hasLootTable() gives true; the game builds the item
     * type with noLootTable, making it false.
     */
    public static final EntityType<ItemEntity> ITEM = vanilla("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F);
    public static final EntityType<Cow> COW = vanilla("cow", Cow::new, MobCategory.CREATURE, 0.9F, 1.4F);
    public static final EntityType<MushroomCow> MOOSHROOM = vanilla("mooshroom", MushroomCow::new, MobCategory.CREATURE, 0.9F, 1.4F);
    public static final EntityType<Pig> PIG = vanilla("pig", Pig::new, MobCategory.CREATURE, 0.9F, 0.9F);
    public static final EntityType<Sheep> SHEEP = vanilla("sheep", Sheep::new, MobCategory.CREATURE, 0.9F, 1.3F);
    public static final EntityType<Chicken> CHICKEN = vanilla("chicken", Chicken::new, MobCategory.CREATURE, 0.4F, 0.7F);
    public static final EntityType<Rabbit> RABBIT = vanilla("rabbit", Rabbit::new, MobCategory.CREATURE, 0.4F, 0.5F);
    public static final EntityType<Goat> GOAT = vanilla("goat", Goat::new, MobCategory.CREATURE, 0.9F, 1.3F);
    public static final EntityType<Fox> FOX = vanilla("fox", Fox::new, MobCategory.CREATURE, 0.6F, 0.7F);
    public static final EntityType<Parrot> PARROT = vanilla("parrot", Parrot::new, MobCategory.CREATURE, 0.5F, 0.9F);
    public static final EntityType<PolarBear> POLAR_BEAR = vanilla("polar_bear", PolarBear::new, MobCategory.CREATURE, 1.4F, 1.4F);
    public static final EntityType<Bat> BAT = vanilla("bat", Bat::new, MobCategory.AMBIENT, 0.5F, 0.9F);
    /**
     * Zombie, pillager and vindicator are plain Monster instances here, and the trader llama below
     * is a plain Animal; the game has a class of its own for each.
     */
    public static final EntityType<Monster> ZOMBIE = vanilla("zombie", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Monster> PILLAGER = vanilla("pillager", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Monster> VINDICATOR = vanilla("vindicator", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<WanderingTrader> WANDERING_TRADER = vanilla("wandering_trader", WanderingTrader::new, MobCategory.CREATURE, 0.6F, 1.95F);
    public static final EntityType<Animal> TRADER_LLAMA = vanilla("trader_llama", Animal::new, MobCategory.CREATURE, 0.9F, 1.87F);

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final ResourceKey<EntityType<?>> key;
    private final boolean noLootTable;

    EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, ResourceKey<EntityType<?>> key, boolean noLootTable) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.key = key;
        this.noLootTable = noLootTable;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> factory, MobCategory category, float w, float h) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
        EntityType<T> type = Builder.of(factory, category).sized(w, h).build(key);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, key.location(), type);
        return type;
    }

    /** Touching this class registers the vanilla entity types. */
    public static void bootstrap() {}

    public T create(Level level, EntitySpawnReason reason) {
        return factory == null ? null : factory.create(this, level);
    }

    public MobCategory getCategory() { return category; }
    public EntityDimensions getDimensions() { return dimensions; }
    public float getWidth() { return dimensions.width(); }
    public float getHeight() { return dimensions.height(); }
    public ResourceKey<EntityType<?>> getKey() { return key; }
    public boolean hasLootTable() { return !noLootTable; }
    public String getDescriptionId() {
        return key == null ? "entity.unknown" : "entity." + key.location().getNamespace() + "." + key.location().getPath();
    }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public boolean is(TagKey<EntityType<?>> tag) { return TagKey.contains(tag, this); }

    @Override public String toString() { return key == null ? "EntityType[?]" : "EntityType[" + key.location() + "]"; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private Float eyeHeight;
        private boolean noLootTable;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public Builder<T> sized(float width, float height) { dimensions = EntityDimensions.scalable(width, height); return this; }
        public Builder<T> eyeHeight(float eyeHeight) { this.eyeHeight = eyeHeight; return this; }
        public Builder<T> noLootTable() { noLootTable = true; return this; }
        /**
         * Tracking range and update interval are ignored here; the game keeps them for sending the
         * entity to clients.
         */
        public Builder<T> clientTrackingRange(int range) { return this; }
        public Builder<T> updateInterval(int interval) { return this; }
        /**
         * Ignored here, so no type built this way is fire immune; in the game it marks the type
         * immune to fire damage.
         */
        public Builder<T> fireImmune() { return this; }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            EntityDimensions d = eyeHeight == null ? dimensions : dimensions.withEyeHeight(eyeHeight);
            return new EntityType<>(factory, category, d, key, noLootTable);
        }
    }
}
