package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.CompostPitBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Compost pit menu: waste slot 0 and fertiliser slot 1, then the player inventory (2..37), and the
 * compost progress as one synced value.
 */
public class CompostPitMenu extends MachineMenu {

    public CompostPitMenu(int windowId, Inventory inventory, CompostPitBlockEntity be) {
        super(ModMenuTypes.COMPOST_PIT.get(), windowId, new ContainerData() {
            @Override public int get(int index) { return be.getCompostProgress(); }
            // On the client this writes the synced value into the local block entity.
            @Override public void set(int index, int value) {
                be.setCompostProgressForClient(value);
            }
            @Override public int getCount() { return 1; }
        }, be.getLevel() == null ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()),
                () -> ModBlocks.COMPOST_PIT.get(), CompostPitBlockEntity.SLOT_COUNT);
        addSlot(new Slot(be, CompostPitBlockEntity.SLOT_WASTE, 56, 35) {
            @Override public boolean mayPlace(ItemStack stack) {
                return CompostPitBlockEntity.isCompostable(stack);
            }
        });
        addSlot(new Slot(be, CompostPitBlockEntity.SLOT_OUTPUT, 116, 35) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });
        addPlayerInventory(inventory, 84);
        addDataSlots(data);
    }

    /** Network constructor: the position must hold a compost pit, or the cast fails. */
    public CompostPitMenu(int windowId, Inventory inventory, BlockPos pos) {
        this(windowId, inventory,
                (CompostPitBlockEntity) inventory.player.level().getBlockEntity(pos));
    }

    /** Compost progress scaled 0-24 for the arrow. */
    public int getCompostProgress() {
        return Math.min(data(0) * 24 / CompostPitBlockEntity.COMPOST_TIME_TOTAL, 24);
    }
}
