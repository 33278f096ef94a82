package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.DryingRackBlockEntity;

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
 * Drying rack menu: meat slot 0 and product slot 1, then the player inventory (2..37), and the
 * drying progress as one synced value.
 */
public class DryingRackMenu extends MachineMenu {

    /** Server-side constructor, bound to the live block entity. */
    public DryingRackMenu(int windowId, Inventory inventory, DryingRackBlockEntity be) {
        this(windowId, inventory, be, new ContainerData() {
            @Override public int get(int index) { return be.getDryProgress(); }
            // Values come from the block entity; writes are ignored.
            @Override public void set(int index, int value) { }
            @Override public int getCount() { return 1; }
        }, be.getLevel() == null ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()));
    }

    /** Client-side constructor: a detached container the server's slot updates fill. */
    public DryingRackMenu(int windowId, Inventory inventory, BlockPos pos) {
        this(windowId, inventory, new SimpleContainer(DryingRackBlockEntity.SLOT_COUNT),
                new SimpleContainerData(1), ContainerLevelAccess.NULL);
    }

    private DryingRackMenu(int windowId, Inventory inventory, Container container,
                           ContainerData data, ContainerLevelAccess access) {
        super(ModMenuTypes.DRYING_RACK.get(), windowId, data, access,
                () -> ModBlocks.DRYING_RACK.get(), DryingRackBlockEntity.SLOT_COUNT);
        addSlot(new Slot(container, DryingRackBlockEntity.SLOT_INPUT, 56, 35) {
            @Override public boolean mayPlace(ItemStack stack) {
                return DryingRackBlockEntity.isRawMeat(stack);
            }
        });
        addSlot(new Slot(container, DryingRackBlockEntity.SLOT_OUTPUT, 116, 35) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });
        addPlayerInventory(inventory, 84);
        addDataSlots(data);
    }

    /** Drying progress scaled 0-24 for the arrow. */
    public int getDryProgress() {
        return Math.min(data(0) * 24 / DryingRackBlockEntity.DRY_TIME_TOTAL, 24);
    }
}
