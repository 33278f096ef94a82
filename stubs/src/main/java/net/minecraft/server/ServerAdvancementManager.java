// Stand-in for the host class net.minecraft.server.ServerAdvancementManager: the loaded advancements by id.
package net.minecraft.server;

import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> byId = new LinkedHashMap<>();

    public AdvancementHolder get(Identifier id) { return byId.get(id); }
    public Collection<AdvancementHolder> getAllAdvancements() { return byId.values(); }
    public void add(AdvancementHolder holder) { byId.put(holder.id(), holder); }

    /** Reads every data/<ns>/advancement/**.json on the class path, as the server does when it loads its data. */
    public void load() {
        for (Map.Entry<Identifier, URL> e : ResourceManager.listJson(PackType.SERVER_DATA, "advancement").entrySet()) {
            try (var r = new InputStreamReader(e.getValue().openStream(), StandardCharsets.UTF_8)) {
                add(new AdvancementHolder(e.getKey(), Advancement.fromJson(JsonParser.parseReader(r).getAsJsonObject())));
            } catch (java.io.IOException ex) {
                throw new IllegalStateException("Cannot read advancement " + e.getKey(), ex);
            }
        }
    }
}
