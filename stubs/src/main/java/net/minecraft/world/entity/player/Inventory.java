// Stand-in for the host class net.minecraft.world.entity.player.Inventory: 36 main slots, 4 armour slots, the offhand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.util.Prediction;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;
    public static final int NOT_FOUND_INDEX = -1;
    /** Slot 36 + index holds the armour piece (feet, legs, chest, head). */
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};

    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    private final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    private final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private int selected;
    private int timesChanged;

    public Inventory(Player player) { this.player = player; }

    public NonNullList<ItemStack> getNonEquipmentItems() { return items; }
    public int getSelectedSlot() { return selected; }
    /**
     * Out-of-range slots are silently ignored here; the game throws IllegalArgumentException for
     * them.
     */
    public void setSelectedSlot(int slot) { if (isHotbarSlot(slot)) selected = slot; }
    public ItemStack getSelectedItem() { return items.get(selected); }
    public ItemStack setSelectedItem(ItemStack stack) { return items.set(selected, stack); }
    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < SELECTION_SIZE; }
    public static int getSelectionSize() { return SELECTION_SIZE; }

    public ItemStack getArmor(EquipmentSlot slot) { return armor.get(armorIndex(slot)); }
    public void setArmor(EquipmentSlot slot, ItemStack stack) { armor.set(armorIndex(slot), stack); }
    private static int armorIndex(EquipmentSlot slot) {
        for (int i = 0; i < ARMOR.length; i++) if (ARMOR[i] == slot) return i;
        throw new IllegalArgumentException("not an armour slot: " + slot);
    }

    // Container
    public int getContainerSize() { return INVENTORY_SIZE + 4 + 1; }

    public boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }

    public ItemStack getItem(int slot) {
        if (slot < 0 || slot >= getContainerSize()) return ItemStack.EMPTY;
        if (slot < INVENTORY_SIZE) return items.get(slot);
        if (slot < SLOT_OFFHAND) return armor.get(slot - INVENTORY_SIZE);
        return offhand.get(0);
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot < 0 || slot >= getContainerSize()) return;
        if (slot < INVENTORY_SIZE) items.set(slot, stack);
        else if (slot < SLOT_OFFHAND) armor.set(slot - INVENTORY_SIZE, stack);
        else offhand.set(0, stack);
        // Unlike the game, where placing a stack does not itself count as a change, every in-range
        // set here raises timesChanged and runs setChanged's trigger.
        setChanged();
    }

    public ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack taken = stack.split(count);
        if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
        setChanged();
        return taken;
    }

    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    public void removeItem(ItemStack stack) {
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i) == stack) { setItem(i, ItemStack.EMPTY); return; }
    }

    /** Also where the game's inventory listener fires the inventory_changed advancement trigger. */
    public void setChanged() {
        timesChanged++;
        if (player instanceof net.minecraft.server.level.ServerPlayer sp)
            net.minecraft.advancements.critereon.InventoryChangeTrigger.trigger(sp, this);
    }
    public int getTimesChanged() { return timesChanged; }
    public boolean stillValid(Player player) { return player == this.player && !player.isRemoved(); }

    public void clearContent() {
        items.clear();
        armor.clear();
        offhand.clear();
    }

    // Adding
    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return NOT_FOUND_INDEX;
    }

    public int findSlotMatchingItem(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty() && ItemStack.isSameItemSameComponents(stack, items.get(i))) return i;
        }
        return NOT_FOUND_INDEX;
    }

    private int slotWithRoomFor(ItemStack stack) {
        if (hasRoom(getSelectedItem(), stack)) return selected;
        if (hasRoom(offhand.get(0), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRoom(items.get(i), stack)) return i;
        return NOT_FOUND_INDEX;
    }

    private static boolean hasRoom(ItemStack in, ItemStack stack) {
        return !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack) && in.isStackable() && in.getCount() < in.getMaxStackSize();
    }

    /** Moves as much of the stack as fits into existing stacks then empty slots; true if any of it went in. */
    public boolean add(ItemStack stack) { return add(-1, stack); }

    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        if (slot == -1 && stack.isStackable()) {
            int target;
            while (!stack.isEmpty() && (target = slotWithRoomFor(stack)) != NOT_FOUND_INDEX) {
                ItemStack in = getItem(target);
                int moved = Math.min(stack.getCount(), in.getMaxStackSize() - in.getCount());
                in.grow(moved);
                stack.shrink(moved);
            }
        }
        while (!stack.isEmpty()) {
            int target = slot == -1 ? getFreeSlot() : slot;
            // With an explicit slot, a slot that already holds items takes nothing here, while the
            // game tops up the stack in that slot.
            if (target == NOT_FOUND_INDEX || !getItem(target).isEmpty()) break;
            int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
            setItem(target, stack.copyWithCount(moved));
            stack.shrink(moved);
            if (slot != -1) break;
        }
        if (!stack.isEmpty() && player.getAbilities().instabuild && stack.getCount() == before) {
            stack.setCount(0);
            return true;
        }
        if (stack.getCount() != before) setChanged();
        return stack.getCount() < before;
    }

    /** Adds the stack and drops what does not fit at the player's feet. */
    public void placeItemBackInInventory(ItemStack stack) { placeItemBackInInventory(stack, Prediction.SERVER_ONLY); }

    public void placeItemBackInInventory(ItemStack stack, Prediction prediction) {
        // In creative mode, a stack none of which fits is emptied by add and nothing drops here;
        // the game drops such a stack at the player's feet instead.
        add(stack);
        if (!stack.isEmpty()) player.drop(stack, false, Prediction.SERVER_ONLY);
    }

    public boolean contains(ItemStack stack) {
        for (int i = 0; i < getContainerSize(); i++) {
            if (!getItem(i).isEmpty() && ItemStack.isSameItemSameComponents(getItem(i), stack)) return true;
        }
        return false;
    }

    public boolean contains(TagKey<Item> tag) {
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i).is(tag)) return true;
        return false;
    }

    public int countItem(Item item) {
        int n = 0;
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i).is(item)) n += getItem(i).getCount();
        return n;
    }

    public void dropAll() {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack stack = getItem(i);
            if (!stack.isEmpty()) { player.drop(stack, true, Prediction.SERVER_ONLY); setItem(i, ItemStack.EMPTY); }
        }
    }
}
