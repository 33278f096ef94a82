// Stand-in for the host class net.minecraft.tags.DamageTypeTags: the vanilla damage type tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /**
     * Each tag holds a short fixed list, fewer damage types than the game's own tags.
     */
    public static final TagKey<DamageType> IS_FIRE = TagKey.vanilla(Registries.DAMAGE_TYPE, "is_fire", "in_fire", "on_fire", "lava", "hot_floor", "campfire");
    public static final TagKey<DamageType> IS_PROJECTILE = TagKey.vanilla(Registries.DAMAGE_TYPE, "is_projectile", "arrow", "trident", "thrown");
    public static final TagKey<DamageType> IS_EXPLOSION = TagKey.vanilla(Registries.DAMAGE_TYPE, "is_explosion", "explosion", "player_explosion");
    public static final TagKey<DamageType> BYPASSES_SHIELD = TagKey.vanilla(Registries.DAMAGE_TYPE, "bypasses_shield", "fall", "drown", "starve", "in_wall", "lava", "magic");

    private DamageTypeTags() {}
}
