// Stand-in for the host interface net.minecraft.client.renderer.SubmitNodeCollector: only the members the mod calls.
package net.minecraft.client.renderer;

/** Receives what renderers submit for drawing; nothing is drawn in the stand-in. */
public interface SubmitNodeCollector {
    default <S> void submitModel(net.minecraft.client.model.Model<S> model, S state, com.mojang.blaze3d.vertex.PoseStack pose,
                                 net.minecraft.client.renderer.rendertype.RenderType type, int light, int overlay, int outlineColor, Object crumbling) {}
}
