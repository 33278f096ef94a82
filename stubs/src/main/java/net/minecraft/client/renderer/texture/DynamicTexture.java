// Stand-in for the host class net.minecraft.client.renderer.texture.DynamicTexture: only the members the mod calls.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Supplier;

public class DynamicTexture extends AbstractTexture {
    private final Supplier<String> label;
    private final NativeImage pixels;
    private int uploads;

    public DynamicTexture(Supplier<String> label, int width, int height, boolean useCalloc) {
        this.label = label;
        this.pixels = new NativeImage(width, height, useCalloc);
    }

    public NativeImage getPixels() {
        return pixels;
    }

    /** Nothing is sent to a GPU here; the count says how often the pixels were handed over. */
    public void upload() {
        uploads++;
    }

    public int uploadCount() {
        return uploads;
    }

    public String label() {
        return label.get();
    }
}
