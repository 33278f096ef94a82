// Stand-in for the host class net.minecraft.advancements.critereon.InventoryChangeTrigger: "has these items" criteria.
package net.minecraft.advancements.critereon;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class InventoryChangeTrigger {
    public static final Identifier ID = Identifier.withDefaultNamespace("inventory_changed");

    private InventoryChangeTrigger() {}

    /** Every predicate must be met by some stack of the inventory. */
    public record TriggerInstance(List<Predicate<ItemStack>> items) {
        public boolean matches(List<ItemStack> inventory) {
            return items.stream().allMatch(p -> inventory.stream().anyMatch(s -> !s.isEmpty() && p.test(s)));
        }

        public static Criterion<TriggerInstance> hasItems(ItemLike... items) {
            List<Predicate<ItemStack>> ps = java.util.Arrays.stream(items).map(ItemLike::asItem)
                    .<Predicate<ItemStack>>map(i -> s -> s.is(i)).toList();
            return new Criterion<>(ID, new TriggerInstance(ps));
        }

        public static Criterion<TriggerInstance> hasItems(TagKey<Item> tag) {
            return new Criterion<>(ID, new TriggerInstance(List.of(s -> s.is(tag))));
        }
    }
}
