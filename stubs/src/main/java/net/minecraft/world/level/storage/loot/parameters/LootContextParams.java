// Stand-in for the host class net.minecraft.world.level.storage.loot.parameters.LootContextParams: the parameter keys the mod reads.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Holds six of the host's keys under the same minecraft names; the host defines more, such as the
 * attacking entity.
 */
public final class LootContextParams {
    public static final ContextKey<Entity> THIS_ENTITY = key("this_entity");
    public static final ContextKey<Vec3> ORIGIN = key("origin");
    public static final ContextKey<BlockState> BLOCK_STATE = key("block_state");
    public static final ContextKey<BlockEntity> BLOCK_ENTITY = key("block_entity");
    public static final ContextKey<ItemStack> TOOL = key("tool");
    public static final ContextKey<Float> EXPLOSION_RADIUS = key("explosion_radius");

    private LootContextParams() {}

    private static <T> ContextKey<T> key(String name) { return new ContextKey<>(Identifier.withDefaultNamespace(name)); }
}
