/*
 * Builds the block loot tables for datagen. The constructor runs collect(), which fills an
 * insertion-ordered map from each block to a deferred table builder. generate() later turns each
 * supplier into a table and passes it to add(), and getKnownBlocks() returns exactly that map's
 * keys, so the blocks the base class walks are the ones given a table here. Because put()
 * replaces, a block registered by two steps keeps the table from the later step, which makes the
 * order of steps in collect() significant.
 */
package com.melvator.primalreborn.datagen;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.geology.ModRocks;
import com.melvator.primalreborn.geology.OreKind;
import com.melvator.primalreborn.geology.Rock;
import com.melvator.primalreborn.item.ModItems;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.loot.LootTableSubProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.UniformContainerBase;
import net.minecraft.world.level.storage.loot.functions.ApplyBonusCount;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;
import net.neoforged.neoforge.registries.DeferredBlock;

public class PrimalBlockLoot extends BlockLootSubProvider {
    /**
     * Suppliers delay every builder call until generate(); the linked map keeps output in
     * collection order.
     */
    private final Map<Block, Supplier<LootTable.Builder>> tables = new LinkedHashMap<>();
    private final LootTableSubProvider.Context ctx;

    public PrimalBlockLoot(LootTableSubProvider.Context ctx) {
        super(Set.of(), FeatureFlags.DEFAULT_FLAGS, ctx);
        this.ctx = ctx;
        // Runs in the constructor so the known-block set is complete before the base class asks
        // for it; ctx is assigned first because the ore suppliers read it.
        collect();
    }

    /**
     * Wraps a min/max item-count range as a holder for SetItemCountFunction.
     */
    private static Holder<ContextIntProvider> between(int min, int max) {
        return ContextIntProviders.between(min, max);
    }

    @Override protected Iterable<Block> getKnownBlocks() { return tables.keySet(); }
    /**
     * Each stored supplier is invoked here, once per block.
     */
    @Override protected void generate() { tables.forEach((b, s) -> add(b, s.get())); }

    private void collect() {
        // 1) блоки из AssetManifest.DROP_SELF дропают сами себя
        for (String n : AssetManifest.DROP_SELF) self(PrimalAssets.block(n));

        // 1b) every registered rock cobble/smooth/brick/polished also drops itself
        for (Map<Rock, DeferredBlock<? extends Block>> map :
                List.of(ModRocks.COBBLES, ModRocks.SMOOTH, ModRocks.BRICKS, ModRocks.POLISHED)) {
            // Every cobble, smooth, brick and polished rock block drops itself.
            map.values().forEach(b -> self(b.get()));
        }

        // 1c) stairs, wall, and slab by suffix — stairs/wall self-drop, slabs split
        ModRocks.VARIANTS.forEach((name, b) -> {
            // Only the name suffix decides the table: names ending in _slab get the slab table,
            // and any other variant, not only stairs and walls, drops itself.
            if (name.endsWith("_slab")) {
                Block slab = b.get();
                tables.put(slab, () -> createSlabItemTable(slab));
            } else {
                self(b.get());
            }
        });

        // 1d) slabs listed by name in AssetManifest.SLAB_LOOT
        for (String n : AssetManifest.SLAB_LOOT) {
            // PrimalAssets.block throws for an unregistered name, which aborts datagen; a slab
            // already given a table earlier is overwritten here.
            Block slab = PrimalAssets.block(n);
            tables.put(slab, () -> createSlabItemTable(slab));
        }

        // 1e) wall torch drops the primitive torch item
        Block wallTorch = ModBlocks.PRIMITIVE_WALL_TORCH.get();
        // Breaking the wall torch yields the primitive torch item rather than the wall block.
        tables.put(wallTorch, () -> createSingleItemTable(ModItems.PRIMITIVE_TORCH_ITEM.get()));

        // 1f) smoldering log drops charcoal, canoe hulls drop sticks / charcoal
        Block smoldering = ModBlocks.SMOLDERING_LOG.get();
        // These three blocks drop a fixed item instead of themselves.
        tables.put(smoldering, () -> createSingleItemTable(Items.CHARCOAL));
        Block canoeHull = ModBlocks.CANOE_HULL.get();
        tables.put(canoeHull, () -> createSingleItemTable(Items.STICK));
        Block charredHull = ModBlocks.CHARRED_CANOE_HULL.get();
        tables.put(charredHull, () -> createSingleItemTable(Items.CHARCOAL));

        // 2) any rock = its own cobble by default; Silk Touch keeps raw rock
        for (Rock rock : Rock.values()) {
            // Every Rock constant needs entries in both BLOCKS and COBBLES, or .get() on the
            // missing lookup throws.
            Block raw = ModRocks.BLOCKS.get(rock).get();
            Block cobble = ModRocks.COBBLES.get(rock).get();
            // A normal break drops the cobble; with Silk Touch the raw rock itself drops.
            tables.put(raw, () -> createSingleItemTableWithSilkTouch(raw, cobble));
        }

        // 3) Ores — every ore kind in every host rock
        for (OreKind kind : OreKind.values()) {
            // One ore block exists for each pair of kind and host rock; the key is the kind key, a
            // colon, then the host id, and it must match how ORES is keyed or the lookup fails.
            for (Rock host : kind.hosts) {
                Block ore = ModRocks.ORES.get(kind.key + ":" + host.id()).get();
                tables.put(ore, () -> ore(kind, ore));
            }
        }
    }

    private void self(Block b) { tables.put(b, () -> createSingleItemTable(b)); }

    private LootTable.Builder ore(OreKind k, Block b) {
        // The switch expression has no default, so adding an OreKind constant requires a case
        // here.
        return switch (k) {
            // Ore-bonus Fortune multiplies the count: with Fortune III the factor is 1 to 4, so a
            // count of 5 can become up to 20.
            case COPPER -> oreDrop(b, Items.RAW_COPPER, between(2, 5), false);
            case TIN -> oreDrop(b, ModItems.RAW_TIN.get(), between(2, 5), false);
            // A null count leaves LootItem's default of one item before the Fortune bonus.
            case IRON -> oreDrop(b, Items.RAW_IRON, null, false);
            case COAL -> oreDrop(b, Items.COAL, null, false);
            case GOLD -> oreDrop(b, Items.RAW_GOLD, null, false);
            // The uniform bonus adds 0 up to the Fortune level, so Fortune III adds 0 to 3 on top
            // of whatever count between(4, 5) gives.
            case REDSTONE -> oreDrop(b, Items.REDSTONE, between(4, 5), true);
            case LAPIS -> oreDrop(b, Items.LAPIS_LAZULI, between(4, 9), true);
            case DIAMOND -> oreDrop(b, Items.DIAMOND, null, false);
            case EMERALD -> oreDrop(b, Items.EMERALD, null, false);
            case ZINC -> oreDrop(b, ModItems.RAW_ZINC.get(), null, false);
            case SULFUR -> oreDrop(b, ModItems.SULFUR.get(), between(1, 3), false);
            case LEAD -> oreDrop(b, ModItems.RAW_LEAD.get(), null, false);
            case QUARTZ -> oreDrop(b, ModItems.QUARTZ_CRYSTAL.get(), null, false);
            case NICKEL -> oreDrop(b, ModItems.RAW_NICKEL.get(), null, false);
            case SALTPETER -> oreDrop(b, ModItems.SALTPETER.get(), between(1, 2), false);
            case GYPSUM -> oreDrop(b, ModItems.GYPSUM.get(), between(1, 3), false);
            case KAOLIN -> oreDrop(b, ModItems.KAOLIN.get(), between(1, 3), false);
            case GRAPHITE -> oreDrop(b, ModItems.GRAPHITE.get(), null, false);
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private LootTable.Builder oreDrop(Block ore, ItemLike drop, Holder<ContextIntProvider> count, boolean uniformBonus) {
        // Fortune is resolved from the context's registries on each call; getOrThrow fails if it
        // is absent.
        Holder.Reference<Enchantment> fortune = ctx.lookup(Registries.ENCHANTMENT).getOrThrow(Enchantments.FORTUNE);
        UniformContainerBase.Builder<? extends UniformContainerBase.Builder<?>> e = LootItem.lootTableItem(drop);
        if (count != null) e = (UniformContainerBase.Builder) e.apply(SetItemCountFunction.setCount(count));
        // The flag picks the formula: uniform adds a flat random bonus, ore bonus multiplies the
        // count.
        e = (UniformContainerBase.Builder) e.apply(uniformBonus
                ? ApplyBonusCount.addUniformBonusCount(fortune)
                : ApplyBonusCount.addOreBonusCount(fortune));
        // Silk Touch drops the ore block itself; otherwise the entry built above drops, thinned by
        // explosion decay. The raw casts only reconcile generic builder types.
        return createSilkTouchDispatchTable(ore,
                (LootPoolEntryContainer.Builder) (Object) applyExplosionDecay(ore, e));
    }
}
