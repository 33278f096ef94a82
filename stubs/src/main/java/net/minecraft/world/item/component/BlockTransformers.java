// Stand-in for the host class net.minecraft.world.item.component.BlockTransformers: the keys of the vanilla block
// transformers (what an axe, shovel or hoe turns a block into), registered in their data registry.
package net.minecraft.world.item.component;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BlockTransformers {
    public static final ResourceKey<Registry<BlockTransformer>> REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("block_transformer"));
    public static final ResourceKey<BlockTransformer> AXE = register("axe");
    public static final ResourceKey<BlockTransformer> SHOVEL = register("shovel");
    public static final ResourceKey<BlockTransformer> HOE = register("hoe");

    private BlockTransformers() {}

    private static ResourceKey<BlockTransformer> register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        Registry<BlockTransformer> registry = RegistryAccess.INSTANCE.registry(REGISTRY);
        if (!registry.containsKey(id)) Registry.register(registry, id, new BlockTransformer(id));
        return ResourceKey.create(REGISTRY, id);
    }

    /** A named transformer; which blocks it turns into what is the level's business. */
    public record BlockTransformer(Identifier id) {}
}
