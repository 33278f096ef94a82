// Stand-in for the host class net.minecraft.world.level.block.SoundType: a block's step/break sounds (sound is not rebuilt).
package net.minecraft.world.level.block;

/**
 * Holds only a name, with no volume, pitch, step or fall sound; each getter builds a new event
 * from that name per call, where the real type returns stored events.
 */
public record SoundType(String name) {
    public net.minecraft.sounds.SoundEvent getPlaceSound() { return new net.minecraft.sounds.SoundEvent(net.minecraft.resources.Identifier.withDefaultNamespace("block." + name + ".place")); }
    public net.minecraft.sounds.SoundEvent getHitSound() { return new net.minecraft.sounds.SoundEvent(net.minecraft.resources.Identifier.withDefaultNamespace("block." + name + ".hit")); }
    public net.minecraft.sounds.SoundEvent getBreakSound() { return new net.minecraft.sounds.SoundEvent(net.minecraft.resources.Identifier.withDefaultNamespace("block." + name + ".break")); }

    public static final SoundType EMPTY = new SoundType("empty");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType WOOL = new SoundType("wool");
    public static final SoundType SAND = new SoundType("sand");
    public static final SoundType CROP = new SoundType("crop");
    public static final SoundType MUD = new SoundType("mud");
    public static final SoundType BASALT = new SoundType("basalt");
    public static final SoundType COPPER = new SoundType("copper");
    public static final SoundType DECORATED_POT = new SoundType("decorated_pot");
    public static final SoundType DEEPSLATE_BRICKS = new SoundType("deepslate_bricks");
    public static final SoundType LANTERN = new SoundType("lantern");
    public static final SoundType SWEET_BERRY_BUSH = new SoundType("sweet_berry_bush");
    public static final SoundType WET_GRASS = new SoundType("wet_grass");
}
