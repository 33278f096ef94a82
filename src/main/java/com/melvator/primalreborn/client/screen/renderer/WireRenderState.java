/*
 * Carries data from WireLinkRenderer's extraction to its submit step: resolved models, bead xyz
 * triples, six-float segments and the clamped load.
 */
package com.melvator.primalreborn.client.screen.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;

public class WireRenderState extends BlockEntityRenderState {

    public final ItemStackRenderState model = new ItemStackRenderState();
    public final ItemStackRenderState beadModel = new ItemStackRenderState();
    public final List<float[]> beads = new ArrayList<>();
    public int load = 0;

    public final List<float[]> segments = new ArrayList<>();
}
