// Stand-in for the host interface mezz.jei.api.gui.handlers.IGuiProperties: only the members the mod calls.
package mezz.jei.api.gui.handlers;

import net.minecraft.client.gui.screens.Screen;

public interface IGuiProperties {
    Class<? extends Screen> screenClass();
}
