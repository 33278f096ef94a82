// Stand-in for the host class net.minecraft.client.renderer.rendertype.RenderTypes: the render types the mod names.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private RenderTypes() {}

    public static RenderType waterMask() { return new RenderType("water_mask", null); }
    public static RenderType entityCutoutNoCull(Identifier texture) { return new RenderType("entity_cutout_no_cull", texture); }
}
