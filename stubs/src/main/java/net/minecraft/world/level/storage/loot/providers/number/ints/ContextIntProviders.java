// Stand-in for the host class net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders: only the members the mod calls.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import net.minecraft.core.Holder;
import net.minecraft.world.level.storage.loot.LootContext;

public final class ContextIntProviders {
    private ContextIntProviders() {}

    /** Uniform between min and max, both included. */
    public static Holder<ContextIntProvider> between(int min, int max) {
        return Holder.direct(new Uniform(min, max));
    }

    /** The range {@link #between} draws from, kept so a table file can write it. */
    public record Uniform(int min, int max) implements ContextIntProvider {
        @Override public int sample(LootContext ctx) { return min + ctx.getRandom().nextInt(max - min + 1); }
    }
}
