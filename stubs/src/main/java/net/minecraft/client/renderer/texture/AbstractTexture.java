// Stand-in for the host class net.minecraft.client.renderer.texture.AbstractTexture: only the members the mod calls.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    @Override
    public void close() {
    }
}
