// Stand-in for the host class net.minecraft.world.level.storage.loot.parameters.LootContextParamSets: the parameter sets the mod names.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.util.context.ContextKeySet;

public final class LootContextParamSets {
    public static final ContextKeySet CHEST = new ContextKeySet.Builder().required(LootContextParams.ORIGIN)
            .optional(LootContextParams.THIS_ENTITY).build();
    public static final ContextKeySet BLOCK = new ContextKeySet.Builder().required(LootContextParams.BLOCK_STATE)
            .required(LootContextParams.ORIGIN).required(LootContextParams.TOOL).optional(LootContextParams.THIS_ENTITY)
            .optional(LootContextParams.BLOCK_ENTITY).optional(LootContextParams.EXPLOSION_RADIUS).build();

    /**
     * The game's ENTITY set also requires a damage source; here only these two keys are required.
     */
    public static final ContextKeySet ENTITY = new ContextKeySet.Builder().required(LootContextParams.THIS_ENTITY)
            .required(LootContextParams.ORIGIN).build();

    private LootContextParamSets() {}
}
