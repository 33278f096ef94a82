/*
 * Mod entry point. The constructor runs ModRocks.init and ModRockTools.init, attaches every
 * deferred register to the mod bus, registers the config spec under a type found by reflection,
 * and adds the common-setup listener. It then registers this instance on the game event bus, which
 * is how onServerStarting gets called to force the limited_crafting game rule on.
 */
package com.melvator.primalreborn;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.client.menu.ModMenuTypes;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.entity.ModEntities;
import com.melvator.primalreborn.geology.ModRockTools;
import com.melvator.primalreborn.geology.ModRocks;
import com.melvator.primalreborn.item.ModCreativeTabs;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.loot.ModLootModifiers;
import com.melvator.primalreborn.worldgen.ModDensityFunctions;
import com.melvator.primalreborn.worldgen.ModFeatures;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.slf4j.Logger;

@Mod(primalreborn.MODID)
public class primalreborn {

    public static final String MODID = "primalreborn";
    public static final Logger LOGGER = LogUtils.getLogger();

    public primalreborn(IEventBus modEventBus, ModContainer modContainer) {
        ModRocks.init();
        ModRockTools.init();
        ModItems.ITEMS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModLootModifiers.LOOT_MODIFIER_SERIALIZERS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
        ModAttachments.ATTACHMENT_TYPES.register(modEventBus);
        ModDataComponents.DATA_COMPONENTS.register(modEventBus);
        ModMenuTypes.MENU_TYPES.register(modEventBus);
        ModFeatures.FEATURES.register(modEventBus);
        ModDensityFunctions.DENSITY_FUNCTION_TYPES.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);

        modContainer.registerConfig(configType(), PrimalConfig.SPEC);

        modEventBus.addListener(this::commonSetup);

        // Without this call, the @SubscribeEvent method below would never run, and the game rule
        // would stay as the world has it.
        NeoForge.EVENT_BUS.register(this);
    }

    // Набор значений ModConfig.Type зависит от версии NeoForge:
    // берём первое существующее через рефлексию.
    private static ModConfig.Type configType() {
        // The names are tried in this order, and the first field that exists wins. getField throws
        // a ReflectiveOperationException for a missing name, and get(null) reads the field because
        // enum constants are static.
        for (String name : new String[]{"COMMON", "STARTUP", "SERVER", "CLIENT"}) {
            try {
                ModConfig.Type type = (ModConfig.Type) ModConfig.Type.class.getField(name).get(null);
                LOGGER.info("[primalreborn] тип конфига: {}", name);
                return type;
            } catch (ReflectiveOperationException ignored) {
                // следующий кандидат
            }
        }
        // Reached only when none of the four names exist, and this stops mod construction.
        throw new IllegalStateException("В ModConfig.Type не найдено ни одного известного значения");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
    }

    // На каждом запуске сервера включаем гейм-рул limited_crafting: пока игрок не откроет
    // прогрессивный крафт (бронза, рыбалка, земледелие, животноводство, гончарка), соответствующие
    // рецепты остаются заблокированы.
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Runs with the server's own command source on every start, so it turns the rule back on
        // even if it was switched off in the world.
        event.getServer().getCommands().performPrefixedCommand(
                event.getServer().createCommandSourceStack(), "gamerule limited_crafting true");
        LOGGER.info("[primalreborn] limited_crafting включён — крафт бронзы/рыбалки/земледелия/животноводства/гончарки заблокирован до открытия эпох.");
    }
}
