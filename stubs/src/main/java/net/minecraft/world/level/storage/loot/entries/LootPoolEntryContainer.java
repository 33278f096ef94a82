// Stand-in for the host class net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer: one entry of a loot pool.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonObject;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolEntryContainer {
    protected final List<LootItemCondition> conditions;

    protected LootPoolEntryContainer(List<LootItemCondition> conditions) { this.conditions = List.copyOf(conditions); }

    public boolean canRun(LootContext ctx) {
        for (LootItemCondition c : conditions) if (!c.test(ctx)) return false;
        return true;
    }

    public int getWeight() { return 1; }

    /** The stacks this entry gives when it is chosen. */
    public abstract void createItemStack(Consumer<ItemStack> out, LootContext ctx);

    /** An entry as a table file writes it. */
    public abstract static class Builder<T extends Builder<T>> {
        protected abstract T getThis();

        public abstract JsonObject toJson();
    }
}
