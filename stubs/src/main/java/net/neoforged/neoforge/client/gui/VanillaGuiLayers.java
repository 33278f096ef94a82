// Stand-in for the host class net.neoforged.neoforge.client.gui.VanillaGuiLayers: only the members the mod calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier PLAYER_HEALTH = Identifier.fromNamespaceAndPath("minecraft", "player_health");
    public static final Identifier FOOD_LEVEL = Identifier.fromNamespaceAndPath("minecraft", "food_level");

    private VanillaGuiLayers() {
    }
}
