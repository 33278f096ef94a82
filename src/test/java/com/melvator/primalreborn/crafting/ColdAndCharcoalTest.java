package com.melvator.primalreborn.crafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.IcePitBlock;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.item.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class ColdAndCharcoalTest {

    @Test
    void iceCutWithAnAxeIsStoredInAnIcePitAndACellarBarrelOpensOrReportsItsClimate() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        ServerPlayer player = Boot.player(at.east(3));
        level.setBlock(at, Blocks.ICE.defaultBlockState(), 3);
        ItemStack axe = new ItemStack(ModItems.FLINT_AXE.get());
        Boot.useOn(player, axe, at, Direction.UP);
        assertTrue(level.getBlockState(at).isAir());
        assertEquals(1, axe.getDamageValue());
        List<ItemStack> chunks = CampfireTest.pickUp(at);
        assertTrue(chunks.get(0).is(ModItems.ICE_CHUNK.get()));

        level.setBlock(at, ModBlocks.ICE_PIT.get().defaultBlockState(), 3);
        Boot.useOn(player, new ItemStack(ModItems.ICE_CHUNK.get(), 20), at, Direction.UP);
        assertEquals(4, player.getMainHandItem().getCount(), "the pit holds 16");
        Boot.useOn(player, new ItemStack(ModItems.DRY_GRASS.get()), at, Direction.UP);
        assertEquals(3, level.getBlockState(at).getValue(IcePitBlock.FILL));
        assertTrue(level.getBlockState(at).getValue(IcePitBlock.STRAW));
        Boot.useOn(player, ItemStack.EMPTY, at, Direction.UP);
        assertEquals(1, CampfireTest.pickUp(at).size(), "an empty hand takes a chunk out");

        BlockPos barrel = at.north(2);
        level.setBlock(barrel, ModBlocks.CELLAR_BARREL.get().defaultBlockState(), 3);
        Boot.useOn(player, ItemStack.EMPTY, barrel, Direction.UP);
        assertEquals(27 + 36, player.containerMenu.slots.size());
        player.closeContainer();
        player.setShiftKeyDown(true);
        Boot.useOn(player, ItemStack.EMPTY, barrel, Direction.UP);
        assertTrue(ToolsTest.lastOverlay(player).startsWith("message.primalreborn.cellar_info"));
    }

    @Test
    void aLogPileCoveredOverFireSmouldersIntoCharcoal() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        ServerPlayer player = Boot.player(at.east(5));
        // A 2 x 2 pile of logs in a pit of dirt, covered with dirt but for a fire on one log.
        for (int x = -1; x <= 2; x++) for (int z = -1; z <= 2; z++) for (int y = -1; y <= 1; y++) {
            boolean pile = x >= 0 && x <= 1 && z >= 0 && z <= 1;
            level.setBlock(at.offset(x, y, z), (pile && y == 0 ? Blocks.OAK_LOG : Blocks.DIRT).defaultBlockState(), 3);
        }
        level.setBlock(at.above(), Blocks.FIRE.defaultBlockState(), 3);
        Boot.useOn(player, new ItemStack(Items.DIRT), at, Direction.UP);
        assertTrue(ToolsTest.lastOverlay(player).startsWith("message.primalreborn.charcoal_pit_started"), ToolsTest.lastOverlay(player));
        assertTrue(level.getBlockState(at).is(ModBlocks.SMOLDERING_LOG.get()));
        Boot.tick(600 + 100 + 12 * 400);
        for (BlockPos p : BlockPos.betweenClosed(at, at.offset(1, 0, 1)))
            assertTrue(level.getBlockState(p).is(ModBlocks.CHARRED_LOG.get()), level.getBlockState(p).toString());
    }
}
