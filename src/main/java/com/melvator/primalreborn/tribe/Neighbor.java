package com.melvator.primalreborn.tribe;

import com.melvator.primalreborn.item.ModItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * A neighbouring camp, derived deterministically from its packed position: a name, a temper (-1, 0 or 1),
 * and the goods it offers and wants. Keyed {@code "camp:<long>"}.
 */
public record Neighbor(String key, String name, BlockPos pos, int temper, Goods offers, Goods wants) {
    /**
     * Changing this prefix orphans every stored camp key.
     */
    public static final String PREFIX = "camp:";

    public static String keyOf(long packedPos) {
        return PREFIX + packedPos;
    }

    public static boolean isCampKey(String key) {
        return key.startsWith(PREFIX);
    }

    /** The camp for a stored key, or null if the key is not a valid camp key. */
    public static Neighbor ofKey(String key) {
        if (!isCampKey(key)) return null;
        try {
            // Anything after the prefix that is not a long gives null rather than throwing.
            return ofCamp(Long.parseLong(key.substring(PREFIX.length())));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** An item a camp trades and its value. */
    public record Goods(Supplier<? extends Item> item, int value) {
    }

    /** Rolls the camp's name, temper and goods from a hash of its position. */
    public static Neighbor ofCamp(long packedPos) {
        // Same packed position always gives the same camp. floorMod keeps every index non-negative
        // when h is negative.
        int h = Long.hashCode(packedPos * -7046029254386353131L);
        h ^= h >>> 15;
        h *= 739982445;
        h ^= h >>> 12;
        int nameIdx = Math.floorMod(h, NAMES.length);
        int tempRoll = Math.floorMod(h >>> 4, 5);
        // Roll 0 is hostile (1 in 5), rolls 1 to 2 are neutral and rolls 3 to 4 are friendly.
        int temper = tempRoll == 0 ? -1 : tempRoll <= 2 ? 0 : 1;
        Goods offers = OFFERS.get(Math.floorMod(h >>> 8, OFFERS.size()));
        Goods wants = WANTS.get(Math.floorMod(h >>> 12, WANTS.size()));
        return new Neighbor(keyOf(packedPos), NAMES[nameIdx], BlockPos.of(packedPos), temper, offers, wants);
    }

    /**
     * Reordering or resizing NAMES, OFFERS or WANTS changes the name and goods of every existing
     * camp.
     */
    private static final String[] NAMES = {"Арк", "Бэла", "Дар", "Ила", "Кор", "Лир", "Мав",
            "Нев", "Оран", "Пэл", "Рэй", "Сав", "Тал", "Урн", "Вел", "Зар"};
    private static final List<Goods> OFFERS = List.of(
            new Goods(ModItems.SALT, 2), new Goods(ModItems.RAW_HIDE, 2),
            new Goods(ModItems.FLINT_SHARD, 1), new Goods(ModItems.TALLOW, 2),
            new Goods(ModItems.TREE_RESIN, 2));
    private static final List<Goods> WANTS = List.of(
            new Goods(ModItems.PLANT_ROPE, 2), new Goods(ModItems.ROUGH_LEATHER, 3),
            new Goods(ModItems.TIN_INGOT, 8), new Goods(() -> Items.BONE, 1));
}
