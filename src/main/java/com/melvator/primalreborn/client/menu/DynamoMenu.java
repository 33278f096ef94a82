/*
 * Exposes dynamo statistics to the client as eleven synced integers, with no item slots. The
 * server constructor wraps the live block entity in a ContainerData that computes each value on
 * every read, rounding speed and scaling efficiency by 100. The client constructor supplies zeroed
 * data that the sync fills in. Both register the data inherited from MachineMenu after the
 * superclass constructor has stored it.
 */
package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.DynamoBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.Block;

/**
 * Dynamo container. No item slots; just the data slots the stat
 * panel reads.
 *
 * <p>Slot indices (look up via {@code get(i)}):
 * <ul>
 *   <li>0: speed (rounded)</li>
 *   <li>1: torque</li>
 *   <li>2: load</li>
 *   <li>3: efficiency (scaled x100)</li>
 *   <li>4: outputNow</li>
 *   <li>5: max power</li>
 *   <li>6: networkDemand</li>
 *   <li>7: networkFlow</li>
 *   <li>8: networkLossPercent</li>
 *   <li>9: highOutput (0/1)</li>
 *   <li>10: buffer percent</li>
 * </ul>
 */
public class DynamoMenu extends MachineMenu {

    public static final int D_SPEED = 0;
    public static final int D_TORQUE = 1;
    public static final int D_LOAD = 2;
    public static final int D_EFFICIENCY = 3;
    public static final int D_OUTPUT = 4;
    public static final int D_MAX = 5;
    public static final int D_DEMAND = 6;
    public static final int D_FLOW = 7;
    public static final int D_LOSS = 8;
    public static final int D_HIGH = 9;
    public static final int D_STORAGE = 10;
    public static final int DATA_COUNT = 11;

    /** Server-side constructor. */
    public DynamoMenu(int id, Inventory inv, DynamoBlockEntity be) {
        super(ModMenuTypes.DYNAMO.get(), id, new ContainerData() {
            @Override public int get(int i) {
                return switch (i) {
                    // Speed is rounded to the nearest whole number because only ints are synced.
                    case D_SPEED -> Math.round(be.getSpeed());
                    case D_TORQUE -> be.getTorque();
                    case D_LOAD -> be.getLoad();
                    // Efficiency is multiplied by 100 before rounding, so 0.853 is sent as 85.
                    case D_EFFICIENCY -> Math.round(be.getEfficiency() * 100);
                    case D_OUTPUT -> be.outputNow();
                    case D_MAX -> be.maxPower();
                    case D_DEMAND -> be.networkDemand();
                    case D_FLOW -> be.networkFlow();
                    case D_LOSS -> be.networkLossPercent();
                    case D_HIGH -> be.isHighOutput() ? 1 : 0;
                    case D_STORAGE -> be.bufferPercent();
                    default -> 0;
                };
            }
            // Ignored, because every value is recomputed from the block entity on each read.
            @Override public void set(int i, int v) { /* read-only */ }
            @Override public int getCount() { return DATA_COUNT; }
        }, be.getLevel() == null ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()),
                () -> be.getBlockState().getBlock(), 0);
        // Runs after super, since data is the superclass field set in that call.
        addDataSlots(data);
    }

    /** Client-side light constructor. */
    public DynamoMenu(int id, Inventory inv, BlockPos pos) {
        super(ModMenuTypes.DYNAMO.get(), id,
                new SimpleContainerData(DATA_COUNT),
                ContainerLevelAccess.NULL,
                ANY_DYNAMO, 0);
        addDataSlots(data);
    }

    /**
     * A static initializer runs at class load, before any constructor, so the client constructor
     * can pass this supplier even though it is declared below.
     */
    private static final Supplier<Block> ANY_DYNAMO =
            () -> ModBlocks.DYNAMO.get();
}
