// Stand-in for the host class net.minecraft.client.gui.Gui: only the members the mod calls.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.common.NeoForge;

/** The HUD: an ordered list of layers, each wrapped in RenderGuiLayerEvent.Pre/Post. */
public class Gui {
    private final Minecraft minecraft;
    private List<RegisterGuiLayersEvent.Layer> layers = List.of();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setLayers(List<RegisterGuiLayersEvent.Layer> layers) {
        this.layers = List.copyOf(layers);
    }

    public List<RegisterGuiLayersEvent.Layer> getLayers() {
        return layers;
    }

    public void render(GuiGraphicsExtractor g, DeltaTracker delta) {
        for (RegisterGuiLayersEvent.Layer entry : layers) {
            GuiLayer layer = entry.layer();
            if (NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(g, delta, entry.id(), layer)).isCanceled()) {
                continue;
            }
            layer.render(g, delta);
            NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(g, delta, entry.id(), layer));
        }
    }
}
