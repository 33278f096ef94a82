// Stand-in for the host class net.minecraft.data.loot.BlockLootSubProvider: only the members the mod calls.
package net.minecraft.data.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;

/**
 * Block loot: {@link #generate()} adds a table per block; every known block must get one. Silk touch is written as the
 * game writes it; slab halves and explosion decay are not modelled.
 */
public abstract class BlockLootSubProvider implements LootTableSubProvider {
    protected final Set<Item> explosionResistant;
    protected final FeatureFlagSet enabledFeatures;
    protected final LootTableSubProvider.Context registries;
    private final Map<Block, LootTable.Builder> map = new HashMap<>();

    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures,
                                   LootTableSubProvider.Context registries) {
        this.explosionResistant = explosionResistant;
        this.enabledFeatures = enabledFeatures;
        this.registries = registries;
    }

    protected abstract void generate();

    protected abstract Iterable<Block> getKnownBlocks();

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        map.clear();
        generate();
        Set<ResourceKey<LootTable>> seen = new HashSet<>();
        // Every known block is checked here; the game skips blocks its enabled features leave out
        // and blocks that have no loot table.
        for (Block block : getKnownBlocks()) {
            ResourceKey<LootTable> key = lootTableKey(block);
            if (!seen.add(key)) continue;
            LootTable.Builder table = map.remove(block);
            if (table == null) throw new IllegalStateException("Missing loottable '" + key.location() + "' for '" + block + "'");
            output.accept(key, table);
        }
        if (!map.isEmpty()) throw new IllegalStateException("Created block loot tables for non-blocks: " + map.keySet());
    }

    /** A block's loot table key: &lt;namespace&gt;:blocks/&lt;path&gt; of its registry id. */
    public static ResourceKey<LootTable> lootTableKey(Block block) {
        // Always derived from the registry id; the game uses the block's own loot table key, which
        // its properties can point elsewhere.
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        return ResourceKey.create(Registries.LOOT_TABLE, id.withPath("blocks/" + id.getPath()));
    }

    protected void add(Block block, LootTable.Builder table) {
        map.put(block, table);
    }

    protected <T> T applyExplosionDecay(ItemLike item, T builder) {
        return builder;
    }

    protected LootTable.Builder createSingleItemTable(ItemLike item) {
        // The pool has no survives_explosion condition, unlike the game's single-item table, which
        // adds one and sets rolls to 1.
        return LootTable.lootTable().withPool(LootPool.lootPool().add(LootItem.lootTableItem(item)));
    }

    protected LootTable.Builder createSlabItemTable(Block slab) {
        return createSingleItemTable(slab);
    }

    /** Silk touch gives the block itself; otherwise {@code entry}: the first of two alternatives that may run. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected LootTable.Builder createSilkTouchDispatchTable(Block block, LootPoolEntryContainer.Builder<?> entry) {
        JsonObject self = LootItem.lootTableItem(block).toJson();
        self.add("conditions", JsonParser.parseString("[{\"condition\":\"minecraft:match_tool\",\"predicate\":{\"predicates\":"
                + "{\"minecraft:enchantments\":[{\"enchantments\":\"minecraft:silk_touch\",\"levels\":{\"min\":1}}]}}}]"));
        JsonObject alternatives = new JsonObject();
        alternatives.addProperty("type", "minecraft:alternatives");
        JsonArray children = new JsonArray();
        children.add(self);
        children.add(entry.toJson());
        alternatives.add("children", children);
        return LootTable.lootTable().withPool(LootPool.lootPool().add(new LootPoolEntryContainer.Builder() {
            @Override protected LootPoolEntryContainer.Builder getThis() { return this; }
            @Override public JsonObject toJson() { return alternatives; }
        }));
    }

    protected LootTable.Builder createSingleItemTableWithSilkTouch(Block block, ItemLike drop) {
        return createSilkTouchDispatchTable(block, LootItem.lootTableItem(drop));
    }
}
