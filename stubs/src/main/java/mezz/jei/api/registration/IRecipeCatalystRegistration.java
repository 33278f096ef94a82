// Stand-in for the host interface mezz.jei.api.registration.IRecipeCatalystRegistration: only the members the mod calls.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.world.level.ItemLike;

public interface IRecipeCatalystRegistration {
    void addCraftingStation(IRecipeType<?> recipeType, ItemLike... craftingStations);
}
