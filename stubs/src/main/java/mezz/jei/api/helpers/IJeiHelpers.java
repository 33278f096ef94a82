// Stand-in for the host interface mezz.jei.api.helpers.IJeiHelpers: only the members the mod calls.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
