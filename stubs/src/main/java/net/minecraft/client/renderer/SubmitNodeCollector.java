// Stand-in for the host interface net.minecraft.client.renderer.SubmitNodeCollector: only the members the mod calls.
package net.minecraft.client.renderer;

/** Receives what renderers submit for drawing; nothing is drawn in the stand-in. */
public interface SubmitNodeCollector {
}
