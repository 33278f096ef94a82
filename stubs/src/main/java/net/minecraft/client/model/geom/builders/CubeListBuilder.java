// Stand-in for the host class net.minecraft.client.model.geom.builders.CubeListBuilder: only the members the mod calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    /** One box: origin and size in model pixels, with the texture offset current when it was added. */
    public record Box(float x, float y, float z, float width, float height, float depth, int texU, int texV) {
    }

    private final List<Box> boxes = new ArrayList<>();
    private int texU;
    private int texV;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.texU = u;
        this.texV = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        boxes.add(new Box(x, y, z, width, height, depth, texU, texV));
        return this;
    }

    public List<Box> getBoxes() {
        return List.copyOf(boxes);
    }
}
