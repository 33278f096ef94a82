package com.melvator.primalreborn.tribe;

import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.entity.TribeMember;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Raids: on some nights a tribe is set on by a party of raiders.
 *
 * <p>The chance and the party's size fold in what the tribe has built and gathered -
 * palisades, lights, hunters, guards, alliances and tier. Raiders spawn as ordinary
 * vanilla monsters picked by epoch, tagged with the tribe so the night's fight can be
 * found - and cleaned up - again.
 */
public final class Raids {

    private static final long DAY = 24000;
    private static final long ROLL_FROM = 13_500;     // the window in the day when the roll is made
    private static final long ROLL_TO = 14_500;
    private static final long RAID_LENGTH = 9000;
    private static final long FEAR_LENGTH = 6000;

    /** Never more than this at once, and never fewer than one. */
    private static final int MAX_RAIDERS = 10;

    private Raids() {}

    public static boolean active(Tribe tribe, long now) {
        return tribe.raidUntil > now;
    }

    /** The tag a raiding party carries, for the night's fight to be found again. */
    public static String raiderTag(Tribe tribe) {
        return "primalreborn_raider_" + tribe.ownerId;
    }

    /**
     * How much this tribe will turn a raid aside, {@code 0..0.8}. Folded from what
     * the tribe physically has and has done, so defence is built out of wood, hunters,
     * guards and friends.
     */
    public static float protection(Tribe tribe) {
        TribeScan s = tribe.scan;
        if (s == null) return 0;
        float score = 0;
        score += Math.min(24, s.palisade / 3f);          // the wall itself
        score += Math.min(18, s.lights * 1.5f);          // a lit settlement
        score += Math.min(30, tribe.count(Profession.HUNTER) * 10f);
        score += Math.min(36, tribe.count(Profession.GUARD) * 12f);
        score += Math.min(18, Diplomacy.allyCount(tribe) * 6f);
        score += Math.max(0, Math.min(4, tribe.tier)) * 8f;
        // Each source is capped on its own, and the caps add up to 158, so the overall 0.8 cap is
        // reached at 80 points. Example: 2 hunters (20) + 1 guard (12) + tier 1 (8) = 40, which
        // gives 0.4.
        return Math.min(0.8f, score / 100f);
    }

    /**
     * The nearest living raider of this tribe's party within {@code range} of {@code npc},
     * found by the raider tag. Null when there is none.
     */
    public static net.minecraft.world.entity.monster.Monster nearestRaider(net.minecraft.server.level.ServerLevel level,
            Tribe tribe, com.melvator.primalreborn.entity.TribeMember npc, double range) {
        String tag = raiderTag(tribe);
        net.minecraft.world.entity.monster.Monster best = null;
        double bestD = Double.MAX_VALUE;
        for (net.minecraft.world.entity.monster.Monster m : level.getEntitiesOfClass(
                net.minecraft.world.entity.monster.Monster.class, npc.getBoundingBox().inflate(range),
                e -> e.isAlive() && e.entityTags().contains(tag))) {
            double d = m.distanceToSqr(npc);
            if (d < bestD) {
                bestD = d;
                best = m;
            }
        }
        return best;
    }

    /** {@link #protection} as a percentage. */
    public static int protectionPercent(Tribe tribe) {
        return Math.round(protection(tribe) * 100f);
    }

    /**
     * Roll the night - once a day, early in the night - and manage an ongoing raid.
     * Returns true when the day's roll was made or a raid ended.
     */
    public static boolean tick(ServerLevel level, Tribe tribe, long now) {
        if (!PrimalConfig.tribeRaids()) return false;
        long dayTime = now % DAY;
        // This is checked before the day-start cleanup, so an ongoing raid is always run to its
        // end. It is not wiped at the turn of the day. end() sets raidUntil back to 0.
        if (tribe.raidUntil > 0) return runRaid(level, tribe, now);
        // The first 500 ticks of each day discard any tagged raiders still around. This filter
        // does not check whether they are alive.
        if (dayTime < 500) {                      // a new day: whatever was left is gone
            cleanup(level, tribe);
            return false;
        }
        long day = now / DAY;
        // raidDay keeps this to one roll per day. Without it, every tick inside the 1000-tick
        // window would roll again. raidDay is set before the roll and before start, so a failed
        // start is not retried that day.
        if (dayTime < ROLL_FROM || dayTime >= ROLL_TO || tribe.raidDay == day) return false;
        tribe.raidDay = day;

        if (tribe.members.size() >= 2 && level.getDifficulty() != Difficulty.PEACEFUL) {
            // Protection cuts the chance by at most 40%. Example: a chance of 0.2 with protection
            // 0.4 gives 0.2 * 0.8 = 0.16.
            double chance = PrimalConfig.tribeRaidChance() * (1 - 0.5 * protection(tribe));
            if (level.getRandom().nextDouble() < chance) start(level, tribe, now);
        }
        return true;
    }

    /**
     * Spring a raid now, without the chance roll, so the raid cycle can be watched
     * without waiting. The party then runs and ends exactly as a rolled one.
     */
    public static boolean forceStart(ServerLevel level, Tribe tribe, long now) {
        // This needs only one member, where a rolled raid needs two. Config and difficulty are not
        // checked.
        if (tribe.raidUntil > now || tribe.members.size() < 1) return false;
        if (!start(level, tribe, now)) return false;
        return true;
    }

    /** Send a party - sized by tier, epoch, member count and what protection does not turn aside. */
    private static boolean start(ServerLevel level, Tribe tribe, long now) {
        RandomSource random = level.getRandom();

        // Example: tier 1, epoch 1 and 6 members give 1 + 2 + 1 + 2 = 6. With protection 0.4 that
        // becomes round(3.6) = 4, and the result is then clamped to 1..MAX_RAIDERS.
        int base = 1 + tribe.tier * 2 + tribe.epoch + tribe.members.size() / 3;
        int count = Math.max(1, Math.min(MAX_RAIDERS, Math.round(base * (1 - protection(tribe)))));

        BlockPos c = tribe.centerPos();
        // One bearing is shared by the whole party, with each raider within ±0.4 rad of it, so the
        // raid comes from one side. findSpot then adds up to ±0.15 rad more and 0..3 blocks to the
        // 4..9 blocks beyond the radius.
        double side = random.nextDouble() * Math.PI * 2;
        String tag = raiderTag(tribe);
        List<TribeMember> targets = ownMembers(level, tribe);
        int placed = 0;
        for (int i = 0; i < count; i++) {
            BlockPos spot = findSpot(level, c, side + (random.nextDouble() - 0.5) * 0.8,
                    Tribes.radius(tribe.tier) + 4 + random.nextInt(6));
            if (spot == null) continue;
            Monster m = create(level, tribe, random);
            if (m == null) continue;
            m.setPos(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5);
            m.addTag(tag);
            TribeMember near = nearestMember(targets, m);
            if (near != null) m.setTarget(near);
            level.addFreshEntity(m);
            placed++;
        }
        // Raiders without a dry spot or a created mob are skipped, so fewer than count may appear.
        // If none appear, no raid state is set.
        if (placed == 0) return false;

        tribe.raidUntil = now + RAID_LENGTH;
        tribe.raiders = placed;
        level.playSound(null, c, SoundEvents.VILLAGER_NO, SoundSource.NEUTRAL, 1.5f, 0.6f);

        // ownerId must be a UUID string, because UUID.fromString throws otherwise.
        ServerPlayer owner = level.getServer().getPlayerList().getPlayer(UUID.fromString(tribe.ownerId));
        if (owner != null) {
            owner.sendSystemMessage(Component.translatable("message.primalreborn.raid_start", placed)
                    .withStyle(ChatFormatting.RED));
            // The second copy goes to the action bar (overlay flag).
            owner.sendSystemMessage(Component.translatable("message.primalreborn.raid_start", placed)
                    .withStyle(ChatFormatting.RED), true);
        }
        Diplomacy.reinforce(level, tribe, now);   // the hurt tribe looks to its friends
        return true;
    }

    private static net.minecraft.world.entity.monster.Monster create(ServerLevel level, Tribe tribe,
                                                                     RandomSource random) {
        // A single roll is shared across the tiers. At epoch 2+ that gives 25% vindicator, 30%
        // pillager and 45% zombie. At epoch 1 it gives 55% pillager and 45% zombie. If a type
        // fails to be created, it falls through to the next.
        int roll = random.nextInt(100);
        if (tribe.epoch >= 2 && roll < 25) {
            Monster v = spawnType(level, "vindicator");
            if (v != null) {
                v.setItemSlot(net.minecraft.world.entity.EquipmentSlot.MAINHAND,
                        new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.IRON_AXE));
                return v;
            }
        }
        if (tribe.epoch >= 1 && roll < 55) {
            Monster p = spawnType(level, "pillager");
            if (p != null) {
                p.setItemSlot(net.minecraft.world.entity.EquipmentSlot.MAINHAND,
                        new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.CROSSBOW));
                return p;
            }
        }
        return spawnType(level, "zombie");
    }

    private static Monster spawnType(ServerLevel level, String path) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.fromNamespaceAndPath("minecraft", path));
        if (type == null) return null;
        // A type that does not create a Monster gives null, as does an unknown one.
        return type.create(level, EntitySpawnReason.STRUCTURE) instanceof Monster m ? m : null;
    }

    /** Keep the fight pointed at the settlement, and answer when it ends. */
    private static boolean runRaid(ServerLevel level, Tribe tribe, long now) {
        String tag = raiderTag(tribe);
        BlockPos c = tribe.centerPos();
        // The search box reaches 48 blocks past the radius, well beyond the spawn ring at radius +
        // 4..12. A raider outside it is not counted, and the raid ends once none is found inside.
        AABB area = new AABB(c).inflate(Tribes.radius(tribe.tier) + 48);
        List<Monster> raiders = level.getEntitiesOfClass(Monster.class, area,
                e -> e.isAlive() && e.entityTags().contains(tag));

        if (raiders.isEmpty() || now >= tribe.raidUntil) return end(level, tribe, raiders, now);

        List<TribeMember> targets = ownMembers(level, tribe);
        for (Monster m : raiders) {
            // Raiders that already hold a living target keep it. The others go for the nearest
            // member, or walk to the centre if no member is found.
            if (m.getTarget() != null && m.getTarget().isAlive()) continue;
            TribeMember near = nearestMember(targets, m);
            if (near != null) m.setTarget(near);
            else m.getNavigation().moveTo(c.getX() + 0.5, c.getY(), c.getZ() + 0.5, 1.0);
        }
        return false;
    }

    /**
     * A raid over - repelled if no raider is left standing, otherwise the clock ran out
     * and the rest vanish. Either way the tribe is shaken for a while, and repelling one
     * earns its hunters experience and the tribe prosperity.
     */
    private static boolean end(ServerLevel level, Tribe tribe, List<Monster> left, long now) {
        // This also needs raiders > 0, so an ended raid with no recorded party does not count as
        // repelled.
        boolean repelled = left.isEmpty() && tribe.raiders > 0;
        for (Monster m : left) {                  // they time out and vanish - with a cloud
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.POOF,
                    m.getX(), m.getY() + 1, m.getZ(), 8, 0.3, 0.5, 0.3, 0.02);
            m.discard();
        }
        tribe.raidUntil = 0;
        tribe.raiders = 0;
        // Fear is set whether the raid was repelled or timed out.
        tribe.fearUntil = now + FEAR_LENGTH;

        if (repelled) {
            tribe.prosperity += 2;
            for (Member m : tribe.members)
                if (m.profession == Profession.HUNTER) m.xp += 1;
        }

        ServerPlayer owner = level.getServer().getPlayerList().getPlayer(UUID.fromString(tribe.ownerId));
        if (owner != null)
            owner.sendSystemMessage(Component.translatable(repelled
                    ? "message.primalreborn.raid_repelled" : "message.primalreborn.raid_over")
                    .withStyle(repelled ? ChatFormatting.GREEN : ChatFormatting.YELLOW));
        return true;
    }

    private static void cleanup(ServerLevel level, Tribe tribe) {
        String tag = raiderTag(tribe);
        AABB area = new AABB(tribe.centerPos()).inflate(Tribes.radius(tribe.tier) + 48);
        for (Monster m : level.getEntitiesOfClass(Monster.class, area, e -> e.entityTags().contains(tag)))
            m.discard();
    }

    private static List<TribeMember> ownMembers(ServerLevel level, Tribe tribe) {
        String owner = "primalreborn_tribe_" + tribe.ownerId;
        // Members are found by their tribe tag within 40 blocks past the radius.
        return level.getEntitiesOfClass(TribeMember.class,
                new AABB(tribe.centerPos()).inflate(Tribes.radius(tribe.tier) + 40),
                e -> e.isAlive() && e.entityTags().contains(owner));
    }

    private static TribeMember nearestMember(List<TribeMember> members, Monster from) {
        TribeMember best = null;
        double bestD = Double.MAX_VALUE;
        for (TribeMember t : members) {
            double d = t.distanceToSqr(from);
            if (d < bestD) { bestD = d; best = t; }
        }
        return best;
    }

    /** A dry spot at about {@code dist} blocks, roughly in {@code angle}. */
    private static BlockPos findSpot(ServerLevel level, BlockPos center, double angle, int dist) {
        for (int i = 0; i < 6; i++) {
            double a = angle + (level.getRandom().nextDouble() - 0.5) * 0.3;
            int d = dist + level.getRandom().nextInt(4);
            BlockPos column = center.offset((int) (Math.cos(a) * d), 0, (int) (Math.sin(a) * d));
            // Unloaded columns are skipped rather than read. After 6 misses the raider is not
            // placed.
            if (!level.isLoaded(column)) continue;
            BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
            // The spot needs no fluid at the feet or just below, and something that is not air to
            // stand on.
            if (level.getFluidState(top).isEmpty() && level.getFluidState(top.below()).isEmpty()
                    && !level.getBlockState(top.below()).isAir()) return top;
        }
        return null;
    }
}
