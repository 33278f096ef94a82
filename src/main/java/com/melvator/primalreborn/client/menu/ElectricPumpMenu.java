package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.ElectricPumpBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * Server + client data container for an electric pump. No item slots, like
 * {@link DynamoMenu} — all information flows through {@link ContainerData}
 * for the GUI's widget readouts. Syncs as ints:
 * <br>0: source ordinal
 * <br>1: satisfactionPercent
 * <br>2: stored buffer (hundreds)
 * <br>3: capacity (hundreds)
 * <br>4: attached tank count
 * <br>5: channels served
 * <br>6: pumped mB (capped at 32000)
 * <br>7: powered flag (0/1)
 */
public class ElectricPumpMenu extends MachineMenu {

    public static final int D_SOURCE = 0;
    public static final int D_SATISFACTION = 1;
    public static final int D_STORED = 2;
    public static final int D_CAPACITY = 3;
    public static final int D_TANKS = 4;
    public static final int D_CHANNELS = 5;
    public static final int D_FLOW = 6;
    public static final int D_POWERED = 7;
    public static final int DATA_COUNT = 8;

    /** Server-side constructor — device is live. */
    public ElectricPumpMenu(int id, Inventory inv, ElectricPumpBlockEntity be) {
        super(ModMenuTypes.ELECTRIC_PUMP.get(), id, new ContainerData() {
            @Override public int get(int i) {
                return switch (i) {
                    case D_SOURCE -> be.sourceOrdinal();
                    case D_SATISFACTION -> be.satisfactionPercent();
                    case D_STORED -> be.storedHundreds();
                    case D_CAPACITY -> be.capacityHundreds();
                    case D_TANKS -> be.tankCount();
                    case D_CHANNELS -> be.channelsServed();
                    // Container data syncs as 16-bit shorts, so larger values would wrap. For
                    // example, 50000 mB is shown as 32000.
                    case D_FLOW -> Math.min(32000, be.pumpedMb());
                    case D_POWERED -> be.isPowered() ? 1 : 0;
                    default -> 0;
                };
            }
            // Writes are ignored. Every value is recomputed from the block entity on each read.
            @Override public void set(int i, int v) { /* read-only on server */ }
            @Override public int getCount() { return DATA_COUNT; }
        }, be.getLevel() == null ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()),
                () -> ModBlocks.ELECTRIC_PUMP.get(), 0);
        // Registered after super so that all DATA_COUNT values take part in sync.
        addDataSlots(data);
    }

    /** Client-side light constructor — no BE available at decode time. */
    public ElectricPumpMenu(int id, Inventory inv, BlockPos pos) {
        super(ModMenuTypes.ELECTRIC_PUMP.get(), id,
                new SimpleContainerData(DATA_COUNT),
                ContainerLevelAccess.NULL,
                () -> ModBlocks.ELECTRIC_PUMP.get(), 0);
        addDataSlots(data);
    }
}
