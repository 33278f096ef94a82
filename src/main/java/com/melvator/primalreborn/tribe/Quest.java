package com.melvator.primalreborn.tribe;

import com.melvator.primalreborn.item.ModItems;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * A request a member takes to the player: "bring me N of X and I'll give you Y".
 * The offers themselves come from each {@link Profession}; this is only the rolling,
 * persisted side.
 *
 * <p>Persisted with items as string ids and resolved lazily, so a quest whose item is
 * no longer known resolves to an empty stack instead of failing.
 */
public record Quest(String item, int count, int delivered, String reward, int rewardCount, int points) {

    /** One offer a profession can make. */
    public record Offer(Supplier<? extends Item> want, int min, int max, int minTier,
                        Supplier<? extends Item> reward, int rewardCount, int points) {}

    /**
     * Because delivered and points have defaults (0 and 3), stored quests that lack those fields
     * still decode.
     */
    public static final Codec<Quest> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("item").forGetter(Quest::item),
            Codec.INT.fieldOf("count").forGetter(Quest::count),
            Codec.INT.optionalFieldOf("delivered", 0).forGetter(Quest::delivered),
            Codec.STRING.fieldOf("reward").forGetter(Quest::reward),
            Codec.INT.fieldOf("reward_count").forGetter(Quest::rewardCount),
            Codec.INT.optionalFieldOf("points", 3).forGetter(Quest::points)).apply(i, Quest::new));

    /**
     * Roll a fresh quest for a profession. Only offers whose minimum tier the tribe has
     * reached are eligible; one of them is picked at random with a count between its
     * min and max. Null when nothing on offer is within reach yet.
     */
    public static Quest roll(Profession profession, int tier, RandomSource random) {
        // Only offers whose minTier is at or below the tribe's tier go into the pool. An empty
        // pool means the profession has nothing to ask for yet.
        List<Offer> pool = new ArrayList<>();
        for (Offer o : profession.offers()) if (o.minTier() <= tier) pool.add(o);
        if (pool.isEmpty()) return null;
        // The pool is never empty here, so nextInt gets a positive bound. Every eligible offer has
        // the same chance of being picked.
        Offer o = pool.get(random.nextInt(pool.size()));
        // Both ends are inclusive, so min 8 and max 16 gives 8 to 16. This relies on max >= min,
        // since nextInt needs a positive bound.
        int count = o.min() + random.nextInt(o.max() - o.min() + 1);
        // The suppliers are read only at this point and stored as registry ids, so registry
        // objects are looked up at roll time rather than when the offer list is built.
        return new Quest(idOf(o.want().get()), count, 0, idOf(o.reward().get()), o.rewardCount(), o.points());
    }

    // ---- offers ----------------------------------------------------------------------

    /** The farmer's offers: raw materials and tools in, seeds out. */
    public static List<Offer> farmerOffers() {
        return List.of(
                new Offer(ModItems.FERTILIZER, 2, 4, 0, ModItems.CABBAGE_SEEDS, 4, 3),         // tier 0
                new Offer(ModItems.PLANT_FIBER, 8, 16, 0, ModItems.TOMATO_SEEDS, 3, 3),        // tier 0
                new Offer(ModItems.WILD_GRAIN, 8, 16, 0, ModItems.ONION_SEEDS, 3, 3),          // tier 0
                new Offer(ModItems.BRONZE_HOE, 1, 1, 1, ModItems.FLAX_SEEDS, 6, 6),            // tier 1
                new Offer(ModItems.TREE_RESIN, 3, 6, 1, ModItems.RICE_SEEDS, 6, 5));           // tier 1
    }

    /** The hunter's offers. */
    public static List<Offer> hunterOffers() {
        return List.of(
                new Offer(ModItems.PLANT_ROPE, 4, 8, 0, ModItems.TALLOW, 4, 3),
                new Offer(ModItems.FLINT_SHARD, 8, 16, 0, ModItems.JERKY, 6, 3),
                new Offer(ModItems.SALT, 4, 8, 0, ModItems.TANNED_LEATHER, 2, 4),
                new Offer(ModItems.BRONZE_SWORD, 1, 1, 1, ModItems.TANNED_LEATHER, 6, 6));     // tier 1
    }

    /** The smith's offers: ore and fuel in, fittings out. */
    public static List<Offer> smithOffers() {
        return List.of(
                new Offer(ModItems.CRUSHED_COPPER, 6, 12, 1, ModItems.BRONZE_NAILS, 8, 4),
                new Offer(ModItems.TIN_INGOT, 2, 4, 1, ModItems.BRONZE_NAILS, 12, 4),
                new Offer(() -> Items.CHARCOAL, 8, 16, 1, ModItems.BRONZE_GEAR, 1, 5),
                new Offer(ModItems.BRONZE_INGOT, 2, 4, 2, ModItems.BRONZE_GEAR, 2, 6));        // tier 2
    }

    /** The builder's requests: ropes and resin in, nails out. */
    public static List<Offer> builderOffers() {
        return List.of(
                new Offer(ModItems.PLANT_ROPE, 6, 10, 0, ModItems.BRONZE_NAILS, 4, 3),
                new Offer(ModItems.TREE_RESIN, 3, 6, 0, ModItems.BRONZE_NAILS, 8, 3));
    }

    /** The scout's requests. */
    public static List<Offer> scoutOffers() {
        return List.of(
                new Offer(ModItems.RAW_HIDE, 4, 8, 0, ModItems.FLINT_SHARD, 8, 3),
                new Offer(ModItems.ROUGH_LEATHER, 2, 4, 0, ModItems.PLANT_ROPE, 6, 3));
    }

    /** The healer's requests: herbs in, bandages out. */
    public static List<Offer> healerOffers() {
        return List.of(
                new Offer(ModItems.HERB, 6, 12, 0, ModItems.BANDAGE, 2, 4),
                new Offer(ModItems.PLANT_FIBER, 8, 14, 0, ModItems.HERB, 6, 3));
    }

    /** The guard's requests. */
    public static List<Offer> guardOffers() {
        return List.of(
                new Offer(ModItems.FLINT_SHARD, 8, 16, 0, ModItems.PLANT_ROPE, 6, 3),
                new Offer(ModItems.TALLOW, 3, 6, 0, ModItems.TANNED_LEATHER, 2, 4));
    }

    /** The miner's requests. */
    public static List<Offer> minerOffers() {
        return List.of(
                new Offer(ModItems.PLANT_ROPE, 4, 8, 0, ModItems.FLINT_SHARD, 12, 3),
                new Offer(() -> Items.CHARCOAL, 8, 16, 1, ModItems.BRONZE_NAILS, 6, 4));
    }

    /** The carrier's requests. */
    public static List<Offer> carrierOffers() {
        return List.of(
                new Offer(ModItems.PLANT_FIBER, 8, 16, 1, ModItems.PLANT_ROPE, 6, 3),
                new Offer(ModItems.ROUGH_LEATHER, 2, 4, 1, ModItems.SALT, 6, 3));
    }

    /** The scholar's requests. */
    public static List<Offer> scholarOffers() {
        return List.of(
                new Offer(ModItems.CERAMIC_SHARDS, 4, 8, 1, ModItems.BLUEPRINT_SCRAP, 1, 5),
                new Offer(ModItems.BLUEPRINT_SCRAP, 1, 2, 1, ModItems.ARTIFACT_FRAGMENT, 1, 6));
    }

    // ---- ids & progress --------------------------------------------------------------

    /** The registry id a quest stores for an item. */
    public static String idOf(Item item) {
        return BuiltInRegistries.ITEM.getKey(item).toString();
    }

    /** Resolve a stored id back to its item; null when the id has no namespace or nothing is found. */
    public static Item resolve(String id) {
        // An id without a colon is rejected, not treated as a default namespace. Only the first
        // colon splits namespace from path.
        int colon = id.indexOf(':');
        if (colon < 0) return null;
        Identifier key = Identifier.fromNamespaceAndPath(id.substring(0, colon), id.substring(colon + 1));
        // An id the registry does not know gives null, which the stack helpers turn into an empty
        // stack.
        return BuiltInRegistries.ITEM.getOptional(key).orElse(null);
    }

    /** How many still need to be brought. */
    public int remaining() {
        // This is clamped at zero, so delivering more than was asked never reports a negative
        // remainder.
        return Math.max(0, count - delivered);
    }

    public boolean done() {
        // This is also true from the start when count is zero or less.
        return delivered >= count;
    }

    /** This quest with its delivered count set to {@code n}. */
    public Quest withDelivered(int n) {
        // n is taken as given, with no clamping against count.
        return new Quest(item, count, n, reward, rewardCount, points);
    }

    /** A single stack of the item the quest asks for, for display. */
    public ItemStack wantStack() {
        Item i = resolve(item);
        // The count is always 1, whatever the quest's count is.
        return i == null ? ItemStack.EMPTY : new ItemStack(i, 1);
    }

    /** The stack handed over when the quest is done. */
    public ItemStack rewardStack() {
        Item i = resolve(reward);
        return i == null ? ItemStack.EMPTY : new ItemStack(i, rewardCount);
    }
}
