// Stand-in for the host class net.minecraft.client.renderer.entity.state.LivingEntityRenderState: only the members the mod calls.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot;
    public float yRot;
    public float xRot;
    public boolean isBaby;
    public float scale = 1.0F;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
}
