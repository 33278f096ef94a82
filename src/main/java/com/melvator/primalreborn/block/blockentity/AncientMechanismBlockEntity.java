/*
 * Runs a one-shot powered ritual block. insertShard counts sockets up to three, and once three are
 * in and done is false, demand reports POWER to the electric side. The static tick adds one to
 * progress on each powered tick and takes two away on each unpowered one, and syncState mirrors
 * the shard count and an active flag into the block state. When progress reaches GOAL_TICKS,
 * complete sets done, drops the reward items, destroys the Sealed Gate blocks stored by setHatch,
 * and messages nearby players. shards, progress, done and the hatch list are saved and reloaded,
 * so a reload resumes mid-ritual.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.AncientMechanismBlock;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.electric.ElectricBlockEntity;
import com.melvator.primalreborn.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

/**
 * The Ancient Mechanism. Three Ancient Shards are socketed into it; while all 3 are in place and
 * it is powered, it runs a 2-minute "ritual" (progress, which decays while unpowered). On
 * completion it drops the Ancient Core and notes, sounds the awakening, opens the Sealed Gate
 * hatch, and emits particles. The shards stay socketed. One-shot: once {@code done}, it draws no
 * more power.
 */
public class AncientMechanismBlockEntity extends ElectricBlockEntity {

    /**
     * Progress rises by one per powered tick, so this is also the number of powered ticks needed
     * if power never lapses; each lapse tick undoes two of them.
     */
    public static final int GOAL_TICKS = 2400;  // 2 min at full rate
    /**
     * The per-tick draw, used by demand, by the coverage check in tick, and to size the buffer.
     */
    public static final int POWER = 24;

    /**
     * Socketed count from 0 to 3; insertShard never pushes it past 3, and nothing here lowers it.
     */
    private int shards = 0;
    /**
     * Ritual ticks accumulated; it never drops below 0, and reaching GOAL_TICKS completes the
     * ritual.
     */
    private int progress = 0;
    /**
     * Once true, tick returns early and demand returns 0, so the ritual never runs again.
     */
    private boolean done = false;
    /** Packed positions of the Sealed Gates to open on completion. */
    private final List<Long> hatch = new ArrayList<>();

    public AncientMechanismBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ANCIENT_MECHANISM_BE.get(), pos, state);
    }

    public int shards() { return shards; }

    /**
     * Replaces the gate list rather than appending to it; each position is kept as its packed long
     * so it can be saved as text and rebuilt with BlockPos.of.
     */
    public void setHatch(List<BlockPos> gates) {
        hatch.clear();
        gates.forEach(p -> hatch.add(p.asLong()));
        setChanged();
    }
    public boolean isDone() { return done; }
    /**
     * Integer percent: progress 600 gives 600*100/2400 = 25, and the min keeps it at 100 once
     * progress has reached GOAL_TICKS.
     */
    public int progressPercent() { return Math.min(100, progress * 100 / GOAL_TICKS); }

    /** Socket one Ancient Shard (up to 3). */
    public void insertShard(Level level) {
        // A fourth insert is ignored, and the caller gets no signal whether the shard was taken.
        if (shards < 3) {
            shards++;
            syncState(level);
            setChanged();
        }
    }

    /**
     * Holds 600 ticks' worth of draw: 600 * 24 = 14400.
     */
    @Override protected int bufferCapacity() { return 600 * POWER; }

    /**
     * Power is requested only while the ritual can advance, that is with all 3 shards in and not
     * yet done.
     */
    @Override public int demand(Level level) { return shards >= 3 && !done ? POWER : 0; }

    /**
     * Writes SHARDS and ACTIVE only when one of them differs, so no redundant setBlock calls are
     * made; flag 3 notifies neighbours and sends the change to clients. ACTIVE is true once any
     * progress exists or the ritual is done.
     */
    private void syncState(Level level) {
        BlockState cur = getBlockState();
        boolean active = done || progress > 0;
        if (cur.hasProperty(AncientMechanismBlock.SHARDS)
                && (cur.getValue(AncientMechanismBlock.SHARDS) != shards
                    || cur.getValue(AncientMechanismBlock.ACTIVE) != active)) {
            level.setBlock(worldPosition,
                    cur.setValue(AncientMechanismBlock.SHARDS, shards)
                       .setValue(AncientMechanismBlock.ACTIVE, active), 3);
        }
    }

    public static void tick(Level level, BlockPos pos, BlockState state, AncientMechanismBlockEntity be) {
        // Runs before the early return, so the electric tick still happens when the ritual is idle
        // or finished.
        be.electricTick(level, pos);
        if (be.done || be.shards < 3) return;

        // Any nonzero coverage counts as powered, so even partial supply advances progress by the
        // full step.
        boolean powered = be.coverage(level, POWER, 1, 0.80f) > 0.0f;
        // Kept so the switch between zero and nonzero progress can be detected below.
        int before = be.progress;
        if (powered) be.progress++;
        else if (be.progress > 0) be.progress = Math.max(0, be.progress - 2);

        // Particles appear on every 20th progress value while powered, that is about once per 20
        // powered ticks.
        if (level instanceof ServerLevel sl && powered && be.progress % 20 == 0) {
            sl.sendParticles(ParticleTypes.END_ROD, pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                    3, 0.2, 0.2, 0.2, 0.02);
        }
        // Completion is checked first because complete calls syncState itself. Example: from 0,
        // the first powered tick makes progress 1, so before==0 and progress==0 disagree and
        // ACTIVE turns on; decaying from 2 back to 0 turns it off again.
        if (be.progress >= GOAL_TICKS) be.complete(level, pos);
        else if ((before == 0) != (be.progress == 0)) be.syncState(level); // active state flipped
    }

    /**
     * Runs once, since tick skips everything after done is set; the state is set and synced before
     * any drops, gate removal or messages.
     */
    private void complete(Level level, BlockPos pos) {
        done = true;
        syncState(level);
        setChanged();

        level.playSound(null, pos, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.BLOCKS, 1.5f, 0.5f);
        // Rewards spawn above the block: the core plus two note items taken by index 11 and 17
        // from the ANCIENT_NOTES list.
        Block.popResource(level, pos.above(), new ItemStack(ModItems.ANCIENT_CORE.get()));
        Block.popResource(level, pos.above(), new ItemStack(ModItems.ANCIENT_NOTES.get(11).get()));
        Block.popResource(level, pos.above(), new ItemStack(ModItems.ANCIENT_NOTES.get(17).get()));

        // Open the hatch: destroy every registered Sealed Gate block.
        boolean opened = false;
        // Each stored position is checked for SEALED_GATE before it is destroyed, so positions now
        // holding other blocks are left alone; the false argument means nothing drops.
        for (long key : hatch) {
            BlockPos hp = BlockPos.of(key);
            if (level.getBlockState(hp).is(ModBlocks.SEALED_GATE.get())) {
                level.destroyBlock(hp, false);
                opened = true;
            }
        }

        // Particles are sent only from the server level, which broadcasts them to clients.
        if (level instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.END_ROD, pos.getX() + 0.5, pos.getY() + 1.5, pos.getZ() + 0.5,
                    60, 0.6, 1.0, 0.6, 0.08);
        }
        // Every player within 24 blocks of the block's box gets the three awakening lines, and
        // gets the hatch line only if at least one gate was actually destroyed.
        for (Player p : level.getEntitiesOfClass(Player.class,
                new AABB(pos).inflate(24))) {
            p.sendSystemMessage(Component.translatable("message.primalreborn.mechanism_awake.1"));
            p.sendSystemMessage(Component.translatable("message.primalreborn.mechanism_awake.2"));
            p.sendSystemMessage(Component.translatable("message.primalreborn.mechanism_awake.3"));
            if (opened) p.sendSystemMessage(Component.translatable("message.primalreborn.mechanism_hatch"));
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("shards", shards);
        output.putInt("progress", progress);
        // done is stored as the int 1 or 0; below, the hatch keys are joined with commas, so keys
        // a and b become "a,b" and an empty list becomes an empty string.
        output.putInt("done", done ? 1 : 0);
        StringBuilder sb = new StringBuilder();
        for (long k : hatch) { if (sb.length() > 0) sb.append(','); sb.append(k); }
        output.putString("hatch", sb.toString());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        shards = input.getIntOr("shards", 0);
        progress = input.getIntOr("progress", 0);
        // Any nonzero stored int reads as done.
        done = input.getIntOr("done", 0) != 0;
        hatch.clear();
        // A missing or empty string leaves the list empty; splitting on commas reverses
        // saveAdditional, and entries that fail to parse are skipped rather than failing the load.
        String raw = input.getStringOr("hatch", "");
        if (!raw.isEmpty()) {
            for (String s : raw.split(",")) {
                try { hatch.add(Long.parseLong(s.trim())); } catch (NumberFormatException ignored) {}
            }
        }
    }
}
