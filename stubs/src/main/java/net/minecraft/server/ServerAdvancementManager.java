// Stand-in for the host class net.minecraft.server.ServerAdvancementManager: the loaded advancements by id.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> byId = new LinkedHashMap<>();

    public AdvancementHolder get(Identifier id) { return byId.get(id); }
    public Collection<AdvancementHolder> getAllAdvancements() { return byId.values(); }
    public void add(AdvancementHolder holder) { byId.put(holder.id(), holder); }
}
