// Stand-in for the host class net.minecraft.world.level.storage.loot.LootPool: rolls, each picking one weighted entry that can run.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;

public class LootPool {
    private final ContextIntProvider rolls;
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;

    public LootPool(ContextIntProvider rolls, List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions) {
        this.rolls = rolls;
        this.entries = List.copyOf(entries);
        this.conditions = List.copyOf(conditions);
    }

    public List<LootPoolEntryContainer> entries() { return entries; }

    public void addRandomItems(Consumer<ItemStack> out, LootContext ctx) {
        for (LootItemCondition c : conditions) if (!c.test(ctx)) return;
        // Plain rolls only: the game adds luck-scaled bonus rolls and lets entry quality shift
        // weights by luck.
        int n = rolls.sample(ctx);
        for (int roll = 0; roll < n; roll++) {
            List<LootPoolEntryContainer> runnable = new ArrayList<>();
            int total = 0;
            for (LootPoolEntryContainer e : entries) {
                if (e.canRun(ctx)) { runnable.add(e); total += e.getWeight(); }
            }
            if (runnable.isEmpty() || total <= 0) continue;
            // A number is drawn even when only one entry can run, which the game skips, so random
            // sequences differ from the game's.
            int pick = ctx.getRandom().nextInt(total);
            for (LootPoolEntryContainer e : runnable) {
                pick -= e.getWeight();
                if (pick < 0) { e.createItemStack(out, ctx); break; }
            }
        }
    }

    public static Builder lootPool() { return new Builder(); }

    /** One roll of the entries, as a table file writes the pool. */
    public static class Builder {
        private final JsonArray entries = new JsonArray();

        public Builder add(LootPoolEntryContainer.Builder<?> entry) { entries.add(entry.toJson()); return this; }

        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("rolls", 1);
            o.add("entries", entries.deepCopy());
            return o;
        }
    }
}
