package com.melvator.primalreborn.client.screen.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.Direction;

/**
 * Render state shared by shaft-driven machine renderers: the rotor model, an
 * optional belt model with its segments, and the angle/axis/stub data each
 * machine's own renderer needs.
 */
public class KineticRenderState extends BlockEntityRenderState {
    public final ItemStackRenderState model = new ItemStackRenderState();
    /**
     * These defaults stand until a renderer sets them. ForgeHammerRenderer overwrites axis on
     * every extraction.
     */
    public Direction.Axis axis = Direction.Axis.Y;
    public boolean spinning;
    public Direction facing = Direction.NORTH;
    public boolean wheel;
    /**
     * hasSails starts true, unlike the other flags, so it reads as true unless a renderer clears
     * it.
     */
    public boolean hasSails = true;
    public boolean pulley, bronze;
    public final List<Direction> stubs = new ArrayList<>();
    public float angle;
    public final ItemStackRenderState beltModel = new ItemStackRenderState();
    public final List<float[]> beltSegments = new ArrayList<>();
    public Direction.Axis beltAxis = Direction.Axis.Y;
}
