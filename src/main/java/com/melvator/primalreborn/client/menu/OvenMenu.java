/*
 * Sets up the clay oven menu on top of FiringMenu, with four input slots in a 2×2 block and one
 * fuel slot. On the client it uses a blank five-slot container and six data values. On the server
 * it uses the block entity itself, with FiringMenu's serverData and accessOf helpers. Both
 * constructors pass the same slot coordinates and the same input test, which accepts a stack only
 * when KilnRecipes.forOven finds a result for it.
 */
package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.ClayOvenBlockEntity;
import com.melvator.primalreborn.item.recipe.KilnRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;

/** The oven UI: 4 input slots in a 2×2 block toward the left, one fuel slot to the right. */
public class OvenMenu extends FiringMenu {

    /** Client-side constructor: a throwaway SimpleContainer batch. */
    public OvenMenu(int windowId, Inventory inv, BlockPos pos) {
        // The five slots are the four inputs plus fuel. The six data values must match the count
        // that serverData produces on the server.
        super(ModMenuTypes.OVEN.get(), windowId, inv, new SimpleContainer(5), new SimpleContainerData(6),
                ContainerLevelAccess.NULL, ModBlocks.CLAY_OVEN.get(), XS, YS, 135, 40,
                s -> KilnRecipes.forOven(s) != null);
    }

    /**
     * The block entity is passed as the container, so its slots back the menu directly.
     */
    public OvenMenu(int windowId, Inventory inv, ClayOvenBlockEntity be) {
        super(ModMenuTypes.OVEN.get(), windowId, inv, be, serverData(be), accessOf(be), ModBlocks.CLAY_OVEN.get(),
                XS, YS, 135, 40, s -> KilnRecipes.forOven(s) != null);
    }

    /**
     * XS[i] and YS[i] together place input slot i. Slot 0 is at (62, 16), slot 1 at (90, 16), slot
     * 2 at (62, 42) and slot 3 at (90, 42).
     */
    public static final int[] XS = {62, 90, 62, 90};
    public static final int[] YS = {16, 16, 42, 42};
    /**
     * These repeat the literal 135 and 40 passed in both constructors, so changing one without the
     * other moves the slot away from where the screen draws it.
     */
    public static final int FUEL_X = 135;
    public static final int FUEL_Y = 40;
}
