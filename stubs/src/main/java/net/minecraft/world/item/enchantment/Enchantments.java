// Stand-in for the host class net.minecraft.world.item.enchantment.Enchantments: the vanilla enchantment keys the mod
// names, with their entries in the enchantment registry.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Enchantments {
    public static final ResourceKey<Enchantment> FORTUNE = register("fortune", 3);
    public static final ResourceKey<Enchantment> SILK_TOUCH = register("silk_touch", 1);
    public static final ResourceKey<Enchantment> EFFICIENCY = register("efficiency", 5);
    public static final ResourceKey<Enchantment> UNBREAKING = register("unbreaking", 3);

    private Enchantments() {}

    /**
     * Unlike vanilla, where these keys only name entries that data loads, this puts an enchantment
     * into the shared registry the first time, so lookups work without data.
     */
    private static ResourceKey<Enchantment> register(String name, int maxLevel) {
        Identifier id = Identifier.withDefaultNamespace(name);
        Registry<Enchantment> registry = RegistryAccess.INSTANCE.registry(Registries.ENCHANTMENT);
        if (!registry.containsKey(id)) Registry.register(registry, id, new Enchantment(Component.translatable("enchantment.minecraft." + name), maxLevel));
        return ResourceKey.create(Registries.ENCHANTMENT, id);
    }
}
