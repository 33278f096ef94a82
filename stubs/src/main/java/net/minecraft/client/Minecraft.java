// Stand-in for the host class net.minecraft.client.Minecraft: only the members the mod calls.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.texture.TextureManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/** The client: one instance holding the player, level, open screen and HUD. Nothing is drawn. */
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    /**
     * Fixed size here, where the game takes it from the window size and GUI scale.
     */
    public int guiWidth = 427;
    public int guiHeight = 240;
    private final TextureManager textureManager = new TextureManager();
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    private boolean paused;

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    protected Minecraft() {
        this.gameMode = new MultiPlayerGameMode(this);
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    /** Shows a screen (or none); ScreenEvent.Opening may swap or cancel it first. */
    public void setScreen(Screen next) {
        if (next != null) {
            ScreenEvent.Opening event = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(screen, next));
            if (event.isCanceled()) return;
            next = event.getNewScreen();
        }
        // A null screen stays null here; the game opens the title screen when no level is loaded,
        // or the death screen when the player is dead.
        if (screen != null && screen != next) screen.removed();
        screen = next;
        if (next != null) {
            next.init(guiWidth, guiHeight);
            paused = next.isPauseScreen();
        } else {
            paused = false;
        }
    }

    /** One client tick: ClientTickEvent.Pre, the open screen's tick, the player's tick, ClientTickEvent.Post. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        if (player != null) player.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
