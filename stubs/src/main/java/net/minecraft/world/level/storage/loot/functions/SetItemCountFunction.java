// Stand-in for the host class net.minecraft.world.level.storage.loot.functions.SetItemCountFunction: only the members the mod calls.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.core.Holder;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;

public final class SetItemCountFunction {
    private SetItemCountFunction() {}

    /** Sets the stack's count to a value drawn from {@code count}. */
    public static LootItemFunction.Builder setCount(Holder<ContextIntProvider> count) {
        return () -> (stack, ctx) -> {
            stack.setCount(count.value().sample(ctx));
            return stack;
        };
    }
}
