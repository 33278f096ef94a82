// Stand-in for the host class net.neoforged.neoforge.event.tick.EntityTickEvent.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityEvent;

public abstract class EntityTickEvent extends EntityEvent {
    protected EntityTickEvent(Entity entity) { super(entity); }

    /**
     * Pre cannot be cancelled in this stub, unlike NeoForge, where cancelling it skips that
     * entity's tick.
     */
    public static class Pre extends EntityTickEvent { public Pre(Entity e) { super(e); } }

    public static class Post extends EntityTickEvent { public Post(Entity e) { super(e); } }
}
