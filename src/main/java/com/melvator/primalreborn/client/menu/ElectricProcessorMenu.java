package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.electric.ElectricProcessorBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Container for an {@link ElectricProcessorBlockEntity}. Two machine
 * slots: input on the left, output on the right. Player inventory
 * occupies the standard 9x3 + 9 hotbar layout.
 *
 * <p>The {@code container} field is the {@link Container} backing the
 * two machine slots. The data slots (progress, satisfaction, demand,
 * running flag, buffer) sync via {@link #addDataSlots}.
 */
public class ElectricProcessorMenu extends MachineMenu {

    // ---- Slot coordinates (vanilla container canvas) -----------
    public static final int INPUT_X = 44;
    public static final int INPUT_Y = 36;
    public static final int OUTPUT_X = 116;
    public static final int OUTPUT_Y = 36;
    public static final int INV_Y = 92;

    // ---- Data-slot indices (must match screen) ----------------
    public static final int D_PROGRESS = 0;
    public static final int D_SATISFACTION = 1;
    public static final int D_DEMAND = 2;
    public static final int D_RUNNING = 3;
    public static final int D_STORAGE = 4;
    public static final int DATA_COUNT = 5;

    /** Server-side constructor: live BE, player has it open. */
    public ElectricProcessorMenu(MenuType<?> type, int id, Inventory inv,
                                 ElectricProcessorBlockEntity be, Supplier<? extends Block> blockGetter) {
        // The same index layout must be read by the screen. set is a no-op, so values only come
        // from the block entity.
        this(type, id, inv, be, new ContainerData() {
            @Override public int get(int i) {
                return switch (i) {
                    case D_PROGRESS -> be.progressPercent();
                    case D_SATISFACTION -> be.satisfactionPercent();
                    case D_DEMAND -> be.demandNow();
                    case D_RUNNING -> be.isRunning() ? 1 : 0;
                    case D_STORAGE -> be.bufferPercent();
                    default -> 0;
                };
            }
            @Override public void set(int i, int v) { /* server-driven */ }
            @Override public int getCount() { return DATA_COUNT; }
        }, be.getLevel() == null ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()),
                blockGetter);
    }

    /** Client-side light constructor — no BE available at decode time. */
    public ElectricProcessorMenu(MenuType<?> type, int id, Inventory inv,
                                 BlockPos pos, Supplier<? extends Block> blockGetter) {
        // On the client the machine slots are backed by a plain 2-slot container. Its
        // canPlaceItem, not the block entity's, then decides what mayPlace allows.
        this(type, id, inv,
                new SimpleContainer(2),
                new SimpleContainerData(DATA_COUNT),
                ContainerLevelAccess.NULL,
                blockGetter);
    }

    private final Container container;

    private ElectricProcessorMenu(MenuType<?> type, int id, Inventory inv,
                                  Container container, ContainerData data,
                                  ContainerLevelAccess access, Supplier<? extends Block> blockGetter) {
        super(type, id, data, access, blockGetter, 2);
        this.container = container;

        // ---- Machine slots -------------------------------------
        addSlot(new Slot(container, 0, INPUT_X, INPUT_Y) {
            @Override public boolean mayPlace(ItemStack stack) {
                // Placement rules come from the backing container, so the block entity decides
                // them on the server.
                return container.canPlaceItem(0, stack);
            }
        });
        addSlot(new Slot(container, 1, OUTPUT_X, OUTPUT_Y) {
            // Output is take-only.
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });

        // Player slots are added after the two machine slots, so machine slot indices stay 0 and
        // 1.
        addPlayerInventory(inv, INV_Y);
        addDataSlots(data);
    }

    /**
     * Checking canPlaceItem first also covers merging into an existing input stack, which
     * moveItemStackTo does without asking mayPlace.
     */
    @Override
    protected boolean insertIntoMachine(ItemStack stack) {
        // Only the input slot (index 0) accepts shift-clicked items.
        return container.canPlaceItem(0, stack)
                && moveItemStackTo(stack, 0, 1, false);
    }

    /** True when the input slot holds an item. */
    public boolean hasInput() { return slots.get(0).hasItem(); }
}
