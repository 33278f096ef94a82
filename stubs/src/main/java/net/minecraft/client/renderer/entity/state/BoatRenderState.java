// Stand-in for the host class net.minecraft.client.renderer.entity.state.BoatRenderState: only the members the mod calls.
package net.minecraft.client.renderer.entity.state;

public class BoatRenderState extends EntityRenderState {
    public float yRot;
    public boolean isUnderWater;
    public int outlineColor;
}
