// Stand-in for the host interface net.minecraft.world.level.storage.loot.functions.LootItemFunction: changes a rolled stack.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;
import java.util.function.BiFunction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

@FunctionalInterface
public interface LootItemFunction extends BiFunction<ItemStack, LootContext, ItemStack> {
    /** A function as a table file writes it. */
    interface Builder {
        JsonObject toJson();
    }
}
