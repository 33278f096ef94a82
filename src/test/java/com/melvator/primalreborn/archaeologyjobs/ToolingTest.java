/*
 * Checks the JEI integration and the data-generation providers. The JEI test reads the runtime's
 * categories, recipes, catalysts and GUI handlers and lays out each category's first recipe. The
 * data test runs the generator into a temporary directory and compares the written files with the
 * keys built from the same registry entries, then checks those keys against the running server and
 * the blueprint and ruin recipe lists. The last test runs the client providers into an in-memory
 * output.
 */
package com.melvator.primalreborn.archaeologyjobs;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.RuinKind;
import com.melvator.primalreborn.client.screen.LeatherMapScreen;
import com.melvator.primalreborn.geology.*;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.items.BlueprintItem;
import com.melvator.primalreborn.jei.*;
import com.melvator.primalreborn.knapping.KnappingPatterns;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.library.runtime.JeiRuntime;
import net.minecraft.advancements.Advancement;
import net.minecraft.data.*;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.data.event.*;
import org.junit.jupiter.api.Test;

/** I1 (the JEI plugins) and I2 (data generation). */
class ToolingTest {

    /**
     * Lays out the first recipe of a type as JEI would show it; get(0) fails when a type has no
     * recipes, which is why the caller checks for recipes first.
     */
    private static <T> JeiRuntime.Layout first(JeiRuntime jei, IRecipeType<T> type) {
        return jei.show(type, jei.getRecipes(type).get(0));
    }

    @Test
    void jeiShowsEveryCategoryWithRecipesAndItsStations() {
        JeiRuntime jei = Boot.game().loader().jei();
        assertEquals(22, jei.getCategories().size());
        Set<Identifier> noStation = new HashSet<>();
        for (IRecipeCategory<?> c : jei.getCategories().values()) {
            Identifier uid = c.getRecipeType().getUid();
            assertFalse(jei.getRecipes(c.getRecipeType()).isEmpty(), uid + " has recipes");
            // Categories with no catalyst are collected and later compared with the single allowed
            // one.
            if (jei.getCatalysts(c.getRecipeType()).isEmpty()) noStation.add(uid);
            // The first recipe of each category must have an output slot holding at least one
            // non-empty stack.
            assertTrue(first(jei, c.getRecipeType()).slots().stream().anyMatch(s -> s.role() == RecipeIngredientRole.OUTPUT
                    && s.stacks().stream().anyMatch(st -> !st.isEmpty())), uid + " shows what it makes");
        }
        // Only camp bartering happens at no station.
        assertEquals(Set.of(Identifier.fromNamespaceAndPath("primalreborn", "camp_barter")), noStation);
        // Knapping: every pattern from flint, and from each rock's pebbles into that rock's heads.
        assertEquals(KnappingPatterns.ALL.size() * (1 + Rock.values().length), jei.getRecipes(KnappingJeiCategory.TYPE).size());
        // The atlas screen must have a JEI GUI handler registered for it.
        assertTrue(jei.getGuiHandlers().containsKey(LeatherMapScreen.class));
    }

    @Test
    void theDataRunWritesTheTablesRecipesAndUnlocksTheProvidersName() throws Exception {
        Path out = Files.createTempDirectory("primalreborn-data");
        Boot.game().loader().runData(out);
        // Posting the event yields the registry entries for each namespace; only the
        // "primalreborn" entries are kept.
        GatherDataRegistryEntriesEvent.Entries ours = Boot.game().loader().post(new GatherDataRegistryEntriesEvent())
                .getEntries().get("primalreborn");
        var access = Boot.level().registryAccess();
        Map<ResourceKey<Advancement>, Advancement> unlocks = new HashMap<>();
        // buildRecipes also fills the map passed in with the advancements that unlock recipes,
        // which the lines below read.
        var recipes = ours.buildRecipes(access, unlocks).keySet();
        Set<String> named = new TreeSet<>();
        // Names take the form kind/path with no extension, so the loot table key blocks/x becomes
        // "loot_table/blocks/x" and matches the file data/primalreborn/loot_table/blocks/x.json.
        ours.buildLootTables(access).keySet().forEach(k -> named.add("loot_table/" + k.location().getPath()));
        recipes.forEach(k -> named.add("recipe/" + k.location().getPath()));
        unlocks.keySet().forEach(k -> named.add("advancement/" + k.location().getPath()));
        Path data = out.resolve("data/primalreborn");
        try (var files = Files.walk(data)) {
            // Paths are made relative to the data folder, backslashes become slashes and ".json"
            // is dropped; the sets must be equal, so every named key must have been written and
            // every written file must be named.
            assertEquals(named, files.filter(Files::isRegularFile).map(f -> data.relativize(f).toString().replace('\\', '/').replace(".json", ""))
                    .collect(Collectors.toCollection(TreeSet::new)));
        }
        // Every rock block and every ore must have a block loot table among the generated files.
        for (Rock rock : Rock.values()) assertTrue(named.contains("loot_table/blocks/" + ModRocks.BLOCKS.get(rock).getId().getPath()));
        ModRocks.ORES.values().forEach(ore -> assertTrue(named.contains("loot_table/blocks/" + ore.getId().getPath())));
        // The server holds what the data run wrote, and every recipe a blueprint or a restored ruin teaches is among it.
        recipes.forEach(k -> assertTrue(Boot.game().server().getRecipeManager().byKey(k).isPresent(), k.toString()));
        for (var bp : ModItems.BLUEPRINTS)
            for (String r : ((BlueprintItem) bp.get()).recipes()) assertTrue(named.contains("recipe/" + r), r);
        for (RuinKind kind : RuinKind.values())
            for (String r : kind.recipes()) assertTrue(named.contains("recipe/" + r), r);
    }

    private static GatherDataEvent.Client client(ResourceManager textures) {
        // Output is rooted at the relative path "gen", so every generated path begins with "gen/".
        return Boot.game().loader().post(new GatherDataEvent.Client(new PackOutput(Path.of("gen")), textures, null));
    }

    @Test
    void modelsAreGeneratedForTheTexturesThatShipAndLangIsChecked() {
        CachedOutput.Memory out = new CachedOutput.Memory();
        // Every texture the models name ships (blank where the art is missing), so the texture check passes.
        GatherDataEvent.Client gen = client(ResourceManager.classpath(PackType.CLIENT_RESOURCES));
        // The first provider writes the block and item models into the in-memory output.
        gen.getProviders().get(0).run(out);
        Map<String, String> files = new HashMap<>();
        // Normalises separators so the path keys match on any platform.
        out.files().forEach((p, b) -> files.put(p.toString().replace('\\', '/'), new String(b, StandardCharsets.UTF_8)));
        assertTrue(files.get("gen/assets/primalreborn/models/block/sealed_gate.json").contains("primalreborn:block/sealed_gate"));
        assertTrue(files.containsKey("gen/assets/primalreborn/models/item/arch_brush.json"));
        // No lang file ships yet: the check names both missing locales and fails.
        String lang = assertThrows(IllegalStateException.class, () -> gen.getProviders().get(1).run(out)).getMessage();
        assertTrue(lang.contains("/lang/en_us.json") && lang.contains("/lang/ru_ru.json"), lang);
    }
}
