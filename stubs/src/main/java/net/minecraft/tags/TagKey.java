// Stand-in for the host record net.minecraft.tags.TagKey. Membership comes from the tag JSON files on the classpath
// (data/<ns>/tags/<registry>/<path>.json, read once like a data pack) plus the vanilla entries the stand-in declares.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<TagKey<?>, Set<Identifier>> RESOLVED = new ConcurrentHashMap<>();
    private static final Map<TagKey<?>, Set<String>> VANILLA = new ConcurrentHashMap<>();

    static {
        // A c: tag the loader ships in its own data; the mod reads it through a key it creates by id.
        builtIn(net.minecraft.core.registries.Registries.BLOCK, Identifier.fromNamespaceAndPath("c", "glass_blocks"), "minecraft:glass", "minecraft:tinted_glass");
    }

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    /** Declares the vanilla entries of a tag ("id" or "#tag"), as the game's own data pack would. */
    static <T> TagKey<T> vanilla(ResourceKey<? extends Registry<T>> registry, String path, String... entries) {
        return builtIn(registry, Identifier.withDefaultNamespace(path), entries);
    }

    /** Declares the entries the game or the loader ships for a tag ("id" or "#tag"); tag JSON adds to them. */
    public static <T> TagKey<T> builtIn(ResourceKey<? extends Registry<T>> registry, Identifier id, String... entries) {
        TagKey<T> key = create(registry, id);
        VANILLA.computeIfAbsent(key, k -> new HashSet<>()).addAll(Set.of(entries));
        return key;
    }

    /** Whether the value, looked up in the tag's registry, is in the tag. */
    public static <T> boolean contains(TagKey<T> tag, T value) {
        Identifier id = RegistryAccess.INSTANCE.registry(tag.registry).getKey(value);
        return id != null && ids(tag).contains(id);
    }

    public static Set<Identifier> ids(TagKey<?> tag) {
        Set<Identifier> done = RESOLVED.get(tag);
        if (done != null) return done;
        Set<Identifier> out = new HashSet<>();
        resolve(tag, out, new HashSet<>());
        RESOLVED.put(tag, out);
        return out;
    }

    private static void resolve(TagKey<?> tag, Set<Identifier> out, Set<TagKey<?>> seen) {
        if (!seen.add(tag)) return;
        Set<String> entries = new HashSet<>(VANILLA.getOrDefault(tag, Set.of()));
        String file = "data/" + tag.location.getNamespace() + "/tags/" + tag.registry.location().getPath() + "/" + tag.location.getPath() + ".json";
        try {
            Enumeration<URL> urls = TagKey.class.getClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (var r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                    if (o.has("replace") && o.get("replace").getAsBoolean()) entries.clear();
                    for (JsonElement e : o.getAsJsonArray("values"))
                        entries.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        for (String entry : entries) {
            if (entry.startsWith("#")) resolve(create(tag.registry, Identifier.parse(entry.substring(1))), out, seen);
            else out.add(Identifier.parse(entry));
        }
    }

    @Override public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
