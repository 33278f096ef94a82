package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.ClayUrnBlockEntity;
import com.melvator.primalreborn.block.blockentity.UrnBrew;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Clay urn menu: ingredient slot 0, catalyst slot 1 and brew slot 2, then the player inventory
 * (3..38). Synced: the sealed batch's progress (0-100) and its brew id (0 while open).
 */
public class ClayUrnMenu extends MachineMenu {

    /** Server-side constructor, bound to the live block entity. */
    public ClayUrnMenu(int windowId, Inventory inventory, ClayUrnBlockEntity be) {
        this(windowId, inventory, be, new ContainerData() {
            @Override public int get(int index) {
                return index == 0 ? be.getBrewProgress() : be.getBrewId();
            }
            // Values come from the block entity; writes are ignored.
            @Override public void set(int index, int value) { }
            @Override public int getCount() { return 2; }
        }, be.getLevel() == null ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()));
    }

    /** Client-side constructor: a detached container the server's slot updates fill. */
    public ClayUrnMenu(int windowId, Inventory inventory, BlockPos pos) {
        this(windowId, inventory, new SimpleContainer(ClayUrnBlockEntity.SLOT_COUNT),
                new SimpleContainerData(2), ContainerLevelAccess.NULL);
    }

    private ClayUrnMenu(int windowId, Inventory inventory, Container container, ContainerData data,
                        ContainerLevelAccess access) {
        super(ModMenuTypes.CLAY_URN.get(), windowId, data, access, () -> ModBlocks.CLAY_URN.get(),
                ClayUrnBlockEntity.SLOT_COUNT);
        addSlot(new Slot(container, ClayUrnBlockEntity.SLOT_INGREDIENT, 56, 17) {
            @Override public boolean mayPlace(ItemStack stack) {
                return UrnBrew.forIngredient(stack) != null;
            }
        });
        addSlot(new Slot(container, ClayUrnBlockEntity.SLOT_CATALYST, 56, 53) {
            @Override public boolean mayPlace(ItemStack stack) { return UrnBrew.isCatalyst(stack); }
        });
        addSlot(new Slot(container, ClayUrnBlockEntity.SLOT_OUTPUT, 116, 35) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });
        addPlayerInventory(inventory, 84);
        addDataSlots(data);
    }

    /** Brew progress scaled 0-24 for the arrow. */
    public int getBrewProgress() {
        return Math.min(data(0) * 24 / 100, 24);
    }

    /** The sealed brew, or null while the urn is open. */
    @Nullable
    public UrnBrew getBrew() {
        return UrnBrew.byId(data(1));
    }
}
