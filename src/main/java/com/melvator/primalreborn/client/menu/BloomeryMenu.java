package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.BloomeryBlockEntity;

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
 * Container for a {@link BloomeryBlockEntity}. Four slots: ore above the flame, charcoal below it,
 * the bloom output and slag to the right of the warmth arrow; the player inventory below.
 */
public class BloomeryMenu extends BlownFurnaceMenu {

    public static final int ORE_X = 45, ORE_Y = 17;
    public static final int FUEL_X = 45, FUEL_Y = 53;
    public static final int OUTPUT_X = 124, OUTPUT_Y = 26;
    public static final int SLAG_X = 124, SLAG_Y = 53;

    /** Slots 0 ore, 1 fuel, 2 output, 3 slag; inventory 4-30, hotbar 31-39. */
    private static final int MACHINE_SLOTS = 4;

    /** Server-side constructor — reads the block entity's state. */
    public BloomeryMenu(int id, Inventory inv, BloomeryBlockEntity be) {
        this(id, inv, be, furnaceData(be::getLitTimeRemaining, be::getLitTotalTime, be::getProgress, be::getBlownFlag,
                be::setLitTimeRemainingForClient, be::setLitTotalTimeForClient, be::setProgressForClient, be::setBlownForClient), access(be));
    }

    /** Client-side constructor for decoding from the network packet. */
    public BloomeryMenu(int id, Inventory inv, BlockPos pos) {
        this(id, inv, new SimpleContainer(MACHINE_SLOTS), new SimpleContainerData(4), ContainerLevelAccess.NULL);
    }

    private BloomeryMenu(int id, Inventory playerInventory, Container container,
                         ContainerData data, ContainerLevelAccess access) {
        super(ModMenuTypes.BLOOMERY.get(), id, data, access, ModBlocks.BLOOMERY, MACHINE_SLOTS);
        addSlot(new Slot(container, 0, ORE_X, ORE_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return BloomeryBlockEntity.isOre(stack); }
        });
        addSlot(new Slot(container, 1, FUEL_X, FUEL_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return BloomeryBlockEntity.isFuel(stack); }
        });
        addSlot(outputSlot(container, 2, OUTPUT_X, OUTPUT_Y));
        addSlot(outputSlot(container, 3, SLAG_X, SLAG_Y));
        addPlayerInventory(playerInventory, 84);
        addDataSlots(data);
    }

    /** Warmth arrow fill, 0..40 px. */
    public int getProgressScaled() {
        return scaledProgress(BloomeryBlockEntity.PROCESS_TIME, 40);
    }

    /** Ore first, then fuel: each item is offered to one machine slot only. */
    @Override
    protected boolean insertIntoMachine(ItemStack stack) {
        if (BloomeryBlockEntity.isOre(stack)) return moveItemStackTo(stack, 0, 1, false);
        return BloomeryBlockEntity.isFuel(stack) && moveItemStackTo(stack, 1, 2, false);
    }
}
