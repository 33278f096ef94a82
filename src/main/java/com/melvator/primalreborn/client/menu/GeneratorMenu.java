/*
 * Shows a generator's status through eleven synced integers and no item slots. The server
 * constructor reads each value from a GeneratorInfo on demand, scaling stored energy and capacity
 * down by 100. The client constructor starts from zeroed SimpleContainerData that data-slot sync
 * fills in. Both hand MachineMenu the data, a level access and a block supplier, then register the
 * data with addDataSlots.
 */
package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.electric.GeneratorInfo;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The generator's menu — display-only: no storage slots, just a read-out taken from the
 * generator's {@link GeneratorInfo}: output, display maximum, source percent, demand, flow, loss,
 * kind, status, storage and units. The D_* constants index the synced data.
 */
public class GeneratorMenu extends MachineMenu {
    public static final int D_OUTPUT = 0;
    public static final int D_MAX = 1;
    public static final int D_SOURCE = 2;
    public static final int D_DEMAND = 3;
    public static final int D_FLOW = 4;
    public static final int D_LOSS = 5;
    public static final int D_KIND = 6;
    public static final int D_STATUS = 7;
    public static final int D_STORED = 8; // sent divided by 100
    public static final int D_CAPACITY = 9;
    public static final int D_UNITS = 10;
    public static final int DATA_COUNT = 11;

    /** Server: backed by the generator's live info. */
    public GeneratorMenu(int id, Inventory inv, GeneratorInfo info, BlockEntity be) {
        // The block supplier passed last reads the block entity's current state, so it names
        // whichever block the generator sits in.
        super(ModMenuTypes.GENERATOR.get(), id, new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case D_OUTPUT -> info.genOutput();
                    case D_MAX -> info.genDisplayMax();
                    case D_SOURCE -> info.genSourcePercent();
                    case D_DEMAND -> info.genDemand();
                    case D_FLOW -> info.genFlow();
                    case D_LOSS -> info.genLoss();
                    case D_KIND -> info.genKind();
                    case D_STATUS -> info.genStatus();
                    // Stored and capacity both arrive in hundreds through integer division; for
                    // example, 250,050 stored is sent as 2,500, and anything under 100 shows as 0.
                    case D_STORED -> info.genStored() / 100;
                    case D_CAPACITY -> info.genCapacity() / 100;
                    case D_UNITS -> info.genUnits();
                    // Indexes outside 0–10 read as 0.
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
                : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()), () -> be.getBlockState().getBlock(), 0);
        this.addDataSlots(data);
    }

    /** Client: server-authoritative data arrives via dataSlots sync. */
    public GeneratorMenu(int id, Inventory inv, BlockPos pos) {
        // pos is unused here; the client has no block entity to query and uses ANY_BLOCK instead.
        super(ModMenuTypes.GENERATOR.get(), id, new SimpleContainerData(DATA_COUNT),
                ContainerLevelAccess.NULL, ANY_BLOCK, 0);
        this.addDataSlots(data);
    }

    /**
     * Always supplies the dynamo block, whichever generator the client menu belongs to.
     */
    private static final Supplier<Block> ANY_BLOCK =
            () -> ModBlocks.DYNAMO.get();
}
