package com.melvator.primalreborn.economy;

import com.melvator.primalreborn.camp.CampRegistry;
import com.melvator.primalreborn.tribe.Neighbor;
import com.melvator.primalreborn.tribe.Quest;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Seeded, weekly order and contract boards for a trading post. Offers are deterministic from
 * {level seed, post position, week}, so nothing needs to be persisted to regenerate a board.
 */
public final class Board {
    private Board() {}

    /** Rotation window: board offers refresh once per in-game week (seven days). */
    private static final long WEEK = 168000L;
    /**
     * Compared against horizontal distance only; height is ignored. 220 squared is 48400.
     */
    private static final int PARTNER_RADIUS = 220;

    /**
     * A single-item order offered by one partner. {@code sig} identifies the offer by partner key,
     * item and rotation week.
     */
    public record OrderOffer(String partnerKey, String partnerName, String item, int count, int reward, String sig) {}

    /** A standing contract over several rotation windows: the same item, repeated deliveries. */
    public record ContractOffer(String partnerKey, String partnerName, String item, int perWeek,
                                int unitPrice, int weeks, String sig) {}

    /**
     * The nearest registered camps to this post, padded with synthetic partners when there are too
     * few nearby.
     */
    private static List<Neighbor> partners(ServerLevel level, BlockPos post, int wanted) {
        List<Long> near = new ArrayList<>();
        long r2 = (long) PARTNER_RADIUS * PARTNER_RADIUS;
        for (long pos : CampRegistry.all(level)) {
            BlockPos p = BlockPos.of(pos);
            // Long arithmetic keeps the squared horizontal distance from overflowing int.
            long dx = p.getX() - post.getX(), dz = p.getZ() - post.getZ();
            if (dx * dx + dz * dz <= r2) near.add(pos);
        }
        // Sorting uses full 3D distance, though inclusion above was horizontal only.
        near.sort(java.util.Comparator.comparingDouble(pos -> BlockPos.of(pos).distSqr(post)));
        List<Neighbor> out = new ArrayList<>();
        for (int i = 0; i < Math.min(wanted, near.size()); i++) out.add(Neighbor.ofCamp(near.get(i)));
        // Too few real camps: synthetic partners derived from the post position.
        int i = 0;
        while (out.size() < wanted) {
            // Synthetic keys depend only on the post position and index, so the same post always
            // gets the same fillers. Starting at +1 keeps them apart from the post's own position.
            out.add(Neighbor.ofCamp(post.asLong() * 31 + i + 1));
            i++;
        }
        return out;
    }

    private static Random random(ServerLevel level, BlockPos post, long now, long salt) {
        // Week index is now / WEEK, so every call within a week yields the same sequence. The salt
        // keeps orders and contracts on different sequences.
        return new Random(level.getSeed() ^ (post.asLong() * -7046029254386353131L)
                ^ ((now / WEEK) * 31 + salt));
    }

    /** Four simple deliveries for the current window, one per partner: low tiers, real quantities. */
    public static List<OrderOffer> orders(ServerLevel level, BlockPos post, long now) {
        Random r = random(level, post, now, 1);
        List<MarketGoods.Good> pool = new ArrayList<>();
        // The pool must not be empty, since nextInt(0) throws.
        for (MarketGoods.Good g : MarketGoods.ALL) if (g.base() <= 90) pool.add(g);
        List<Neighbor> partners = partners(level, post, 4);
        List<OrderOffer> out = new ArrayList<>();
        for (int slot = 0; slot < 4; slot++) {
            MarketGoods.Good g = pool.get(r.nextInt(pool.size()));
            int count;
            // Cheaper goods are ordered in bulk: base ≤3 gives 24–48 units, ≤8 gives 12–24, ≤30
            // gives 6–12, otherwise 2–5.
            if (g.base() <= 3) count = 24 + r.nextInt(25);
            else if (g.base() <= 8) count = 12 + r.nextInt(13);
            else if (g.base() <= 30) count = 6 + r.nextInt(7);
            else count = 2 + r.nextInt(4);
            Neighbor p = partners.get(slot);
            // 30 units at base 2 pay round(81.0) = 81 coins.
            int reward = (int) Math.round(count * g.base() * 1.35);
            String item = Quest.idOf(g.get());
            out.add(new OrderOffer(p.key(), p.name(), item, count, reward,
                    p.key() + "|" + item + "|" + now / WEEK));
        }
        return out;
    }

    /** Three contracts for the current week: one delivery PER WEEK for N weeks at the agreed price. */
    public static List<ContractOffer> contracts(ServerLevel level, BlockPos post, long now) {
        Random r = random(level, post, now, 2);
        List<MarketGoods.Good> pool = new ArrayList<>();
        for (MarketGoods.Good g : MarketGoods.ALL) if (g.base() <= 12) pool.add(g);
        List<Neighbor> partners = partners(level, post, 3);
        List<ContractOffer> out = new ArrayList<>();
        for (int slot = 0; slot < 3; slot++) {
            MarketGoods.Good g = pool.get(r.nextInt(pool.size()));
            Neighbor p = partners.get(slot);
            int perWeek = g.base() <= 3 ? 32 : 16;
            // Base 3 gives 3.75, rounded to 4. The floor is 1.
            int price = Math.max(1, (int) Math.round(g.base() * 1.25));
            // Contracts run 3 to 6 weeks.
            int weeks = 3 + r.nextInt(4);
            String item = Quest.idOf(g.get());
            out.add(new ContractOffer(p.key(), p.name(), item, perWeek, price, weeks,
                    p.key() + "|" + item + "|c" + now / WEEK));
        }
        return out;
    }
}
