// Stand-in for the host record net.minecraft.world.item.ItemStackTemplate: an item and a count a recipe yields.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public record ItemStackTemplate(Item item, int count) {
    public ItemStackTemplate(ItemLike item) { this(item.asItem(), 1); }
    public ItemStackTemplate(ItemLike item, int count) { this(item.asItem(), count); }

    public ItemStack create() { return new ItemStack(item, count); }
}
