package com.melvator.primalreborn.machines;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.*;
import com.melvator.primalreborn.client.menu.ModMenuTypes;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

/** D3: the seven casing multiblocks, assembled and taken apart through their controllers. */
class MultiblockTest {

    record Kind(Block controller, Block casing, Block part, MultiblockShape shape, MenuType<?> menu) {}

    static ServerLevel level() { return Boot.level(); }

    @Test
    void eachMultiblockAssemblesOpensItsMenuAndFallsApartWhenAPartBreaks() {
        Boot.game();
        List<Kind> kinds = List.of(
                new Kind(ModBlocks.ENRICHING_FURNACE.get(), ModBlocks.ENRICHING_FURNACE_CASING.get(), ModBlocks.ENRICHING_FURNACE_PART.get(), EnrichingFurnaceStructure.SHAPE, ModMenuTypes.ENRICHING_FURNACE.get()),
                new Kind(ModBlocks.BLAST_FURNACE.get(), ModBlocks.BLAST_FURNACE_CASING.get(), ModBlocks.BLAST_FURNACE_PART.get(), BlastFurnaceStructure.SHAPE, ModMenuTypes.BLAST_FURNACE.get()),
                new Kind(ModBlocks.BLOOMERY.get(), ModBlocks.BLOOMERY_CASING.get(), ModBlocks.BLOOMERY_PART.get(), BloomeryStructure.SHAPE, ModMenuTypes.BLOOMERY.get()),
                new Kind(ModBlocks.CRUCIBLE_FURNACE.get(), ModBlocks.CRUCIBLE_FURNACE_CASING.get(), ModBlocks.CRUCIBLE_FURNACE_PART.get(), CrucibleFurnaceStructure.SHAPE, ModMenuTypes.CRUCIBLE_FURNACE.get()),
                new Kind(ModBlocks.BATCH_KILN.get(), ModBlocks.BATCH_KILN_CASING.get(), ModBlocks.BATCH_KILN_PART.get(), BatchKilnStructure.SHAPE, ModMenuTypes.BATCH_KILN.get()),
                new Kind(ModBlocks.GLASS_FURNACE.get(), ModBlocks.GLASS_FURNACE_CASING.get(), ModBlocks.GLASS_FURNACE_PART.get(), GlassFurnaceStructure.SHAPE, ModMenuTypes.GLASS_FURNACE.get()),
                new Kind(ModBlocks.ROLLING_MILL.get(), ModBlocks.ROLLING_MILL_CASING.get(), ModBlocks.ROLLING_MILL_PART.get(), RollingMillStructure.SHAPE, ModMenuTypes.ROLLING_MILL.get()));
        BlockPos base = Boot.area();
        Direction facing = Direction.EAST;
        for (Kind k : kinds) {
            String name = k.controller().getDescriptionId();
            BlockPos c = base;
            base = base.south(8);
            level().setBlock(c, k.controller().defaultBlockState().setValue(MultiblockControllerBlock.FACING, facing), 3);
            List<int[]> cells = k.shape().casingCells();
            for (int i = 1; i < cells.size(); i++)
                level().setBlock(k.shape().cellPos(c, facing, cells.get(i)[0], cells.get(i)[1], cells.get(i)[2]), k.casing().defaultBlockState(), 3);
            ServerPlayer p = Boot.player(c.west(2));
            Boot.useOn(p, ItemStack.EMPTY, c, Direction.WEST);
            assertFalse(level().getBlockState(c).getValue(MultiblockControllerBlock.ASSEMBLED), name);
            assertTrue(p.getSystemMessages().getLast().getString().endsWith("incomplete"), name + p.getSystemMessages().getLast().getString());
            BlockPos first = k.shape().cellPos(c, facing, cells.get(0)[0], cells.get(0)[1], cells.get(0)[2]);
            level().setBlock(first, k.casing().defaultBlockState(), 3);
            Boot.useOn(p, ItemStack.EMPTY, c, Direction.WEST);
            assertTrue(level().getBlockState(c).getValue(MultiblockControllerBlock.ASSEMBLED), name);
            for (int[] cell : cells) assertTrue(level().getBlockState(k.shape().cellPos(c, facing, cell[0], cell[1], cell[2])).is(k.part()), name);
            Boot.useOn(p, ItemStack.EMPTY, c, Direction.WEST);
            assertSame(k.menu(), p.containerMenu.getType(), name);
            p.closeContainer();
            Boot.useOn(p, ItemStack.EMPTY, first, Direction.UP);
            assertSame(k.menu(), p.containerMenu.getType(), name + " via part");
            p.closeContainer();
            Boot.tick(2);
            ServerPlayerGameMode.destroyBlock(p, first);
            assertFalse(level().getBlockState(c).getValue(MultiblockControllerBlock.ASSEMBLED), name);
            for (int i = 1; i < cells.size(); i++)
                assertTrue(level().getBlockState(k.shape().cellPos(c, facing, cells.get(i)[0], cells.get(i)[1], cells.get(i)[2])).is(k.casing()), name);
        }
    }
}
