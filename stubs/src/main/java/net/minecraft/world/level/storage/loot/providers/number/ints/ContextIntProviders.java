// Stand-in for the host class net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders: only the members the mod calls.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import net.minecraft.core.Holder;

public final class ContextIntProviders {
    private ContextIntProviders() {}

    /** Uniform between min and max, both included. */
    public static Holder<ContextIntProvider> between(int min, int max) {
        return Holder.direct(ctx -> min + ctx.getRandom().nextInt(max - min + 1));
    }
}
