// Stand-in for the host class net.minecraft.core.registries.BuiltInRegistries: the built-in registries the mod reads.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class BuiltInRegistries {
    /** Every built-in registry, in the order the loader fires their registry events. */
    public static final List<Registry<?>> ORDER = new ArrayList<>();
    /**
     * None of these registries is ever frozen here, so registration stays open at any time; the
     * game freezes its built-in registries after bootstrap.
     */
    public static final Registry<Block> BLOCK = add(Registries.BLOCK);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = add(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(Registries.ENTITY_TYPE);
    public static final Registry<Item> ITEM = add(Registries.ITEM);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = add(Registries.MENU);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(Registries.CREATIVE_MODE_TAB);
    public static final Registry<MapCodec<? extends Feature>> FEATURE_TYPE = add(Registries.FEATURE_TYPE);
    public static final Registry<MapCodec<? extends DensityFunction>> DENSITY_FUNCTION_TYPE = add(Registries.DENSITY_FUNCTION_TYPE);

    static { net.neoforged.neoforge.registries.NeoForgeRegistries.bootstrap(); }

    private BuiltInRegistries() {}

    private static <T> Registry<T> add(ResourceKey<Registry<T>> key) {
        Registry<T> registry = new Registry<>(key);
        ORDER.add(registry);
        return registry;
    }

    /** Registers one more built-in registry (the loader's own, e.g. NeoForge's). */
    public static <T> Registry<T> addLater(ResourceKey<Registry<T>> key) { return add(key); }

    public static Registry<?> byKey(ResourceKey<?> key) {
        for (Registry<?> r : ORDER) if (r.key() == key) return r;
        return null;
    }
}
