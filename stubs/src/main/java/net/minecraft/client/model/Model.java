// Stand-in for the host class net.minecraft.client.model.Model: only the members the mod calls.
package net.minecraft.client.model;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

/**
 * Holds the root part and a texture-to-render-type function; setupAnim only restores each part's
 * initial pose.
 */
public abstract class Model<S> {
    protected final ModelPart root;
    private final Function<Identifier, RenderType> renderType;

    protected Model(ModelPart root) {
        this(root, RenderTypes::entityCutoutNoCull);
    }

    protected Model(ModelPart root, Function<Identifier, RenderType> renderType) {
        this.root = root;
        this.renderType = renderType;
    }

    public final RenderType renderType(Identifier texture) {
        return renderType.apply(texture);
    }

    public ModelPart root() {
        return root;
    }

    public void setupAnim(S state) {
        resetPose();
    }

    public final List<ModelPart> allParts() {
        return root.getAllParts();
    }

    public final void resetPose() {
        for (ModelPart part : root.getAllParts()) part.resetPose();
    }

    /** A model with no animation state. */
    public static class Simple extends Model<net.minecraft.util.Unit> {
        public Simple(ModelPart root, Function<Identifier, RenderType> renderType) {
            super(root, renderType);
        }
    }
}
