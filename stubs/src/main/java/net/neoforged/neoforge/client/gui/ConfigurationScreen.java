// Stand-in for the host class net.neoforged.neoforge.client.gui.ConfigurationScreen: only the members the mod calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

/** The generic config screen for a mod's registered config specs; closing it returns to the parent. */
public class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    private final Screen parent;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.translatable("neoforge.configuration.title"));
        this.mod = mod;
        this.parent = parent;
    }

    public ModContainer getModContainer() {
        return mod;
    }

    public Screen getParent() {
        return parent;
    }

    @Override
    public void onClose() {
        if (minecraft != null) minecraft.setScreen(parent);
    }
}
