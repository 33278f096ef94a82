// Stand-in for the host interface mezz.jei.api.recipe.types.IRecipeType: only the members the mod calls.
package mezz.jei.api.recipe.types;

import net.minecraft.resources.Identifier;

public interface IRecipeType<T> {
    Identifier getUid();

    Class<? extends T> getRecipeClass();

    static <T> IRecipeType<T> create(Identifier uid, Class<? extends T> recipeClass) {
        return new Simple<>(uid, recipeClass);
    }

    /** Types are equal when their ids are. */
    record Simple<T>(Identifier uid, Class<? extends T> recipeClass) implements IRecipeType<T> {
        @Override
        public Identifier getUid() {
            return uid;
        }

        @Override
        public Class<? extends T> getRecipeClass() {
            return recipeClass;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof IRecipeType<?> other && uid.equals(other.getUid());
        }

        @Override
        public int hashCode() {
            return uid.hashCode();
        }
    }
}
