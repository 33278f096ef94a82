// Stand-in for the host class net.neoforged.neoforge.client.event.RegisterGuiLayersEvent: only the members the mod calls.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/** Collects HUD layers in draw order; the vanilla layers it starts with draw nothing. */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    public record Layer(Identifier id, GuiLayer layer) {
    }

    private final List<Layer> layers = new ArrayList<>();

    /**
     * Seeds only the health and food layers, while NeoForge starts this list with every vanilla
     * HUD layer, so layers placed relative to others land in a shorter list here.
     */
    public RegisterGuiLayersEvent() {
        layers.add(new Layer(VanillaGuiLayers.PLAYER_HEALTH, (g, d) -> { }));
        layers.add(new Layer(VanillaGuiLayers.FOOD_LEVEL, (g, d) -> { }));
    }

    public void registerAboveAll(Identifier id, GuiLayer layer) {
        check(id);
        layers.add(new Layer(id, layer));
    }

    public void registerBelowAll(Identifier id, GuiLayer layer) {
        check(id);
        layers.add(0, new Layer(id, layer));
    }

    private void check(Identifier id) {
        for (Layer l : layers) {
            if (l.id().equals(id)) throw new IllegalArgumentException("Layer already registered: " + id);
        }
    }

    public List<Layer> getLayers() {
        return layers;
    }
}
