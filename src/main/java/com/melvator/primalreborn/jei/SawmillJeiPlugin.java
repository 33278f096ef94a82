/*
 * A JEI plugin separate from PrimalRebornJeiPlugin, with its own identifier. It builds
 * SawingJeiCategory, converts the sawing table into rows under that category's TYPE, and attaches
 * the sawmill item as the catalyst.
 */
package com.melvator.primalreborn.jei;

import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.recipe.SawingRecipes;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Registers the sawmill's sawing category, recipes and catalyst with JEI.
 */
@JeiPlugin
public class SawmillJeiPlugin implements IModPlugin {
    @Override
    public Identifier getPluginUid() {
        // The path differs from the main plugin's, keeping the two plugin identifiers distinct.
        return Identifier.fromNamespaceAndPath("primalreborn", "sawmill_jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(
                new SawingJeiCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Each sawing recipe becomes one row: one input item beside a result stack of count()
        // items, so a count of 4 shows four of the result.
        List<SawingJeiRecipe> recipes = SawingRecipes.ALL.stream()
                .map(r -> new SawingJeiRecipe(new ItemStack(r.input().get()),
                        new ItemStack(r.result().get(), r.count())))
                .toList();
        registration.addRecipes(SawingJeiCategory.TYPE, recipes);
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // The catalyst uses the same TYPE constant as the category and the recipes, which is what
        // links the sawmill item to these rows.
        registration.addCraftingStation(SawingJeiCategory.TYPE, ModItems.SAWMILL_ITEM.get());
    }
}
