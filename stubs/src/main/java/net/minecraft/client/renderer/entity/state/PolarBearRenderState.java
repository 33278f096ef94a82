// Stand-in for the host class net.minecraft.client.renderer.entity.state.PolarBearRenderState: only the members the mod calls.
package net.minecraft.client.renderer.entity.state;

public class PolarBearRenderState extends LivingEntityRenderState {
    public float standScale;
}
