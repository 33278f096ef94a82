// Stand-in for the host interface net.minecraft.world.inventory.ContainerData: synced integers of a menu.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
