/*
 * Puzzle lock that watches trigger positions and opens by setting its solved flag and state, then
 * breaking its sealed gates. Positions are held as packed longs, filled by setup and saved as
 * comma-separated strings. Rune, altar, light and strata modes are checked by evaluate, which runs
 * when recheckNear is called near a change. Power mode counts powered ticks in tick. Sequence mode
 * advances through sequenceStep, which a plate calls with its own position. Once solved is true,
 * every path skips the lock and it draws no power.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.AncientLockBlock;
import com.melvator.primalreborn.block.GlyphPlateBlock;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.OfferingAltarBlock;
import com.melvator.primalreborn.block.RuneStoneBlock;
import com.melvator.primalreborn.block.SequencePlateBlock;
import com.melvator.primalreborn.block.StrataPedestalBlock;
import com.melvator.primalreborn.block.ToggleTileBlock;
import com.melvator.primalreborn.electric.ElectricBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Puzzle lock with six modes. It stores the positions of its trigger blocks and of the sealed
 * gates it removes; the opening condition is checked against the live block states of those
 * positions.
 */
public class AncientLockBlockEntity extends ElectricBlockEntity {

    /**
     * These values are stored in mode and saved as an int; evaluate handles four of them, while
     * power and sequence locks progress only through tick and step.
     */
    public static final int MODE_RUNES = 0;
    public static final int MODE_ALTARS = 1;
    public static final int MODE_POWER = 2;
    public static final int MODE_STRATA = 3;
    /** All toggle tiles lit opens the lock. */
    public static final int MODE_LIGHTS = 4;
    /** Sequence plates must be stepped on in the stored order; a wrong plate resets the run. */
    public static final int MODE_SEQUENCE = 5;

    /** Powered ticks needed before the power lock opens. */
    private static final int POWER_TICKS_NEEDED = 60;
    /**
     * Per-tick energy requested while an unsolved power lock waits; the same figure is passed to
     * coverage.
     */
    private static final int POWER_DEMAND = 4;

    /**
     * Both searches scan a cube 25 blocks wide, 15625 positions, around the given position.
     */
    private static final int SEARCH_RADIUS = 12;

    private int mode = MODE_RUNES;
    /**
     * What these positions hold depends on the mode: rune stones, altars, toggle tiles or
     * pedestals; in sequence mode, sequence plates found here are un-pressed on a wrong step.
     */
    private final List<Long> triggers = new ArrayList<>();
    /**
     * In rune mode these are glyph plates, paired with triggers by index; in sequence mode they
     * are the run in the order it must be stepped.
     */
    private final List<Long> plates = new ArrayList<>();
    /**
     * Only positions that still hold a sealed gate are broken when the lock opens.
     */
    private final List<Long> gates = new ArrayList<>();

    /**
     * Once true, recheckNear and sequenceStep pass the lock by, demand drops to 0 and tick stops
     * after electricTick; only loading saved data sets it.
     */
    private boolean solved = false;
    /** Toward unlocking on the power puzzle, 0..POWER_TICKS_NEEDED. */
    private int powerTicks = 0;
    /** Symbol offset between glyph plates and rune stones. */
    private int shift = 0;
    /** Sequence Plate progress: how many steps of the run are already right. */
    private int seq = 0;

    public AncientLockBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ANCIENT_LOCK_BE.get(), pos, state);
    }

    public int mode() {
        return mode;
    }

    public boolean isSolved() {
        return solved;
    }

    public int shift() {
        return shift;
    }

    public void setShift(int shift) {
        // floorMod keeps the value within 0..3 for negative input too, e.g. -1 becomes 3 and 5
        // becomes 1, matching the %4 compare in evaluate.
        this.shift = Math.floorMod(shift, 4);
        setChanged();
    }

    /** Stores the mode and the positions this lock watches and opens. */
    public void setup(int mode, List<BlockPos> triggers, List<BlockPos> plates,
            List<BlockPos> gates) {
        // The old lists are cleared and replaced; solved, seq and powerTicks are not touched here.
        this.mode = mode;
        this.triggers.clear();
        this.plates.clear();
        this.gates.clear();
        triggers.forEach(p -> this.triggers.add(p.asLong()));
        plates.forEach(p -> this.plates.add(p.asLong()));
        gates.forEach(p -> this.gates.add(p.asLong()));
        setChanged();
    }

    /** Re-evaluates every unsolved lock within {@code SEARCH_RADIUS} of the position. */
    public static void recheckNear(Level level, BlockPos at) {
        // Every unsolved lock in the cube is evaluated, so one change can open several locks.
        for (BlockPos p : BlockPos.betweenClosed(at.offset(-SEARCH_RADIUS, -SEARCH_RADIUS, -SEARCH_RADIUS),
                at.offset(SEARCH_RADIUS, SEARCH_RADIUS, SEARCH_RADIUS))) {
            if (level.getBlockEntity(p) instanceof AncientLockBlockEntity lock && !lock.solved) {
                lock.evaluate(level);
            }
        }
    }

    private void evaluate(Level level) {
        if (mode == MODE_RUNES) {
            // Runes pair index by index, so mismatched list sizes, or no triggers at all, never
            // open the lock.
            if (triggers.isEmpty() || triggers.size() != plates.size()) {
                return;
            }
            for (int i = 0; i < triggers.size(); i++) {
                BlockState rune = level.getBlockState(BlockPos.of(triggers.get(i)));
                // Example: plate symbol 3 with shift 2 needs the rune to show (3 + 2) % 4 = 1; a
                // missing or wrong block at either position fails the whole check.
                BlockState plate = level.getBlockState(BlockPos.of(plates.get(i)));
                // rune i must show plate i's symbol advanced by the shift
                if (!(rune.getBlock() instanceof RuneStoneBlock) || !(plate.getBlock() instanceof GlyphPlateBlock)
                        || rune.getValue(RuneStoneBlock.SYMBOL) != (plate.getValue(GlyphPlateBlock.SYMBOL) + shift) % 4) {
                    return;
                }
            }
            open(level);
        } else if (mode == MODE_ALTARS) {
            // An empty trigger list never opens the lock; otherwise every altar must be filled.
            if (triggers.isEmpty()) {
                return;
            }
            for (long t : triggers) {
                BlockState altar = level.getBlockState(BlockPos.of(t));
                if (!(altar.getBlock() instanceof OfferingAltarBlock) || !altar.getValue(OfferingAltarBlock.FILLED)) {
                    return;
                }
            }
            open(level);
        } else if (mode == MODE_LIGHTS) {
            // As with altars, an empty list stays locked and one unlit or replaced tile blocks
            // opening.
            if (triggers.isEmpty()) {
                return;
            }
            for (long t : triggers) {
                BlockState tile = level.getBlockState(BlockPos.of(t));
                if (!(tile.getBlock() instanceof ToggleTileBlock) || !tile.getValue(ToggleTileBlock.LIT)) {
                    return;
                }
            }
            open(level);
        } else if (mode == MODE_STRATA) {
            // Every pedestal must be present and filled; any other block at a trigger position
            // counts as unfilled.
            if (triggers.isEmpty()) {
                return;
            }
            for (long t : triggers) {
                BlockState pedestal = level.getBlockState(BlockPos.of(t));
                if (!(pedestal.getBlock() instanceof StrataPedestalBlock)
                        || !pedestal.getValue(StrataPedestalBlock.FILLED)) {
                    return;
                }
            }
            open(level);
        }
        // MODE_POWER opens in tick, MODE_SEQUENCE in step.
    }

    /** Forwards a step on the sequence plate at {@code plate} to the first unsolved sequence lock in range. */
    public static void sequenceStep(Level level, BlockPos plate, Entity who) {
        for (BlockPos p : BlockPos.betweenClosed(plate.offset(-SEARCH_RADIUS, -SEARCH_RADIUS, -SEARCH_RADIUS),
                plate.offset(SEARCH_RADIUS, SEARCH_RADIUS, SEARCH_RADIUS))) {
            // Only the first matching lock in scan order receives the step, so two sequence locks
            // within range of the same plate never both advance.
            if (level.getBlockEntity(p) instanceof AncientLockBlockEntity lock
                    && !lock.solved && lock.mode == MODE_SEQUENCE) {
                lock.step(level, plate, who);
                return;
            }
        }
    }

    private void step(Level level, BlockPos plate, Entity who) {
        // This guard keeps plates.get(seq) from being called on an empty list.
        if (plates.isEmpty()) {
            return;
        }
        // Example with plates [A, B, C]: at seq 1 a step on B gives seq 2, and a step on C then
        // gives 3, which opens the lock; stepping on A again at seq 1 does not match and resets
        // the run.
        if (plates.get(seq) == plate.asLong()) {
            seq++;
            // Pitch rises with progress, e.g. 0.95 after the first right step and 1.1 after the
            // second.
            level.playSound(null, plate, SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.BLOCKS, 0.8F, 0.8F + 0.15F * seq);
            if (seq >= plates.size()) {
                open(level);
            }
        } else {
            seq = 0; // a wrong step resets the run and un-presses every sequence plate
            for (long t : triggers) {
                BlockPos p = BlockPos.of(t);
                BlockState s = level.getBlockState(p);
                if (s.getBlock() instanceof SequencePlateBlock) {
                    level.setBlock(p, s.setValue(SequencePlateBlock.PRESSED, false), Block.UPDATE_ALL);
                }
            }
            level.playSound(null, plate, SoundEvents.ANVIL_LAND, SoundSource.BLOCKS, 1.0F, 0.5F);
            if (who instanceof ServerPlayer sp) {
                // The true flag shows the message above the hotbar instead of in chat; entities
                // other than players get only the sound.
                sp.sendSystemMessage(Component.translatable("message.primalreborn.sequence_wrong"), true);
            }
        }
        // Marks the entity dirty so the new seq is saved with the chunk.
        setChanged();
    }

    private void open(Level level) {
        // solved is set before the gates are broken, so any recheck that runs during the block
        // updates skips this lock.
        solved = true;
        BlockState state = getBlockState();
        if (state.hasProperty(AncientLockBlock.SOLVED)) {
            level.setBlock(worldPosition, state.setValue(AncientLockBlock.SOLVED, true), Block.UPDATE_ALL);
        }
        for (long g : gates) {
            BlockPos gate = BlockPos.of(g);
            if (level.getBlockState(gate).is(ModBlocks.SEALED_GATE.get())) {
                // Broken without drops; a position that no longer holds a sealed gate is left
                // alone.
                level.destroyBlock(gate, false);
            }
        }
        level.playSound(null, worldPosition, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.BLOCKS, 1.0F, 0.8F);
        setChanged();
    }

    // ── MODE_POWER ──
    @Override
    protected int bufferCapacity() {
        return 4800;
    }

    @Override
    public int demand(Level level) {
        // Energy is requested only while an unsolved power puzzle is waiting.
        return mode == MODE_POWER && !solved ? POWER_DEMAND : 0;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, AncientLockBlockEntity be) {
        // The electric step runs in every mode; the power countdown below only for unsolved power
        // locks.
        be.electricTick(level, pos);
        if (be.mode != MODE_POWER || be.solved) {
            return;
        }
        // Any positive coverage counts as a powered tick. Example: 40 powered ticks then 10
        // unpowered leave 40 - 20 = 20, and 40 more powered ticks reach 60 and open the lock.
        if (be.coverage(level, POWER_DEMAND, 1, 0.8F) > 0.0F) {
            if (++be.powerTicks >= POWER_TICKS_NEEDED) {
                be.open(level);
            }
        } else if (be.powerTicks > 0) {
            be.powerTicks = Math.max(0, be.powerTicks - 2); // progress falls off twice as fast as it builds
        }
    }

    private static String pack(List<Long> list) {
        // Example: [1, -5, 7] becomes "1,-5,7", and an empty list becomes an empty string.
        StringBuilder sb = new StringBuilder();
        for (long v : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(v);
        }
        return sb.toString();
    }

    private static void unpack(String raw, List<Long> into) {
        // The list is cleared first, so loading replaces entries rather than appending to them.
        into.clear();
        if (raw.isEmpty()) {
            return;
        }
        // Parts are trimmed before parsing; any part that is not a valid long is dropped without
        // an error.
        for (String part : raw.split(",")) {
            try {
                into.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("mode", mode);
        // The keys "a" and "b" hold triggers and plates; solved is written as 0 or 1.
        output.putString("a", pack(triggers));
        output.putString("b", pack(plates));
        output.putString("gates", pack(gates));
        output.putInt("solved", solved ? 1 : 0);
        output.putInt("shift", shift);
        output.putInt("seq", seq);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Missing keys fall back to rune mode, empty lists and unsolved; powerTicks is never
        // stored, so power progress starts again at 0 after a reload.
        mode = input.getIntOr("mode", MODE_RUNES);
        unpack(input.getStringOr("a", ""), triggers);
        unpack(input.getStringOr("b", ""), plates);
        unpack(input.getStringOr("gates", ""), gates);
        solved = input.getIntOr("solved", 0) != 0;
        shift = input.getIntOr("shift", 0);
        seq = input.getIntOr("seq", 0);
    }
}
