// Stand-in for the host class net.minecraft.client.renderer.feature.ModelFeatureRenderer: only the members the mod calls.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    /** Block-breaking overlay passed to renderers; drawing is not rebuilt. */
    public record CrumblingOverlay(int progress) {
    }
}
