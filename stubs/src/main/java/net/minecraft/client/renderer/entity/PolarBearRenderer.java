// Stand-in for the host class net.minecraft.client.renderer.entity.PolarBearRenderer: only the members the mod calls.
package net.minecraft.client.renderer.entity;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.PolarBearRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

public class PolarBearRenderer extends MobRenderer<Mob, PolarBearRenderState, EntityModel<PolarBearRenderState>> {
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("minecraft", "textures/entity/bear/polarbear.png");

    public PolarBearRenderer(EntityRendererProvider.Context context) {
        // This stub uses an empty model with no parts and bakes no layer, while the game bakes the
        // polar bear's adult and baby model layers.
        super(context, new EntityModel<>(new ModelPart(List.of(), Map.of())) { }, 0.9F);
    }

    @Override
    public PolarBearRenderState createRenderState() {
        return new PolarBearRenderState();
    }

    @Override
    public Identifier getTextureLocation(PolarBearRenderState state) {
        return TEXTURE;
    }
}
