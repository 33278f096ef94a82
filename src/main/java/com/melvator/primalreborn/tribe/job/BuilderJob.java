/*
 * Keeps a tribe building one small house at a time out of its own stored goods. `plan` starts a
 * project only when the tribe scan shows too few homes, a bed and a door are in store, and enough
 * wall material of one kind exists; it then picks a level, clear site near the center. The site,
 * wall kind and progress live in the tribe's `TribeExtra` (`project`, `projectKind`,
 * `projectStep`), so any builder's later `plan` returns a fresh `BuildTask` that resumes at the
 * stored step. Each completed task places a small batch in `STEPS` order, and the last step clears
 * the project, rewards the tribe and notifies the owner.
 */
package com.melvator.primalreborn.tribe.job;

import com.melvator.primalreborn.tribe.Dwellings;
import com.melvator.primalreborn.tribe.Tribe;
import com.melvator.primalreborn.tribe.TribeExtra;
import com.melvator.primalreborn.tribe.TribeTags;
import com.melvator.primalreborn.tribe.Tribes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Raises a home for the tribe when it lacks one. Materials are drawn only from the
 * tribe's own stored stockpile.
 */
public final class BuilderJob implements Job {
    /**
     * WALL and ROOF both draw from the project's wall material; DOOR and BED each draw their own
     * item.
     */
    private enum Part { WALL, ROOF, DOOR, BED }

    /**
     * Offsets are relative to the site origin, the floor-level block at the house center.
     */
    private record Step(int dx, int dy, int dz, Part part) {
    }

    /** A 5x5 shell two blocks high with a door, a bed in the middle, and a flat roof. */
    private static final List<Step> STEPS = buildSteps();

    /**
     * The list holds 57 steps: 30 wall blocks, the door, the bed, then 25 roof blocks.
     * `projectStep` indexes it, so changing its order changes what an unfinished project places
     * next.
     */
    private static List<Step> buildSteps() {
        List<Step> list = new ArrayList<>();
        for (int y = 0; y <= 1; y++) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    boolean edge = Math.abs(x) == 2 || Math.abs(z) == 2;
                    // The doorway column at x 0, z 2 is left open on both layers; the DOOR step
                    // fills the lower block and the door's upper half fills the one above.
                    boolean doorway = x == 0 && z == 2;
                    if (edge && !doorway) {
                        list.add(new Step(x, y, z, Part.WALL));
                    }
                }
            }
        }
        list.add(new Step(0, 0, 2, Part.DOOR));
        // The bed's foot sits at the center and its head one block north, inside the shell.
        list.add(new Step(0, 0, 0, Part.BED));
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                list.add(new Step(x, 2, z, Part.ROOF));
            }
        }
        return list;
    }

    /**
     * This is the threshold for picking a wall kind. It equals the 30 wall steps, but the roof
     * uses another 25 of the same material, so a project begun with exactly 30 pauses at the roof
     * until more is stored.
     */
    private static final int MIN_MATERIAL = 30;

    @Override
    public Task plan(Ctx c) {
        // The cooldown also gates resuming a project, so the 600-tick pause set after a shortage
        // delays the next batch.
        if (c.npc().serviceReadyAt() > c.now()) {
            return null;
        }
        TribeExtra x = c.tribe().extra;
        // `Long.MIN_VALUE` means no project. An active project is resumed without checking need or
        // materials again.
        if (x.project == Long.MIN_VALUE) {
            if (!needsHome(c.tribe())) {
                return null;
            }
            int kind = chooseKind(c);
            // The cooldown is set before the kind and site are known, so a failed choice is
            // retried only after 200 ticks.
            c.npc().setServiceReadyAt(c.now() + 200L);
            if (kind < 0) {
                return null;
            }
            BlockPos site = findSite(c);
            if (site == null) {
                return null;
            }
            x.project = site.asLong();
            x.projectKind = kind;
            x.projectStep = 0;
            Tribes.touch();
        }
        return new BuildTask(BlockPos.of(x.project));
    }

    /**
     * A home is needed while homes stay under the tier's population cap and do not outnumber
     * members. At tier 1 (cap 8), 3 homes and 3 members means build; 4 homes and 3 members means
     * wait. With no scan there is no dwelling count, so nothing is built.
     */
    private static boolean needsHome(Tribe tribe) {
        if (tribe.scan == null) {
            return false;
        }
        int homes = tribe.scan.dwellings.size();
        return homes < Tribes.maxPopulation(tribe.tier) && homes <= tribe.members.size();
    }

    private static TagKey<Block> wallTag(int kind) {
        // Kind 2 or more uses stone walls, kind 1 timber walls and kind 0 shelter walls.
        return kind >= 2 ? TribeTags.STONE_WALLS : kind == 1 ? TribeTags.TIMBER_WALLS : TribeTags.SHELTER_WALLS;
    }

    private static boolean wallItem(ItemStack s, int kind) {
        // Doors and beds are excluded, so they are never used up as wall blocks even if the tag
        // holds them.
        return s.getItem() instanceof BlockItem bi
                && !(bi.getBlock() instanceof DoorBlock)
                && !(bi.getBlock() instanceof BedBlock)
                && bi.getBlock().defaultBlockState().is(wallTag(kind));
    }

    private static boolean doorItem(ItemStack s) {
        return s.getItem() instanceof BlockItem bi && bi.getBlock() instanceof DoorBlock;
    }

    private static boolean bedItem(ItemStack s) {
        return s.getItem() instanceof BlockItem bi && bi.getBlock() instanceof BedBlock;
    }

    /** The sturdiest wall kind with enough stored material; a bed and a door must be in store. */
    private static int chooseKind(Ctx c) {
        // Kinds are tried from sturdiest down. With 40 timber and 10 stone in store the result is
        // kind 1; with less than 30 of every kind it is -1.
        if (!c.store().has(BuilderJob::bedItem) || !c.store().has(BuilderJob::doorItem)) {
            return -1;
        }
        for (int kind = 2; kind >= 0; kind--) {
            final int k = kind;
            if (c.store().count(s -> wallItem(s, k)) >= MIN_MATERIAL) {
                return kind;
            }
        }
        return -1;
    }

    private static BlockPos findSite(Ctx c) {
        ServerLevel level = c.level();
        BlockPos center = tribeCenter(c);
        int radius = Tribes.radius(c.tribe().tier);
        // A site is sampled 14 times at a random angle. With a radius of 24, `nextInt(13)` puts
        // the distance between 7 and 19 blocks. When the radius is 11 or less, `max(1, …)` keeps
        // the bound positive and the distance is always 7.
        for (int attempt = 0; attempt < 14; attempt++) {
            double angle = level.getRandom().nextDouble() * Math.PI * 2;
            int dist = 7 + level.getRandom().nextInt(Math.max(1, radius - 11));
            BlockPos column = center.offset((int) (Math.cos(angle) * dist), 0, (int) (Math.sin(angle) * dist));
            if (!level.isLoaded(column)) {
                continue;
            }
            // This heightmap gives the first block above the topmost motion-blocking, non-leaf
            // block, so the origin is the floor level of the house.
            BlockPos origin = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
            if (siteFree(c, origin)) {
                return origin;
            }
        }
        return null;
    }

    /**
     * The 7x7 area must be loaded. Within the 5x5 footprint the ground must be level with the
     * origin, not air or fluid, and three blocks of headroom must be air or replaceable.
     */
    private static boolean siteFree(Ctx c, BlockPos origin) {
        ServerLevel level = c.level();
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                BlockPos column = origin.offset(dx, 0, dz);
                if (!level.isLoaded(column)) {
                    return false;
                }
                BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
                // The outer ring only has to be loaded; its height and contents are not checked.
                boolean footprint = Math.abs(dx) <= 2 && Math.abs(dz) <= 2;
                if (footprint && top.getY() != origin.getY()) {
                    return false; // sloped under the house
                }
                BlockState ground = level.getBlockState(top.below());
                if (footprint && (ground.isAir() || !level.getFluidState(top.below()).isEmpty()
                        || !level.getFluidState(top).isEmpty())) {
                    return false; // a floor must stand on something solid and dry
                }
                if (footprint) {
                    for (int dy = 0; dy <= 2; dy++) {
                        BlockState s = level.getBlockState(origin.offset(dx, dy, dz));
                        if (!s.isAir() && !s.canBeReplaced()) {
                            return false;
                        }
                    }
                }
            }
        }
        // A squared distance under 36 means the origin is within 6 blocks of the center, or of an
        // existing dwelling's bed.
        if (tribeCenter(c).distSqr(origin) < 36.0) {
            return false; // too close to the tribe center
        }
        // The scan is non-null here because `findSite` runs only after `needsHome` has returned
        // true.
        for (Dwellings.Dwelling d : c.tribe().scan.dwellings) {
            if (d.bed().distSqr(origin) < 36.0) {
                return false;
            }
        }
        return true;
    }

    private static BlockPos tribeCenter(Ctx c) {
        return c.tribe().centerPos();
    }

    /**
     * Each task places one batch; `plan` creates a new task for the next batch.
     */
    private static final class BuildTask extends Task {
        private static final int BATCH = 4;
        private final BlockPos origin;

        BuildTask(BlockPos origin) {
            this.origin = origin;
            this.timeout = 400;
        }

        @Override
        protected BlockPos stand(Ctx c) {
            // Four blocks south of the center is two blocks outside the south wall, in front of
            // the doorway.
            return origin.offset(0, 0, 4);
        }

        @Override
        protected double reach2() {
            return 16;
        }

        @Override
        protected int workTicks(Ctx c) {
            // Skill 0 gives 16 work ticks and skill 3 gives 10; the floor of 8 is reached at skill
            // 4.
            return Math.max(8, 16 - 2 * c.skill());
        }

        @Override
        protected boolean valid(Ctx c) {
            // The task ends once the project is finished or replaced, since `project` then no
            // longer matches this origin.
            return c.tribe().extra.project == origin.asLong();
        }

        @Override
        protected void working(Ctx c, int t) {
            // The settler swings on every sixth work tick.
            if (t % 6 == 0) {
                c.npc().swingWork();
            }
        }

        @Override
        protected void complete(Ctx c) {
            // Occupied steps are skipped without counting toward `BATCH`, so one call can advance
            // more than four steps.
            TribeExtra x = c.tribe().extra;
            int placed = 0;
            while (placed < BATCH && x.projectStep < STEPS.size()) {
                Step step = STEPS.get(x.projectStep);
                BlockPos at = origin.offset(step.dx(), step.dy(), step.dz());
                BlockState existing = c.level().getBlockState(at);
                // Occupied spots are skipped, except the doorway.
                if (step.part() != Part.DOOR && !existing.isAir() && !existing.canBeReplaced()) {
                    x.projectStep++;
                    continue;
                }
                // On a shortage `projectStep` is not advanced, so the same step is tried again
                // after the 600-tick pause.
                if (!place(c, x.projectKind, step, at)) {
                    c.npc().setServiceReadyAt(c.now() + 600);
                    break; // a material ran dry
                }
                x.projectStep++;
                placed++;
            }
            if (placed > 0) {
                c.level().playSound(null, origin, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 0.7f, 1.0f);
                c.member().xp++;
            }
            if (x.projectStep >= STEPS.size()) {
                finish(c);
            }
            // The tribe is flagged on every call because `projectStep` may have moved even when
            // nothing was placed.
            Tribes.touch();
        }

        private static boolean place(Ctx c, int kind, Step step, BlockPos at) {
            switch (step.part()) {
                case WALL, ROOF -> {
                    ItemStack item = c.store().take(s -> wallItem(s, kind), 1);
                    if (item.isEmpty()) {
                        return false;
                    }
                    // The placed block is whatever item was taken, so walls may mix different
                    // blocks from the same tag.
                    BlockState state = ((BlockItem) item.getItem()).getBlock().defaultBlockState();
                    c.level().setBlock(at, state, 3);
                    return true;
                }
                case DOOR -> {
                    ItemStack item = c.store().take(BuilderJob::doorItem, 1);
                    if (item.isEmpty()) {
                        return false;
                    }
                    Block door = ((BlockItem) item.getItem()).getBlock();
                    // The door faces south, toward the doorway on the +z side.
                    BlockState base = door.defaultBlockState().setValue(DoorBlock.FACING, Direction.SOUTH);
                    c.level().setBlock(at, base.setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER), 3);
                    c.level().setBlock(at.above(), base.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), 3);
                    return true;
                }
                default -> {
                    ItemStack item = c.store().take(BuilderJob::bedItem, 1);
                    if (item.isEmpty()) {
                        return false;
                    }
                    Block bed = ((BlockItem) item.getItem()).getBlock();
                    BlockState foot = bed.defaultBlockState().setValue(BedBlock.FACING, Direction.NORTH).setValue(BedBlock.PART, BedPart.FOOT);
                    // These flags update clients but skip neighbor and shape updates, so setting
                    // one half does not disturb the other before both exist.
                    c.level().setBlock(at, foot, 2 | 8 | 16);
                    c.level().setBlock(at.north(), foot.setValue(BedBlock.PART, BedPart.HEAD), 2 | 8 | 16);
                    return true;
                }
            }
        }

        /**
         * Completion gives +2 prosperity and returns `project` to the no-project marker.
         */
        private void finish(Ctx c) {
            TribeExtra x = c.tribe().extra;
            x.project = Long.MIN_VALUE;
            x.projectStep = 0;
            c.tribe().prosperity += 2;
            // The message is sent only if the owner is online.
            ServerPlayer owner = c.level().getServer().getPlayerList().getPlayer(UUID.fromString(c.tribe().ownerId));
            if (owner != null) {
                owner.sendSystemMessage(Component.translatable("message.primalreborn.builder_done", c.member().name).withStyle(ChatFormatting.GREEN));
            }
            // Clearing the scan makes `needsHome` return false until a new scan is attached.
            c.tribe().scan = null;
        }
    }
}
