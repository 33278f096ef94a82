// Stand-in for the host interface mezz.jei.api.registration.IGuiHandlerRegistration: only the members the mod calls.
package mezz.jei.api.registration;

import mezz.jei.api.gui.handlers.IScreenHandler;

import net.minecraft.client.gui.screens.Screen;

public interface IGuiHandlerRegistration {
    <T extends Screen> void addGuiScreenHandler(Class<T> screenClass, IScreenHandler<T> handler);
}
