// Stand-in for the host class net.minecraft.world.ContainerHelper: slot-list helpers and item list saving.
package net.minecraft.world;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
    public static final String TAG_ITEMS = "Items";
    private static final Codec<List<ItemStack>> ITEMS_CODEC = ItemStack.OPTIONAL_CODEC.listOf();

    private ContainerHelper() {}

    public static ItemStack removeItem(List<ItemStack> items, int slot, int amount) {
        return slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && amount > 0 ? items.get(slot).split(amount) : ItemStack.EMPTY;
    }

    public static ItemStack takeItem(List<ItemStack> items, int slot) {
        if (slot < 0 || slot >= items.size()) return ItemStack.EMPTY;
        return items.set(slot, ItemStack.EMPTY);
    }

    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) { saveAllItems(output, items, true); }

    /** Writes a copy of every slot; with nothing in the list and {@code alwaysPutTag} false, writes nothing. */
    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items, boolean alwaysPutTag) {
        List<ItemStack> copy = new ArrayList<>(items.size());
        boolean any = false;
        for (ItemStack s : items) { copy.add(s.copy()); any |= !s.isEmpty(); }
        if (any || alwaysPutTag) output.store(TAG_ITEMS, ITEMS_CODEC, copy);
    }

    /** Reads the saved slots back into the list, slot by slot. */
    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        input.read(TAG_ITEMS, ITEMS_CODEC).ifPresent(saved -> {
            for (int i = 0; i < items.size() && i < saved.size(); i++) items.set(i, saved.get(i).copy());
        });
    }
}
