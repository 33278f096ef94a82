/*
 * Builds the forge hearth's container menu: four one-item metal slots (indexes 0–3), a fuel slot
 * (4), then 27 inventory and 9 hotbar slots (5–40), plus eight synced data values. Both public
 * constructors funnel into the private one. The server one wraps a ForgeHearthBlockEntity in a
 * ContainerData that recomputes each value on read, and the client one uses an empty five-slot
 * SimpleContainer and zeroed data that sync later overwrites. The getters read that shared data
 * for the screen, and quickMoveStack routes shift-clicks by slot range.
 */
package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.ForgeHearthBlockEntity;
import com.melvator.primalreborn.heat.Heat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Menu for the forge hearth: four metal-item slots, one fuel slot, and the player inventory and
 * hotbar below. Data slots carry the fuel burn/total, the target temperature, the blown flag, and
 * the four slot temperatures, so the screen can draw the gauges.
 */
public class ForgeHearthMenu extends AbstractContainerMenu {
    public static final int METAL_X0 = 24, METAL_DX = 28, METAL_Y = 19;
    public static final int FUEL_X = 24, FUEL_Y = 62;

    private static final int DATA_COUNT = 8; // burnTime, burnTotal, target, blown, 4x slot temp

    private final ContainerData data;
    private final ContainerLevelAccess access;
    private static final int MACHINE = 5; // 4 metal + 1 fuel

    /** Server-side: bind to the block entity. */
    public ForgeHearthMenu(int id, Inventory inv, ForgeHearthBlockEntity be) {
        this(id, inv, be, new ContainerData() {
            @Override
            public int get(int index) {
                Level lvl = be.getLevel();
                // Without a level every value reads as 0, since target, blown state and slot
                // temperatures are all computed against the level.
                if (lvl == null) return 0;
                return switch (index) {
                    case 0 -> be.getBurnTime();
                    case 1 -> be.getBurnTotal();
                    case 2 -> be.getEffectiveTarget(lvl);
                    case 3 -> be.isBlown(lvl) ? 1 : 0;
                    // Indexes 4–7 map to metal slots 0–3; for example, index 6 reports slot 2's
                    // temperature.
                    default -> be.getSlotTemp(index - 4, lvl);
                };
            }

            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return DATA_COUNT;
            }
        }, be.getLevel() == null ? ContainerLevelAccess.NULL : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()));
    }

    /** Client-side: synced data via dataSlots. */
    public ForgeHearthMenu(int id, Inventory inv, BlockPos pos) {
        // pos is unused; the empty container only mirrors the slot layout so that indexes line up
        // with the server's.
        this(id, inv, new SimpleContainer(MACHINE), new SimpleContainerData(DATA_COUNT), ContainerLevelAccess.NULL);
    }

    private ForgeHearthMenu(int id, Inventory inv, Container be, ContainerData data, ContainerLevelAccess access) {
        super(ModMenuTypes.FORGE_HEARTH.get(), id);
        this.data = data;
        this.access = access;

        for (int i = 0; i < 4; i++) {
            // Metal slot i sits at x = 24 + 28·i, so the four slots land at 24, 52, 80 and 108;
            // each holds a single heatable item.
            addSlot(new Slot(be, i, METAL_X0 + i * METAL_DX, METAL_Y) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return Heat.heatable(stack);
                }

                @Override
                public int getMaxStackSize() {
                    return 1;
                }
            });
        }
        addSlot(new Slot(be, 4, FUEL_X, FUEL_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return ForgeHearthBlockEntity.isFuel(stack);
            }
        });

        // Player inventory + hotbar.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(inv, col, 8 + col * 18, 142));

        addDataSlots(data);
    }

    /**
     * Data layout: 0 burn time, 1 burn total, 2 target, 3 blown flag (nonzero means true), 4–7
     * slot temperatures; getSlotTemp expects i in 0–3.
     */
    public int getBurnTime()            { return data.get(0); }
    public int getBurnTotal()           { return data.get(1); }
    public int getTarget()              { return data.get(2); }
    public boolean isBlown()            { return data.get(3) != 0; }
    public int getSlotTemp(int i)       { return data.get(4 + i); }

    /** Fuel gauge scaled to 0..14 pixels. */
    public int getFlameScaled() {
        int total = getBurnTotal();
        int time = getBurnTime();
        // A zero total yields 0 and avoids dividing by zero. The +1 shows at least one pixel while
        // any burn remains, and the min caps the result. For a total of 1600, time 800 gives 7+1 =
        // 8, and time 1600 gives 15, which is clamped to 14.
        return total == 0 ? 0 : Math.min((time * 14) / total + (time > 0 ? 1 : 0), 14);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack returned = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            returned = stack.copy();
            int invStart = MACHINE;
            int invEnd = MACHINE + 27;
            int hotEnd = MACHINE + 36;
            if (index < MACHINE) {
                // Machine slots empty into the player area, filling from the hotbar end first
                // because the reverse flag is true.
                if (!this.moveItemStackTo(stack, invStart, hotEnd, true)) return ItemStack.EMPTY;
            } else {
                boolean moved = false;
                // Heatable items only try the metal slots and fuel only tries the fuel slot. An
                // item that fits neither, or finds them full, falls through to swapping between
                // inventory and hotbar.
                if (Heat.heatable(stack)) {
                    moved = this.moveItemStackTo(stack, 0, 4, false);
                } else if (ForgeHearthBlockEntity.isFuel(stack)) {
                    moved = this.moveItemStackTo(stack, 4, MACHINE, false);
                }
                if (!moved) {
                    if (index < invEnd) {
                        if (!this.moveItemStackTo(stack, invEnd, hotEnd, false)) return ItemStack.EMPTY;
                    } else if (!this.moveItemStackTo(stack, invStart, invEnd, false)) {
                        return ItemStack.EMPTY;
                    }
                }
            }
            if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
            // Returning EMPTY when nothing moved tells the caller the transfer failed, instead of
            // reporting the copied stack.
            if (stack.getCount() == returned.getCount()) return ItemStack.EMPTY;
            slot.onTake(player, stack);
        }
        return returned;
    }

    @Override
    public boolean stillValid(Player player) {
        // On the client the NULL access makes this check pass without the distance or block test.
        return stillValid(this.access, player, ModBlocks.FORGE_HEARTH.get());
    }
}
