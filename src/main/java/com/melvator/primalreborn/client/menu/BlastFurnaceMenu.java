package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.BlastFurnaceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Container for a {@link BlastFurnaceBlockEntity}. Five slots: ore, flux, fuel, output and slag,
 * laid out like the enriching furnace, with the standard player inventory below.
 */
public class BlastFurnaceMenu extends BlownFurnaceMenu {

    public static final int ORE_X = 26, ORE_Y = 17;
    public static final int FLUX_X = 26, FLUX_Y = 39;
    public static final int FUEL_X = 26, FUEL_Y = 61;
    public static final int OUTPUT_X = 125, OUTPUT_Y = 31;
    public static final int SLAG_X = 128, SLAG_Y = 61;

    /** Slots 0 ore, 1 flux, 2 fuel, 3 output, 4 slag; inventory 5-31, hotbar 32-40. */
    private static final int MACHINE_SLOTS = 5;

    /** Server-side constructor — reads the block entity's state. */
    public BlastFurnaceMenu(int id, Inventory inv, BlastFurnaceBlockEntity be) {
        this(id, inv, be, furnaceData(be::getLitTimeRemaining, be::getLitTotalTime, be::getProgress, be::getBlownFlag,
                be::setLitTimeRemainingForClient, be::setLitTotalTimeForClient, be::setProgressForClient, be::setBlownForClient), access(be));
    }

    /** Client-side constructor for decoding from the network packet. */
    public BlastFurnaceMenu(int id, Inventory inv, BlockPos pos) {
        this(id, inv, new SimpleContainer(MACHINE_SLOTS), new SimpleContainerData(4), ContainerLevelAccess.NULL);
    }

    private BlastFurnaceMenu(int id, Inventory playerInventory, Container container,
                             ContainerData data, ContainerLevelAccess access) {
        super(ModMenuTypes.BLAST_FURNACE.get(), id, data, access, ModBlocks.BLAST_FURNACE, MACHINE_SLOTS);
        addSlot(new Slot(container, 0, ORE_X, ORE_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return BlastFurnaceBlockEntity.isOre(stack); }
        });
        addSlot(new Slot(container, 1, FLUX_X, FLUX_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return BlastFurnaceBlockEntity.isFlux(stack); }
        });
        addSlot(new Slot(container, 2, FUEL_X, FUEL_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return BlastFurnaceBlockEntity.isFuel(stack); }
        });
        addSlot(outputSlot(container, 3, OUTPUT_X, OUTPUT_Y));
        addSlot(outputSlot(container, 4, SLAG_X, SLAG_Y));
        addPlayerInventory(playerInventory, 84);
        addDataSlots(data);
    }

    /** Progress column fill, 0..48 px. */
    public int getProgressScaled() {
        return scaledProgress(BlastFurnaceBlockEntity.PROCESS_TIME, 48);
    }

    /** Ore first, then flux, then fuel: each item is offered to one machine slot only. */
    @Override
    protected boolean insertIntoMachine(ItemStack stack) {
        if (BlastFurnaceBlockEntity.isOre(stack)) return moveItemStackTo(stack, 0, 1, false);
        if (BlastFurnaceBlockEntity.isFlux(stack)) return moveItemStackTo(stack, 1, 2, false);
        return BlastFurnaceBlockEntity.isFuel(stack) && moveItemStackTo(stack, 2, 3, false);
    }
}
