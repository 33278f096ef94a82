/*
 * Tests of the mod's wiring: the config registers as the only COMMON config and its EASY preset
 * halves thirst and turns illness off; six creative tabs build with icons, with rock tool parts
 * and finished tools in separate tabs; the per-player schedule runs thirst and diet tasks at their
 * own intervals and skips thirst in creative; and loading an old world backs it up and migrates it
 * while a newer world is left as is. drain resets thirst to full and measures exhaustion gained
 * over a number of ticks, so amounts compare directly between runs.
 */
package com.melvator.primalreborn.survival;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.attachment.DietData;
import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.attachment.ThirstData;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.data.DataVersions;
import com.melvator.primalreborn.data.WorldSchema;
import com.melvator.primalreborn.geology.ModRockTools;
import com.melvator.primalreborn.item.ModCreativeTabs;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.tribe.Tribe;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import org.junit.jupiter.api.Test;

class PlumbingTest {

    /** Thirst exhaustion gained from full over the given ticks. */
    private static float drain(ServerPlayer p, int ticks) {
        // Starting from full each time makes the exhaustion read back the gain over just these
        // ticks.
        p.setData(ModAttachments.THIRST, ThirstData.FULL);
        Boot.tick(ticks);
        return p.getData(ModAttachments.THIRST).exhaustion();
    }

    @Test
    void configRegistersAsCommonAndTheLoadedPresetHalvesThirstAndEndsIllness() {
        ModLoader.Game game = Boot.game();
        // Exactly one config is registered, and its type is COMMON.
        assertEquals(List.of(ModConfig.Type.COMMON), game.loader().container().getConfigs().stream().map(ModConfig::type).toList());
        ServerPlayer p = Survivor.fresh(Boot.area());
        float normal = drain(p, 20);
        assertTrue(normal > 0);
        try {
            // With EASY, 20 ticks gain half the exhaustion of the default, and spoiled food gives
            // no poison.
            PrimalConfig.SPEC.acceptConfig(Map.of("difficulty.preset", "EASY"));
            assertEquals(normal / 2, drain(p, 20), 1e-5);
            Survivor.consume(p, new ItemStack(ModItems.SPOILED_FOOD.get()));
            assertFalse(p.hasEffect(MobEffects.POISON), "EASY has no illness");
        } finally {
            // An empty map puts the defaults back even if an assert failed, so later tests see
            // normal difficulty.
            PrimalConfig.SPEC.acceptConfig(Map.of());
        }
        // Back on the defaults, spoiled food poisons again.
        Survivor.consume(p, new ItemStack(ModItems.SPOILED_FOOD.get()));
        assertTrue(p.hasEffect(MobEffects.POISON));
    }

    @Test
    void sixCreativeTabsBuildWithIconsAndSplitRockToolsFromTheirParts() {
        Boot.game();
        // Each deferred tab is looked up in the registry by its id to get the built tab.
        List<CreativeModeTab> tabs = ModCreativeTabs.CREATIVE_MODE_TABS.getEntries().stream()
                .map(h -> BuiltInRegistries.CREATIVE_MODE_TAB.getValue(h.getId())).toList();
        assertEquals(6, tabs.size());
        for (CreativeModeTab tab : tabs) {
            assertFalse(tab.getIconItem().isEmpty());
            // The tab's display name is the failure message, naming the empty tab.
            assertFalse(tab.getDisplayItems().isEmpty(), tab.getDisplayName().getString());
        }
        assertTrue(ModCreativeTabs.TOOLS_TAB.get().contains(new ItemStack(ModItems.BANDAGE.get())));
        for (DeferredItem<?> tool : ModRockTools.ALL) {
            String path = tool.getId().getPath();
            // A part is a tool id starting with shard_ or ending in _head; parts must be in the
            // items tab only, finished tools in the tools tab only.
            boolean part = path.startsWith("shard_") || path.endsWith("_head");
            ItemStack stack = new ItemStack(tool.get());
            assertEquals(part, ModCreativeTabs.ITEMS_TAB.get().contains(stack), path);
            assertEquals(!part, ModCreativeTabs.TOOLS_TAB.get().contains(stack), path);
        }
    }

    @Test
    void playerScheduleRunsTasksAtTheirIntervalsAndSkipsSurvivalTasksInCreative() {
        ServerPlayer p = Survivor.fresh(Boot.area());
        float once = drain(p, 20);
        assertTrue(once > 0);
        p.setData(ModAttachments.DIET, DietData.FRESH);
        // Thirst drains linearly: 100 ticks gain five times what 20 do, so 0.2 over 20 ticks would
        // be 1.0 over 100.
        assertEquals(5 * once, drain(p, 100), 1e-5);
        // From 65 meat, decay of 12 over 24000 ticks for 100 ticks takes off 0.05, leaving 64.95.
        assertEquals(65f - 12f * 100 / 24000, p.getData(ModAttachments.DIET).meat(), 1e-4, "diet decays once per 100 ticks");

        // instabuild is the creative ability; the finally block turns it off so later tests run in
        // survival.
        p.getAbilities().instabuild = true;
        try {
            p.getInventory().add(new ItemStack(Items.BEEF));
            assertEquals(0f, drain(p, 40), "no thirst in creative");
            // The beef lands in empty slot 0 and still gets a spoil date while thirst stays at
            // zero.
            assertNotNull(p.getInventory().getItem(0).get(ModDataComponents.SPOIL_AT.get()), "spoilage still runs");
        } finally {
            p.getAbilities().instabuild = false;
        }
    }

    @Test
    void anOldWorldIsBackedUpAndMigratedOnLoadAndANewerOneLeftAlone() throws IOException {
        ModLoader.Game game = Boot.game();
        // The booted world carries the current schema.
        assertEquals(new WorldSchema(DataVersions.SCHEMA, 1), game.level().getData(ModAttachments.WORLD_SCHEMA.get()));

        // A new level with no schema attachment is loaded as an old world.
        ServerLevel old = new ServerLevel(game.server(), Level.OVERWORLD, 0L);
        old.setGameTime(50_000);
        // The camps list has a duplicate 5, which migration removes.
        old.setData(ModAttachments.CAMPS.get(), new ArrayList<>(List.of(5L, 7L, 5L)));
        Tribe tribe = new Tribe("owner", "Owner", 0L, 7, -3, 9, 0L, -1, List.of(), 0, 0L);
        old.setData(ModAttachments.TRIBES.get(), new ArrayList<>(List.of(tribe)));
        // The NaN price is dropped and the valid one kept.
        old.setData(ModAttachments.MARKET.get(), new HashMap<>(Map.of("flint", 1.5f, "bad", Float.NaN)));
        game.loader().post(new LevelEvent.Load(old));
        assertEquals(List.of(5L, 7L), old.getData(ModAttachments.CAMPS.get()));
        // Migration rewrites the tribe's tier, prosperity, epoch and quest count in place to 4, 0,
        // 3 and 0.
        assertEquals(List.of(4, 0, 3, 0), List.of(tribe.tier, tribe.prosperity, tribe.epoch, tribe.questsDone));
        assertEquals(Map.of("flint", 1.5f), old.getData(ModAttachments.MARKET.get()));
        assertEquals(new WorldSchema(DataVersions.SCHEMA, 1), old.getData(ModAttachments.WORLD_SCHEMA.get()));
        // The backup of the schema 0 world is written under the world's data/primalreborn/backups
        // folder.
        Path backups = game.server().getWorldPath(LevelResource.ROOT).resolve("data/primalreborn/backups");
        try (Stream<Path> files = Files.list(backups)) {
            assertTrue(files.anyMatch(f -> f.getFileName().toString().startsWith("schema_0_")));
        }

        ServerLevel newer = new ServerLevel(game.server(), Level.OVERWORLD, 0L);
        newer.setGameTime(50_000);
        // A schema one above the current one marks the world as newer.
        newer.setData(ModAttachments.WORLD_SCHEMA.get(), new WorldSchema(DataVersions.SCHEMA + 1, 1));
        newer.setData(ModAttachments.CAMPS.get(), new ArrayList<>(List.of(5L, 5L)));
        game.loader().post(new LevelEvent.Load(newer));
        // Nothing is migrated: the duplicate camps and the newer schema stay as they were.
        assertEquals(List.of(5L, 5L), newer.getData(ModAttachments.CAMPS.get()));
        assertEquals(new WorldSchema(DataVersions.SCHEMA + 1, 1), newer.getData(ModAttachments.WORLD_SCHEMA.get()));
    }
}
