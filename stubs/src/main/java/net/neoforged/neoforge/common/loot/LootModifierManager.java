// Stand-in for the host class net.neoforged.neoforge.common.loot.LootModifierManager: the global loot modifiers read from data.
package net.neoforged.neoforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Reads data/neoforge/loot_modifiers/global_loot_modifiers.json (every copy on the classpath) once, on the first loot
 * roll - after the registries are filled - and decodes each listed data/<ns>/loot_modifiers/<path>.json through the
 * codec registered for its "type".
 */
public final class LootModifierManager {
    private static volatile List<IGlobalLootModifier> modifiers;

    private LootModifierManager() {}

    public static ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
        for (IGlobalLootModifier m : modifiers()) loot = m.apply(loot, ctx);
        return loot;
    }

    public static synchronized List<IGlobalLootModifier> modifiers() {
        // Loaded once and kept for the life of the process, and read only from the classpath;
        // NeoForge reads global loot modifiers from the data packs and reads them again on each
        // data reload, so pack changes and /reload reach them there but not here.
        if (modifiers == null) modifiers = load();
        return modifiers;
    }

    private static List<IGlobalLootModifier> load() {
        Set<Identifier> ids = new LinkedHashSet<>();
        try {
            Enumeration<URL> lists = LootModifierManager.class.getClassLoader().getResources("data/neoforge/loot_modifiers/global_loot_modifiers.json");
            while (lists.hasMoreElements()) {
                try (InputStream in = lists.nextElement().openStream()) {
                    JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (o.has("replace") && o.get("replace").getAsBoolean()) ids.clear();
                    for (JsonElement e : o.getAsJsonArray("entries")) ids.add(Identifier.parse(e.getAsString()));
                }
            }
            List<IGlobalLootModifier> out = new ArrayList<>();
            for (Identifier id : ids) {
                String file = "data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json";
                try (InputStream in = LootModifierManager.class.getClassLoader().getResourceAsStream(file)) {
                    if (in == null) throw new IllegalStateException("Missing loot modifier " + file);
                    JsonElement json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    Identifier type = Identifier.parse(json.getAsJsonObject().get("type").getAsString());
                    MapCodec<? extends IGlobalLootModifier> codec = RegistryAccess.INSTANCE
                            .<MapCodec<? extends IGlobalLootModifier>>registry(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS).getValue(type);
                    if (codec == null) throw new IllegalStateException("Unknown loot modifier type " + type + " in " + file);
                    out.add(codec.codec().parse(JsonOps.INSTANCE, json).getOrThrow());
                }
            }
            return List.copyOf(out);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read loot modifiers", e);
        }
    }
}
