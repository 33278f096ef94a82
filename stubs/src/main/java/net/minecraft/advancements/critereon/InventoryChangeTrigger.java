// Stand-in for the host class net.minecraft.advancements.critereon.InventoryChangeTrigger: "has these items" criteria.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class InventoryChangeTrigger {
    public static final Identifier ID = Identifier.withDefaultNamespace("inventory_changed");

    private InventoryChangeTrigger() {}

    /** The player's inventory changed: every inventory_changed criterion its contents now meet is awarded. */
    public static void trigger(ServerPlayer player, Container inventory) {
        MinecraftServer server = player.level().getServer();
        if (server == null) return;
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < inventory.getContainerSize(); i++) items.add(inventory.getItem(i));
        // Every advancement on the server is scanned, whereas the game's trigger tests only the
        // listeners registered for the player's unmet criteria.
        for (AdvancementHolder holder : List.copyOf(server.getAdvancements().getAllAdvancements()))
            for (Map.Entry<String, Criterion<?>> c : holder.value().criteria().entrySet())
                if (c.getValue().triggerInstance() instanceof TriggerInstance t && t.matches(items))
                    player.getAdvancements().award(holder, c.getKey());
    }

    /** Every predicate must be met by some stack of the inventory; {@code conditions} is how a file writes them. */
    public record TriggerInstance(List<Predicate<ItemStack>> items, JsonObject conditions) {
        /**
         * Only item predicates are tested; the game's trigger also checks the player condition and
         * the slot counts.
         */
        public boolean matches(List<ItemStack> inventory) {
            return items.stream().allMatch(p -> inventory.stream().anyMatch(s -> !s.isEmpty() && p.test(s)));
        }

        public static Criterion<TriggerInstance> hasItems(ItemLike... items) {
            List<Predicate<ItemStack>> ps = java.util.Arrays.stream(items).map(ItemLike::asItem)
                    .<Predicate<ItemStack>>map(i -> s -> s.is(i)).toList();
            return new Criterion<>(ID, new TriggerInstance(ps, conditions(java.util.Arrays.stream(items)
                    .map(i -> BuiltInRegistries.ITEM.getKey(i.asItem()).toString()).toList())));
        }

        public static Criterion<TriggerInstance> hasItems(TagKey<Item> tag) {
            return new Criterion<>(ID, new TriggerInstance(List.of(s -> s.is(tag)), conditions(List.of("#" + tag.location()))));
        }

        private static JsonObject conditions(List<String> ids) {
            JsonArray items = new JsonArray();
            for (String id : ids) {
                JsonObject predicate = new JsonObject();
                predicate.addProperty("items", id);
                items.add(predicate);
            }
            JsonObject o = new JsonObject();
            o.add("items", items);
            return o;
        }
    }
}
