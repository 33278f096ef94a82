package com.melvator.primalreborn.datagen;

import com.melvator.primalreborn.geology.ModRocks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;

/**
 * Вычисляет, какие блоки и предметы мода получают сгенерированные модели:
 * кубические блоки, каменные семьи (ступени/плита/ограда) и плоские модели
 * предметов, кроме перечисленных в {@code AssetManifest.MANUAL_ITEMS}.
 */
final class PrimalAssets {

    /** Каменная семья: полный блок и его ступени, плита и ограда.
     *  Если чего-то в наборе нет, генерация падает. */
    record Family(String base, Block full, Block stairs, Block slab, Block wall) {}

    /**
     * Static helpers only; never instantiated.
     */
    private PrimalAssets() {}

    // ---------- Имена и принадлежность моду ----------

    static String modName(Block block) {
        // Returns only the registry path and drops the namespace, so two mods' blocks can share a
        // name. Check isOurs first where that matters.
        return BuiltInRegistries.BLOCK.getKey(block).getPath();
    }

    static String modName(Item item) {
        return BuiltInRegistries.ITEM.getKey(item).getPath();
    }

    static boolean isOurs(Block block) {
        // The literal must match the modid in PrimalDataGen, or every block counts as foreign.
        return BuiltInRegistries.BLOCK.getKey(block).getNamespace().equals("primalreborn");
    }

    static boolean isOurs(Item item) {
        return BuiltInRegistries.ITEM.getKey(item).getNamespace().equals("primalreborn");
    }

    /** Требование явное: если блока нет среди зарегистрированных, падаем. */
    static Block block(String name) {
        // Throws instead of returning null, so a misspelled manifest entry stops datagen rather
        // than silently skipping a block.
        return BuiltInRegistries.BLOCK
                .getOptional(Identifier.fromNamespaceAndPath("primalreborn", name))
                .orElseThrow(() -> new IllegalStateException(
                        "AssetManifest: блок '" + name + "' не зарегистрирован (опечатка или блок удалён)"));
    }

    private static void addAll(Set<Block> target, Map<?, ? extends DeferredBlock<? extends Block>> map) {
        for (DeferredBlock<? extends Block> b : map.values()) {
            // get() resolves each deferred block, so this needs registration to have finished; the
            // set ignores repeats.
            target.add(b.get());
        }
    }

    // ---------- Cube-блоки: полные кубы с одной текстурой на все стороны ----------

    static Set<Block> cubeBlocks() {
        // Insertion order keeps manifest entries before rock blocks, and a block listed twice is
        // kept once.
        Set<Block> out = new LinkedHashSet<>();
        for (String n : AssetManifest.CUBE_ALL) out.add(block(n));
        addAll(out, ModRocks.BLOCKS);
        addAll(out, ModRocks.COBBLES);
        addAll(out, ModRocks.SMOOTH);
        addAll(out, ModRocks.BRICKS);
        addAll(out, ModRocks.POLISHED);
        addAll(out, ModRocks.ORES);
        return out;
    }

    // ---------- Каменные семьи: основы из AssetManifest.STONE_FAMILIES и ----------
    // ---------- вариантов пород, ступени/плита/ограда из ModRocks.VARIANTS ----------

    static List<Family> families() {
        Map<String, Family> out = new LinkedHashMap<>();
        // Copied because rock bases are appended below; the manifest list itself is not modified.
        List<String> bases = new ArrayList<>(AssetManifest.STONE_FAMILIES);
        for (Map<?, ? extends DeferredBlock<? extends Block>> m
                : List.of(ModRocks.COBBLES, ModRocks.SMOOTH, ModRocks.BRICKS, ModRocks.POLISHED)) {
            for (DeferredBlock<? extends Block> b : m.values()) {
                // The variant's own path becomes the base, so a block with path "b" is matched to
                // "b_stairs", "b_slab" and "b_wall".
                bases.add(b.getId().getPath());
            }
        }

        for (String base : bases) {
            // A base that appears both in the manifest and among rock variants is built once; the
            // first occurrence wins.
            if (out.containsKey(base)) continue;

            DeferredBlock<? extends Block> stairs = ModRocks.VARIANTS.get(base + "_stairs");
            DeferredBlock<? extends Block> slab = ModRocks.VARIANTS.get(base + "_slab");
            DeferredBlock<? extends Block> wall = ModRocks.VARIANTS.get(base + "_wall");

            // All three variants are required; a partial set fails generation instead of producing
            // an incomplete family.
            if (stairs == null || slab == null || wall == null) {
                throw new IllegalStateException("Нет ступеней/плиты/ограды для основы '"
                        + base + "' в ModRocks.VARIANTS");
            }

            // block(base) also throws if the full block itself is not registered.
            out.put(base,
                    new Family(base, block(base), stairs.get(), slab.get(), wall.get()));
        }
        return new ArrayList<>(out.values());
    }

    /** Блоки, которые получают сгенерированную модель. */
    static Set<Block> generatedBlocks() {
        // A copy is needed so the family members added below don't end up in the cubeBlocks()
        // result.
        Set<Block> out = new LinkedHashSet<>(cubeBlocks());
        for (Family f : families()) {
            out.add(f.stairs());
            out.add(f.slab());
            out.add(f.wall());
        }
        return out;
    }

    /** {@code true}, если этот {@link Item} получает сгенерированную модель:
     *  предмет-блок — если его блок сгенерирован, остальные — если их нет в
     *  {@code AssetManifest.MANUAL_ITEMS}. */
    static boolean isGeneratedItem(Item item, Set<Block> generatedBlocks) {
        if (!isOurs(item)) return false;
        // Block items follow their block; MANUAL_ITEMS is consulted only for plain items.
        if (item instanceof BlockItem bi) {
            return generatedBlocks.contains(bi.getBlock());
        }
        return !AssetManifest.MANUAL_ITEMS.contains(modName(item));
    }
}
