// Stand-in for the host interface mezz.jei.api.recipe.IFocusGroup: only the members the mod calls.
package mezz.jei.api.recipe;

public interface IFocusGroup {
    boolean isEmpty();

    IFocusGroup EMPTY = () -> true;
}
