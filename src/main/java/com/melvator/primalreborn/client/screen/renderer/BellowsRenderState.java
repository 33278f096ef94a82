/*
 * Extends the kinetic render state with its own item-model slot for a bag.
 */
package com.melvator.primalreborn.client.screen.renderer;

import net.minecraft.client.renderer.item.ItemStackRenderState;

public class BellowsRenderState extends KineticRenderState {
    public final ItemStackRenderState bagModel = new ItemStackRenderState();
}
