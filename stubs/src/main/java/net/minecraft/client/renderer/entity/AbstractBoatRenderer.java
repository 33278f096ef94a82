// Stand-in for the host class net.minecraft.client.renderer.entity.AbstractBoatRenderer: a boat's model, render type
// and extra parts (nothing is drawn).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

public abstract class AbstractBoatRenderer extends EntityRenderer<AbstractBoat, BoatRenderState> {
    protected AbstractBoatRenderer(EntityRendererProvider.Context context) {
        super(context);
        shadowRadius = 0.8F;
    }

    protected abstract EntityModel<BoatRenderState> model();

    protected abstract RenderType renderType();

    protected void submitTypeAdditions(BoatRenderState state, PoseStack pose, SubmitNodeCollector collector, int light) {}

    @Override
    public BoatRenderState createRenderState() { return new BoatRenderState(); }

    @Override
    public void extractRenderState(AbstractBoat boat, BoatRenderState state, float partialTick) {
        super.extractRenderState(boat, state, partialTick);
        // This stub copies only the yaw and the under-water flag, and the yaw is not interpolated;
        // the game takes the yaw at partialTick and also fills the hurt, damage, bubble and paddle
        // fields.
        state.yRot = boat.getYRot();
        state.isUnderWater = boat.isUnderWater();
    }
}
