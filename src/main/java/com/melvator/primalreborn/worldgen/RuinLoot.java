/*
 * Supplies item lists and ore block states for ruins, chosen by the geological province at the
 * site. cache builds the main hoard from province-specific resources, fixed mod parts, an optional
 * blueprint and a chance-based relic. armory builds a fixed set of metals. rareOre returns an ore
 * block state from the province's pair. None of these methods places blocks; they only return
 * values.
 */
package com.melvator.primalreborn.worldgen;

import com.melvator.primalreborn.archaeology.Relics;
import com.melvator.primalreborn.geology.ModRocks;
import com.melvator.primalreborn.geology.OreKind;
import com.melvator.primalreborn.geology.Rock;
import com.melvator.primalreborn.geology.RockMap;
import com.melvator.primalreborn.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

/** Наборы добычи и редкая руда для руин. */
final class RuinLoot {

    private RuinLoot() {}

    /** Основной кэш тайника. {@code blueprint} и {@code relicChance} задают его ценность. */
    static List<ItemStack> cache(RockMap.Province here, RandomSource r,
                                 Supplier<? extends Item> blueprint, float relicChance) {
        List<ItemStack> out = new ArrayList<>();
        // Провинция определяет основную добычу.
        switch (here) {
            case SEDIMENTARY -> {
                // nextInt(5) yields 0 to 4, so lapis ranges from 6 to 10. Every other stack
                // follows the same base-plus-bound pattern, e.g. diamonds from 1 to 2.
                out.add(new ItemStack(Items.LAPIS_LAZULI, 6 + r.nextInt(5)));
                out.add(new ItemStack(Items.EMERALD, 1 + r.nextInt(2)));
                out.add(new ItemStack(ModItems.ZINC_INGOT.get(), 4 + r.nextInt(4)));
            }
            case VOLCANIC -> {
                out.add(new ItemStack(Items.DIAMOND, 1 + r.nextInt(2)));
                out.add(new ItemStack(Items.REDSTONE, 8 + r.nextInt(5)));
                out.add(new ItemStack(Items.COPPER_INGOT, 6 + r.nextInt(4)));
            }
            default -> {
                out.add(new ItemStack(Items.GOLD_INGOT, 3 + r.nextInt(3)));
                out.add(new ItemStack(Items.QUARTZ, 4 + r.nextInt(4)));
                out.add(new ItemStack(ModItems.TIN_INGOT.get(), 6 + r.nextInt(4)));
            }
        }
        // These three stacks are added for every province, so the returned list always holds at
        // least six entries.
        out.add(new ItemStack(ModItems.BRONZE_GEAR.get(), 1 + r.nextInt(2)));
        out.add(new ItemStack(ModItems.BLUEPRINT_SCRAP.get(), 1 + r.nextInt(2)));
        out.add(new ItemStack(ModItems.ARTIFACT_FRAGMENT.get(), 1 + r.nextInt(2)));
        // A null supplier means no blueprint; otherwise exactly one blueprint item is added.
        if (blueprint != null) {
            out.add(new ItemStack(blueprint.get()));
        }
        // nextFloat lies in [0, 1), so relicChance 0 never adds a relic, 1 always adds one, and
        // 0.1 adds one on roughly one call in ten.
        if (r.nextFloat() < relicChance) {
            out.add(new ItemStack(Relics.random(r)));
        }
        return out;
    }

    /** Ларец арсенала. */
    static List<ItemStack> armory(RandomSource r) {
        List<ItemStack> out = new ArrayList<>();
        // Counts: bronze 4 to 8, steel 1 to 3, nails 6 to 13.
        out.add(new ItemStack(ModItems.BRONZE_INGOT.get(), 4 + r.nextInt(5)));
        out.add(new ItemStack(ModItems.STEEL_INGOT.get(), 1 + r.nextInt(3)));
        out.add(new ItemStack(ModItems.BRONZE_NAILS.get(), 6 + r.nextInt(8)));
        return out;
    }

    /**
     * Редкая руда для кладки тайника. Провинция задаёт пару видов руды:
     * осадочная — лазурит и цинк, вулканическая — алмазы и редстоун,
     * иначе — золото и кварц.
     *
     * @param i чётность выбирает руду из пары
     */
    static BlockState rareOre(RockMap.Province here, int i) {
        OreKind[] veins = switch (here) {
            case SEDIMENTARY -> new OreKind[]{OreKind.LAPIS, OreKind.ZINC};
            case VOLCANIC -> new OreKind[]{OreKind.DIAMOND, OreKind.REDSTONE};
            default -> new OreKind[]{OreKind.GOLD, OreKind.QUARTZ};
        };
        // floorMod keeps the index at 0 or 1 even for negative i; for example, i = -3 gives 1, the
        // second ore of the pair.
        OreKind kind = veins[Math.floorMod(i, 2)];
        // Руда берётся в первой породе-хозяине этого вида.
        Rock host = kind.hosts.iterator().next();
        // The ore is looked up by a key built from the kind's key, a colon, then the host rock's
        // id.
        return ModRocks.ORES.get(kind.key + ":" + host.id()).get().defaultBlockState();
    }
}
