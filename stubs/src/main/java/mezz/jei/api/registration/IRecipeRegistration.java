// Stand-in for the host interface mezz.jei.api.registration.IRecipeRegistration: only the members the mod calls.
package mezz.jei.api.registration;

import java.util.List;

import mezz.jei.api.recipe.types.IRecipeType;

public interface IRecipeRegistration {
    <T> void addRecipes(IRecipeType<T> recipeType, List<T> recipes);
}
