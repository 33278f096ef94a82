// Stand-in for the host class net.minecraft.world.level.material.Fluid.
package net.minecraft.world.level.material;

public class Fluid {
    private final String name;
    private final boolean source;
    private FluidState state;

    public Fluid(String name, boolean source) { this.name = name; this.source = source; }

    public FluidState defaultFluidState() {
        if (state == null) state = new FluidState(this, source ? 8 : 7, source);
        return state;
    }

    public boolean isSame(Fluid other) { return other != null && (other == this || baseName().equals(other.baseName())); }
    private String baseName() { return name.replace("flowing_", ""); }
    @Override public String toString() { return "minecraft:" + name; }
}
