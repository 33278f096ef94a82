package com.melvator.primalreborn.client.screen.renderer;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.Direction;

/**
 * Render state for {@link WindGeneratorRenderer} — carries the rotor model, the
 * generator's facing, and the rotor's current spin angle from the BE to the renderer per frame.
 */
public class WindGeneratorRenderState extends BlockEntityRenderState {
    /**
     * Final and reused across frames; updateForTopItem refills it on each extract.
     */
    public final ItemStackRenderState rotorModel = new ItemStackRenderState();
    /**
     * NORTH only until the first extract overwrites it.
     */
    public Direction facing = Direction.NORTH;
    /**
     * Rotor spin in degrees about the facing axis.
     */
    public float angle;
}
