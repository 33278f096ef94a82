// Stand-in for the host class net.minecraft.client.gui.GuiGraphicsExtractor: only the members the mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

/**
 * Fills, blits and scissors draw nothing. The text, items and tooltip of a frame are kept as plain
 * lists so a caller can read what a screen or HUD showed.
 */
public class GuiGraphicsExtractor {
    private final int guiWidth;
    private final int guiHeight;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> texts = new ArrayList<>();
    private final List<ItemStack> items = new ArrayList<>();
    private final List<String> tooltip = new ArrayList<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x0, int y0, int x1, int y1, int argb) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h,
                     int texW, int texH) {
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int spriteW, int spriteH, int u, int v,
                           int x, int y, int w, int h) {
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
    }

    public void disableScissor() {
    }

    public void item(ItemStack stack, int x, int y) {
        items.add(stack);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        texts.add(text.getString());
    }

    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        tooltip.clear();
        tooltip.add(text.getString());
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        tooltip.clear();
        tooltip.add(stack.getHoverName().getString());
    }

    /** The strings drawn so far. */
    public List<String> texts() {
        return texts;
    }

    public List<ItemStack> items() {
        return items;
    }

    /** The lines of the last tooltip set for the next frame. */
    public List<String> tooltip() {
        return tooltip;
    }
}
