// Stand-in for the host class net.minecraft.world.level.storage.loot.entries.LootItem: an entry that gives one item.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonObject;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootItem extends UniformContainerBase {
    private final Item item;

    public LootItem(Item item, int weight, List<LootItemCondition> conditions, List<LootItemFunction> functions) {
        super(weight, conditions, functions);
        this.item = item;
    }

    public Item item() { return item; }

    @Override
    protected void createBaseStack(Consumer<ItemStack> out, LootContext ctx) { out.accept(new ItemStack(item)); }

    public static Builder lootTableItem(ItemLike item) { return new Builder(item.asItem()); }

    public static class Builder extends UniformContainerBase.Builder<Builder> {
        private final Item item;

        Builder(Item item) { this.item = item; }

        @Override protected Builder getThis() { return this; }

        /**
         * Writes only type, name and functions; this builder cannot set a weight or conditions,
         * which the game's entry builders offer through setWeight and when.
         */
        @Override
        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("type", "minecraft:item");
            o.addProperty("name", BuiltInRegistries.ITEM.getKey(item).toString());
            if (!functions.isEmpty()) o.add("functions", functions.deepCopy());
            return o;
        }
    }
}
