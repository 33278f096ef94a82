// Stand-in for the host class net.minecraft.tags.FluidTags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.create(Registries.FLUID, net.minecraft.resources.Identifier.withDefaultNamespace("water"));
    public static final TagKey<Fluid> LAVA = TagKey.create(Registries.FLUID, net.minecraft.resources.Identifier.withDefaultNamespace("lava"));

    private FluidTags() {}

    /**
     * Any tag other than WATER or LAVA gives false, whatever tag data exists for it.
     */
    public static boolean contains(TagKey<Fluid> tag, Fluid fluid) {
        if (tag == WATER || tag.equals(WATER)) return fluid.isSame(Fluids.WATER);
        if (tag.equals(LAVA)) return fluid.isSame(Fluids.LAVA);
        return false;
    }
}
