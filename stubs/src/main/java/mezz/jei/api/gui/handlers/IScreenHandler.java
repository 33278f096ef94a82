// Stand-in for the host interface mezz.jei.api.gui.handlers.IScreenHandler: only the members the mod calls.
package mezz.jei.api.gui.handlers;

import net.minecraft.client.gui.screens.Screen;

@FunctionalInterface
public interface IScreenHandler<T extends Screen> {
    IGuiProperties apply(T screen);
}
