// Stand-in for the host class net.minecraft.advancements.Advancement: a parent and the criteria to meet.
package net.minecraft.advancements;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** {@code requirements}: groups of criterion names, one of each group to meet (empty: every criterion); {@code recipes}: the reward. */
public record Advancement(Optional<Identifier> parent, Map<String, Criterion<?>> criteria, List<List<String>> requirements,
                          List<Identifier> recipes) {
    public Advancement(Optional<Identifier> parent, Map<String, Criterion<?>> criteria) { this(parent, criteria, List.of(), List.of()); }

    /** The form {@link #fromJson} reads, with the requirements and the recipe reward. */
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        parent.ifPresent(p -> o.addProperty("parent", p.toString()));
        JsonObject cs = new JsonObject();
        criteria.forEach((name, c) -> {
            JsonObject j = new JsonObject();
            j.addProperty("trigger", c.trigger().toString());
            j.add("conditions", c.triggerInstance() instanceof InventoryChangeTrigger.TriggerInstance t ? t.conditions() : (JsonObject) c.triggerInstance());
            cs.add(name, j);
        });
        o.add("criteria", cs);
        if (!requirements.isEmpty()) o.add("requirements", new Gson().toJsonTree(requirements));
        if (!recipes.isEmpty()) {
            JsonObject rewards = new JsonObject();
            rewards.add("recipes", new Gson().toJsonTree(recipes.stream().map(Identifier::toString).toList()));
            o.add("rewards", rewards);
        }
        return o;
    }

    /**
     * Reads the advancement form the game ships: "parent" and "criteria" (name -> trigger + conditions). An
     * inventory_changed trigger keeps its item predicates; any other trigger keeps its raw conditions object.
     */
    public static Advancement fromJson(JsonObject json) {
        Optional<Identifier> parent = json.has("parent") ? Optional.of(Identifier.parse(json.get("parent").getAsString())) : Optional.empty();
        Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
        JsonObject cs = json.has("criteria") ? json.getAsJsonObject("criteria") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : cs.entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            Identifier trigger = Identifier.parse(c.get("trigger").getAsString());
            JsonObject conditions = c.has("conditions") ? c.getAsJsonObject("conditions") : new JsonObject();
            if (trigger.equals(InventoryChangeTrigger.ID)) {
                List<Predicate<ItemStack>> items = new ArrayList<>();
                if (conditions.has("items")) for (JsonElement p : conditions.getAsJsonArray("items")) items.add(itemPredicate(p.getAsJsonObject()));
                criteria.put(e.getKey(), new Criterion<>(trigger, new InventoryChangeTrigger.TriggerInstance(items, conditions)));
            } else {
                criteria.put(e.getKey(), new Criterion<>(trigger, conditions));
            }
        }
        // Any requirements or rewards in the JSON are not read here, unlike the game, whose
        // advancement codec keeps both.
        return new Advancement(parent, criteria);
    }

    private static Predicate<ItemStack> itemPredicate(JsonObject p) {
        // Only the items key is read; count, components and the other fields the game's item
        // predicate checks are ignored in this stub.
        if (!p.has("items")) return s -> true;
        JsonElement items = p.get("items");
        List<String> ids = new ArrayList<>();
        if (items.isJsonArray()) items.getAsJsonArray().forEach(i -> ids.add(i.getAsString()));
        else ids.add(items.getAsString());
        List<Predicate<ItemStack>> any = new ArrayList<>();
        for (String id : ids) {
            if (id.startsWith("#")) {
                TagKey<Item> tag = TagKey.create(Registries.ITEM, Identifier.parse(id.substring(1)));
                any.add(s -> s.is(tag));
            } else {
                Identifier itemId = Identifier.parse(id);
                any.add(s -> itemId.equals(BuiltInRegistries.ITEM.getKey(s.getItem())));
            }
        }
        return s -> any.stream().anyMatch(a -> a.test(s));
    }
}
