package example;

import java.nio.file.Path;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.ModLoader;

/**
 * Starts the mod the way the game does (the stand-in loader does FML's part), runs 100 server ticks and prints what loaded;
 * with the argument "data", does the data run instead, writing into src/generated/resources.
 */
public final class Start {
    private Start() {}

    public static void main(String[] args) throws java.io.IOException {
        if (args.length > 0 && args[0].equals("data")) {
            ModLoader.load("primalreborn", "com.melvator.primalreborn").runData(Path.of("src", "generated", "resources"));
            return;
        }
        ModLoader.Game game = ModLoader.boot("primalreborn", "com.melvator.primalreborn", Path.of("run", "world"), 0L);
        for (int i = 0; i < 100; i++) game.server().tickServer();
        System.out.println("blocks: " + count(BuiltInRegistries.BLOCK));
        System.out.println("items: " + count(BuiltInRegistries.ITEM));
        System.out.println("block entity types: " + count(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        System.out.println("menu types: " + count(BuiltInRegistries.MENU));
        System.out.println("entity types: " + count(BuiltInRegistries.ENTITY_TYPE));
        System.out.println("subscriber classes: " + game.loader().subscribers().size());
        System.out.println("server ticks: " + game.server().getTickCount());
        System.out.println("gamerule limited_crafting: " + game.server().getGameRules().get("limited_crafting"));
    }

    private static long count(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("primalreborn")).count();
    }
}
