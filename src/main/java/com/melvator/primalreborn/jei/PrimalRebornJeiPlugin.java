/*
 * Tells JEI how to show this mod's processing. JEI calls the overridden hooks in turn:
 * registerCategories builds one category object per recipe type, registerRecipes fills those
 * types, registerRecipeCatalysts attaches the items shown as stations, and registerGuiHandlers
 * runs last. The shared IRecipeType constants on the category classes tie the steps together, so a
 * type used for recipes or catalysts needs a category built for the same constant in
 * registerCategories. Station rows come from ViewerRecipes and pass through addStations, while
 * anvil, pottery, crushing and knapping rows are built here from the mod's own recipe tables.
 */
package com.melvator.primalreborn.jei;

import com.melvator.primalreborn.client.screen.LeatherMapScreen;
import com.melvator.primalreborn.compat.ViewerRecipes;
import com.melvator.primalreborn.geology.ModRockTools;
import com.melvator.primalreborn.geology.ModRocks;
import com.melvator.primalreborn.geology.Rock;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.recipe.AnvilWorkRecipes;
import com.melvator.primalreborn.item.recipe.CrushingRecipes;
import com.melvator.primalreborn.knapping.KnappingPattern;
import com.melvator.primalreborn.knapping.KnappingPatterns;
import com.melvator.primalreborn.pottery.PotteryPatterns;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;

/**
 * Registers the Primal Reborn JEI categories, recipes, catalysts and GUI handlers.
 */
@JeiPlugin
public class PrimalRebornJeiPlugin implements IModPlugin {
    @Override
    public Identifier getPluginUid() {
        // The identifier keys this plugin within JEI. The sawmill plugin in the same namespace
        // uses a different path, so the two identifiers stay distinct.
        return Identifier.fromNamespaceAndPath("primalreborn", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // Every category is built with the GUI helper from this registration. Each
        // StationJeiCategory pairs one type constant with a translation key and an icon item, and
        // its constructor looks up the scene for that type. Adding a station therefore means a
        // type constant, a category here, a recipe list in registerRecipes and a catalyst in
        // registerRecipeCatalysts. The barter category uses raw hide as its icon rather than a
        // station block.
        registration.addRecipeCategories(
                new AnvilJeiCategory(registration.getJeiHelpers().getGuiHelper()),
                new PotteryJeiCategory(registration.getJeiHelpers().getGuiHelper()),
                new CrushingJeiCategory(registration.getJeiHelpers().getGuiHelper()),
                new KnappingJeiCategory(registration.getJeiHelpers().getGuiHelper()),
                new StationJeiCategory(registration.getJeiHelpers().getGuiHelper(),
                        StationJeiCategory.COMPOST, "category.primalreborn.compost_pit",
                        ModItems.COMPOST_PIT_ITEM.get()),
                new StationJeiCategory(registration.getJeiHelpers().getGuiHelper(),
                        StationJeiCategory.TANNING, "category.primalreborn.tanning_pit",
                        ModItems.TANNING_PIT_ITEM.get()),
                new StationJeiCategory(registration.getJeiHelpers().getGuiHelper(),
                        StationJeiCategory.DRYING, "category.primalreborn.drying_rack",
                        ModItems.DRYING_RACK_ITEM.get()),
                new StationJeiCategory(registration.getJeiHelpers().getGuiHelper(),
                        StationJeiCategory.BRICK_FURNACE, "category.primalreborn.brick_furnace",
                        ModItems.BRICK_FURNACE_ITEM.get()),
                new StationJeiCategory(registration.getJeiHelpers().getGuiHelper(),
                        StationJeiCategory.MILLING, "category.primalreborn.milling",
                        ModItems.MILLSTONE_ITEM.get()),
                new StationJeiCategory(registration.getJeiHelpers().getGuiHelper(),
                        StationJeiCategory.FERMENTING, "category.primalreborn.fermenting",
                        ModItems.CLAY_URN_ITEM.get()),
                new StationJeiCategory(registration.getJeiHelpers().getGuiHelper(),
                        StationJeiCategory.BARTER, "category.primalreborn.camp_barter",
                        ModItems.RAW_HIDE.get()),
                new StationJeiCategory(registration.getJeiHelpers().getGuiHelper(),
                        StationJeiCategory.LOOM, "category.primalreborn.loom",
                        ModItems.LOOM_ITEM.get()),
                new StationJeiCategory(registration.getJeiHelpers().getGuiHelper(),
                        StationJeiCategory.BATCH_KILN, "category.primalreborn.batch_kiln",
                        ModItems.BATCH_KILN_ITEM.get()),
                new StationJeiCategory(registration.getJeiHelpers().getGuiHelper(),
                        StationJeiCategory.GLASS_FURNACE, "category.primalreborn.glass_furnace",
                        ModItems.GLASS_FURNACE_ITEM.get()),
                new StationJeiCategory(registration.getJeiHelpers().getGuiHelper(),
                        StationJeiCategory.BLOOMERY, "category.primalreborn.bloomery",
                        ModItems.BLOOMERY_ITEM.get()),
                new StationJeiCategory(registration.getJeiHelpers().getGuiHelper(),
                        StationJeiCategory.BLAST_FURNACE, "category.primalreborn.blast_furnace",
                        ModItems.BLAST_FURNACE_ITEM.get()),
                new StationJeiCategory(registration.getJeiHelpers().getGuiHelper(),
                        StationJeiCategory.CRUCIBLE, "category.primalreborn.crucible_furnace",
                        ModItems.CRUCIBLE_FURNACE_ITEM.get()),
                new StationJeiCategory(registration.getJeiHelpers().getGuiHelper(),
                        StationJeiCategory.ENRICHING, "category.primalreborn.enriching_furnace",
                        ModItems.ENRICHING_FURNACE_ITEM.get()),
                new StationJeiCategory(registration.getJeiHelpers().getGuiHelper(),
                        StationJeiCategory.ROLLING_MILL, "category.primalreborn.rolling_mill",
                        ModItems.ROLLING_MILL_ITEM.get()),
                new StationJeiCategory(registration.getJeiHelpers().getGuiHelper(),
                        StationJeiCategory.OVEN, "category.primalreborn.clay_oven",
                        ModItems.CLAY_OVEN_ITEM.get()),
                new StationJeiCategory(registration.getJeiHelpers().getGuiHelper(),
                        StationJeiCategory.RUBBER_PRESS, "category.primalreborn.rubber_press",
                        ModItems.RUBBER_PRESS_ITEM.get()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Camp barter trades go through the same addStations conversion as the other stations,
        // just ahead of the anvil rows.
        addStations(registration, StationJeiCategory.BARTER, ViewerRecipes.barter());
        // Each entry of the general anvil table is shown with a bronze ingot as its material
        // stack.
        List<AnvilJeiRecipe> anvilRecipes = AnvilWorkRecipes.ALL.stream()
                .map(r -> new AnvilJeiRecipe(new ItemStack(ModItems.BRONZE_INGOT.get()), r)).toList();
        // Stream.toList returns an unmodifiable list, so the rows are copied into an ArrayList
        // before the other anvil tables are appended.
        List<AnvilJeiRecipe> allAnvil = new ArrayList<>(anvilRecipes);
        // The remaining tables each get their own material, in this order: iron bloom, blister
        // iron, vanilla iron ingot and steel ingot. All five tables end up in one list under the
        // single anvil type. For example, with 4 general and 2 bloom recipes the list holds 6 rows
        // before the blister entries follow.
        AnvilWorkRecipes.BLOOM.forEach(r -> allAnvil.add(new AnvilJeiRecipe(new ItemStack(ModItems.IRON_BLOOM.get()), r)));
        AnvilWorkRecipes.BLISTER.forEach(r -> allAnvil.add(new AnvilJeiRecipe(new ItemStack(ModItems.BLISTER_IRON.get()), r)));
        AnvilWorkRecipes.IRON_PARTS.forEach(r -> allAnvil.add(new AnvilJeiRecipe(new ItemStack(Items.IRON_INGOT), r)));
        AnvilWorkRecipes.STEEL_PARTS.forEach(r -> allAnvil.add(new AnvilJeiRecipe(new ItemStack(ModItems.STEEL_INGOT.get()), r)));
        registration.addRecipes(AnvilJeiCategory.TYPE, allAnvil);

        // Pottery rows carry only the pattern's result, and each result supplier is resolved here,
        // at JEI registration time.
        List<PotteryJeiRecipe> potteryRecipes = PotteryPatterns.ALL.stream()
                .map(p -> new PotteryJeiRecipe(new ItemStack(p.result().get()))).toList();
        registration.addRecipes(PotteryJeiCategory.TYPE, potteryRecipes);

        // Each crushing row pairs one input item with a stack of count() results, so a count of 3
        // displays a stack of three.
        List<CrushingJeiRecipe> crushingRecipes = CrushingRecipes.ALL.stream()
                .map(r -> new CrushingJeiRecipe(new ItemStack(r.input().get()),
                        new ItemStack(r.result().get(), r.count()))).toList();
        registration.addRecipes(CrushingJeiCategory.TYPE, crushingRecipes);

        // Knapping: every pattern from flint shards, then from each rock's pebbles
        // into that rock's tool head of the same kind.
        List<KnappingJeiRecipe> knapping = new ArrayList<>();
        // Flint knapping adds one row per pattern, using the pattern's own grid and createResult
        // with two flint shards as the shown material.
        for (KnappingPattern p : KnappingPatterns.ALL) {
            knapping.add(new KnappingJeiRecipe(p.grid(),
                    new ItemStack(ModItems.FLINT_SHARD.get(), 2), p.createResult(), false));
        }
        // Rock knapping repeats every pattern for every rock, so P patterns and R rocks add P
        // times R rows. For example, 5 patterns and 4 rocks give 20 rock rows on top of the 5
        // flint rows.
        for (Rock rock : Rock.values()) {
            // One pebble stack, holding two of that rock's pebble block item, is built per rock
            // and reused for every pattern of that rock.
            ItemStack pebbles = new ItemStack(ModRocks.PEBBLES.get(rock).get().asItem(), 2);
            for (KnappingPattern p : KnappingPatterns.ALL) {
                // The kind string comes from the flint pattern's result and selects the matching
                // head from that rock's head map. Every pattern's result therefore needs a kind
                // with a head registered for each rock. The pattern's createResult is not used in
                // this loop.
                String kind = KnappingPatterns.kindOf(p.result().get());
                knapping.add(new KnappingJeiRecipe(p.grid(), pebbles,
                        new ItemStack(ModRockTools.HEADS.get(rock).get(kind).get()), true));
            }
        }
        registration.addRecipes(KnappingJeiCategory.TYPE, knapping);

        // Each remaining station passes its own ViewerRecipes list under the type constant that
        // registerCategories paired with its title and icon.
        addStations(registration, StationJeiCategory.COMPOST, ViewerRecipes.compost());
        addStations(registration, StationJeiCategory.TANNING, ViewerRecipes.tanning());
        addStations(registration, StationJeiCategory.DRYING, ViewerRecipes.drying());
        addStations(registration, StationJeiCategory.FERMENTING, ViewerRecipes.fermenting());
        addStations(registration, StationJeiCategory.BRICK_FURNACE, ViewerRecipes.brickFurnace());
        addStations(registration, StationJeiCategory.MILLING, ViewerRecipes.milling());
        addStations(registration, StationJeiCategory.LOOM, ViewerRecipes.loom());
        addStations(registration, StationJeiCategory.BATCH_KILN, ViewerRecipes.batchKiln());
        addStations(registration, StationJeiCategory.GLASS_FURNACE, ViewerRecipes.glassFurnace());
        addStations(registration, StationJeiCategory.BLOOMERY, ViewerRecipes.bloomery());
        addStations(registration, StationJeiCategory.BLAST_FURNACE, ViewerRecipes.blastFurnace());
        addStations(registration, StationJeiCategory.CRUCIBLE, ViewerRecipes.crucible());
        addStations(registration, StationJeiCategory.ENRICHING, ViewerRecipes.enrichingFurnace());
        addStations(registration, StationJeiCategory.ROLLING_MILL, ViewerRecipes.rollingMill());
        addStations(registration, StationJeiCategory.OVEN, ViewerRecipes.oven());
        addStations(registration, StationJeiCategory.RUBBER_PRESS, ViewerRecipes.rubberPress());
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Catalyst items appear in JEI as the places where a category's recipes are made.
        registration.addCraftingStation(AnvilJeiCategory.TYPE, ModItems.STONE_ANVIL_ITEM.get());
        // Pottery lists a clay ball as its station item rather than a placed block.
        registration.addCraftingStation(PotteryJeiCategory.TYPE, Items.CLAY_BALL);
        // The brick furnace also shows as a station for vanilla smelting recipes.
        registration.addCraftingStation(RecipeTypes.SMELTING, ModItems.BRICK_FURNACE_ITEM.get());
        registration.addCraftingStation(CrushingJeiCategory.TYPE, ModItems.CRUSHER_ITEM.get());
        registration.addCraftingStation(KnappingJeiCategory.TYPE, ModItems.FLINT_SHARD.get());
        // Knapping lists flint shards and then each rock's pebble item, matching the two materials
        // used in the knapping rows.
        for (DeferredBlock<? extends Block> pebble : ModRocks.PEBBLES.values()) {
            registration.addCraftingStation(KnappingJeiCategory.TYPE, pebble.get().asItem());
        }
        // Each type from here on gets the same block item that registerCategories used as its
        // category icon.
        registration.addCraftingStation(StationJeiCategory.COMPOST, ModItems.COMPOST_PIT_ITEM.get());
        registration.addCraftingStation(StationJeiCategory.TANNING, ModItems.TANNING_PIT_ITEM.get());
        registration.addCraftingStation(StationJeiCategory.DRYING, ModItems.DRYING_RACK_ITEM.get());
        registration.addCraftingStation(StationJeiCategory.BRICK_FURNACE, ModItems.BRICK_FURNACE_ITEM.get());
        // The forge bellows is listed as a brick furnace catalyst as well.
        registration.addCraftingStation(StationJeiCategory.BRICK_FURNACE, ModItems.FORGE_BELLOWS_ITEM.get());
        registration.addCraftingStation(StationJeiCategory.MILLING, ModItems.MILLSTONE_ITEM.get());
        registration.addCraftingStation(StationJeiCategory.FERMENTING, ModItems.CLAY_URN_ITEM.get());
        registration.addCraftingStation(StationJeiCategory.LOOM, ModItems.LOOM_ITEM.get());
        registration.addCraftingStation(StationJeiCategory.BATCH_KILN, ModItems.BATCH_KILN_ITEM.get());
        registration.addCraftingStation(StationJeiCategory.GLASS_FURNACE, ModItems.GLASS_FURNACE_ITEM.get());
        registration.addCraftingStation(StationJeiCategory.BLOOMERY, ModItems.BLOOMERY_ITEM.get());
        registration.addCraftingStation(StationJeiCategory.BLAST_FURNACE, ModItems.BLAST_FURNACE_ITEM.get());
        registration.addCraftingStation(StationJeiCategory.CRUCIBLE, ModItems.CRUCIBLE_FURNACE_ITEM.get());
        registration.addCraftingStation(StationJeiCategory.ENRICHING, ModItems.ENRICHING_FURNACE_ITEM.get());
        registration.addCraftingStation(StationJeiCategory.ROLLING_MILL, ModItems.ROLLING_MILL_ITEM.get());
        registration.addCraftingStation(StationJeiCategory.OVEN, ModItems.CLAY_OVEN_ITEM.get());
        registration.addCraftingStation(StationJeiCategory.RUBBER_PRESS, ModItems.RUBBER_PRESS_ITEM.get());
    }

    /**
     * Copies each ViewerRecipes.Station's inputs, output and tick count into a StationJeiRecipe
     * and registers the whole list under the given type. An empty list registers no rows.
     */
    private static void addStations(IRecipeRegistration registration, IRecipeType<StationJeiRecipe> type,
                                    List<ViewerRecipes.Station> stations) {
        registration.addRecipes(type, stations.stream()
                .map(st -> new StationJeiRecipe(st.inputs(), st.output(), st.ticks())).toList());
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // The leather map screen reports no GUI properties to JEI.
        registration.addGuiScreenHandler(LeatherMapScreen.class, screen -> null);
    }
}
