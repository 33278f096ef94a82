// Stand-in for the host enum mezz.jei.api.recipe.RecipeIngredientRole: only the members the mod calls.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT,
    OUTPUT,
    CATALYST,
    RENDER_ONLY
}
