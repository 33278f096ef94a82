package com.melvator.primalreborn.archaeologyjobs;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.AncientLockBlock;
import com.melvator.primalreborn.block.AncientMechanismBlock;
import com.melvator.primalreborn.block.AncientTrapBlock;
import com.melvator.primalreborn.block.GlyphPlateBlock;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.OfferingAltarBlock;
import com.melvator.primalreborn.block.RuinKind;
import com.melvator.primalreborn.block.RuinedMachineBlock;
import com.melvator.primalreborn.block.SequencePlateBlock;
import com.melvator.primalreborn.block.StrataPedestalBlock;
import com.melvator.primalreborn.block.ToggleTileBlock;
import com.melvator.primalreborn.block.blockentity.AncientLockBlockEntity;
import com.melvator.primalreborn.block.blockentity.AncientMechanismBlockEntity;
import com.melvator.primalreborn.geology.Rock;
import com.melvator.primalreborn.item.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** H2: the ancient vault's lock puzzles, trap, mechanism, ruined machine restoration and blueprints. */
class AncientVaultTest {

    /** A lock at {@code at} in the given mode, set up as the vault builder does, with one sealed gate above it. */
    private static BlockPos lock(ServerLevel level, BlockPos at, int mode, List<BlockPos> triggers, List<BlockPos> plates) {
        level.setBlock(at, ModBlocks.ANCIENT_LOCK.get().defaultBlockState(), 3);
        level.setBlock(at.above(), ModBlocks.SEALED_GATE.get().defaultBlockState(), 3);
        ((AncientLockBlockEntity) level.getBlockEntity(at)).setup(mode, triggers, plates, List.of(at.above()));
        return at;
    }

    private static boolean open(ServerLevel level, BlockPos lock) {
        boolean solved = level.getBlockState(lock).getValue(AncientLockBlock.SOLVED);
        assertEquals(solved, level.getBlockState(lock.above()).isAir(), "the gate opens with the lock");
        return solved;
    }

    private static void click(ServerPlayer p, ItemStack held, BlockPos pos) {
        Boot.useOn(p, held, pos, Direction.UP);
    }

    @Test
    void turningTheRuneStonesToTheGlyphsOpensTheVault() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        BlockPos rune = at.east(), glyph = at.east(2);
        level.setBlock(rune, ModBlocks.RUNE_STONE.get().defaultBlockState(), 3);
        level.setBlock(glyph, ModBlocks.GLYPH_PLATE.get().defaultBlockState().setValue(GlyphPlateBlock.SYMBOL, 2), 3);
        lock(level, at, AncientLockBlockEntity.MODE_RUNES, List.of(rune), List.of(glyph));
        ((AncientLockBlockEntity) level.getBlockEntity(at)).setShift(5);
        ServerPlayer player = Boot.player(at.south(2));
        Play.said(player);
        click(player, ItemStack.EMPTY, at);
        assertEquals(List.of("message.primalreborn.lock_hint.0", "message.primalreborn.lock_dialect.1"), Play.said(player));
        click(player, ItemStack.EMPTY, rune);
        click(player, ItemStack.EMPTY, rune);
        assertFalse(open(level, at));
        click(player, ItemStack.EMPTY, rune);
        assertTrue(open(level, at));
        click(player, ItemStack.EMPTY, at);
        assertEquals(List.of("message.primalreborn.lock_open"), Play.said(player));
    }

    @Test
    void altarStrataAndLightLocksOpenOnlyWhenEveryTriggerIsMet() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        ServerPlayer player = Boot.player(at.south(2));
        Play.said(player);
        // Altars: only the asked ingot is taken; the lock waits for both.
        BlockPos copper = at.east(), tin = at.east(2);
        level.setBlock(copper, ModBlocks.OFFERING_ALTAR.get().defaultBlockState(), 3);
        level.setBlock(tin, ModBlocks.OFFERING_ALTAR.get().defaultBlockState().setValue(OfferingAltarBlock.METAL, 1), 3);
        BlockPos altars = lock(level, at, AncientLockBlockEntity.MODE_ALTARS, List.of(copper, tin), List.of());
        ItemStack iron = new ItemStack(Items.IRON_INGOT);
        click(player, iron, copper);
        assertEquals(1, iron.getCount());
        click(player, new ItemStack(Items.COPPER_INGOT), copper);
        assertTrue(level.getBlockState(copper).getValue(OfferingAltarBlock.FILLED));
        assertFalse(open(level, altars));
        ItemStack ingot = new ItemStack(ModItems.TIN_INGOT.get());
        click(player, ingot, tin);
        assertTrue(ingot.isEmpty());
        assertTrue(open(level, altars));

        // Strata: a sample of another rock is refused with a message.
        BlockPos pedestal = at.offset(0, 0, 5);
        level.setBlock(pedestal, ModBlocks.STRATA_PEDESTAL.get().defaultBlockState().setValue(StrataPedestalBlock.ROCK, 1), 3);
        BlockPos strata = lock(level, at.offset(-3, 0, 5), AncientLockBlockEntity.MODE_STRATA, List.of(pedestal), List.of());
        Play.said(player);
        ItemStack wrong = sample("cobble_", Rock.values()[0]);
        click(player, wrong, pedestal);
        assertEquals(List.of("message.primalreborn.strata_wrong"), Play.said(player));
        assertEquals(1, wrong.getCount());
        assertFalse(open(level, strata));
        click(player, sample("smooth_", Rock.values()[1]), pedestal);
        assertTrue(open(level, strata));

        // Lights: all tiles must be lit at once.
        BlockPos a = at.offset(0, 0, 9), b = at.offset(1, 0, 9);
        level.setBlock(a, ModBlocks.TOGGLE_TILE.get().defaultBlockState(), 3);
        level.setBlock(b, ModBlocks.TOGGLE_TILE.get().defaultBlockState(), 3);
        BlockPos lights = lock(level, at.offset(-3, 0, 9), AncientLockBlockEntity.MODE_LIGHTS, List.of(a, b), List.of());
        click(player, ItemStack.EMPTY, a);
        click(player, ItemStack.EMPTY, a);
        click(player, ItemStack.EMPTY, b);
        assertFalse(level.getBlockState(a).getValue(ToggleTileBlock.LIT));
        assertFalse(open(level, lights));
        click(player, ItemStack.EMPTY, a);
        assertTrue(open(level, lights));
    }

    private static ItemStack sample(String prefix, Rock rock) {
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("primalreborn", prefix + rock.id())));
    }

    @Test
    void aWrongSequenceStepReleasesEveryPlate() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        BlockPos a = at.east(), b = at.east(2), c = at.east(3);
        for (BlockPos p : List.of(a, b, c)) level.setBlock(p, ModBlocks.SEQUENCE_PLATE.get().defaultBlockState(), 3);
        BlockPos lock = lock(level, at, AncientLockBlockEntity.MODE_SEQUENCE, List.of(a, b, c), List.of(a, b, c));
        ServerPlayer player = Boot.player(a);
        Play.said(player);
        step(level, a, player);
        step(level, c, player);
        assertFalse(level.getBlockState(a).getValue(SequencePlateBlock.PRESSED));
        assertFalse(level.getBlockState(c).getValue(SequencePlateBlock.PRESSED));
        assertEquals(List.of("message.primalreborn.sequence_wrong"), Play.said(player));
        step(level, a, player);
        step(level, b, player);
        assertFalse(open(level, lock));
        step(level, c, player);
        assertTrue(open(level, lock));
    }

    /** An entity standing in a block, as the game reports each tick it is inside. */
    private static void step(ServerLevel level, BlockPos pos, ServerPlayer who) {
        BlockState state = level.getBlockState(pos);
        state.getBlock().entityInsideFor(state, level, pos, who);
    }

    @Test
    void aTrapSpringsOnceAndSparesTheSealBearer() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        BlockPos trap = at, gravel = at.east(3);
        level.setBlock(trap, ModBlocks.ANCIENT_TRAP.get().defaultBlockState().setValue(AncientTrapBlock.KIND, 1), 3);
        level.setBlock(gravel, ModBlocks.ANCIENT_TRAP.get().defaultBlockState().setValue(AncientTrapBlock.KIND, 2), 3);
        ServerPlayer player = Boot.player(at);
        player.setHealth(player.getMaxHealth());
        Play.said(player);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.KEEPERS_SEAL.get()));
        step(level, trap, player);
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        assertTrue(level.getBlockState(trap).getValue(AncientTrapBlock.ARMED));
        step(level, trap, player);
        step(level, trap, player);
        assertEquals(player.getMaxHealth() - 6, player.getHealth(), 0.01);
        assertFalse(level.getBlockState(trap).getValue(AncientTrapBlock.ARMED));
        assertEquals(List.of("message.primalreborn.trap_triggered"), Play.said(player));
        step(level, gravel, player);
        assertTrue(level.getBlockState(gravel.offset(1, 3, -1)).is(Blocks.GRAVEL));
        player.setHealth(player.getMaxHealth());
    }

    @Test
    void threeShardsAndTwoMinutesOfPowerWakeTheMechanism() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        for (BlockPos p : BlockPos.betweenClosed(at.offset(-3, 0, -3), at.offset(3, 0, 3))) level.setBlock(p, Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(at, ModBlocks.ANCIENT_MECHANISM.get().defaultBlockState(), 3);
        level.setBlock(at.offset(4, 0, 4), ModBlocks.SEALED_GATE.get().defaultBlockState(), 3);
        ((AncientMechanismBlockEntity) level.getBlockEntity(at)).setHatch(List.of(at.offset(4, 0, 4)));
        ServerPlayer player = Boot.player(at.south(2));
        Play.said(player);
        click(player, ItemStack.EMPTY, at);
        ItemStack shards = new ItemStack(ModItems.ANCIENT_GEAR_SHARD.get(), 4);
        for (int i = 0; i < 4; i++) click(player, shards, at);
        assertEquals(1, shards.getCount());
        assertEquals(3, level.getBlockState(at).getValue(AncientMechanismBlock.SHARDS));
        assertEquals(List.of("message.primalreborn.mechanism_need[0]", "message.primalreborn.mechanism_shard[1]",
                "message.primalreborn.mechanism_shard[2]", "message.primalreborn.mechanism_shard[3]",
                // A full mechanism takes no fourth shard; the click reports its power instead.
                "message.primalreborn.mechanism_power[0]", "message.primalreborn.electric_idle"), Play.said(player));
        // Two panels in the midday sun feed it; the sun follows game time, which only moves forward here.
        level.setBlock(at.west(), ModBlocks.SOLAR_PANEL.get().defaultBlockState(), 3);
        level.setBlock(at.west(2), ModBlocks.SOLAR_PANEL.get().defaultBlockState(), 3);
        long t = level.getGameTime();
        level.setGameTime(t + Math.floorMod(3000 - t, 24000L));
        Boot.tick(AncientMechanismBlockEntity.GOAL_TICKS + 40);
        assertTrue(level.getBlockState(at).getValue(AncientMechanismBlock.ACTIVE));
        assertEquals(1, Play.dropped(level, at.above(), ModItems.ANCIENT_CORE.get()));
        assertTrue(level.getBlockState(at.offset(4, 0, 4)).isAir());
        assertTrue(Play.said(player).contains("message.primalreborn.mechanism_hatch"));
        click(player, ItemStack.EMPTY, at);
        assertEquals(List.of("message.primalreborn.mechanism_done"), Play.said(player));
    }

    @Test
    void feedingARuinItsPartsRestoresItAndTeachesItsBlueprint() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        level.setBlock(at, ModBlocks.OLD_MACHINE.get().defaultBlockState().setValue(RuinedMachineBlock.KIND, RuinKind.VAULT), 3);
        ServerPlayer player = Boot.player(at.south(2));
        Play.said(player);
        ItemStack rope = new ItemStack(ModItems.PLANT_ROPE.get(), 1);
        click(player, rope, at);
        assertEquals(List.of("message.primalreborn.ruin_need[2, " + new ItemStack(ModItems.PLANT_ROPE.get()).getHoverName().getString() + "]"), Play.said(player));
        rope.setCount(3);
        click(player, rope, at);
        assertEquals(1, rope.getCount());
        click(player, new ItemStack(ModItems.BRONZE_NAILS.get(), 3), at);
        assertEquals(2, level.getBlockState(at).getValue(RuinedMachineBlock.STAGE));
        assertEquals(List.of("message.primalreborn.ruin_progress", "message.primalreborn.ruin_blueprint"), Play.said(player));
        assertTrue(player.getKnownRecipes().stream().anyMatch(k -> k.identifier().getPath().equals("forge_hammer")));
        assertEquals(2, Play.dropped(level, at.above(), ModItems.BRONZE_INGOT.get()));
        // A blueprint teaches its recipes when read.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BP_STEAM.get()));
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertTrue(player.getKnownRecipes().stream().anyMatch(k -> k.identifier().getPath().equals("steam_whistle")));
    }
}
