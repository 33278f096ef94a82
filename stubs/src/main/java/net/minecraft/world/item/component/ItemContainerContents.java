// Stand-in for the host class net.minecraft.world.item.component.ItemContainerContents: the stacks an item holds, by slot.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
    /** A list of stacks, empty slots kept so slot numbers survive; ItemStack's codec is looked up when used. */
    public static final Codec<ItemContainerContents> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemContainerContents c) {
            // Writes a plain list including empty stacks; the game writes slot and item pairs for
            // non-empty slots only.
            return ItemStack.OPTIONAL_CODEC.listOf().encodeStart(ops, c.items);
        }

        @Override
        public <T> DataResult<ItemContainerContents> parse(DynamicOps<T> ops, T input) {
            return ItemStack.OPTIONAL_CODEC.listOf().parse(ops, input).map(ItemContainerContents::new);
        }
    };

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemContainerContents> STREAM_CODEC = StreamCodec.of(
            (buf, c) -> ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list()).encode(buf, c.items),
            buf -> new ItemContainerContents(ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.<RegistryFriendlyByteBuf, ItemStack>list()).decode(buf)));

    private final List<ItemStack> items;

    /**
     * No 256-slot limit is checked, unlike the game's constructor.
     */
    private ItemContainerContents(List<ItemStack> items) {
        List<ItemStack> copy = new ArrayList<>(items.size());
        for (ItemStack s : items) copy.add(s.copy());
        int end = copy.size();
        while (end > 0 && copy.get(end - 1).isEmpty()) end--;
        this.items = List.copyOf(copy.subList(0, end));
    }

    public static ItemContainerContents fromItems(List<ItemStack> items) { return items.isEmpty() ? EMPTY : new ItemContainerContents(items); }

    /** Copies the stacks into the list, slot by slot; slots past the stored ones become empty. */
    public void copyInto(NonNullList<ItemStack> out) {
        for (int i = 0; i < out.size(); i++) out.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
    }

    public ItemStack copyOne() { return items.isEmpty() ? ItemStack.EMPTY : items.get(0).copy(); }
    public Stream<ItemStack> stream() { return items.stream().map(ItemStack::copy); }
    public Stream<ItemStack> nonEmptyStream() { return stream().filter(s -> !s.isEmpty()); }
    public Iterable<ItemStack> nonEmptyItems() { return items.stream().filter(s -> !s.isEmpty()).toList(); }
    public Iterable<ItemStack> nonEmptyItemsCopy() { return nonEmptyStream().toList(); }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemContainerContents c) || c.items.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) if (!ItemStack.matches(items.get(i), c.items.get(i))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int h = 1;
        for (ItemStack s : items) h = 31 * h + (s.isEmpty() ? 0 : s.getItem().hashCode() * 31 + s.getCount());
        return h;
    }
}
