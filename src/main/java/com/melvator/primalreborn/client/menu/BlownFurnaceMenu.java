package com.melvator.primalreborn.client.menu;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Shared base of the blast furnace and bloomery menus. Four synced values: burn time left, burn
 * total, progress and the blown flag.
 */
public abstract class BlownFurnaceMenu extends MachineMenu {

    protected BlownFurnaceMenu(MenuType<?> type, int id, ContainerData data, ContainerLevelAccess access,
                               Supplier<? extends Block> block, int machineSlots) {
        super(type, id, data, access, block, machineSlots);
    }

    /** The synced values, read from the block entity and written back on the client. */
    protected static ContainerData furnaceData(IntSupplier lit, IntSupplier total, IntSupplier progress, IntSupplier blown,
                                               IntConsumer setLit, IntConsumer setTotal, IntConsumer setProgress, IntConsumer setBlown) {
        IntSupplier[] get = {lit, total, progress, blown};
        IntConsumer[] set = {setLit, setTotal, setProgress, setBlown};
        return new ContainerData() {
            @Override public int get(int i) { return i >= 0 && i < 4 ? get[i].getAsInt() : 0; }
            @Override public void set(int i, int v) { if (i >= 0 && i < 4) set[i].accept(v); }
            @Override public int getCount() { return 4; }
        };
    }

    protected static ContainerLevelAccess access(BlockEntity be) {
        return be.getLevel() == null ? ContainerLevelAccess.NULL : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos());
    }

    /** A slot the machine fills and the player only takes from. */
    protected static Slot outputSlot(Container container, int index, int x, int y) {
        return new Slot(container, index, x, y) { @Override public boolean mayPlace(ItemStack stack) { return false; } };
    }

    public boolean isBlown() { return data.get(3) != 0; }

    /** Flame height, 0..14 px. */
    public int getFlameScaled() {
        int total = data.get(1);
        int lit = data.get(0);
        return total == 0 ? 0 : Math.min(lit * 14 / total + (lit > 0 ? 1 : 0), 14);
    }

    /** Progress fill, 0..pixels. */
    protected int scaledProgress(int processTime, int pixels) {
        return Math.min(data.get(2) * pixels / processTime, pixels);
    }
}
