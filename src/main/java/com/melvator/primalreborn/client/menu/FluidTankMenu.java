/*
 * Exposes a fluid tank's fluid kind, amount and capacity to its screen as three synced data
 * values, with no item slots of its own. The server constructor reads the live block entity on
 * every get, while the client constructor starts from a zeroed SimpleContainerData that data-slot
 * sync fills in. Both pass the data up to MachineMenu and then register it with addDataSlots.
 */
package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.FluidTankBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.Block;

/** The fluid tank's menu — a read-out of the tank's fluid kind, amount and capacity. */
public class FluidTankMenu extends MachineMenu {
    public static final int D_KIND = 0;
    public static final int D_AMOUNT = 1;
    public static final int D_CAPACITY = 2;
    public static final int DATA_COUNT = 3;

    /** Server: backed by the live block entity. */
    public FluidTankMenu(int id, Inventory inv, FluidTankBlockEntity be) {
        super(ModMenuTypes.FLUID_TANK.get(), id, new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    // Kind travels as the enum ordinal, so the reading side must map it back
                    // through the same enum order.
                    case D_KIND -> be.kind().ordinal();
                    case D_AMOUNT -> be.amount();
                    // Capacity is a fixed 16,000 here rather than a value read from the block
                    // entity.
                    case D_CAPACITY -> 16_000;
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return DATA_COUNT;
            }
        }, be.getLevel() == null ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()), ModBlocks.FLUID_TANK::get, 0);
        this.addDataSlots(data);
    }

    /** Client: server-authoritative data arrives via dataSlots sync. */
    public FluidTankMenu(int id, Inventory inv, BlockPos pos) {
        super(ModMenuTypes.FLUID_TANK.get(), id, new SimpleContainerData(DATA_COUNT),
                ContainerLevelAccess.NULL, ModBlocks.FLUID_TANK::get, 0);
        this.addDataSlots(data);
    }
}
