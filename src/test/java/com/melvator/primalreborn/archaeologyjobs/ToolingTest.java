package com.melvator.primalreborn.archaeologyjobs;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.RuinKind;
import com.melvator.primalreborn.client.screen.LeatherMapScreen;
import com.melvator.primalreborn.geology.ModRocks;
import com.melvator.primalreborn.geology.Rock;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.items.BlueprintItem;
import com.melvator.primalreborn.jei.KnappingJeiCategory;
import com.melvator.primalreborn.jei.PrimalRebornJeiPlugin;
import com.melvator.primalreborn.jei.SawmillJeiPlugin;
import com.melvator.primalreborn.knapping.KnappingPatterns;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.library.runtime.JeiRuntime;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.data.event.GatherDataRegistryEntriesEvent;
import org.junit.jupiter.api.Test;

/** I1 (the JEI plugins) and I2 (data generation). */
class ToolingTest {

    private static <T> JeiRuntime.Layout first(JeiRuntime jei, IRecipeType<T> type) {
        return jei.show(type, jei.getRecipes(type).get(0));
    }

    @Test
    void jeiShowsEveryCategoryWithRecipesAndItsStations() {
        Boot.game();
        JeiRuntime jei = JeiRuntime.load(java.util.List.of(new PrimalRebornJeiPlugin(), new SawmillJeiPlugin()));
        assertEquals(22, jei.getCategories().size());
        Set<Identifier> noStation = new java.util.HashSet<>();
        for (IRecipeCategory<?> c : jei.getCategories().values()) {
            Identifier uid = c.getRecipeType().getUid();
            assertFalse(jei.getRecipes(c.getRecipeType()).isEmpty(), uid + " has recipes");
            if (jei.getCatalysts(c.getRecipeType()).isEmpty()) noStation.add(uid);
            JeiRuntime.Layout shown = first(jei, c.getRecipeType());
            assertTrue(shown.slots().stream().anyMatch(s -> s.role() == RecipeIngredientRole.OUTPUT
                    && s.stacks().stream().anyMatch(st -> !st.isEmpty())), uid + " shows what it makes");
        }
        // Only camp bartering happens at no station.
        assertEquals(Set.of(Identifier.fromNamespaceAndPath("primalreborn", "camp_barter")), noStation);
        // Knapping: every pattern from flint, and from each rock's pebbles into that rock's heads.
        assertEquals(KnappingPatterns.ALL.size() * (1 + Rock.values().length), jei.getRecipes(KnappingJeiCategory.TYPE).size());
        Set<Object> stations = jei.getCatalysts(KnappingJeiCategory.TYPE).stream().map(ItemStack::getItem).collect(Collectors.toSet());
        assertTrue(stations.contains(ModItems.FLINT_SHARD.get()));
        for (var pebble : ModRocks.PEBBLES.values()) assertTrue(stations.contains(pebble.get().asItem()));
        assertTrue(jei.getGuiHandlers().containsKey(LeatherMapScreen.class));
    }

    @Test
    void dataGenerationBuildsLootAndRecipesForWhatTheGameTeaches() {
        Boot.game();
        GatherDataRegistryEntriesEvent.Entries ours = Boot.game().loader().post(new GatherDataRegistryEntriesEvent())
                .getEntries().get("primalreborn");
        var access = Boot.level().registryAccess();
        var loot = ours.buildLootTables(access);
        for (Rock rock : Rock.values()) assertTrue(loot.containsKey(BlockLootSubProvider.lootTableKey(ModRocks.BLOCKS.get(rock).get())));
        ModRocks.ORES.values().forEach(ore -> assertTrue(loot.containsKey(BlockLootSubProvider.lootTableKey(ore.get()))));
        Set<String> recipes = ours.buildRecipes(access, new HashMap<>()).keySet().stream()
                .map(k -> k.identifier().toString()).collect(Collectors.toSet());
        // Every recipe a blueprint or a restored ruin teaches is generated.
        for (var bp : ModItems.BLUEPRINTS)
            for (String r : ((BlueprintItem) bp.get()).recipes()) assertTrue(recipes.contains("primalreborn:" + r), r);
        for (RuinKind kind : RuinKind.values())
            for (String r : kind.recipes()) assertTrue(recipes.contains("primalreborn:" + r), r);
    }

    @Test
    void modelsAreGeneratedOnlyWhenEveryTextureExistsAndLangIsChecked() throws Exception {
        Boot.game();
        // A pack holding every texture but the sealed gate's: the models are written, the gap is reported.
        Optional<URL> found = Optional.of(URI.create("file:/texture.png").toURL());
        ResourceManager textures = id -> id.getPath().equals("textures/block/sealed_gate.png") ? Optional.empty() : found;
        GatherDataEvent.Client gen = Boot.game().loader().post(new GatherDataEvent.Client(new PackOutput(Path.of("gen")),
                textures, ResourceManager.classpath(PackType.SERVER_DATA)));
        DataProvider models = gen.getProviders().get(0), lang = gen.getProviders().get(1);
        CachedOutput.Memory out = new CachedOutput.Memory();
        IllegalStateException missing = assertThrows(IllegalStateException.class, () -> models.run(out).join());
        assertTrue(missing.getMessage().contains("primalreborn:block/sealed_gate.png"), missing.getMessage());
        assertEquals(1, missing.getMessage().lines().filter(l -> l.startsWith("  - ")).count(), missing.getMessage());

        GatherDataEvent.Client full = Boot.game().loader().post(new GatherDataEvent.Client(new PackOutput(Path.of("gen")),
                id -> found, ResourceManager.classpath(PackType.SERVER_DATA)));
        full.getProviders().get(0).run(out).join();
        Map<String, String> files = new HashMap<>();
        out.files().forEach((p, b) -> files.put(p.toString().replace('\\', '/'), new String(b, StandardCharsets.UTF_8)));
        String gate = files.get("gen/assets/primalreborn/models/block/sealed_gate.json");
        assertNotNull(gate);
        assertTrue(gate.contains("primalreborn:block/sealed_gate"), gate);
        assertTrue(files.containsKey("gen/assets/primalreborn/models/item/arch_brush.json"));
        // No lang file ships yet: the check names both missing locales and fails.
        IllegalStateException noLang = assertThrows(IllegalStateException.class, () -> lang.run(out).join());
        assertTrue(noLang.getMessage().contains("/assets/primalreborn/lang/en_us.json"));
        assertTrue(noLang.getMessage().contains("/assets/primalreborn/lang/ru_ru.json"));
    }
}
