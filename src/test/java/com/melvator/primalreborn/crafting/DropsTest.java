/*
 * Checks extra drops by repeating a break or a kill many times and counting one item among what
 * lands nearby. Because the drops are random, most checks only ask for the item to show up at
 * least once. harvest resets the block before each break, and slaughter spawns each animal on the
 * player. Both clear the ground through Craft.pickUp, so each pass counts only its own drops.
 */
package com.melvator.primalreborn.crafting;

import static org.junit.jupiter.api.Assertions.*;
import static com.melvator.primalreborn.item.ModItems.*;
import static net.minecraft.server.level.ServerPlayerGameMode.*;

import com.melvator.primalreborn.Boot;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import org.junit.jupiter.api.Test;

class DropsTest {

    /** Breaks the block {@code times} times and counts the item among the drops. */
    static int harvest(ServerPlayer player, BlockPos pos, Block block, Item wanted, int times) {
        int found = 0;
        for (int i = 0; i < times; i++) {
            // The block is set again on each pass because the previous destroyBlock left air
            // there.
            Boot.level().setBlock(pos, block.defaultBlockState(), 3);
            destroyBlock(player, pos);
            for (ItemStack s : Craft.pickUp(pos)) if (s.is(wanted)) found += s.getCount();
        }
        return found;
    }

    /** The player slays {@code times} animals of the type and counts the item among the drops. */
    static int slaughter(ServerPlayer player, EntityType<? extends LivingEntity> type, Item wanted, int times) {
        var level = Boot.level();
        int found = 0;
        for (int i = 0; i < times; i++) {
            var animal = type.create(level, EntitySpawnReason.NATURAL);
            animal.setPos(player.position());
            level.addFreshEntity(animal);
            // 1000 damage kills a pig or a cow in one hit, and the damage source names the player,
            // so drops that depend on the killer and the held knife apply.
            animal.hurtServer(level, level.damageSources().playerAttack(player), 1000);
            // The animal stands on the player, so gathering within four blocks of the player's
            // block finds its drops.
            for (ItemStack s : Craft.pickUp(player.blockPosition())) if (s.is(wanted)) found += s.getCount();
        }
        return found;
    }

    @Test
    void grassFernsLeavesAndSlainAnimalsGiveTheirExtras() {
        var at = Boot.area();
        var player = Boot.player(at);
        player.setItemInHand(InteractionHand.MAIN_HAND, FLINT_KNIFE.toStack());
        // 40, 200 and 300 tries only need one hit each; stone with 20 tries shows that fibre is
        // not dropped by every block.
        assertTrue(harvest(player, at, Blocks.SHORT_GRASS, PLANT_FIBER.get(), 40) > 0);
        assertTrue(harvest(player, at, Blocks.FERN, HERB.get(), 200) > 0);
        assertTrue(harvest(player, at, Blocks.OAK_LEAVES, WILD_BERRIES.get(), 300) > 0);
        assertEquals(0, harvest(player, at, Blocks.STONE, PLANT_FIBER.get(), 20));

        player.setItemInHand(InteractionHand.MAIN_HAND, FLINT_KNIFE.toStack());
        int tallow = slaughter(player, EntityType.PIG, TALLOW.get(), 5);
        // Five pigs must give between 5 and 10 tallow in total.
        assertTrue(tallow >= 5 && tallow <= 10, tallow + " tallow");
        assertTrue(slaughter(player, EntityType.COW, RAW_HIDE.get(), 20) > 0, "a knife skins the cow");
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // The same 20 cows killed with an empty hand must give no hide at all.
        assertEquals(0, slaughter(player, EntityType.COW, RAW_HIDE.get(), 20), "no knife, no hide");
    }
}
