/*
 * Hooks the mod's data providers into two NeoForge datagen events: the client event adds model
 * generation with texture checks plus the lang check, and the registry-entries event adds block
 * loot tables and recipes, which receive registry lookups.
 */
package com.melvator.primalreborn.datagen;

import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.data.event.GatherDataRegistryEntriesEvent;

/**
 * Регистрация datagen: модели с проверкой текстур и проверка lang на клиенте,
 * таблицы лута блоков и рецепты.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class PrimalDataGen {
    private PrimalDataGen() {}

    @SubscribeEvent
    public static void gatherData(GatherDataEvent.Client event) {
        // Client resources are read so the model provider can confirm that referenced textures
        // exist.
        ResourceManager assets = event.getResourceManager(PackType.CLIENT_RESOURCES);
        event.createProvider(output -> new PrimalModelProvider(output, assets)); // validates textures
        event.createProvider(output -> new PrimalLangCheck());                    // validates lang
    }

    @SubscribeEvent
    public static void gatherRegistries(GatherDataRegistryEntriesEvent event) {
        // PrimalBlockLoot::new is called with the sub-provider context, which its Fortune lookup
        // relies on.
        event.gatherFor("primalreborn")
                .lootTable(new LootTableProvider.SubProviderEntry(
                        PrimalBlockLoot::new, LootContextParamSets.BLOCK))
                .recipe(PrimalRecipes::new);
    }
}
