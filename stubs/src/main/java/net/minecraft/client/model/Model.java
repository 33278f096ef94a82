// Stand-in for the host class net.minecraft.client.model.Model: only the members the mod calls.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public abstract class Model<S> {
    protected final ModelPart root;

    protected Model(ModelPart root) {
        this.root = root;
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
}
