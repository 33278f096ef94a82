// Stand-in for the host class net.minecraft.world.item.crafting.Ingredient: a set of items, or an item tag, a stack must match.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;
    private final TagKey<Item> tag;

    /**
     * Builds an ingredient even from an empty item list, whereas vanilla refuses an ingredient
     * with no items by throwing.
     */
    private Ingredient(List<Item> items, TagKey<Item> tag) { this.items = items; this.tag = tag; }

    public static Ingredient of(ItemLike... items) { return new Ingredient(Arrays.stream(items).map(ItemLike::asItem).toList(), null); }
    public static Ingredient of(Stream<? extends ItemLike> items) { return new Ingredient(items.map(ItemLike::asItem).toList(), null); }
    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(), tag); }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        return tag != null ? stack.is(tag) : items.contains(stack.getItem());
    }

    /** The matching items; for a tag, those registered items that are in it. */
    public Stream<Holder<Item>> items() {
        Stream<Item> s = tag != null ? BuiltInRegistries.ITEM.stream().filter(i -> TagKey.contains(tag, i)) : items.stream();
        return s.map(Item::builtInRegistryHolder);
    }

    public TagKey<Item> tag() { return tag; }
    public List<Item> values() { return items; }
    public boolean isEmpty() { return tag == null && items.isEmpty(); }

    /** As a recipe file writes it: "#tag", an item id, or a list of item ids. */
    public JsonElement toJson() {
        if (tag != null) return new JsonPrimitive("#" + tag.location());
        if (items.size() == 1) return new JsonPrimitive(BuiltInRegistries.ITEM.getKey(items.get(0)).toString());
        JsonArray ids = new JsonArray();
        items.forEach(i -> ids.add(BuiltInRegistries.ITEM.getKey(i).toString()));
        return ids;
    }

    public static Ingredient fromJson(JsonElement json) {
        if (json.isJsonArray()) {
            List<Item> items = new java.util.ArrayList<>();
            json.getAsJsonArray().forEach(e -> items.add(BuiltInRegistries.ITEM.getValue(Identifier.parse(e.getAsString()))));
            return new Ingredient(List.copyOf(items), null);
        }
        String s = json.getAsString();
        return s.startsWith("#") ? of(TagKey.create(Registries.ITEM, Identifier.parse(s.substring(1))))
                : of(BuiltInRegistries.ITEM.getValue(Identifier.parse(s)));
    }

    @Override public String toString() { return tag != null ? "#" + tag.location() : items.toString(); }
}
