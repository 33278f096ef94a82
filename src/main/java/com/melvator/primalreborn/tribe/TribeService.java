/*
 * Runs each tribe's lifecycle on the server, from founding at a totem through the periodic tick to
 * disbanding when the totem is gone. The tick is a sequence: it bails out for unloaded or
 * unwatched totems, pulls the epoch from the owner, refreshes the cached block scan, then updates
 * homes, tier, quests, growth, mood, raids, diplomacy and arrivals. The cached `tribe.scan` is
 * shared state that homes, tiers, arrivals and the status views all read, so it must be set before
 * those run. Members are tied to their tribe by an owner-based entity tag that disbanding and
 * arrival counting both search for.
 */
package com.melvator.primalreborn.tribe;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.entity.ModEntities;
import com.melvator.primalreborn.entity.TribeMember;
import com.melvator.primalreborn.epoch.Epoch;
import com.melvator.primalreborn.epoch.EpochUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/** Tribe lifecycle: founding, disbanding, the periodic tick, and the status display. */
public final class TribeService {

    /**
     * Static-only holder; never instantiated.
     */
    private TribeService() {
    }

    /**
     * Ticks in one Minecraft day, used as the minimum gap between wanderer arrivals.
     */
    private static final long DAY = 24000L;
    private static final String[] NAMES = {
            "Арк", "Бэла", "Дар", "Ила", "Кор", "Лир", "Мав", "Нев",
            "Оран", "Пэл", "Рэй", "Сав", "Тал", "Урн", "Вел", "Зар"
    };

    /**
     * Picks uniformly from the 16 entries of NAMES using the level's random source.
     */
    public static String randomName(ServerLevel level) {
        return NAMES[level.getRandom().nextInt(NAMES.length)];
    }

    /** Founds a new tribe around the given totem. */
    public static Tribe found(ServerLevel level, ServerPlayer owner, BlockPos totem) {
        // The tribe is keyed by the owner's UUID string and anchored at the packed totem position,
        // with the founding game time recorded.
        Tribe tribe = new Tribe(owner.getStringUUID(), owner.getName().getString(),
                totem.asLong(), 0, 0, 0, level.getGameTime(), 0, List.of(), -1, -1L);
        // Registered before scanning and growing, so those steps see a tribe that already exists
        // in the server's bookkeeping; the epoch result is ignored here because the tribe is new
        // anyway.
        Tribes.add(level.getServer(), tribe);
        tribe.scan = TribeScanner.scan(level, tribe);
        updateEpoch(level.getServer(), tribe);
        TribeGrowth.grow(level, tribe);
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                totem.getX() + 0.5, totem.getY() + 1.2, totem.getZ() + 0.5, 12, 0.4, 0.5, 0.4, 0);
        level.playSound(null, totem, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1f, 0.8f);
        owner.sendSystemMessage(
                Component.translatable("message.primalreborn.tribe_founded").withStyle(ChatFormatting.GOLD));
        return tribe;
    }

    /** Disbands the tribe: removes its members and drops the bookkeeping. */
    public static void disband(ServerLevel level, Tribe tribe) {
        // First removes every member whose recorded id resolves to a loaded entity; m.id must be a
        // UUID string, since UUID.fromString throws on anything else.
        for (Member m : tribe.members) {
            Entity e = level.getEntity(UUID.fromString(m.id));
            if (e != null) {
                level.sendParticles(ParticleTypes.POOF, e.getX(), e.getY() + 1.0, e.getZ(), 8, 0.3, 0.5, 0.3, 0.02);
                e.discard();
            }
        }
        // Catch wanderers too, in case they left the bookkeeping.
        for (Entity e : level.getEntitiesOfClass(TribeMember.class,
                new AABB(tribe.centerPos()).inflate(Tribes.radius(2) + 32),
                x -> x.entityTags().contains("primalreborn_tribe_" + tribe.ownerId))) {
            // This sweep uses the same owner tag that createMember adds, over a box sized for tier
            // 2 plus 32 blocks.
            e.discard();
        }
        // Bookkeeping is dropped only after the entities are gone, so the tag sweep still has the
        // tribe's center and owner id.
        Tribes.remove(level.getServer(), tribe);
        ServerPlayer owner = level.getServer().getPlayerList().getPlayer(UUID.fromString(tribe.ownerId));
        if (owner != null) {
            owner.sendSystemMessage(
                    Component.translatable("message.primalreborn.tribe_disbanded").withStyle(ChatFormatting.RED));
        }
    }

    /**
     * Runs the tribe's periodic logic. Returns true when something changed or
     * the tribe was disbanded because its totem vanished.
     */
    public static boolean tick(ServerLevel level, Tribe tribe) {
        // The checks run in order of cost, and each early return skips all the work below.
        BlockPos c = tribe.centerPos();
        if (!level.isLoaded(c)) {
            // The totem's chunk is asleep; burn nothing, decide nothing.
            return false;
        }
        // A missing totem block ends the tribe; true tells the caller that state changed.
        if (!level.getBlockState(c).is(ModBlocks.TRIBAL_TOTEM.get())) {
            disband(level, tribe);
            return true;
        }
        // Only players within 96 blocks of the totem keep the tribe active; spectators are
        // included in this search (the false argument).
        if (level.getNearestPlayer(c.getX() + 0.5, c.getY(), c.getZ() + 0.5, 96, false) == null) {
            // No player nearby: the tribe stays idle.
            return false;
        }
        long now = level.getGameTime();
        // `|=` on booleans does not short-circuit, so every step below runs even once an earlier
        // one has reported a change.
        boolean changed = updateEpoch(level.getServer(), tribe);
        // The scan is reused for up to 400 ticks; homes, tier and arrivals below all read it, so
        // it must be non-null by this point.
        if (tribe.scan == null || now - tribe.scan.at >= 400) {
            tribe.scan = TribeScanner.scan(level, tribe);
        }
        changed |= assignHomes(tribe);
        changed |= updateTier(level, tribe);
        changed |= assignQuests(level, tribe, now);
        changed |= TribeGrowth.grow(level, tribe);
        changed |= Mood.tick(level, tribe);
        changed |= Raids.tick(level, tribe, now);
        changed |= Diplomacy.tick(level, tribe, now);
        changed |= tryArrival(level, tribe, now);
        return changed;
    }

    /** Pulls the tribe's epoch up to the owner's current one (it never regresses). */
    private static boolean updateEpoch(MinecraftServer server, Tribe tribe) {
        ServerPlayer owner = server.getPlayerList().getPlayer(UUID.fromString(tribe.ownerId));
        if (owner == null) {
            return false;
        }
        int epoch = EpochUtil.hasReached(owner, Epoch.ELECTRICITY) ? 3
                : EpochUtil.hasReached(owner, Epoch.IRON) ? 2
                : EpochUtil.hasReached(owner, Epoch.BRONZE) ? 1 : 0;
        if (epoch > tribe.epoch) {
            tribe.epoch = epoch;
            return true;
        }
        return false;
    }

    /** Clears homes whose bed is gone and hands free dwellings to homeless members. */
    private static boolean assignHomes(Tribe tribe) {
        // Drop homes whose bed is gone.
        Set<Long> valid = new HashSet<>();
        // Bed positions of the dwellings found by the current scan are the only valid homes.
        for (Dwellings.Dwelling d : tribe.scan.dwellings) {
            valid.add(d.bed().asLong());
        }
        Set<Long> taken = new HashSet<>();
        boolean changed = false;
        for (Member m : tribe.members) {
            // Long.MIN_VALUE marks "no home"; a member whose bed vanished from the scan is reset
            // to it.
            if (m.home != Long.MIN_VALUE && !valid.contains(m.home)) {
                m.home = Long.MIN_VALUE;
                changed = true;
            }
            if (m.home != Long.MIN_VALUE) {
                // Collecting kept homes first stops the second pass from giving an occupied bed to
                // someone else.
                taken.add(m.home);
            }
        }
        // Each homeless member takes the first free dwelling in scan order.
        for (Member m : tribe.members) {
            if (m.home != Long.MIN_VALUE) {
                continue;
            }
            for (Dwellings.Dwelling d : tribe.scan.dwellings) {
                // Set.add returns false for a bed already taken, so this both tests and claims the
                // dwelling in one step. Example: beds A and B, with A held, leave B for the first
                // homeless member and nothing for the second.
                if (taken.add(d.bed().asLong())) {
                    m.home = d.bed().asLong();
                    changed = true;
                    break;
                }
            }
        }
        return changed;
    }

    /** Recomputes the tier from the scan and raises it when requirements are met. */
    private static boolean updateTier(ServerLevel level, Tribe tribe) {
        // Each condition is checked from lowest to highest, and the last one met wins, so a tribe
        // can jump several tiers in one tick. Example: epoch 2, 4 stone, 6 shelter and prosperity
        // 60 give 2 even from tier 0.
        TribeScan s = tribe.scan;
        int computed = 0;
        if (tribe.epoch >= 1 && s.dwellingCount(Dwellings.Grade.TIMBER) >= 3 && tribe.prosperity >= 15) {
            computed = 1;
        }
        if (tribe.epoch >= 2 && s.dwellingCount(Dwellings.Grade.STONE) >= 4
                && s.dwellingCount(Dwellings.Grade.SHELTER) >= 6 && tribe.prosperity >= 60) {
            computed = 2;
        }
        if (tribe.epoch >= 2 && s.dwellingCount(Dwellings.Grade.STONE) >= 8
                && s.dwellingCount(Dwellings.Grade.SHELTER) >= 10 && s.workshops() >= 4
                && tribe.prosperity >= 150) {
            computed = 3;
        }
        if (tribe.epoch >= 3 && s.dwellingCount(Dwellings.Grade.STONE) >= 10
                && s.dwellingCount(Dwellings.Grade.SHELTER) >= 14 && s.workshops() >= 6
                && s.industry >= 3 && s.posts >= 1 && tribe.prosperity >= 300) {
            computed = 4;
        }
        // The tier only ever rises; falling below the requirements later never lowers it.
        if (computed <= tribe.tier) {
            return false;
        }
        tribe.tier = computed;
        BlockPos c = tribe.centerPos();
        level.sendParticles(ParticleTypes.FIREWORK, c.getX() + 0.5, c.getY() + 1.5, c.getZ() + 0.5,
                30, 0.6, 0.8, 0.6, 0.05);
        level.playSound(null, c, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.BLOCKS, 1f, 1f);
        ServerPlayer owner = level.getServer().getPlayerList().getPlayer(UUID.fromString(tribe.ownerId));
        if (owner != null) {
            owner.sendSystemMessage(Component.translatable("message.primalreborn.tribe_tier_up",
                    Tribes.tierName(computed)).withStyle(ChatFormatting.GOLD));
        }
        return true;
    }

    /** Lets non-wanderer members without a quest ask for goods once their cooldown has passed. */
    private static boolean assignQuests(ServerLevel level, Tribe tribe, long now) {
        boolean changed = false;
        for (Member m : tribe.members) {
            // Wanderers never ask, a member holds at most one quest, and nextQuest is a game-time
            // cooldown.
            if (m.profession == Profession.WANDERER || m.quest.isPresent() || now < m.nextQuest) {
                continue;
            }
            // Quest.roll may yield null, in which case the member stays without a quest and is
            // retried on the next tick.
            Quest q = Quest.roll(m.profession, tribe.tier, level.getRandom());
            if (q != null) {
                m.quest = Optional.of(q);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Lets a wanderer in now and then, when there is housing for them. The
     * chance is scaled by the tribe's mood.
     */
    private static boolean tryArrival(ServerLevel level, Tribe tribe, long now) {
        // At most one arrival attempt per in-game day since the last arrival.
        if (now - tribe.lastArrival < DAY) {
            return false;
        }
        // Example: a configured chance of 0.1 and a mood factor of 1.5 let the roll pass when
        // nextFloat is below 0.15.
        if (level.getRandom().nextFloat() >= PrimalConfig.tribeArrivalChance() * Mood.arrivalFactor(tribe)) {
            return false;
        }
        BlockPos c = tribe.centerPos();
        // Wanderers are not in tribe.members, so they are counted in the world by tag within the
        // tier's radius plus 40 blocks.
        int wanderers = level.getEntitiesOfClass(TribeMember.class,
                new AABB(c).inflate(Tribes.radius(tribe.tier) + 40),
                e -> Tribes.isWanderer(e) && e.entityTags().contains("primalreborn_tribe_" + tribe.ownerId)).size();
        int population = tribe.members.size() + wanderers;
        int beds = tribe.scan.dwellings.size();
        // Population must stay below both the tier cap and the number of scanned beds.
        if (population >= Tribes.maxPopulation(tribe.tier) || population >= beds) {
            return false;
        }
        // The day's slot is consumed before the spot search, so a failed placement still waits a
        // full day and still reports a change.
        tribe.lastArrival = now;
        BlockPos spot = findArrivalSpot(level, c);
        if (spot == null) {
            return true;
        }
        TribeMember npc = createMember(level, tribe, spot, true);
        if (npc == null) {
            return true;
        }
        level.addFreshEntity(npc);
        ServerPlayer owner = level.getServer().getPlayerList().getPlayer(UUID.fromString(tribe.ownerId));
        if (owner != null) {
            owner.sendSystemMessage(
                    Component.translatable("message.primalreborn.tribe_wanderer").withStyle(ChatFormatting.YELLOW));
        }
        return true;
    }

    /** Builds a tribe member entity at the spot; the caller adds it to the level. */
    public static TribeMember createMember(ServerLevel level, Tribe tribe, BlockPos spot, boolean wanderer) {
        // Entity creation can fail and return null, which callers must handle.
        TribeMember npc = ModEntities.TRIBE_MEMBER.get().create(level, EntitySpawnReason.STRUCTURE);
        if (npc == null) {
            return null;
        }
        npc.setPos(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5);
        // This owner tag is how disband and tryArrival find the tribe's entities.
        npc.addTag("primalreborn_tribe_" + tribe.ownerId);
        npc.setPersistenceRequired();
        if (wanderer) {
            npc.addTag("primalreborn_wanderer");
            npc.setCustomName(Profession.WANDERER.displayName());
            // 48000 ticks is two in-game days at DAY.
            npc.setDespawnDelay(48000);
        }
        return npc;
    }

    /**
     * Tries up to 8 random points on a ring 18–29 blocks from the center (nextInt(12) gives 0–11);
     * casting to int truncates the offsets toward zero. Returns null when all 8 fail.
     */
    private static BlockPos findArrivalSpot(ServerLevel level, BlockPos center) {
        for (int i = 0; i < 8; i++) {
            double angle = level.getRandom().nextDouble() * Math.PI * 2;
            int dist = 18 + level.getRandom().nextInt(12);
            BlockPos column = center.offset(
                    (int) (Math.cos(angle) * dist), 0, (int) (Math.sin(angle) * dist));
            if (!level.isLoaded(column)) {
                continue;
            }
            // The heightmap position is the first block above solid ground, ignoring leaves; the
            // spot needs no fluid there or below and a non-air block underfoot.
            BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
            if (level.getFluidState(top).isEmpty() && level.getFluidState(top.below()).isEmpty()
                    && !level.getBlockState(top.below()).isAir()) {
                return top;
            }
        }
        return null;
    }

    /** Dwellings broken down by grade. */
    public record HomeCounts(int huts, int timber, int stone) {
        /**
         * Sum of the three disjoint grade counts, equal to the shelter-grade dwelling count.
         */
        public int total() {
            return huts + timber + stone;
        }
    }

    /**
     * The subtraction treats the scan's grade counts as nested: the timber count includes stone
     * dwellings, and the shelter count includes all of them. Example: shelter 10, timber 6, stone
     * 4 gives 4 huts, 2 timber, 4 stone. With no scan yet, all counts are zero.
     */
    public static HomeCounts homes(Tribe tribe) {
        TribeScan s = tribe.scan;
        if (s == null) {
            return new HomeCounts(0, 0, 0);
        }
        int stone = s.dwellingCount(Dwellings.Grade.STONE);
        int timber = s.dwellingCount(Dwellings.Grade.TIMBER) - stone;
        int total = s.dwellingCount(Dwellings.Grade.SHELTER);
        return new HomeCounts(total - timber - stone, timber, stone);
    }

    /** Requirement checklist for the next tier. */
    public static List<Component> nextTierLines(Tribe tribe) {
        // Stays empty at tier 4, which sendStatus uses to skip the heading.
        List<Component> lines = new ArrayList<>();
        if (tribe.tier >= 4) {
            return lines;
        }
        TribeScan scan = tribe.scan;
        HomeCounts h = homes(tribe);
        if (tribe.tier == 0) {
            lines.add(req("message.primalreborn.tribe_req_epoch_bronze", tribe.epoch >= 1, 0, 0));
            // timber plus stone equals the scan's timber-grade count, matching the tier-1 check in
            // updateTier; each branch mirrors the thresholds there.
            lines.add(req("message.primalreborn.tribe_req_timber", h.timber() + h.stone() >= 3,
                    h.timber() + h.stone(), 3));
            lines.add(req("message.primalreborn.tribe_req_prosperity", tribe.prosperity >= 15,
                    tribe.prosperity, 15));
        } else if (tribe.tier == 1) {
            lines.add(req("message.primalreborn.tribe_req_epoch_iron", tribe.epoch >= 2, 0, 0));
            lines.add(req("message.primalreborn.tribe_req_stone", h.stone() >= 4, h.stone(), 4));
            lines.add(req("message.primalreborn.tribe_req_homes", h.total() >= 6, h.total(), 6));
            lines.add(req("message.primalreborn.tribe_req_prosperity", tribe.prosperity >= 60,
                    tribe.prosperity, 60));
        } else if (tribe.tier == 2) {
            // Scan-derived values fall back to 0 while no scan exists.
            int workshops = scan == null ? 0 : scan.workshops();
            lines.add(req("message.primalreborn.tribe_req_epoch_iron", tribe.epoch >= 2, 0, 0));
            lines.add(req("message.primalreborn.tribe_req_stone", h.stone() >= 8, h.stone(), 8));
            lines.add(req("message.primalreborn.tribe_req_homes", h.total() >= 10, h.total(), 10));
            lines.add(req("message.primalreborn.tribe_req_workshops", workshops >= 4, workshops, 4));
            lines.add(req("message.primalreborn.tribe_req_prosperity", tribe.prosperity >= 150,
                    tribe.prosperity, 150));
        } else {
            int workshops = scan == null ? 0 : scan.workshops();
            int industry = scan == null ? 0 : scan.industry;
            int posts = scan == null ? 0 : scan.posts;
            lines.add(req("message.primalreborn.tribe_req_epoch_electric", tribe.epoch >= 3, 0, 0));
            lines.add(req("message.primalreborn.tribe_req_stone", h.stone() >= 10, h.stone(), 10));
            lines.add(req("message.primalreborn.tribe_req_homes", h.total() >= 14, h.total(), 14));
            lines.add(req("message.primalreborn.tribe_req_workshops", workshops >= 6, workshops, 6));
            lines.add(req("message.primalreborn.tribe_req_industry", industry >= 3, industry, 3));
            lines.add(req("message.primalreborn.tribe_req_post", posts >= 1, posts, 1));
            lines.add(req("message.primalreborn.tribe_req_prosperity", tribe.prosperity >= 300,
                    tribe.prosperity, 300));
        }
        return lines;
    }

    /** Opens the tribe menu for the totem, or tells the player there is no tribe. */
    public static void showStatus(ServerLevel level, ServerPlayer player, BlockPos totem) {
        Tribe tribe = Tribes.atCenter(level.getServer(), totem);
        if (tribe == null) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_none")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }
        openMenu(level, player, tribe);
    }

    /** Opens the tribe menu, rescanning first when the scan is stale. */
    public static void openMenu(ServerLevel level, ServerPlayer player, Tribe tribe) {
        // Menus use a tighter freshness limit (100 ticks) than the tick (400 ticks), so opening
        // one shows near-current counts.
        if (tribe.scan == null || level.getGameTime() - tribe.scan.at > 100) {
            tribe.scan = TribeScanner.scan(level, tribe);
        }
        // The snapshot is taken when the menu is built, so later tribe changes do not reach an
        // already open menu.
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, p) -> new TribeMenu(id, inventory, TribeMenu.snapshot(tribe)),
                Component.translatable("gui.primalreborn.tribe_title", tribe.ownerName)));
    }

    /**
     * Prints the tribe status into chat: tier, people, homes, defense,
     * diplomacy, the next-tier checklist and a line for every member.
     */
    public static void sendStatus(ServerLevel level, ServerPlayer player, Tribe tribe) {
        HomeCounts h = homes(tribe);
        player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_title",
                tribe.ownerName, Tribes.tierName(tribe.tier)).withStyle(ChatFormatting.GOLD));
        // The shown capacity is the smaller of the home count and the tier's population cap.
        player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_people",
                tribe.members.size(), Math.min(h.total(), Tribes.maxPopulation(tribe.tier)),
                tribe.prosperity));
        player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_homes",
                h.huts(), h.timber(), h.stone()));
        player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_defense",
                Component.literal(Raids.protectionPercent(tribe) + "%"), tribe.larder));
        // A positive raidUntil is read as a raid in progress.
        if (tribe.raidUntil > 0) {
            player.sendSystemMessage(
                    Component.translatable("message.primalreborn.tribe_raid_now").withStyle(ChatFormatting.RED));
        }
        Diplomacy.sendSummary(player, tribe);
        List<Component> next = nextTierLines(tribe);
        if (!next.isEmpty()) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_next",
                    Tribes.tierName(tribe.tier + 1)).withStyle(ChatFormatting.AQUA));
            for (Component line : next) {
                player.sendSystemMessage(line);
            }
        }
        for (Member m : tribe.members) {
            MutableComponent line = Component.literal(" - " + m.name + " (")
                    .append(m.profession.displayName())
                    .append(Component.translatable("message.primalreborn.tribe_skill", m.skill()));
            if (m.quest.isPresent()) {
                Quest q = m.quest.get();
                line.append(Component.translatable("message.primalreborn.tribe_asks",
                        q.remaining(), q.wantStack().getHoverName()));
            }
            line.append(Component.translatable("message.primalreborn.tribe_state",
                    Mood.moodName(m), Mood.hungerName(m)).withStyle(ChatFormatting.GRAY));
            player.sendSystemMessage(line);
        }
    }

    /**
     * Builds one checklist line with a green or red mark; epoch lines pass 0 and 0 because they
     * have no count to show.
     */
    private static Component req(String key, boolean ok, int have, int need) {
        MutableComponent mark = Component.literal(ok ? " [+] " : " [ ] ")
                .withStyle(ok ? ChatFormatting.GREEN : ChatFormatting.RED);
        return mark.append(Component.translatable(key, have, need).withStyle(ChatFormatting.GRAY));
    }
}
