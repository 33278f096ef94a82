// Stand-in for the host class net.minecraft.world.level.storage.LevelResource: a folder inside the world save.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
}
