// Stand-in for the host class net.minecraft.resources.RegistryDataLoader: fills the data-driven registries the
// stand-in models (configured features) from data/<ns>/worldgen/configured_feature/*.json through each type's codec.
package net.minecraft.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.TreeFeature;

public final class RegistryDataLoader {
    static { Registry.register(BuiltInRegistries.FEATURE_TYPE, Identifier.withDefaultNamespace("tree"), TreeFeature.CODEC); }

    private RegistryDataLoader() {}

    /** Decodes each configured feature's "config" with the codec its "type" names; an unknown type fails the load. */
    public static void load(RegistryAccess access) {
        Registry<Feature> features = access.registry(Registries.FEATURE);
        for (Map.Entry<Identifier, URL> e : ResourceManager.listJson(PackType.SERVER_DATA, "worldgen/configured_feature").entrySet()) {
            if (features.containsKey(e.getKey())) continue;
            try (var r = new InputStreamReader(e.getValue().openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                Identifier type = Identifier.parse(json.get("type").getAsString());
                MapCodec<? extends Feature> codec = BuiltInRegistries.FEATURE_TYPE.getValue(type);
                if (codec == null) throw new IllegalStateException("Unknown feature type " + type + " in " + e.getKey());
                Feature f = codec.codec().parse(JsonOps.INSTANCE, json.has("config") ? json.get("config") : new JsonObject())
                        .getOrThrow(m -> new IllegalStateException(e.getKey() + ": " + m));
                Registry.register(features, e.getKey(), f);
            } catch (java.io.IOException ex) {
                throw new IllegalStateException("Cannot read configured feature " + e.getKey(), ex);
            }
        }
    }
}
