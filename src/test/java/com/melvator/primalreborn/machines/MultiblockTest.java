/*
 * Builds the casing multiblocks from each Structure's shape and checks how they assemble, what
 * they open and how they come apart. Cell offsets come from MultiblockShape.casingCells and are
 * turned into world positions by cellPos for a controller and its facing. One loop test runs every
 * kind through the same sequence of steps. Other tests run a bloomery smelt and load a rolling
 * mill by menu and by hand, the second one driven by a windmill through a shaft.
 */
package com.melvator.primalreborn.machines;

import static com.melvator.primalreborn.block.ModBlocks.*;
import static com.melvator.primalreborn.machines.Bench.*;
import static net.minecraft.core.Direction.*;
import static net.minecraft.world.item.ItemStack.EMPTY;
import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.*;
import com.melvator.primalreborn.block.*;
import com.melvator.primalreborn.block.blockentity.RollingMillBlockEntity;
import com.melvator.primalreborn.item.ModItems;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** D3: the seven casing multiblocks, assembled and taken apart through their Structures. */
class MultiblockTest {

    /**
     * Looks a block up by its path in the mod namespace, so names built from the kind names below
     * resolve to registered blocks.
     */
    static Block block(String id) { return BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath(primalreborn.MODID, id)); }

    /**
     * Maps a cell's x, y, z offsets in the shape's own frame to a world position for a controller
     * at c facing f.
     */
    static BlockPos cell(MultiblockShape shape, BlockPos c, Direction f, int[] xyz) { return shape.cellPos(c, f, xyz[0], xyz[1], xyz[2]); }

    @Test
    void eachMultiblockAssemblesOpensItsMenuAndFallsApartWhenAPartBreaks() {
        Boot.game();
        // Map.of has no fixed iteration order, so each kind is built at its own spot eight blocks
        // further south and nothing depends on the order.
        Map<String, MultiblockShape> kinds = Map.of("enriching_furnace", EnrichingFurnaceStructure.SHAPE,
                "blast_furnace", BlastFurnaceStructure.SHAPE, "bloomery", BloomeryStructure.SHAPE,
                "crucible_furnace", CrucibleFurnaceStructure.SHAPE, "batch_kiln", BatchKilnStructure.SHAPE,
                "glass_furnace", GlassFurnaceStructure.SHAPE, "rolling_mill", RollingMillStructure.SHAPE);
        BlockPos c = Boot.area();
        Direction f = EAST;
        for (String name : kinds.keySet()) {
            MultiblockShape shape = kinds.get(name);
            // Each kind has a casing block and a part block, named by adding _casing and _part to
            // the kind's id.
            Block casing = block(name + "_casing"), part = block(name + "_part");
            c = c.south(8);
            set(c, block(name).defaultBlockState().setValue(MultiblockControllerBlock.FACING, f));
            List<int[]> cells = shape.casingCells();
            // Every casing cell but the first is filled, so the first use below must report the
            // structure incomplete.
            for (int i = 1; i < cells.size(); i++) set(cell(shape, c, f, cells.get(i)), casing.defaultBlockState());
            ServerPlayer p = Boot.player(c.west(2));
            Boot.useOn(p, EMPTY, c, WEST);
            assertFalse(state(c).getValue(MultiblockControllerBlock.ASSEMBLED), name);
            assertTrue(lastMessage(p).endsWith("incomplete"), name);
            BlockPos first = cell(shape, c, f, cells.get(0));
            set(first, casing.defaultBlockState());
            // Once the first cell is filled, a use assembles the structure and turns every cell
            // into the part block; the next use opens the kind's menu, whose registry path equals
            // the kind name.
            Boot.useOn(p, EMPTY, c, WEST);
            for (int[] xyz : cells) assertTrue(state(cell(shape, c, f, xyz)).is(part), name);
            Boot.useOn(p, EMPTY, c, WEST);
            assertEquals(name, BuiltInRegistries.MENU.getKey(p.containerMenu.getType()).getPath());
            p.closeContainer();
            // Using a part instead of the controller opens the same menu.
            Boot.useOn(p, EMPTY, first, UP);
            assertEquals(name, BuiltInRegistries.MENU.getKey(p.containerMenu.getType()).getPath(), "through a part");
            p.closeContainer();
            // Breaking the first part unassembles the controller and turns each remaining part
            // back into casing; the loop skips the first cell because it was destroyed.
            ServerPlayerGameMode.destroyBlock(p, first);
            assertFalse(state(c).getValue(MultiblockControllerBlock.ASSEMBLED), name);
            for (int i = 1; i < cells.size(); i++) assertTrue(state(cell(shape, c, f, cells.get(i))).is(casing), name);
        }
    }

    @Test
    void anAssembledBloomeryLightsItsShellSmeltsABloomAndFallsApartWithItsController() {
        BlockPos c = area();
        MultiblockShape shape = BloomeryStructure.SHAPE;
        set(c, of(BLOOMERY));
        // Here every casing cell is filled at once, around a controller facing north.
        for (int[] xyz : shape.casingCells()) set(cell(shape, c, NORTH, xyz), of(BLOOMERY_CASING));
        ServerPlayer p = Boot.player(c.north(2));
        // The first use assembles the bloomery and the second opens its menu, the same two steps
        // as in the loop test.
        Boot.useOn(p, EMPTY, c, NORTH);
        Boot.useOn(p, EMPTY, c, NORTH);
        shiftIn(p, new ItemStack(Items.RAW_IRON));
        shiftIn(p, new ItemStack(Items.CHARCOAL));
        Boot.tick(20);
        // The last casing cell is taken as the back of the shell; after 20 ticks of burning it
        // shows LIT and the controller gives light level 13.
        BlockPos back = cell(shape, c, NORTH, shape.casingCells().getLast());
        assertTrue(state(back).getValue(BloomeryPartBlock.LIT));
        assertEquals(13, state(c).getLightEmission());
        // Six hundred more ticks turn the raw iron into a bloom in output slot 2.
        Boot.tick(600);
        assertTrue(p.containerMenu.getSlot(2).getItem().is(ModItems.IRON_BLOOM.get()));
        p.closeContainer();
        // Breaking the controller takes the structure apart, turning the parts back into casing,
        // and drops the bloom as an item entity within two blocks.
        ServerPlayerGameMode.destroyBlock(p, c);
        assertTrue(state(back).is(BLOOMERY_CASING.get()));
        assertFalse(level().getEntitiesOfClass(ItemEntity.class, new AABB(c).inflate(2), e -> e.getItem().is(ModItems.IRON_BLOOM.get())).isEmpty());
    }

    /** An assembled rolling mill facing north, its shaft side; the player stands before it. */
    static ServerPlayer rollingMill(BlockPos c) {
        set(c, of(ROLLING_MILL));
        // The single use at the end assembles the mill; callers use it again to open the menu or
        // to hand it items.
        for (int[] xyz : RollingMillStructure.SHAPE.casingCells()) set(cell(RollingMillStructure.SHAPE, c, NORTH, xyz), of(ROLLING_MILL_CASING));
        ServerPlayer p = Boot.player(c.north(2).east(2));
        Boot.useOn(p, EMPTY, c, NORTH);
        return p;
    }

    @Test
    void shiftClickedDieAndIngotLoadTheRollingMillWhoseScreenThenWaitsForPower() {
        BlockPos c = area();
        ServerPlayer p = rollingMill(c);
        // This second use opens the mill's menu; the shift-clicks then put the die in SLOT_DIE and
        // the ingot in SLOT_INPUT.
        Boot.useOn(p, EMPTY, c, NORTH);
        shiftIn(p, new ItemStack(ModItems.ROLLER_SHEET.get()));
        shiftIn(p, new ItemStack(Items.IRON_INGOT));
        assertTrue(slot(c, RollingMillBlockEntity.SLOT_DIE).is(ModItems.ROLLER_SHEET.get()));
        assertTrue(slot(c, RollingMillBlockEntity.SLOT_INPUT).is(Items.IRON_INGOT));
        // One tick lets the screen catch up before its render state is extracted; with no power
        // source attached, its status text is the no-power key.
        Boot.tick(1);
        Minecraft mc = Minecraft.getInstance();
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(mc.guiWidth, mc.guiHeight);
        mc.screen.extractRenderState(g, 0, 0, 0f);
        assertTrue(g.texts().contains("gui.primalreborn.rolling_mill.status.no_power"), g.texts().toString());
    }

    @Test
    void aWindDrivenRollingMillTakesItsDieAndIngotsByHandAndHandsBackSheetsAndDie() {
        // At altitude 45 the windmill sits two blocks north facing north, with a Z-axis shaft
        // between it and the mill's north side.
        BlockPos c = areaAt(45);
        ServerPlayer p = rollingMill(c);
        set(c.north(), of(SHAFT).setValue(ShaftBlock.AXIS, Direction.Axis.Z));
        set(c.north(2), of(WINDMILL).setValue(WindmillBlock.FACING, NORTH).setValue(WindmillBlock.SAILS, true));
        Boot.useOn(p, new ItemStack(ModItems.ROLLER_SHEET.get()), c, NORTH);
        assertTrue(p.getMainHandItem().isEmpty());
        // Both ingots are taken from the hand in one use, leaving it empty.
        Boot.useOn(p, new ItemStack(Items.IRON_INGOT, 2), c, NORTH);
        assertTrue(p.getMainHandItem().isEmpty());
        // Using a stick brings up the mill's status message instead of loading anything.
        Boot.useOn(p, new ItemStack(Items.STICK), c, NORTH);
        assertTrue(lastMessage(p).startsWith("message.primalreborn.mill_status"));
        Boot.tick(200);
        // After 200 ticks an empty-hand use hands back both sheets; a sneaking use then returns
        // the die.
        Boot.useOn(p, EMPTY, c, NORTH);
        assertEquals(2, p.getInventory().countItem(ModItems.IRON_SHEET.get()));
        p.setShiftKeyDown(true);
        Boot.useOn(p, EMPTY, c, NORTH);
        assertEquals(1, p.getInventory().countItem(ModItems.ROLLER_SHEET.get()));
    }
}
