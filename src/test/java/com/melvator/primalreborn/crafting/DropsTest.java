package com.melvator.primalreborn.crafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class DropsTest {

    /** Breaks the block at the position {@code times} times and counts the item among the drops. */
    static int harvest(ServerPlayer player, BlockPos pos, Block block, Item wanted, int times) {
        int found = 0;
        for (int i = 0; i < times; i++) {
            Boot.level().setBlock(pos, block.defaultBlockState(), 3);
            ServerPlayerGameMode.destroyBlock(player, pos);
            for (ItemStack s : CampfireTest.pickUp(pos)) if (s.is(wanted)) found += s.getCount();
        }
        return found;
    }

    /** Kills {@code times} animals of the type by the player's hand and counts the item among the drops. */
    static int slaughter(ServerPlayer player, EntityType<? extends LivingEntity> type, Item wanted, int times) {
        ServerLevel level = Boot.level();
        BlockPos at = player.blockPosition();
        int found = 0;
        for (int i = 0; i < times; i++) {
            LivingEntity animal = type.create(level, net.minecraft.world.entity.EntitySpawnReason.NATURAL);
            animal.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
            level.addFreshEntity(animal);
            animal.hurtServer(level, level.damageSources().playerAttack(player), 1000);
            for (ItemStack s : CampfireTest.pickUp(at)) if (s.is(wanted)) found += s.getCount();
        }
        return found;
    }

    @Test
    void grassFernsLeavesAndSlainAnimalsGiveTheirExtras() {
        BlockPos at = Boot.area();
        ServerPlayer player = Boot.player(at);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FLINT_KNIFE.get()));
        assertTrue(harvest(player, at, Blocks.SHORT_GRASS, ModItems.PLANT_FIBER.get(), 40) > 0);
        assertTrue(harvest(player, at, Blocks.FERN, ModItems.HERB.get(), 200) > 0);
        assertTrue(harvest(player, at, Blocks.OAK_LEAVES, ModItems.WILD_BERRIES.get(), 300) > 0);
        assertEquals(0, harvest(player, at, Blocks.STONE, ModItems.PLANT_FIBER.get(), 20));

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FLINT_KNIFE.get()));
        int tallow = slaughter(player, EntityType.PIG, ModItems.TALLOW.get(), 5);
        assertTrue(tallow >= 5 && tallow <= 10, "tallow " + tallow);
        assertTrue(slaughter(player, EntityType.COW, ModItems.RAW_HIDE.get(), 20) > 0, "a knife skins the cow");
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertEquals(0, slaughter(player, EntityType.COW, ModItems.RAW_HIDE.get(), 20), "no knife, no hide");
    }
}
