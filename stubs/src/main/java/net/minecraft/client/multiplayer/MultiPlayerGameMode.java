// Stand-in for the host class net.minecraft.client.multiplayer.MultiPlayerGameMode: only the members the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    /** Where a menu-button click goes; the host's server side can take it over (loopback). */
    @FunctionalInterface
    public interface ButtonClickSink {
        void buttonClick(int containerId, int buttonId);
    }

    private final Minecraft minecraft;
    private GameType localPlayerMode = GameType.SURVIVAL;
    private ButtonClickSink buttonClickSink;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public GameType getPlayerMode() {
        return localPlayerMode;
    }

    public void setLocalMode(GameType mode) {
        this.localPlayerMode = mode;
    }

    public void setButtonClickSink(ButtonClickSink sink) {
        this.buttonClickSink = sink;
    }

    /**
     * Sends a menu-button click. With a sink set it goes there (the server's menu); otherwise the
     * local player's open menu handles it when its container id matches.
     */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        if (buttonClickSink != null) {
            buttonClickSink.buttonClick(containerId, buttonId);
            return;
        }
        if (minecraft.player == null) return;
        AbstractContainerMenu menu = minecraft.player.containerMenu;
        if (menu != null && menu.containerId == containerId) {
            menu.clickMenuButton(minecraft.player, buttonId);
        }
    }
}
