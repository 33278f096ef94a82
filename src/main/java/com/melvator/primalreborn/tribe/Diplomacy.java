package com.melvator.primalreborn.tribe;

import com.melvator.primalreborn.camp.CampRegistry;
import com.melvator.primalreborn.economy.Deals;
import com.melvator.primalreborn.entity.TribeMember;
import com.melvator.primalreborn.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Diplomacy between a tribe and its neighbors.
 *
 * <p>Two kinds of neighbor share one mechanic: <b>camps</b> are NPC villages
 * found in the camp registry, <b>tribes</b> are other players' settlements,
 * keyed by the owner's UUID, which is also what ends up in {@link Relation#key}.</p>
 *
 * <p>Pacts between player tribes only start when the other leader accepts
 * ({@link Relation#proposal} holds the one pending offer on both sides).
 * NPC camps answer at once according to their temper and attitude.</p>
 *
 * <p>Discovery runs on every {@link #tick}; attitude drift, deliveries,
 * incidents, war raids and ally gifts run once per game day.</p>
 */
public final class Diplomacy {
    private static final long DAY = 24_000L;
    private static final long WEEK = 168_000L;

    /** How many relations a tribe keeps at most. */
    public static final int MAX_RELATIONS = 12;

    /** Radius around the tribe center in which camps are met. */
    public static final int MEET_RADIUS = 64;
    /** How far apart two tribe centers may be for the tribes to meet. */
    public static final int PLAYER_MEET_RADIUS = 320;

    /** Entity tag prefix marking an ally reinforcement (see {@link #reinforce}). */
    public static final String ALLY_TAG = "primalreborn_ally_until_";

    /** Gift value needed to buy peace from an NPC camp. */
    private static final int PEACE_TRIBUTE = 20;

    private Diplomacy() {}

    // ---- lookups ------------------------------------------------------

    public static List<Relation> relations(Tribe tribe) {
        // This is the tribe's own list, so changes through it change the tribe.
        return tribe.extra.relations;
    }

    public static Relation find(Tribe tribe, String key) {
        for (Relation r : tribe.extra.relations) if (r.key.equals(key)) return r;
        return null;
    }

    public static int allyCount(Tribe tribe) {
        int n = 0;
        for (Relation r : tribe.extra.relations) if (r.allied()) n++;
        return n;
    }

    public static int warCount(Tribe tribe) {
        int n = 0;
        for (Relation r : tribe.extra.relations) if (r.atWar()) n++;
        return n;
    }

    /** When this entity's ally token expires, or -1 if it has none. */
    public static long allyUntil(Entity entity) {
        // The first tag with the prefix decides. A malformed number gives -1 without looking
        // further.
        for (String tag : entity.entityTags()) {
            if (tag.startsWith(ALLY_TAG)) {
                try {
                    return Long.parseLong(tag.substring(ALLY_TAG.length()));
                } catch (NumberFormatException bad) {
                    return -1L;
                }
            }
        }
        return -1L;
    }

    private static ServerPlayer ownerOf(ServerLevel level, Tribe tribe) {
        // Returns null for an offline owner. tell ignores a null player.
        return level.getServer().getPlayerList().getPlayer(UUID.fromString(tribe.ownerId));
    }

    private static void tell(ServerPlayer player, Component text, ChatFormatting color) {
        if (player != null) player.sendSystemMessage(text.copy().withStyle(color));
    }

    private static Component itemName(Item item, int count) {
        return Component.literal(count + " x ").append(new ItemStack(item).getHoverName());
    }

    // ---- economy ------------------------------------------------------

    /**
     * Rough worth of a stack, judged by the item's registry path: tools most,
     * then ingots, gear, bandages and herbs, nails, everything else least.
     */
    public static int valueOf(ItemStack stack) {
        // The order of tests matters. Ingots are checked first. "pickaxe" and "shovel" are matched
        // without the underscore because "pickaxe" does not end in "_axe". "gear" matches anywhere
        // in the path. Five ingots are worth 30, a single sword 8.
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        int each;
        if (path.endsWith("_ingot")) each = 6;
        else if (path.endsWith("_sword") || path.endsWith("pickaxe") || path.endsWith("_axe")
                || path.endsWith("_hoe") || path.endsWith("shovel")) each = 8;
        else if (path.equals("bandage") || path.equals("herb")) each = 3;
        else if (path.contains("gear")) each = 4;
        else if (path.endsWith("_nails")) each = 2;
        else each = 1;
        return each * stack.getCount();
    }

    // ---- discovery ----------------------------------------------------

    /** Meet every registered camp near {@code from}. @return whether anything changed */
    public static boolean discoverCamps(ServerLevel level, Tribe tribe, BlockPos from, int radius) {
        boolean changed = false;
        // The squared radius is kept in long to avoid overflow. A radius of 64 gives 4096.
        long r2 = (long) radius * radius;
        for (long packed : new ArrayList<>(CampRegistry.all(level))) {
            // Checked before each addition, so the list never grows past MAX_RELATIONS through
            // discovery.
            if (tribe.extra.relations.size() >= MAX_RELATIONS) break;
            BlockPos p = BlockPos.of(packed);
            // Distance is horizontal only, and Y is ignored.
            long dx = p.getX() - from.getX();
            long dz = p.getZ() - from.getZ();
            if (dx * dx + dz * dz > r2 || find(tribe, Neighbor.keyOf(packed)) != null) continue;
            Neighbor nb = Neighbor.ofCamp(packed);
            long now = level.getGameTime();
            // The starting attitude is temper × 10, so temper -2 starts at -20.
            tribe.extra.relations.add(Relation.fresh(nb.key(), nb.name(), true, nb.temper() * 10, now));
            tell(ownerOf(level, tribe),
                    Component.translatable("message.primalreborn.dip_met", nb.name()),
                    ChatFormatting.AQUA);
            changed = true;
        }
        return changed;
    }

    /**
     * Meet every other player tribe whose center lies within
     * {@link #PLAYER_MEET_RADIUS}, recording the contact on both sides.
     */
    private static boolean discoverTribes(ServerLevel level, Tribe tribe) {
        boolean changed = false;
        MinecraftServer server = level.getServer();
        long r2 = (long) PLAYER_MEET_RADIUS * PLAYER_MEET_RADIUS;
        for (Tribe other : Tribes.all(server)) {
            if (other == tribe || find(tribe, other.ownerId) != null) continue;
            // Both sides need room, because contact is recorded on both.
            if (tribe.extra.relations.size() >= MAX_RELATIONS
                    || other.extra.relations.size() >= MAX_RELATIONS) continue;
            BlockPos a = tribe.centerPos();
            BlockPos b = other.centerPos();
            long dx = a.getX() - b.getX(), dz = a.getZ() - b.getZ();
            if (dx * dx + dz * dz > r2) continue;
            long now = level.getGameTime();
            tribe.extra.relations.add(Relation.fresh(other.ownerId, other.ownerName, false, 0, now));
            // The other side may already know this tribe, and a second entry is not added.
            if (find(other, tribe.ownerId) == null)
                other.extra.relations.add(Relation.fresh(tribe.ownerId, tribe.ownerName, false, 0, now));
            tell(ownerOf(level, tribe),
                    Component.translatable("message.primalreborn.dip_met", other.ownerName),
                    ChatFormatting.AQUA);
            tell(ownerOf(level, other),
                    Component.translatable("message.primalreborn.dip_met", tribe.ownerName),
                    ChatFormatting.AQUA);
            changed = true;
        }
        return changed;
    }

    /**
     * Discovery on every call, daily upkeep once per game day.
     *
     * @return whether anything changed worth saving
     */
    public static boolean tick(ServerLevel level, Tribe tribe, long now) {
        boolean changed = false;
        changed |= discoverCamps(level, tribe, tribe.centerPos(), MEET_RADIUS);
        changed |= discoverTribes(level, tribe);
        // The day index is compared for inequality. Skipped days trigger only one day tick and are
        // not replayed.
        long day = now / DAY;
        if (tribe.extra.lastDay != day) {
            tribe.extra.lastDay = day;
            dayTick(level, tribe, now);
            changed = true;
        }
        return changed;
    }

    /** A day in politics: drift, deliveries, incidents, war, ally gifts. */
    private static void dayTick(ServerLevel level, Tribe tribe, long now) {
        RandomSource random = level.getRandom();
        ServerPlayer owner = ownerOf(level, tribe);
        // Iterates a copy, so changes to the list during the day's actions do not disturb the
        // loop.
        for (Relation r : new ArrayList<>(tribe.extra.relations)) {
            Neighbor nb = r.npc ? Neighbor.ofKey(r.key) : null;
            // Player tribes drift toward 0. A camp with temper 2 drifts toward 30, one step per
            // day.
            int base = nb == null ? 0 : nb.temper() * 15; // attitude drifts toward the neighbor's temper
            // Attitude at war is held at -50 or lower.
            if (r.atWar()) r.attitude = Math.min(r.attitude, -50);
            else if (r.allied()) {
                // friendship needs upkeep: allies nobody has met of late grow cold
                if (now - r.contact > 10 * DAY) r.shift(-2);
            } else if (r.attitude > base) r.shift(-1);
            else if (r.attitude < base) r.shift(1);

            // keep the promises that were made
            if (r.hasAgreement() && now >= r.nextDelivery) deliver(level, tribe, r, owner, now);

            // grievances surface: ill-tempered NPC camps cause incidents now and then
            if (nb != null && !r.allied() && !r.atWar() && r.attitude < -25 && nb.temper() <= 0
                    && random.nextFloat() < 0.20f) {
                r.shift(-8);
                tell(owner, Component.translatable("message.primalreborn.dip_incident", r.name),
                        ChatFormatting.GOLD);
            }
            // Checked after the incident roll, so an incident can tip a camp past -70 into war on
            // the same day. The war is also set before the assault roll below, so a new war can
            // open with a raid that day. Only NPC camps declare war on their own.
            if (nb != null && !r.atWar() && r.attitude <= -70) {
                r.pact = "war";
                r.clearAgreement();
                tell(owner, Component.translatable("message.primalreborn.dip_war_npc", r.name),
                        ChatFormatting.RED);
            }
            // at war: NPC enemies raid this tribe, player enemies get raided
            if (r.atWar() && random.nextFloat() < 0.35f) assault(level, tribe, r, owner, now);
            // friendly NPC allies send gifts now and then
            if (nb != null && r.allied() && r.attitude >= 40 && random.nextFloat() < 0.25f)
                allyGift(level, tribe, r, nb, owner, now, random);
        }
        // merchant deals run on the same day
        Deals.dayTick(level, tribe, now);
        Tribes.touch();
    }

    // ---- carriers -----------------------------------------------------

    /** The tribe's first carrier, or null if it has none. */
    public static Member firstCarrier(Tribe tribe) {
        for (Member m : tribe.members)
            if (m.profession == Profession.CARRIER) return m;
        return null;
    }

    /**
     * One delivery of a standing trade agreement: the agreed goods leave the
     * storehouse and the neighbor's goods arrive. Without a carrier or enough
     * goods the delivery is postponed by a day.
     */
    private static void deliver(ServerLevel level, Tribe tribe, Relation r, ServerPlayer owner,
                                long now) {
        Item give = Quest.resolve(r.give);
        Item get = Quest.resolve(r.get);
        // Unknown item ids or a war void the agreement instead of postponing it.
        if (give == null || get == null || r.atWar()) {
            r.clearAgreement();
            return;
        }
        Member carrier = firstCarrier(tribe);
        if (carrier == null) {
            // no carrier yet: try again tomorrow
            r.nextDelivery = now + DAY;
            tell(owner, Component.translatable("message.primalreborn.dip_delivery_nocarrier", r.name),
                    ChatFormatting.YELLOW);
            return;
        }
        Storehouse store = Storehouse.of(level, tribe);
        // The full amount is counted before anything is taken, so goods leave the storehouse only
        // when the whole lot is there.
        if (!store.isEmpty() && store.count(s -> s.is(give)) >= r.giveCount) {
            int left = r.giveCount;
            // A single take may return less than asked, so it repeats. It stops on an empty result
            // so a short store cannot loop forever.
            while (left > 0) {
                ItemStack taken = store.take(s -> s.is(give), left);
                if (taken.isEmpty()) break;
                left -= taken.getCount();
            }
            left = r.getCount;
            BlockPos spot = tribe.centerPos().above();
            while (left > 0) {
                // Inserts in chunks of at most one stack. For example, 100 items of a 64-stack
                // good go in as 64 and then 36. Whatever the storehouse refuses is dropped above
                // the tribe center.
                int n = Math.min(left, get.getDefaultMaxStackSize());
                ItemStack rest = store.insert(new ItemStack(get, n));
                if (!rest.isEmpty()) Block.popResource(level, spot, rest);
                left -= n;
            }
            r.shift(3);
            r.contact = now;
            // A successful delivery waits a week. A short one retries daily at -4 attitude each
            // time, and the agreement is dropped once attitude falls below -20.
            r.nextDelivery = now + WEEK;
            carrier.xp += 2;
            tribe.prosperity++;
            tell(owner, Component.translatable("message.primalreborn.dip_delivery_ok",
                            r.name, itemName(give, r.giveCount), itemName(get, r.getCount)),
                    ChatFormatting.GREEN);
        } else {
            // the neighbor's caravan left empty-handed
            r.shift(-4);
            r.nextDelivery = now + DAY;
            tell(owner, Component.translatable("message.primalreborn.dip_delivery_short",
                            r.name, itemName(give, r.giveCount)),
                    ChatFormatting.YELLOW);
            if (r.attitude < -20) r.clearAgreement(); // they give up on you
        }
    }

    // ---- war and friendship -------------------------------------------

    /** Start a war raid: an NPC enemy raids this tribe, a player enemy's tribe gets raided. */
    private static void assault(ServerLevel level, Tribe tribe, Relation r, ServerPlayer owner,
                                long now) {
        // On Peaceful difficulty no war raid ever starts.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return;
        if (r.npc) {
            // The message is sent only when no raid is running and forceStart returns true.
            if (!Raids.active(tribe, now) && Raids.forceStart(level, tribe, now))
                tell(owner, Component.translatable("message.primalreborn.dip_assault", r.name),
                        ChatFormatting.RED);
            return;
        }
        Tribe other = Tribes.byOwner(level.getServer(), r.key);
        // A player enemy is raided only while its center is loaded.
        if (other == null || !level.isLoaded(other.centerPos())) return;
        if (Raids.active(other, now) || !Raids.forceStart(level, other, now)) return;
        tell(owner, Component.translatable("message.primalreborn.dip_assault_out", other.ownerName),
                ChatFormatting.GOLD);
        tell(ownerOf(level, other), Component.translatable("message.primalreborn.dip_assault",
                tribe.ownerName), ChatFormatting.RED);
    }

    /** An NPC ally sends some of its goods to the tribe's storehouse. */
    private static void allyGift(ServerLevel level, Tribe tribe, Relation r, Neighbor nb,
                                 ServerPlayer owner, long now, RandomSource random) {
        Storehouse store = Storehouse.of(level, tribe);
        // On an empty storehouse the day's roll is spent without a gift.
        if (store.isEmpty()) return;
        Item item = nb.offers().item().get();
        // Sends 2 to 5 items.
        int count = 2 + random.nextInt(4);
        ItemStack rest = store.insert(new ItemStack(item, count));
        if (!rest.isEmpty()) Block.popResource(level, tribe.centerPos().above(), rest);
        r.shift(1);
        r.contact = now;
        tell(owner, Component.translatable("message.primalreborn.dip_ally_gift", r.name,
                itemName(item, count)), ChatFormatting.GREEN);
    }

    /**
     * Allies send warriors to the tribe center: two per ally, four at most.
     * Each warrior carries an {@link #ALLY_TAG} with the tick its help ends.
     */
    public static void reinforce(ServerLevel level, Tribe tribe, long now) {
        int allies = allyCount(tribe);
        if (allies == 0) return;
        // The first ally's name goes on every warrior.
        String firstAlly = "";
        // Every ally gains contact and 2 attitude, even if no warrior arrives.
        for (Relation r : tribe.extra.relations) if (r.allied()) {
            if (firstAlly.isEmpty()) firstAlly = r.name;
            r.contact = now;
            r.shift(2); // standing by your friend, in person
        }
        RandomSource random = level.getRandom();
        BlockPos c = tribe.centerPos();
        int sent = 0;
        // Two warriors per ally, at most four: one ally sends 2, two or more send 4.
        for (int i = 0; i < Math.min(4, allies * 2); i++) {
            // The offset is -6 to 6 on X and Z.
            BlockPos column = c.offset(random.nextInt(13) - 6, 0, random.nextInt(13) - 6);
            // Unloaded columns and failed spawns are skipped, so fewer may arrive. The count
            // reports only those added.
            if (!level.isLoaded(column)) continue;
            BlockPos spot = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
            TribeMember npc = TribeService.createMember(level, tribe, spot, false);
            if (npc == null) continue;
            // the warrior's help ends 9000 ticks from now
            npc.addTag(ALLY_TAG + (now + 9_000L));
            npc.setCustomName(Component.translatable("tribe.primalreborn.ally_warrior", firstAlly));
            npc.setCustomNameVisible(true);
            npc.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.FLINT_SWORD.get()));
            npc.setFighter(true);
            level.addFreshEntity(npc);
            sent++;
        }
        if (sent > 0)
            tell(ownerOf(level, tribe), Component.translatable("message.primalreborn.dip_reinforce", sent),
                    ChatFormatting.GREEN);
    }

    // ---- player actions -----------------------------------------------

    /**
     * One diplomatic act on the relation at the 1-based {@code index}.
     * Invalid input is always a polite message and a no-op, never a crash.
     */
    public static void act(ServerLevel level, ServerPlayer player, Tribe tribe,
                           String action, int index) {
        if (action.equals("list")) {
            list(player, tribe);
            return;
        }
        // The index is 1-based and matches the numbering in list. An unknown action gets the same
        // message.
        if (index < 1 || index > tribe.extra.relations.size()) {
            tell(player, Component.translatable("message.primalreborn.dip_bad_index"), ChatFormatting.RED);
            return;
        }
        Relation r = tribe.extra.relations.get(index - 1);
        long now = level.getGameTime();
        switch (action) {
            case "gift" -> gift(player, r, now);
            case "barter" -> barter(player, r, now);
            case "trade" -> trade(level, player, tribe, r, now);
            case "alliance" -> alliance(level, player, tribe, r, now);
            case "war" -> war(level, player, tribe, r);
            case "peace" -> peace(level, player, tribe, r, now);
            case "end" -> end(player, r);
            case "accept" -> respond(level, player, tribe, r, true);
            case "decline" -> respond(level, player, tribe, r, false);
            default -> tell(player, Component.translatable("message.primalreborn.dip_bad_index"), ChatFormatting.RED);
        }
        // Runs even when the action was refused.
        Tribes.touch();
    }

    /** The relations list, as chat. */
    public static void list(ServerPlayer player, Tribe tribe) {
        if (tribe.extra.relations.isEmpty()) {
            tell(player, Component.translatable("message.primalreborn.dip_none"), ChatFormatting.GRAY);
            return;
        }
        tell(player, Component.translatable("message.primalreborn.dip_header"), ChatFormatting.GOLD);
        int i = 1;
        for (Relation r : tribe.extra.relations) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.dip_line", i,
                    r.name, Component.translatable("tribe.primalreborn.dip_mood_" + r.moodKey()),
                    r.attitude));
            if (r.hasAgreement()) {
                Item give = Quest.resolve(r.give);
                Item get = Quest.resolve(r.get);
                if (give != null && get != null)
                    player.sendSystemMessage(Component.translatable("message.primalreborn.dip_agreement",
                                    itemName(give, r.giveCount), itemName(get, r.getCount))
                            .withStyle(ChatFormatting.GRAY));
            }
            // Only offers received from the other side are shown.
            if (!r.proposal.isEmpty() && !r.proposedByMe)
                player.sendSystemMessage(Component.translatable("message.primalreborn.dip_offer_line",
                                Component.translatable("tribe.primalreborn.dip_proposal_" + r.proposal))
                        .withStyle(ChatFormatting.YELLOW));
            i++;
        }
        tell(player, Component.translatable("message.primalreborn.dip_help"), ChatFormatting.DARK_GRAY);
    }

    /** Hand over what you're holding; goodwill by worth. */
    private static void gift(ServerPlayer player, Relation r, long now) {
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            tell(player, Component.translatable("message.primalreborn.dip_need_item"), ChatFormatting.RED);
            return;
        }
        int value = valueOf(held);
        // The value was read before this point because the whole stack is consumed here. In
        // creative mode the stack stays.
        if (!player.getAbilities().instabuild) held.shrink(held.getCount());
        // Goodwill is value / 3 + 1, capped at 25. Five ingots (30) give 11, and any value of 72
        // or more gives the cap.
        r.shift(Math.min(25, value / 3 + 1));
        r.contact = now;
        tell(player, Component.translatable("message.primalreborn.dip_gift", r.name, value),
                ChatFormatting.GREEN);
    }

    /** Swap what you're holding for an NPC neighbor's goods; the rate improves with attitude. */
    private static void barter(ServerPlayer player, Relation r, long now) {
        Neighbor nb = r.npc ? Neighbor.ofKey(r.key) : null;
        if (nb == null || r.atWar() || r.attitude < -40) {
            tell(player, Component.translatable("message.primalreborn.dip_barter_unavailable", r.name),
                    ChatFormatting.RED);
            return;
        }
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            tell(player, Component.translatable("message.primalreborn.dip_need_item"), ChatFormatting.RED);
            return;
        }
        // At attitude 0 or below the rate is 0.8. At 50 it is 1.0 and at 100 it is 1.2. For
        // example, a held value of 30 at attitude 50, against an offered good worth 4, gives
        // floor(30 / 4) = 7 items.
        float rate = 0.8f * (1f + Math.max(0, r.attitude) / 200f);
        int out = (int) Math.floor(valueOf(held) * rate / nb.offers().value());
        if (out < 1) {
            tell(player, Component.translatable("message.primalreborn.dip_barter_fail"), ChatFormatting.YELLOW);
            return;
        }
        // Anything above 64 is capped, and the extra value is lost. The whole held stack is still
        // consumed.
        out = Math.min(out, 64);
        Item item = nb.offers().item().get();
        if (!player.getAbilities().instabuild) held.shrink(held.getCount());
        ItemStack give = new ItemStack(item, out);
        // Whatever the inventory cannot hold is dropped at the player's feet.
        if (!player.getInventory().add(give))
            Block.popResource(player.level(), player.blockPosition(), give);
        r.shift(1);
        r.contact = now;
        tell(player, Component.translatable("message.primalreborn.dip_barter_ok",
                r.name, itemName(item, out)), ChatFormatting.GREEN);
    }

    /**
     * Negotiate a standing trade agreement with a friendly NPC neighbor: the
     * lot scales with the tribe's tier, the return with the value ratio of the
     * two goods and the neighbor's attitude.
     */
    private static void trade(ServerLevel level, ServerPlayer player, Tribe tribe, Relation r,
                              long now) {
        Neighbor nb = r.npc ? Neighbor.ofKey(r.key) : null;
        if (nb == null) {
            tell(player, Component.translatable("message.primalreborn.dip_barter_unavailable", r.name),
                    ChatFormatting.RED);
            return;
        }
        if (r.atWar()) {
            tell(player, Component.translatable("message.primalreborn.dip_trade_war", r.name),
                    ChatFormatting.RED);
            return;
        }
        // Agreements need attitude of at least 5.
        if (r.attitude < 5) {
            tell(player, Component.translatable("message.primalreborn.dip_trade_low", r.name, 5),
                    ChatFormatting.YELLOW);
            return;
        }
        // base lot scales with the tribe's tier: 8 items at tier 0 -> 40 at tier 4
        int giveCount = 8 * (1 + Math.max(0, Math.min(4, tribe.tier)));
        // the ratio is the neighbor's appraisal of the two goods
        float ratio = (float) nb.wants().value() / nb.offers().value();
        // For example, at tier 2 the tribe gives 24. If the wanted good is worth 3 and the offered
        // good 6, the ratio is 0.5. At attitude 50 the factor is 0.8 + 0.2 = 1.0, so 12 come back.
        // The result is never below 1.
        int getCount = Math.max(1, (int) Math.floor(giveCount * ratio * (0.8f + Math.max(0, r.attitude) / 250f)));
        r.give = Quest.idOf(nb.wants().item().get());
        r.giveCount = giveCount;
        r.get = Quest.idOf(nb.offers().item().get());
        r.getCount = getCount;
        // Replaces any agreement already in place. The first delivery falls due a day later.
        r.nextDelivery = now + DAY;
        tell(player, Component.translatable("message.primalreborn.dip_trade_set",
                        r.name, itemName(nb.wants().item().get(), giveCount),
                        itemName(nb.offers().item().get(), getCount)),
                ChatFormatting.GREEN);
        if (firstCarrier(tribe) == null)
            tell(player, Component.translatable("message.primalreborn.dip_delivery_nocarrier", r.name),
                    ChatFormatting.YELLOW);
    }

    /** Ally up: NPC camps agree at enough attitude, player tribes get a proposal. */
    private static void alliance(ServerLevel level, ServerPlayer player, Tribe tribe, Relation r, long now) {
        if (r.atWar() || r.allied()) {
            tell(player, Component.translatable("message.primalreborn.dip_alliance_no", r.name),
                    ChatFormatting.RED);
            return;
        }
        if (r.npc) {
            Neighbor nb = Neighbor.ofKey(r.key);
            // An unknown camp needs 40, like one with non-negative temper.
            int need = nb != null && nb.temper() < 0 ? 60 : 40;
            if (r.attitude < need) {
                tell(player, Component.translatable("message.primalreborn.dip_alliance_low", r.name, need),
                        ChatFormatting.YELLOW);
                return;
            }
            r.pact = "alliance";
            r.contact = now;
            tell(player, Component.translatable("message.primalreborn.dip_alliance_ok", r.name),
                    ChatFormatting.GREEN);
            return;
        }
        propose(level, player, tribe, r, "alliance");
    }

    /** Put an offer on the table; the other leader answers in person (or not). */
    private static void propose(ServerLevel level, ServerPlayer player, Tribe tribe, Relation r,
                                String what) {
        Tribe other = Tribes.byOwner(level.getServer(), r.key);
        Relation back = other == null ? null : find(other, tribe.ownerId);
        // Reports the alliance refusal message even when peace was proposed.
        if (other == null || back == null) {
            tell(player, Component.translatable("message.primalreborn.dip_alliance_no", r.name),
                    ChatFormatting.RED);
            return;
        }
        // Both sides hold the same single offer. A new proposal overwrites any pending one.
        r.proposal = what;
        r.proposedByMe = true;
        back.proposal = what;
        back.proposedByMe = false;
        tell(player, Component.translatable("message.primalreborn.dip_proposed", r.name),
                ChatFormatting.AQUA);
        ServerPlayer otherOwner = ownerOf(level, other);
        if (otherOwner != null)
            otherOwner.sendSystemMessage(Component.translatable("message.primalreborn.dip_offer",
                            tribe.ownerName, Component.translatable("tribe.primalreborn.dip_proposal_" + what))
                    .withStyle(ChatFormatting.YELLOW));
    }

    /** Declare war; a player tribe's side of the relation follows at once. */
    private static void war(ServerLevel level, ServerPlayer player, Tribe tribe, Relation r) {
        // Declaring war again is a silent no-op.
        if (r.atWar()) return;
        r.pact = "war";
        // -80 is below the -70 war threshold. Both sides lose pending offers and agreements.
        r.attitude = -80;
        r.proposal = "";
        r.clearAgreement(); // war voids the contract
        // An NPC war is recorded only on this tribe's side.
        if (!r.npc) {
            Tribe other = Tribes.byOwner(level.getServer(), r.key);
            Relation back = other == null ? null : find(other, tribe.ownerId);
            if (back != null) {
                back.pact = "war";
                back.attitude = -80;
                back.proposal = "";
                back.clearAgreement();
                tell(ownerOf(level, other), Component.translatable("message.primalreborn.dip_war_on_you",
                        tribe.ownerName), ChatFormatting.RED);
            }
        }
        tell(player, Component.translatable("message.primalreborn.dip_war_declared", r.name),
                ChatFormatting.RED);
    }

    /** Make peace — for NPCs a tribute handed over ends the war; players sign each other. */
    private static void peace(ServerLevel level, ServerPlayer player, Tribe tribe, Relation r, long now) {
        if (!r.atWar()) {
            tell(player, Component.translatable("message.primalreborn.dip_no_war", r.name),
                    ChatFormatting.GRAY);
            return;
        }
        if (!r.npc) {
            propose(level, player, tribe, r, "peace");
            return;
        }
        ItemStack held = player.getMainHandItem();
        // Worth is judged on the whole held stack. Four ingots (24) are enough, three (18) are
        // not.
        if (held.isEmpty() || valueOf(held) < PEACE_TRIBUTE) {
            tell(player, Component.translatable("message.primalreborn.dip_peace_need", PEACE_TRIBUTE),
                    ChatFormatting.YELLOW);
            return;
        }
        if (!player.getAbilities().instabuild) held.shrink(held.getCount());
        // -20 sits just above the -25 incident threshold and well above the -70 war threshold.
        // From there attitude drifts toward the camp's base.
        r.pact = "none";
        r.attitude = -20;
        r.contact = now;
        tell(player, Component.translatable("message.primalreborn.dip_peace_ok", r.name),
                ChatFormatting.GREEN);
    }

    /** End the trade agreement, or else the alliance. */
    private static void end(ServerPlayer player, Relation r) {
        // An agreement is ended before an alliance, so ending both takes two calls. Ending an
        // agreement costs nothing. Ending an alliance costs 15 attitude and touches only this
        // side.
        if (r.hasAgreement()) {
            r.clearAgreement();
        } else if (r.allied()) {
            r.pact = "none";
            r.shift(-15);
        } else {
            tell(player, Component.translatable("message.primalreborn.dip_nothing_to_end", r.name),
                    ChatFormatting.GRAY);
            return;
        }
        tell(player, Component.translatable("message.primalreborn.dip_ended", r.name),
                ChatFormatting.YELLOW);
    }

    /** Answer the pending offer on this relation. */
    private static void respond(ServerLevel level, ServerPlayer player, Tribe tribe, Relation r,
                                boolean accept) {
        // Only the receiving side may answer.
        if (r.proposal.isEmpty() || r.proposedByMe) {
            tell(player, Component.translatable("message.primalreborn.dip_no_proposal"),
                    ChatFormatting.GRAY);
            return;
        }
        Tribe other = Tribes.byOwner(level.getServer(), r.key);
        Relation back = other == null ? null : find(other, tribe.ownerId);
        String what = r.proposal;
        // The offer is cleared on both sides before it is acted on, so it can be answered only
        // once.
        r.proposal = "";
        if (back != null) back.proposal = "";
        if (!accept) {
            if (back != null) {
                // A refusal costs the proposer 5 attitude on its own side.
                back.shift(-5);
                tell(ownerOf(level, other), Component.translatable("message.primalreborn.dip_declined_by",
                        tribe.ownerName), ChatFormatting.YELLOW);
            }
            tell(player, Component.translatable("message.primalreborn.dip_declined"), ChatFormatting.GRAY);
            return;
        }
        long now = level.getGameTime();
        // Both sides of a player pact get the same outcome. Any proposal other than "alliance" is
        // taken as peace. Attitude is raised to at least 40 for an alliance or -10 for peace, and
        // never lowered.
        for (Relation side : back == null ? List.of(r) : List.of(r, back)) {
            side.contact = now;
            if (what.equals("alliance")) {
                side.pact = "alliance";
                side.attitude = Math.max(side.attitude, 40);
            } else {
                side.pact = "none";
                side.attitude = Math.max(side.attitude, -10);
            }
        }
        tell(player, Component.translatable("message.primalreborn.dip_accepted", r.name),
                ChatFormatting.GREEN);
        if (other != null)
            tell(ownerOf(level, other), Component.translatable("message.primalreborn.dip_accepted",
                    tribe.ownerName), ChatFormatting.GREEN);
    }

    // ---- sync helpers -------------------------------------------------

    /** One-line summary of the tribe's relations, allies and wars. */
    public static void sendSummary(ServerPlayer player, Tribe tribe) {
        int total = tribe.extra.relations.size();
        // Nothing is sent when there are no relations.
        if (total == 0) return;
        player.sendSystemMessage(Component.translatable("message.primalreborn.dip_summary",
                        total, allyCount(tribe), warCount(tribe))
                .withStyle(ChatFormatting.AQUA));
    }
}
