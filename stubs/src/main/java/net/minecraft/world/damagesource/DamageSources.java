// Stand-in for the host class net.minecraft.world.damagesource.DamageSources: makes the damage sources the mod names.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class DamageSources {
    private final Level level;

    public DamageSources(Level level) { this.level = level; }

    public Level level() { return level; }

    public static final DamageType GENERIC = DamageType.vanilla("generic", "generic", 0.0F);
    public static final DamageType STARVE = DamageType.vanilla("starve", "starve", 0.0F);
    public static final DamageType FREEZE = DamageType.vanilla("freeze", "freeze", 0.0F);
    public static final DamageType MAGIC = DamageType.vanilla("magic", "magic", 0.0F);
    public static final DamageType WITHER = DamageType.vanilla("wither", "wither", 0.0F);
    public static final DamageType DROWN = DamageType.vanilla("drown", "drown", 0.0F);
    public static final DamageType IN_FIRE = DamageType.vanilla("in_fire", "inFire", 0.1F);
    public static final DamageType LIGHTNING_BOLT = DamageType.vanilla("lightning_bolt", "lightningBolt", 0.1F);
    public static final DamageType FALL = DamageType.vanilla("fall", "fall", 0.0F);
    public static final DamageType CACTUS = DamageType.vanilla("cactus", "cactus", 0.1F);
    public static final DamageType SWEET_BERRY_BUSH = DamageType.vanilla("sweet_berry_bush", "sweetBerryBush", 0.1F);
    public static final DamageType MOB_ATTACK = DamageType.vanilla("mob_attack", "mob", 0.1F);
    public static final DamageType PLAYER_ATTACK = DamageType.vanilla("player_attack", "player", 0.1F);
    public static final DamageType ARROW = DamageType.vanilla("arrow", "arrow", 0.1F);
    public static final DamageType MOB_PROJECTILE = DamageType.vanilla("mob_projectile", "mob", 0.1F);
    public static final DamageType EXPLOSION = DamageType.vanilla("explosion", "explosion", 0.1F);

    public DamageSource source(DamageType type) { return new DamageSource(type); }
    public DamageSource source(DamageType type, Entity entity) { return new DamageSource(type, entity); }
    public DamageSource source(DamageType type, Entity direct, Entity causing) { return new DamageSource(type, direct, causing); }

    public DamageSource generic() { return source(GENERIC); }
    public DamageSource starve() { return source(STARVE); }
    public DamageSource freeze() { return source(FREEZE); }
    public DamageSource magic() { return source(MAGIC); }
    public DamageSource wither() { return source(WITHER); }
    public DamageSource drown() { return source(DROWN); }
    public DamageSource inFire() { return source(IN_FIRE); }
    public DamageSource lightningBolt() { return source(LIGHTNING_BOLT); }
    public DamageSource fall() { return source(FALL); }
    public DamageSource cactus() { return source(CACTUS); }
    public DamageSource sweetBerryBush() { return source(SWEET_BERRY_BUSH); }
    public DamageSource mobAttack(LivingEntity mob) { return source(MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return source(PLAYER_ATTACK, player); }
    public DamageSource arrow(Entity arrow, Entity owner) { return source(ARROW, arrow, owner); }
    public DamageSource mobProjectile(Entity projectile, LivingEntity owner) { return source(MOB_PROJECTILE, projectile, owner); }
    /**
     * This always uses the plain explosion type, while the game picks its player-explosion type
     * when both entities are given.
     */
    public DamageSource explosion(Entity direct, Entity causing) { return source(EXPLOSION, direct, causing); }
}
