// Stand-in for the host record net.minecraft.world.level.block.state.properties.BlockSetType: a named set of
// door, trapdoor, button and pressure plate behaviour.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name) {
    public static final BlockSetType OAK = new BlockSetType("oak");
    public static final BlockSetType STONE = new BlockSetType("stone");
    public static final BlockSetType IRON = new BlockSetType("iron");
}
