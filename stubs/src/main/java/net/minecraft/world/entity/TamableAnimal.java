// Stand-in for the host class net.minecraft.world.entity.TamableAnimal: an owner and a tame flag.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Animal {
    private UUID owner;
    private boolean tame;
    private boolean orderedToSit;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public boolean isTame() { return tame; }
    /**
     * applyEffects is ignored here, while the game then runs the taming side effects, such as a
     * wolf's health change.
     */
    public void setTame(boolean tame, boolean applyEffects) { this.tame = tame; }
    public void tame(Player player) { setTame(true, true); owner = player.getUUID(); }
    public UUID getOwnerReference() { return owner; }
    public void setOwner(LivingEntity owner) { this.owner = owner == null ? null : owner.getUUID(); }
    public boolean isOwnedBy(LivingEntity entity) { return entity.getUUID().equals(owner); }
    public LivingEntity getOwner() {
        return owner == null ? null : level().getEntity(owner) instanceof LivingEntity l ? l : null;
    }
    public boolean isOrderedToSit() { return orderedToSit; }
    public void setOrderedToSit(boolean sit) { orderedToSit = sit; }
}
