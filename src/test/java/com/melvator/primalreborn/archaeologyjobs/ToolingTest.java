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
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.library.runtime.JeiRuntime;
import net.minecraft.data.*;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.data.event.*;
import org.junit.jupiter.api.Test;

/** I1 (the JEI plugins) and I2 (data generation). */
class ToolingTest {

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
            if (jei.getCatalysts(c.getRecipeType()).isEmpty()) noStation.add(uid);
            assertTrue(first(jei, c.getRecipeType()).slots().stream().anyMatch(s -> s.role() == RecipeIngredientRole.OUTPUT
                    && s.stacks().stream().anyMatch(st -> !st.isEmpty())), uid + " shows what it makes");
        }
        // Only camp bartering happens at no station.
        assertEquals(Set.of(Identifier.fromNamespaceAndPath("primalreborn", "camp_barter")), noStation);
        // Knapping: every pattern from flint, and from each rock's pebbles into that rock's heads.
        assertEquals(KnappingPatterns.ALL.size() * (1 + Rock.values().length), jei.getRecipes(KnappingJeiCategory.TYPE).size());
        assertTrue(jei.getGuiHandlers().containsKey(LeatherMapScreen.class));
    }

    @Test
    void dataGenerationBuildsLootAndRecipesForWhatTheGameTeaches() {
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

    private static GatherDataEvent.Client client(ResourceManager textures) {
        return Boot.game().loader().post(new GatherDataEvent.Client(new PackOutput(Path.of("gen")), textures, null));
    }

    @Test
    void modelsAreGeneratedOnlyWhenEveryTextureExistsAndLangIsChecked() throws Exception {
        Optional<URL> found = Optional.of(URI.create("file:/texture.png").toURL());
        CachedOutput.Memory out = new CachedOutput.Memory();
        // A pack with every texture but the sealed gate's: generation stops and names just that one.
        GatherDataEvent.Client gen = client(id -> id.getPath().equals("textures/block/sealed_gate.png") ? Optional.empty() : found);
        String missing = assertThrows(IllegalStateException.class, () -> gen.getProviders().get(0).run(out)).getMessage();
        assertEquals(List.of("  - primalreborn:block/sealed_gate.png"), missing.lines().filter(l -> l.startsWith("  - ")).toList());
        client(id -> found).getProviders().get(0).run(out);
        Map<String, String> files = new HashMap<>();
        out.files().forEach((p, b) -> files.put(p.toString().replace('\\', '/'), new String(b, StandardCharsets.UTF_8)));
        assertTrue(files.get("gen/assets/primalreborn/models/block/sealed_gate.json").contains("primalreborn:block/sealed_gate"));
        assertTrue(files.containsKey("gen/assets/primalreborn/models/item/arch_brush.json"));
        // No lang file ships yet: the check names both missing locales and fails.
        String lang = assertThrows(IllegalStateException.class, () -> gen.getProviders().get(1).run(out)).getMessage();
        assertTrue(lang.contains("/lang/en_us.json") && lang.contains("/lang/ru_ru.json"), lang);
    }
}
