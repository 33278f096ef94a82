// Stand-in for the host class net.minecraft.world.level.storage.loot.functions.SetItemCountFunction: only the members the mod calls.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;
import net.minecraft.core.Holder;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

public final class SetItemCountFunction {
    private SetItemCountFunction() {}

    /** Sets the stack's count to a value drawn from {@code count} (a uniform range, as the mod's counts are). */
    public static LootItemFunction.Builder setCount(Holder<ContextIntProvider> count) {
        ContextIntProviders.Uniform range = (ContextIntProviders.Uniform) count.value();
        return () -> {
            JsonObject o = new JsonObject();
            o.addProperty("function", "minecraft:set_count");
            JsonObject c = new JsonObject();
            c.addProperty("type", "minecraft:uniform");
            c.addProperty("min", range.min());
            c.addProperty("max", range.max());
            o.add("count", c);
            return o;
        };
    }
}
