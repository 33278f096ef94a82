// Stand-in for the host class net.minecraft.world.damagesource.DamageSource: a damage type, its causing and direct entity.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final DamageType type;
    private final Entity causingEntity;
    private final Entity directEntity;
    private final Vec3 position;

    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity, Vec3 position) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.position = position;
    }
    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity) { this(type, directEntity, causingEntity, null); }
    public DamageSource(DamageType type, Entity entity) { this(type, entity, entity); }
    public DamageSource(DamageType type) { this(type, null, null); }

    public DamageType type() { return type; }
    public Entity getEntity() { return causingEntity; }
    public Entity getDirectEntity() { return directEntity; }
    public boolean isDirect() { return causingEntity == directEntity; }
    public Vec3 sourcePositionRaw() { return position; }
    public Vec3 getSourcePosition() {
        if (position != null) return position;
        return directEntity != null ? directEntity.position() : null;
    }
    public String getMsgId() { return type.msgId(); }
    public float getFoodExhaustion() { return type.exhaustion(); }
    /**
     * Membership comes from TagKey's resolved id set for the type's id, while the game checks the
     * tags bound to the damage type's registry holder.
     */
    public boolean is(TagKey<DamageType> tag) { return TagKey.ids(tag).contains(type.id()); }
    public boolean is(DamageType other) { return type.id().equals(other.id()); }

    @Override public String toString() { return "DamageSource (" + type.msgId() + ")"; }
}
