/*
 * Runs the canoe build as server-side jobs. The right-click handler either starts a Job from a
 * line of three lying logs clicked with an axe, or advances the Job that covers the clicked block.
 * The server tick sweep re-checks every Job's blocks and drives the burn timer. Both handlers
 * share the one static JOBS list. A Job owns its level and its fixed line of positions, and its
 * stage and progress only move forward. A Job leaves the list when scraping finishes, when a block
 * stops matching its stage, or when the server stops.
 */
package com.melvator.primalreborn.entity;

import com.melvator.primalreborn.block.CanoeHullBlock;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.item.ModItems;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Canoe carving: a canoe is made from a line of lying logs, worked as a whole:
 *
 * <ul>
 *   <li><b>Hewing</b> ({@value #HEW_CLICKS} axe hits) — strips every log in the line.</li>
 *   <li><b>Carving</b> ({@value #CARVE_CLICKS} axe hits) — turns the line into a hull that gets
 *       deeper with each hit.</li>
 *   <li><b>Charring</b> — one igniter click lights the hull, which burns ~12 s and then turns
 *       into the charred hull.</li>
 *   <li><b>Scraping</b> ({@value #SCRAPE_CLICKS} axe hits) — removes the charred hull and
 *       spawns a canoe entity.</li>
 * </ul>
 *
 * <p>If a block of the line no longer has the form its stage expects, the job is dropped and
 * its cracks are cleared.</p>
 */
@EventBusSubscriber(modid = "primalreborn")
public final class CanoeCarving {

    /**
     * Stages run in declaration order, and each branch of the click handler or tick sweep only
     * ever moves a Job to the next one.
     */
    private enum Stage { HEWING, CARVING, BURNING, SCRAPING }

    /**
     * With the crack formula progress * 9 / 4, the overlay steps through 2, 4 and 6 before the
     * fourth hit strips the line.
     */
    private static final int HEW_CLICKS = 4;
    /**
     * Sets the length of the line search and, through hull(), which index becomes the END piece.
     */
    private static final int CANOE_LENGTH = 3; // logs per canoe
    /**
     * Each carve click sets the hull's CARVE value to the click count, giving depths 1, 2 and 3; 3
     * is also the maximum that hull() allows.
     */
    private static final int CARVE_CLICKS = 3;
    private static final int SCRAPE_CLICKS = 3;
    /**
     * Counted down once per server tick after ignition, so at the normal 20 ticks per second this
     * is the 12 s burn.
     */
    private static final int BURN_TICKS = 240; // 12 s
    /**
     * Durability taken per hew click, skipped in creative; the four hews cost 8 points in all.
     */
    private static final int HEW_DAMAGE = 2;
    private static final int CARVE_DAMAGE = 2;
    private static final int SCRAPE_DAMAGE = 2;

    /**
     * One canoe build in one level. It holds a fixed line of positions plus its stage, click
     * counter and burn timer. The click handler mutates it and the tick sweep validates and burns
     * it.
     */
    private static final class Job {
        final ServerLevel level;
        /**
         * Always CANOE_LENGTH positions and never changed after creation, so covers() and the
         * crack overlays keep working on the same blocks.
         */
        final BlockPos[] blocks; // the carve line, in positive axis order
        final Direction.Axis axis;
        Stage stage = Stage.HEWING;
        /**
         * In BURNING this only flags the burn: 0 means not yet lit, 1 means lit.
         */
        int progress = 0;  // clicks spent in the current stage
        /**
         * Reset to BURN_TICKS at the igniting click and read by the tick sweep only while a lit
         * burn runs.
         */
        int burnLeft = BURN_TICKS;

        Job(ServerLevel level, BlockPos[] blocks, Direction.Axis axis) {
            this.level = level;
            this.blocks = blocks;
            this.axis = axis;
        }

        BlockPos first() {
            return blocks[0];
        }

        /**
         * For the three-block line this is index 3 / 2 = 1, the block the finished canoe is
         * centred on.
         */
        BlockPos middle() {
            return blocks[blocks.length / 2];
        }

        boolean covers(BlockPos pos) {
            for (BlockPos p : blocks) {
                if (p.equals(pos)) return true;
            }
            return false;
        }

        /** True iff every block in the line matches the stage's required form. */
        private boolean all(Predicate<BlockState> test) {
            for (BlockPos p : blocks) {
                if (!test.test(level.getBlockState(p))) return false;
            }
            return true;
        }

        /**
         * In CARVING with progress 0, the blocks are still the logs left by hewing, because the
         * first carve click is what turns them into hull. Later carve clicks and the whole burn
         * expect the plain hull, and scraping expects the charred hull. HEWING falls to the
         * default lying-log check.
         */
        boolean valid() {
            return switch (stage) {
                case CARVING -> progress == 0
                        ? all(st -> isLyingLog(st, axis))
                        : all(st -> st.is(ModBlocks.CANOE_HULL.get()));
                case BURNING -> all(st -> st.is(ModBlocks.CANOE_HULL.get()));
                case SCRAPING -> all(st -> st.is(ModBlocks.CHARRED_CANOE_HULL.get()));
                default -> all(st -> isLyingLog(st, axis));
            };
        }

        /** Crack (or clear, progress < 0) the destroy overlay on every block in the line. */
        void cracks(int progress) {
            for (BlockPos p : blocks) {
                // Each block's hashCode serves as the breaker id, so the overlays of the line's
                // blocks don't replace one another. The same id is reused later to clear them.
                level.destroyBlockProgress(p.hashCode(), p, progress);
            }
        }

        void replaceAll(BiFunction<Integer, BlockState, BlockState> mapper) {
            for (int i = 0; i < blocks.length; i++) {
                // The index i passes the block's place in the line, which hull() needs to pick
                // START, MIDDLE or END. Flag 3 updates neighbours and sends the change to clients.
                level.setBlock(blocks[i], mapper.apply(i, level.getBlockState(blocks[i])), 3);
            }
        }
    }

    /**
     * The running jobs of every level. Lookups by any block go through the scan in findJob.
     */
    private static final List<Job> JOBS = new ArrayList<>();

    private CanoeCarving() {
    }

    /** Any axe, plus the bronze axe. */
    private static boolean isAxe(ItemStack stack) {
        return stack.is(ItemTags.AXES) || stack.is(ModItems.BRONZE_AXE.get());
    }

    /** Flint and steel ignites; a fire charge works but is consumed. */
    private static boolean isIgniter(ItemStack stack) {
        return stack.is(Items.FLINT_AND_STEEL) || stack.is(Items.FIRE_CHARGE);
    }

    private static boolean isLyingLog(BlockState state, Direction.Axis axis) {
        // An upright log has axis Y, while callers pass X or Z, so upright logs never match. The
        // property check guards log-tagged blocks that have no AXIS value.
        return state.is(BlockTags.LOGS)
                && state.hasProperty(BlockStateProperties.AXIS)
                && state.getValue(BlockStateProperties.AXIS) == axis;
    }

    /** Finds the stripped variant by the "stripped_" naming convention, keeping the axis. */
    private static BlockState strippedOf(BlockState state) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        // An already stripped block is returned as is, so hewing a stripped line changes nothing.
        if (id.getPath().startsWith("stripped_")) {
            return state;
        }
        // Looks up the prefixed name in the same namespace, e.g. oak_log becomes stripped_oak_log.
        Optional<Block> opt = BuiltInRegistries.BLOCK.getOptional(id.withPath("stripped_" + id.getPath()));
        // With no stripped block registered, the log stays unstripped; valid() still accepts it as
        // long as it is a lying log.
        if (opt.isEmpty()) {
            return state;
        }
        Block block = opt.get();
        BlockState result = block.defaultBlockState();
        // Copies the axis because a default log state stands upright. An upright stripped line
        // would fail isLyingLog and be dropped on the next tick.
        if (result.hasProperty(BlockStateProperties.AXIS) && state.hasProperty(BlockStateProperties.AXIS)) {
            result = result.setValue(BlockStateProperties.AXIS, state.getValue(BlockStateProperties.AXIS));
        }
        return result;
    }

    private static BlockState hull(boolean charred, Direction.Axis axis, int carve, int index) {
        // Index 0 becomes START, index 2 becomes END and index 1 becomes MIDDLE. The carve value
        // is clamped to 1..3, so 0 becomes 1 and 5 becomes 3.
        CanoeHullBlock.Part part = index == 0 ? CanoeHullBlock.Part.START
                : index == CANOE_LENGTH - 1 ? CanoeHullBlock.Part.END : CanoeHullBlock.Part.MIDDLE;
        return (charred ? ModBlocks.CHARRED_CANOE_HULL : ModBlocks.CANOE_HULL).get().defaultBlockState()
                .setValue(CanoeHullBlock.AXIS, axis)
                .setValue(CanoeHullBlock.PART, part)
                .setValue(CanoeHullBlock.CARVE, Math.max(1, Math.min(3, carve)));
    }

    /**
     * Scans every job in turn. The level check keeps a job from matching the same coordinates in
     * another dimension. Returns null when no job covers pos.
     */
    private static Job findJob(ServerLevel level, BlockPos pos) {
        for (Job job : JOBS) {
            if (job.level == level && job.covers(pos)) {
                return job;
            }
        }
        return null;
    }

    private static void msg(Player player, String key) {
        // The message goes to the action bar. A non-server player, which is what the client-side
        // call passes, gets nothing.
        if (player instanceof ServerPlayer sp) {
            sp.sendSystemMessage(Component.translatable("message.primalreborn.canoe." + key), true);
        }
    }

    /**
     * cur and max fill the translation's two arguments, e.g. hewing 2 of 4.
     */
    private static void msg(Player player, String key, int cur, int max) {
        if (player instanceof ServerPlayer sp) {
            sp.sendSystemMessage(Component.translatable("message.primalreborn.canoe." + key, cur, max), true);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // The event fires once per hand. Acting only on the main hand keeps one click from
        // counting twice, and it matches the hand that hurt() damages.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        Player player = event.getEntity();
        ItemStack held = event.getItemStack();
        boolean axe = isAxe(held);
        boolean igniter = isIgniter(held);
        // Any other item leaves the event untouched so vanilla handling goes on.
        if (!axe && !igniter) {
            return;
        }

        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        // Jobs exist only on the server, so the client always takes the new-line path below.
        Job job = level.isClientSide() ? null : findJob((ServerLevel) level, pos);

        if (job == null) {
            // Start a new carve line from a lying log: the clicked log is tried as the middle,
            // then as the first, then as the last log of the line.
            if (!state.is(BlockTags.LOGS) || !state.hasProperty(BlockStateProperties.AXIS)) {
                return;
            }
            Direction.Axis axis = state.getValue(BlockStateProperties.AXIS);
            if (axis == Direction.Axis.Y) {
                return; // lying logs only
            }
            if (!axe) {
                return; // only an axe starts a job
            }
            // fwd points along the positive axis, so offsets start to start + 2 give the line in
            // positive order whichever log was clicked.
            Direction fwd = Direction.fromAxisAndDirection(axis, Direction.AxisDirection.POSITIVE);
            BlockPos[] line = null;
            // These are the offsets of the line's first log from the clicked one. For logs at x =
            // 4, 5, 6 clicked at 6: -1 needs 5, 6, 7 and fails; 0 needs 6, 7, 8 and fails; -2
            // gives 4, 5, 6.
            int[] starts = {-1, 0, -2};
            for (int start : starts) {
                BlockPos[] cand = new BlockPos[CANOE_LENGTH];
                boolean ok = true;
                for (int k = 0; k < CANOE_LENGTH; k++) {
                    // Made immutable because the positions are stored in the Job for its whole
                    // life.
                    cand[k] = pos.relative(fwd, start + k).immutable();
                    if (!isLyingLog(level.getBlockState(cand[k]), axis)) {
                        ok = false;
                        break;
                    }
                }
                if (ok) {
                    line = cand;
                    break;
                }
            }
            if (line == null) {
                return; // no aligned log line here
            }
            // Cancelled on both sides once a line is found, so the vanilla axe use does not also
            // act on the clicked log.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            if (level.isClientSide()) {
                return; // jobs are tracked on the server only
            }
            ServerLevel sl0 = (ServerLevel) level;
            // Refuse if any line block is already part of another job.
            for (BlockPos p : line) {
                if (findJob(sl0, p) != null) {
                    return;
                }
            }
            // Falls through to the stage switch, so the starting click already counts as the first
            // hew.
            job = new Job(sl0, line, axis);
            JOBS.add(job);
        } else {
            // A click on an existing job is always consumed, even when the wrong tool only gets a
            // message.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }

        // Sounds and particles play at the clicked block, while block changes apply to the whole
        // line through the Job.
        ServerLevel sl = job.level;
        switch (job.stage) {
            case HEWING -> {
                if (!axe) {
                    msg(player, "need_axe");
                    return;
                }
                job.progress++;
                hurt(player, held, HEW_DAMAGE);
                sl.playSound(null, pos, SoundEvents.WOOD_HIT, SoundSource.BLOCKS, 1.0F, 0.8F);
                sl.sendParticles(ParticleTypes.CRIT,
                        pos.getX() + 0.5, pos.getY() + 0.8, pos.getZ() + 0.5, 6, 0.3, 0.2, 0.3, 0.05);
                // On the fourth hit, the cracks are cleared before stripping, and progress resets
                // so the first carve click gives depth 1.
                if (job.progress >= HEW_CLICKS) {
                    job.cracks(-1);
                    job.replaceAll((i, st) -> strippedOf(st));
                    job.stage = Stage.CARVING;
                    job.progress = 0;
                    msg(player, "hewn");
                } else {
                    // Cracks grow with progress: 1 gives 2, 2 gives 4 and 3 gives 6 on the 0..9
                    // overlay scale.
                    job.cracks(job.progress * 9 / HEW_CLICKS);
                    msg(player, "hewing", job.progress, HEW_CLICKS);
                }
            }
            case CARVING -> {
                if (!axe) {
                    msg(player, "need_axe");
                    return;
                }
                job.progress++;
                hurt(player, held, CARVE_DAMAGE);
                sl.playSound(null, pos, SoundEvents.WOOD_BREAK, SoundSource.BLOCKS, 0.9F, 1.1F);
                sl.sendParticles(ParticleTypes.CRIT,
                        pos.getX() + 0.5, pos.getY() + 0.7, pos.getZ() + 0.5, 8, 0.3, 0.2, 0.3, 0.05);
                job.cracks(-1); // new state, fresh overlay
                // Copied into final locals for the lambda; the depth equals the clicks so far.
                final int carveLevel = job.progress;
                final Direction.Axis ax = job.axis;
                // Every carve click rewrites the whole line, and the first one turns the logs into
                // hull.
                job.replaceAll((i, st) -> hull(false, ax, carveLevel, i));
                // After the third click the hull is at full depth, and the job waits for an
                // igniter.
                if (job.progress >= CARVE_CLICKS) {
                    job.stage = Stage.BURNING;
                    job.progress = 0;
                    msg(player, "carved");
                } else {
                    msg(player, "carving", job.progress, CARVE_CLICKS);
                }
            }
            case BURNING -> {
                if (!igniter) {
                    // Before ignition this asks for an igniter; once lit it only reports that the
                    // line is burning.
                    msg(player, job.progress == 0 ? "need_igniter" : "burning");
                    return;
                }
                if (job.progress == 0) {
                    // From here the tick sweep counts burnLeft down, and further igniter clicks
                    // change nothing.
                    job.progress = 1;
                    job.burnLeft = BURN_TICKS;
                    // Flint and steel loses 1 durability; a fire charge is used up instead, except
                    // in creative.
                    if (held.is(Items.FLINT_AND_STEEL)) {
                        hurt(player, held, 1);
                    } else if (!player.getAbilities().instabuild) {
                        held.shrink(1);
                    }
                    sl.playSound(null, pos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
                    msg(player, "ignited");
                } else {
                    msg(player, "burning");
                }
            }
            case SCRAPING -> {
                if (!axe) {
                    msg(player, "need_axe");
                    return;
                }
                job.progress++;
                hurt(player, held, SCRAPE_DAMAGE);
                sl.playSound(null, pos, SoundEvents.WOOD_BREAK, SoundSource.BLOCKS, 0.8F, 0.9F);
                sl.sendParticles(ParticleTypes.SMOKE,
                        pos.getX() + 0.5, pos.getY() + 0.8, pos.getZ() + 0.5, 8, 0.3, 0.2, 0.3, 0.02);
                // The third scrape clears the cracks and hands over to finish(), which also takes
                // the job out of JOBS.
                if (job.progress >= SCRAPE_CLICKS) {
                    job.cracks(-1);
                    finish(job);
                } else {
                    // The first two scrapes show cracks at 3 and then 6.
                    job.cracks(job.progress * 9 / SCRAPE_CLICKS);
                    msg(player, "scraping", job.progress, SCRAPE_CLICKS);
                }
            }
        }
    }

    private static void hurt(Player player, ItemStack tool, int amount) {
        // Creative players pay no durability. The damage always lands on the main hand, the only
        // hand the click handler accepts.
        if (!player.getAbilities().instabuild) {
            tool.hurtAndBreak(amount, player, InteractionHand.MAIN_HAND);
        }
    }

    /** Remove the hull blocks and spawn the finished canoe in their place. */
    private static void finish(Job job) {
        ServerLevel level = job.level;
        // This runs from the click handler, outside the tick loop's iteration.
        JOBS.remove(job);
        for (BlockPos p : job.blocks) {
            level.removeBlock(p, false);
        }
        // The canoe is centred on the middle log and lowered 0.5 below that centre, down to the
        // block's floor.
        Vec3 center = Vec3.atCenterOf(job.middle());
        Canoe canoe = ModEntities.CANOE.get().create(level, EntitySpawnReason.TRIGGERED);
        // If create returns null, the hull blocks are already gone and no canoe appears.
        if (canoe != null) {
            // Face the canoe along the log line.
            float yaw = job.axis == Direction.Axis.X ? 90.0F : 0.0F;
            canoe.snapTo(center.x, center.y - 0.5, center.z, yaw, 0.0F);
            level.addFreshEntity(canoe);
        }
        level.playSound(null, BlockPos.containing(center), SoundEvents.WOOD_BREAK, SoundSource.BLOCKS, 1.0F, 0.7F);
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Jobs hold ServerLevel references, so they are dropped when the server stops rather than
        // carried into a later world in the same session.
        JOBS.clear();
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (JOBS.isEmpty()) {
            return;
        }
        // An explicit iterator lets invalid jobs be removed while looping.
        Iterator<Job> it = JOBS.iterator();
        while (it.hasNext()) {
            Job job = it.next();
            // Every job is checked on every tick before any burning, so a mined or changed block
            // ends the job and clears its cracks, even mid-burn.
            if (!job.valid()) {
                job.cracks(-1);
                it.remove();
                continue;
            }
            // Only a lit burn continues past this point; unlit BURNING jobs and jobs in other
            // stages just wait for clicks.
            if (job.stage != Stage.BURNING || job.progress == 0) {
                continue;
            }
            ServerLevel level = job.level;
            // Flames and smoke appear every 10 game ticks, giving 24 bursts over a full burn.
            if (level.getGameTime() % 10 == 0) {
                for (BlockPos p : job.blocks) {
                    level.sendParticles(ParticleTypes.FLAME,
                            p.getX() + 0.5, p.getY() + 0.6, p.getZ() + 0.5, 3, 0.25, 0.05, 0.25, 0.01);
                    level.sendParticles(ParticleTypes.LARGE_SMOKE,
                            p.getX() + 0.5, p.getY() + 0.8, p.getZ() + 0.5, 2, 0.25, 0.1, 0.25, 0.01);
                }
            }
            // Pre-decrement: starting from 240, the 240th lit tick reaches 0 and ends the burn.
            if (--job.burnLeft <= 0) {
                // Burn finished: the whole line becomes the charred hull.
                job.replaceAll((i, st) -> hull(true, job.axis, CARVE_CLICKS, i));
                // The stage moves on after the blocks change, so the next tick's check expects the
                // charred hull.
                job.stage = Stage.SCRAPING;
                job.progress = 0;
                level.playSound(null, job.first(), SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
        }
    }
}
