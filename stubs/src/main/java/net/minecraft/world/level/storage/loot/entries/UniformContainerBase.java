// Stand-in for the host class net.minecraft.world.level.storage.loot.entries.UniformContainerBase: an entry with a weight and item functions.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonArray;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class UniformContainerBase extends LootPoolEntryContainer {
    protected final int weight;
    protected final List<LootItemFunction> functions;

    protected UniformContainerBase(int weight, List<LootItemCondition> conditions, List<LootItemFunction> functions) {
        super(conditions);
        this.weight = weight;
        this.functions = List.copyOf(functions);
    }

    /**
     * The stored weight is returned as is, whereas the game adds quality times luck, floors the
     * result and clamps it at zero.
     */
    @Override public int getWeight() { return weight; }

    protected abstract void createBaseStack(Consumer<ItemStack> out, LootContext ctx);

    @Override
    public void createItemStack(Consumer<ItemStack> out, LootContext ctx) {
        createBaseStack(stack -> {
            for (LootItemFunction f : functions) stack = f.apply(stack, ctx);
            if (!stack.isEmpty()) out.accept(stack);
        }, ctx);
    }

    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> {
        protected final JsonArray functions = new JsonArray();

        public T apply(LootItemFunction.Builder function) {
            functions.add(function.toJson());
            return getThis();
        }
    }
}
