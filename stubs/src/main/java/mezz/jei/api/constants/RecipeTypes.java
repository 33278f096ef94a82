// Stand-in for the host class mezz.jei.api.constants.RecipeTypes: only the members the mod calls.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.resources.Identifier;

public final class RecipeTypes {
    /** The vanilla furnace category; its recipes come from the game, not from plugins. */
    public static final IRecipeType<?> SMELTING =
            IRecipeType.create(Identifier.fromNamespaceAndPath("minecraft", "smelting"), Object.class);

    private RecipeTypes() {
    }
}
