/*
 * Drives cold storage and charcoal making through the Craft helpers the way a player would, then
 * checks block states, item counts and overlay messages. The first test follows ice from an axe
 * cut into an ice pit, then opens a cellar barrel in two ways. The second builds a dirt-covered
 * log pile with a fire on it and waits for it to char. Each test takes its own position from
 * Boot.area() and places every block it needs.
 */
package com.melvator.primalreborn.crafting;

import static org.junit.jupiter.api.Assertions.*;
import static com.melvator.primalreborn.item.ModItems.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import org.junit.jupiter.api.Test;

class ColdAndCharcoalTest {

    @Test
    void iceCutWithAnAxeIsStoredInAnIcePitAndACellarBarrelOpensOrReportsItsClimate() {
        var level = Boot.level();
        var at = Boot.area();
        var player = Boot.player(at.east(3));
        // Flag 3 makes setBlock notify neighbours and send the change to clients, as in every
        // setBlock call in these tests.
        level.setBlock(at, Blocks.ICE.defaultBlockState(), 3);
        var axe = FLINT_AXE.toStack();
        Craft.on(player, axe, at);
        assertTrue(level.getBlockState(at).isAir());
        assertEquals(1, axe.getDamageValue());
        // The cut ice lands as an item entity, so pickUp gathers it from within four blocks and
        // name renders it as count and registry path.
        assertEquals("[1 ice_chunk]", Craft.pickUp(at).stream().map(Craft::name).toList().toString());

        level.setBlock(at, ModBlocks.ICE_PIT.get().defaultBlockState(), 3);
        var chunks = ICE_CHUNK.toStack(20);
        Craft.on(player, chunks, at);
        // 20 chunks go in and 4 stay in the stack, so one click put 16 into the pit.
        assertEquals(4, chunks.getCount(), "the pit holds 16");
        Craft.on(player, DRY_GRASS.toStack(), at);
        // With 16 chunks stored and dry grass added, FILL is expected to read 3 and STRAW to be
        // set.
        assertEquals(3, level.getBlockState(at).getValue(IcePitBlock.FILL));
        assertTrue(level.getBlockState(at).getValue(IcePitBlock.STRAW));
        Craft.on(player, ItemStack.EMPTY, at);
        assertEquals(1, Craft.pickUp(at).size(), "an empty hand takes a chunk out");

        var barrel = at.north(2);
        level.setBlock(barrel, ModBlocks.CELLAR_BARREL.get().defaultBlockState(), 3);
        Craft.on(player, ItemStack.EMPTY, barrel);
        // 27 barrel slots plus the player's 36 inventory slots show that a plain empty-handed
        // click opened the barrel's menu.
        assertEquals(27 + 36, player.containerMenu.slots.size());
        player.closeContainer();
        player.setShiftKeyDown(true);
        // The menu is closed first and the player crouches, so this click reports instead of
        // opening; the overlay holds the translation key, which startsWith checks.
        Craft.on(player, ItemStack.EMPTY, barrel);
        assertTrue(Craft.overlay(player).startsWith("message.primalreborn.cellar_info"));
    }

    @Test
    void aLogPileCoveredOverFireSmouldersIntoCharcoal() {
        var level = Boot.level();
        var at = Boot.area();
        var player = Boot.player(at.east(5));
        // A 2 x 2 pile of logs in a pit of dirt, covered with dirt but for a fire on one log.
        for (BlockPos p : BlockPos.betweenClosed(at.offset(-1, -1, -1), at.offset(2, 1, 2))) {
            // pile is true only on the layer of at, for x and z offsets 0 to 1, so the four logs
            // sit in the middle of a 4 x 3 x 4 box of dirt.
            var pile = p.getY() == at.getY() && p.getX() - at.getX() >= 0 && p.getX() - at.getX() <= 1 && p.getZ() - at.getZ() >= 0 && p.getZ() - at.getZ() <= 1;
            level.setBlock(p.immutable(), (pile ? Blocks.OAK_LOG : Blocks.DIRT).defaultBlockState(), 3);
        }
        level.setBlock(at.above(), Blocks.FIRE.defaultBlockState(), 3);
        // Clicking dirt onto the lit log starts the pit; the failure message prints the overlay
        // that was actually shown.
        Craft.on(player, new ItemStack(Items.DIRT), at);
        assertTrue(Craft.overlay(player).startsWith("message.primalreborn.charcoal_pit_started"), Craft.overlay(player));
        assertTrue(level.getBlockState(at).is(ModBlocks.SMOLDERING_LOG.get()));
        // One call advances 5500 ticks, and by then all four logs must be charred.
        Boot.tick(600 + 100 + 12 * 400);
        for (BlockPos p : BlockPos.betweenClosed(at, at.offset(1, 0, 1)))
            assertTrue(level.getBlockState(p).is(ModBlocks.CHARRED_LOG.get()), level.getBlockState(p).toString());
    }
}
