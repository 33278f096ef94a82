// Stand-in for the host class net.minecraft.data.loot.BlockLootSubProvider: only the members the mod calls.
package net.minecraft.data.loot;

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
 * Block loot: {@link #generate()} adds a table per block; every known block must get one. Conditions
 * (silk touch, slab halves) and explosion decay are not modelled: a table lists the items it can drop.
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
        return LootTable.lootTable().withPool(LootPool.lootPool().add(LootItem.lootTableItem(item)));
    }

    protected LootTable.Builder createSlabItemTable(Block slab) {
        return createSingleItemTable(slab);
    }

    /** Silk touch gives the block itself; otherwise {@code entry}. Both are listed in one pool. */
    protected LootTable.Builder createSilkTouchDispatchTable(Block block, LootPoolEntryContainer.Builder<?> entry) {
        return LootTable.lootTable().withPool(LootPool.lootPool().add(LootItem.lootTableItem(block)).add(entry));
    }

    protected LootTable.Builder createSingleItemTableWithSilkTouch(Block block, ItemLike drop) {
        return createSilkTouchDispatchTable(block, LootItem.lootTableItem(drop));
    }
}
