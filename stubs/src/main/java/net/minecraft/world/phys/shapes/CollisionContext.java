// Stand-in for the host interface net.minecraft.world.phys.shapes.CollisionContext.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext empty() { return new CollisionContext() {}; }
    /**
     * The entity is ignored here; the game's context carries it for collision checks.
     */
    static CollisionContext of(Entity entity) { return new CollisionContext() {}; }
}
