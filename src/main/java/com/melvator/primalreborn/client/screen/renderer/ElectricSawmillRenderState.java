/*
 * Per-frame snapshot for drawing an electric sawmill, with separate item-model slots for the blade
 * and the log plus its orientation and animation values.
 */
package com.melvator.primalreborn.client.screen.renderer;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.Direction;

public class ElectricSawmillRenderState extends BlockEntityRenderState {
    public final ItemStackRenderState bladeModel = new ItemStackRenderState();
    public final ItemStackRenderState logModel = new ItemStackRenderState();
    /**
     * Starts as north until a value is set.
     */
    public Direction facing = Direction.NORTH;
    public boolean hasLog;
    public float bladeAngle;
    public float progress;
}
