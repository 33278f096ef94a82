/*
 * Builds small vault pieces by hand in a fresh area of the shared world and drives them as a
 * player would: clicks go through Boot.useOn, standing on a block through step, and time through
 * Boot.tick. Each test reads the player's messages with Play.said before acting, so its next read
 * holds only what the acted-on blocks said. Lock state is checked through open, which also asserts
 * that the sealed gate above the lock is air exactly when the lock's SOLVED property is set.
 */
package com.melvator.primalreborn.archaeologyjobs;

import static com.melvator.primalreborn.block.blockentity.AncientLockBlockEntity.*;
import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.*;
import com.melvator.primalreborn.block.blockentity.*;
import com.melvator.primalreborn.item.ModItems;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** H2: the ancient vault's lock puzzles, trap, mechanism, ruined machine restoration and blueprints. */
class AncientVaultTest {
    private final ServerLevel level = Boot.level();
    /**
     * JUnit makes a new instance for each test method, so each test takes its own area from
     * Boot.area.
     */
    private final BlockPos at = Boot.area();
    /**
     * The player starts two blocks south of the origin, clear of the blocks the tests put at or
     * east of it.
     */
    private final ServerPlayer player = Boot.player(at.south(2));

    /**
     * Flag 3 both updates neighbours and sends the change to clients, as a normal placement does.
     */
    private void put(BlockPos pos, BlockState state) { level.setBlock(pos, state, 3); }

    /** A lock in the given mode, set up as the vault builder does, with one sealed gate above it. */
    private BlockPos lock(BlockPos pos, int mode, List<BlockPos> triggers, List<BlockPos> plates) {
        // The lock block must be placed before its block entity is fetched below; the gate one
        // block up is the only gate the lock is given.
        put(pos, ModBlocks.ANCIENT_LOCK.get().defaultBlockState());
        put(pos.above(), ModBlocks.SEALED_GATE.get().defaultBlockState());
        ((AncientLockBlockEntity) level.getBlockEntity(pos)).setup(mode, triggers, plates, List.of(pos.above()));
        return pos;
    }

    private boolean open(BlockPos lock) {
        boolean solved = level.getBlockState(lock).getValue(AncientLockBlock.SOLVED);
        // Ties the gate to the lock in both directions: solved with the gate still standing, or
        // unsolved with it gone, fails the test.
        assertEquals(solved, level.getBlockState(lock.above()).isAir(), "the gate opens with the lock");
        return solved;
    }

    private void click(ItemStack held, BlockPos pos) { Boot.useOn(player, held, pos, Direction.UP); }

    /** The player stands on the block for a tick, then steps back off. */
    private void step(BlockPos pos) {
        // One tick with the player on the block lets the server register the arrival; the player
        // then returns to the centre of at.south(2), z + 2.5, so the next step is a fresh arrival.
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        Boot.tick(1);
        player.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 2.5);
    }

    @Test
    void turningTheRuneStonesToTheGlyphsOpensTheVault() {
        BlockPos rune = at.east(), glyph = at.east(2);
        put(rune, ModBlocks.RUNE_STONE.get().defaultBlockState());
        put(glyph, ModBlocks.GLYPH_PLATE.get().defaultBlockState().setValue(GlyphPlateBlock.SYMBOL, 2));
        lock(at, MODE_RUNES, List.of(rune), List.of(glyph));
        ((AncientLockBlockEntity) level.getBlockEntity(at)).setShift(5);
        // Drained so the next read holds only the first click's messages.
        Play.said(player);
        click(ItemStack.EMPTY, at);
        // An empty-hand click on an unsolved lock must say exactly a hint then a dialect line, in
        // that order.
        assertEquals(List.of("lock_hint.0", "lock_dialect.1"), Play.said(player));
        // With the glyph showing symbol 2 and the shift at 5, two turns of the rune stone leave
        // the lock shut and a third opens it.
        click(ItemStack.EMPTY, rune);
        click(ItemStack.EMPTY, rune);
        assertFalse(open(at));
        click(ItemStack.EMPTY, rune);
        assertTrue(open(at));
        // Once solved, the same click reports only that the lock is open.
        click(ItemStack.EMPTY, at);
        assertEquals(List.of("lock_open"), Play.said(player));
    }

    @Test
    void aWrongSequenceStepReleasesEveryPlate() {
        BlockPos a = at.east(), b = at.east(2), c = at.east(3);
        for (BlockPos p : List.of(a, b, c)) put(p, ModBlocks.SEQUENCE_PLATE.get().defaultBlockState());
        BlockPos lock = lock(at, MODE_SEQUENCE, List.of(a, b, c), List.of(a, b, c));
        Play.said(player);
        // Stepping on a then c skips b, so the wrong step must release a and say sequence_wrong
        // once.
        step(a);
        step(c);
        assertFalse(level.getBlockState(a).getValue(SequencePlateBlock.PRESSED));
        assertEquals(List.of("sequence_wrong"), Play.said(player));
        // After the reset the full order a, b, c is needed: two correct steps leave the lock shut,
        // the third opens it.
        step(a);
        step(b);
        assertFalse(open(lock));
        step(c);
        assertTrue(open(lock));
    }

    @Test
    void aTrapSpringsOnceAndSparesTheSealBearer() {
        put(at, ModBlocks.ANCIENT_TRAP.get().defaultBlockState().setValue(AncientTrapBlock.KIND, 1));
        player.setHealth(player.getMaxHealth());
        Play.said(player);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.KEEPERS_SEAL.get()));
        // While the off hand holds the keeper's seal, stepping on the trap leaves it armed.
        step(at);
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        assertTrue(level.getBlockState(at).getValue(AncientTrapBlock.ARMED));
        // Two steps without the seal: the test expects health 6 below max, the trap disarmed and a
        // single trap_triggered message over both.
        step(at);
        step(at);
        assertEquals(player.getMaxHealth() - 6, player.getHealth(), 0.01);
        assertFalse(level.getBlockState(at).getValue(AncientTrapBlock.ARMED));
        assertEquals(List.of("trap_triggered"), Play.said(player));
        // Health is restored because the player is shared with later tests.
        player.setHealth(player.getMaxHealth());
    }

    @Test
    void threeShardsAndTwoMinutesOfPowerWakeTheMechanism() {
        // A 7 by 7 stone square at the mechanism's height surrounds it; the mechanism and both
        // panels then replace three of its blocks.
        for (BlockPos p : BlockPos.betweenClosed(at.offset(-3, 0, -3), at.offset(3, 0, 3))) put(p, Blocks.STONE.defaultBlockState());
        put(at, ModBlocks.ANCIENT_MECHANISM.get().defaultBlockState());
        // The gate sits outside the stone square and opens only through the hatch list given to
        // the mechanism.
        BlockPos gate = at.offset(4, 0, 4);
        put(gate, ModBlocks.SEALED_GATE.get().defaultBlockState());
        ((AncientMechanismBlockEntity) level.getBlockEntity(at)).setHatch(List.of(gate));
        Play.said(player);
        click(ItemStack.EMPTY, at);
        ItemStack shards = new ItemStack(ModItems.ANCIENT_GEAR_SHARD.get(), 4);
        // Four clicks with four shards: three are taken and the fourth click takes none, leaving
        // one in the stack.
        for (int i = 0; i < 4; i++) click(shards, at);
        assertEquals(1, shards.getCount());
        assertEquals(3, level.getBlockState(at).getValue(AncientMechanismBlock.SHARDS));
        // A full mechanism takes no fourth shard; the click reports its power instead.
        assertEquals(List.of("mechanism_need[0]", "mechanism_shard[1]", "mechanism_shard[2]", "mechanism_shard[3]",
                "mechanism_power[0]", "electric_idle"), Play.said(player));
        // Two panels in the midday sun feed it; the sun follows the day time.
        put(at.west(), ModBlocks.SOLAR_PANEL.get().defaultBlockState());
        put(at.west(2), ModBlocks.SOLAR_PANEL.get().defaultBlockState());
        long t = level.getDayTime();
        // Moves forward to the next day time equal to 3000 modulo 24000, never back: for t =
        // 25000, floorMod(3000 - 25000, 24000) = 2000, so day time becomes 27000; at t = 3000 it
        // adds 0.
        level.setDayTime(t + Math.floorMod(3000 - t, 24000L));
        // Forty ticks beyond the goal give margin for the panels to start feeding and the core to
        // drop.
        Boot.tick(AncientMechanismBlockEntity.GOAL_TICKS + 40);
        // The core must drop as exactly one item at the block above the mechanism.
        assertEquals(1, Play.dropped(level, at.above(), ModItems.ANCIENT_CORE.get()));
        assertTrue(level.getBlockState(gate).isAir());
        assertTrue(Play.said(player).contains("mechanism_hatch"));
        // Once finished, an empty-hand click reports only mechanism_done.
        click(ItemStack.EMPTY, at);
        assertEquals(List.of("mechanism_done"), Play.said(player));
    }

    @Test
    void feedingARuinItsPartsRestoresItAndTeachesItsBlueprint() {
        put(at, ModBlocks.OLD_MACHINE.get().defaultBlockState().setValue(RuinedMachineBlock.KIND, RuinKind.VAULT));
        Play.said(player);
        // One click takes two of the three ropes, leaving one.
        ItemStack rope = new ItemStack(ModItems.PLANT_ROPE.get(), 3);
        click(rope, at);
        assertEquals(1, rope.getCount());
        // After rope and nails the ruin must reach stage 2, say progress then blueprint, teach
        // forge_hammer and drop two bronze ingots above it.
        click(new ItemStack(ModItems.BRONZE_NAILS.get(), 3), at);
        assertEquals(2, level.getBlockState(at).getValue(RuinedMachineBlock.STAGE));
        assertEquals(List.of("ruin_progress", "ruin_blueprint"), Play.said(player));
        assertTrue(knows("forge_hammer"));
        assertEquals(2, Play.dropped(level, at.above(), ModItems.BRONZE_INGOT.get()));
        // A blueprint teaches its recipes when read.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BP_STEAM.get()));
        // Using the blueprint in the air is the read that must teach steam_whistle.
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertTrue(knows("steam_whistle"));
    }

    private boolean knows(String recipe) {
        // Matches on the recipe path alone, in any namespace.
        return player.getKnownRecipes().stream().anyMatch(k -> k.identifier().getPath().equals(recipe));
    }
}
