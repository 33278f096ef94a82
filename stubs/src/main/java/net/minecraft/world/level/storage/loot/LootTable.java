// Stand-in for the host class net.minecraft.world.level.storage.loot.LootTable: pools rolled into stacks, and a chest filler.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;
import net.neoforged.neoforge.common.loot.LootModifierManager;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());
    private static final Map<ResourceKey<LootTable>, LootTable> LOADED = new ConcurrentHashMap<>();

    private final List<LootPool> pools;
    private Identifier lootTableId;

    public LootTable(List<LootPool> pools) { this.pools = List.copyOf(pools); }

    public List<LootPool> pools() { return pools; }
    public Identifier getLootTableId() { return lootTableId; }
    public void setLootTableId(Identifier id) { this.lootTableId = id; }

    /** Rolls every pool, then lets the global loot modifiers change the result. */
    public ObjectArrayList<ItemStack> getRandomItems(LootContext ctx) {
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        // Unlike the game, stacks above their maximum size are not split here, and functions set
        // on the table itself are not run.
        for (LootPool pool : pools) pool.addRandomItems(out::add, ctx);
        return LootModifierManager.apply(out, ctx);
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params, RandomSource random) {
        return getRandomItems(new LootContext(params, random, lootTableId));
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params, long seed) {
        return getRandomItems(params, RandomSource.create(seed));
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        return getRandomItems(params, params.getLevel().getRandom());
    }

    /** Puts the rolled stacks into random empty slots of the container; what does not fit is dropped. */
    public void fill(Container container, LootParams params, long seed) {
        RandomSource random = RandomSource.create(seed);
        ObjectArrayList<ItemStack> items = getRandomItems(params, random);
        List<Integer> empty = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) if (container.getItem(i).isEmpty()) empty.add(i);
        // Slots are shuffled with a java.util.Random seeded from the roll's random, and stacks are
        // never spread over several slots, so a chest filled from a given seed need not match the
        // game's.
        Collections.shuffle(empty, new java.util.Random(random.nextLong()));
        for (ItemStack stack : items) {
            if (empty.isEmpty()) break;
            container.setItem(empty.remove(empty.size() - 1), stack);
        }
        container.setChanged();
    }

    public static Builder lootTable() { return new Builder(); }

    /** A table as its file holds it; {@link #build} reads that as the game reads the file. */
    public static class Builder {
        private final JsonArray pools = new JsonArray();

        public Builder withPool(LootPool.Builder pool) { pools.add(pool.toJson()); return this; }
        public JsonObject toJson() { JsonObject o = new JsonObject(); o.add("pools", pools.deepCopy()); return o; }
        public LootTable build() { return fromJson(toJson()); }
    }

    /** The table shipped as data/<ns>/loot_table/<path>.json on the classpath (read once), or EMPTY. */
    public static LootTable read(ResourceKey<LootTable> key) {
        return LOADED.computeIfAbsent(key, k -> {
            String file = "data/" + k.location().getNamespace() + "/loot_table/" + k.location().getPath() + ".json";
            try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream(file)) {
                if (in == null) return EMPTY;
                LootTable t = fromJson(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                t.setLootTableId(k.location());
                return t;
            } catch (java.io.IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        });
    }

    /**
     * Reads the table form the game writes: pools of item/empty/alternatives entries, set_count, random_chance and
     * block_state_property.
     */
    public static LootTable fromJson(JsonObject json) {
        List<LootPool> pools = new ArrayList<>();
        for (JsonElement p : array(json, "pools")) {
            JsonObject pool = p.getAsJsonObject();
            List<LootPoolEntryContainer> entries = new ArrayList<>();
            for (JsonElement e : array(pool, "entries")) entries.add(entry(e.getAsJsonObject()));
            pools.add(new LootPool(number(pool.get("rolls"), 1), entries, conditions(pool)));
        }
        return new LootTable(pools);
    }

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static ContextIntProvider number(JsonElement e, int def) {
        if (e == null) return ctx -> def;
        if (e.isJsonPrimitive()) { int v = (int) e.getAsFloat(); return ctx -> v; }
        JsonObject o = e.getAsJsonObject();
        // Any object is read as a uniform min and max range; the game's other number providers,
        // such as binomial, are not read here.
        int min = (int) o.get("min").getAsFloat(), max = (int) o.get("max").getAsFloat();
        return ctx -> min + ctx.getRandom().nextInt(max - min + 1);
    }

    private static List<LootItemCondition> conditions(JsonObject o) {
        List<LootItemCondition> out = new ArrayList<>();
        for (JsonElement c : array(o, "conditions")) out.add(condition(c.getAsJsonObject()));
        return out;
    }

    /** Conditions on things not modelled here (tools, entities) never hold. */
    private static LootItemCondition condition(JsonObject o) {
        String type = Identifier.parse(o.get("condition").getAsString()).getPath();
        return switch (type) {
            case "random_chance" -> { float c = o.get("chance").getAsFloat(); yield ctx -> ctx.getRandom().nextFloat() < c; }
            // Always passes here; when an explosion radius is given, the game passes only at
            // random, with chance one over that radius.
            case "survives_explosion" -> ctx -> true;
            case "inverted" -> condition(o.getAsJsonObject("term")).negate()::test;
            case "block_state_property" -> {
                Identifier block = Identifier.parse(o.get("block").getAsString());
                JsonObject properties = o.has("properties") ? o.getAsJsonObject("properties") : new JsonObject();
                yield ctx -> {
                    BlockState state = ctx.getOptional(LootContextParams.BLOCK_STATE);
                    if (state == null || !block.equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()))) return false;
                    // Values are compared as exact strings; the game's predicate also accepts min
                    // and max ranges for a property.
                    for (Property<?> p : state.getProperties())
                        if (properties.has(p.getName()) && !properties.get(p.getName()).getAsString().equals(valueName(state, p))) return false;
                    return true;
                };
            }
            default -> ctx -> false;
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(BlockState state, Property p) { return p.getName(state.getValue(p)); }

    private static LootPoolEntryContainer entry(JsonObject o) {
        String type = Identifier.parse(o.get("type").getAsString()).getPath();
        List<LootItemCondition> conditions = conditions(o);
        int weight = o.has("weight") ? o.get("weight").getAsInt() : 1;
        switch (type) {
            case "item" -> {
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(o.get("name").getAsString()));
                List<LootItemFunction> functions = new ArrayList<>();
                for (JsonElement f : array(o, "functions")) {
                    JsonObject fo = f.getAsJsonObject();
                    if (Identifier.parse(fo.get("function").getAsString()).getPath().equals("set_count")) {
                        ContextIntProvider count = number(fo.get("count"), 1);
                        // The count is always replaced; the game's set_count with add set to true
                        // adds to the count instead, and other functions are dropped here.
                        functions.add((stack, ctx) -> { stack.setCount(count.sample(ctx)); return stack; });
                    }
                }
                return new LootItem(item, weight, conditions, functions);
            }
            case "alternatives" -> {
                List<LootPoolEntryContainer> children = new ArrayList<>();
                for (JsonElement c : array(o, "children")) children.add(entry(c.getAsJsonObject()));
                return new LootPoolEntryContainer(conditions) {
                    @Override public boolean canRun(LootContext ctx) {
                        return super.canRun(ctx) && children.stream().anyMatch(c -> c.canRun(ctx));
                    }
                    @Override public void createItemStack(java.util.function.Consumer<ItemStack> out, LootContext ctx) {
                        for (LootPoolEntryContainer c : children) if (c.canRun(ctx)) { c.createItemStack(out, ctx); return; }
                    }
                };
            }
            // Every other type, including the game's tag, loot_table, group and sequence entries,
            // gives no items here, unlike the game.
            default -> {
                return new LootPoolEntryContainer(conditions) {
                    @Override public int getWeight() { return weight; }
                    @Override public void createItemStack(java.util.function.Consumer<ItemStack> out, LootContext ctx) {}
                };
            }
        }
    }
}
