// Stand-in for the host class net.minecraft.client.model.object.boat.AbstractBoatModel: only the members the mod calls.
package net.minecraft.client.model.object.boat;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.BoatRenderState;

public abstract class AbstractBoatModel extends EntityModel<BoatRenderState> {
    protected AbstractBoatModel(ModelPart root) {
        super(root);
    }
}
