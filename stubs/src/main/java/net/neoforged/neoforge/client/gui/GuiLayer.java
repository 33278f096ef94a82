// Stand-in for the host interface net.neoforged.neoforge.client.gui.GuiLayer: only the members the mod calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

@FunctionalInterface
public interface GuiLayer {
    void render(GuiGraphicsExtractor g, DeltaTracker deltaTracker);
}
