/*
 * Checks that the mod's loot data takes effect where the game reads it. The chest test stores a
 * table key and seed on a chest and lets a player use open it. The modifier test builds tables
 * from JSON and renames them with setLootTableId, so global modifiers keyed on vanilla ids act on
 * them. The break and kill tests act through ServerPlayerGameMode or real damage and collect the
 * ItemEntity drops near the spot. Every test takes its level, a fresh area and players from Boot,
 * and the broken helper discards what it collects, so repeated breaks at one position don't mix
 * drops.
 */
package com.melvator.primalreborn.datapack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.entity.Deer;
import com.melvator.primalreborn.entity.ModEntities;
import com.melvator.primalreborn.geology.ModRocks;
import com.melvator.primalreborn.geology.Rock;
import com.melvator.primalreborn.item.ModItems;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The mod's loot tables and global loot modifiers, read when chests are unpacked, loot is rolled, blocks are broken and animals die. */
class LootDataTest {

    @Test
    void campChestIsFilledFromItsTableWhenOpened() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        // Flag 3 notifies neighbours and sends the change to clients, the usual flag for a
        // placement a player should see.
        level.setBlock(at, ModBlocks.SHIMMERING_CHEST.get().defaultBlockState(), 3);
        RandomizableContainerBlockEntity chest = (RandomizableContainerBlockEntity) level.getBlockEntity(at);
        // Only the table key and seed 7 are stored here; the slots stay empty until the chest is
        // opened, and the fixed seed makes the rolled contents the same on each run.
        chest.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse("primalreborn:chests/primitive_camp")), 7L);
        // The empty-hand use from the block south of the chest is what opens it and unpacks the
        // table into its slots.
        Boot.useOn(Boot.player(at.south()), ItemStack.EMPTY, at, Direction.UP);
        // Every non-empty slot must hold one of these nine items; any other item fails the test
        // with that stack as the message.
        Set<Item> camp = Set.of(Items.FLINT, Items.BONE, ModItems.PLANT_FIBER.get(), ModItems.PLANT_ROPE.get(), ModItems.JERKY.get(),
                ModItems.WILD_BERRIES.get(), ModItems.RAW_HIDE.get(), ModItems.FLINT_KNIFE.get(), ModItems.BONE_NEEDLE.get());
        int stacks = 0;
        for (int i = 0; i < chest.getContainerSize(); i++) {
            ItemStack s = chest.getItem(i);
            if (s.isEmpty()) continue;
            stacks++;
            assertTrue(camp.contains(s.getItem()), s.toString());
        }
        // Only the lower bound is checked: three non-empty slots is the least the stated 3 to 5
        // rolls should leave.
        assertTrue(stacks >= 3, "3 to 5 rolls");
    }

    @Test
    void globalModifiersStripVanillaGearAndShakeSticksFromLeaves() {
        ServerLevel level = Boot.level();
        // Three pools with one fixed entry each, so the unmodified table gives an iron axe, an
        // iron ingot and bread, in that order.
        LootTable dungeon = LootTable.fromJson(JsonParser.parseString("{\"pools\":[{\"rolls\":1,\"entries\":[{\"type\":\"item\",\"name\":\"minecraft:iron_axe\"}]},"
                + "{\"rolls\":1,\"entries\":[{\"type\":\"item\",\"name\":\"minecraft:iron_ingot\"}]},{\"rolls\":1,\"entries\":[{\"type\":\"item\",\"name\":\"minecraft:bread\"}]}]}").getAsJsonObject());
        LootParams chest = new LootParams.Builder(level).withParameter(LootContextParams.ORIGIN, Vec3.ZERO).create(LootContextParamSets.CHEST);
        // Renaming the table to the vanilla dungeon chest id is what makes modifiers keyed on that
        // id apply; under it both the axe and the ingot are removed and only bread remains.
        dungeon.setLootTableId(Identifier.parse("minecraft:chests/simple_dungeon"));
        assertEquals(List.of(Items.BREAD), dungeon.getRandomItems(chest, 1L).stream().map(ItemStack::getItem).toList());
        // Outside chests only the gear goes.
        dungeon.setLootTableId(Identifier.parse("minecraft:entities/zombie"));
        assertEquals(List.of(Items.IRON_INGOT, Items.BREAD), dungeon.getRandomItems(chest, 1L).stream().map(ItemStack::getItem).toList());

        // No pools, so any drop from this table can only come from a modifier tied to the oak
        // leaves id.
        LootTable leaves = LootTable.fromJson(JsonParser.parseString("{\"pools\":[]}").getAsJsonObject());
        leaves.setLootTableId(Identifier.parse("minecraft:blocks/oak_leaves"));
        LootParams broken = new LootParams.Builder(level).withParameter(LootContextParams.ORIGIN, Vec3.ZERO)
                .withParameter(LootContextParams.TOOL, ItemStack.EMPTY)
                .withParameter(LootContextParams.BLOCK_STATE, Blocks.OAK_LEAVES.defaultBlockState()).create(LootContextParamSets.BLOCK);
        int withSticks = 0;
        // A seeded random source makes the count over 200 rolls reproducible.
        RandomSource random = RandomSource.create(3L);
        for (int roll = 0; roll < 200; roll++) {
            List<ItemStack> drops = leaves.getRandomItems(broken, random);
            if (drops.isEmpty()) continue;
            withSticks++;
            assertTrue(drops.size() == 1 && drops.get(0).is(Items.STICK) && drops.get(0).getCount() <= 2);
        }
        // At one in five, 200 rolls give about 40 drops; the window from 20 to 70 leaves room for
        // spread.
        assertTrue(withSticks > 20 && withSticks < 70, "about one in five: " + withSticks);
    }

    /** What lies around a block after a player with the tool breaks it (picked up, so the next break starts clean). */
    private static Set<Item> broken(ServerPlayer player, ItemStack tool, BlockPos at) {
        // The break reads the main-hand item as its tool, so an empty stack means a bare-handed
        // break.
        player.setItemInHand(InteractionHand.MAIN_HAND, tool);
        ServerPlayerGameMode.destroyBlock(player, at);
        Set<Item> dropped = new HashSet<>();
        // The box reaches one block out from the broken block on every side; the set records item
        // kinds, not counts.
        for (ItemEntity e : Boot.level().getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(1))) {
            dropped.add(e.getItem().getItem());
            e.discard();
        }
        return dropped;
    }

    @Test
    void aRipeCropACharredLogARockAndAnOreDropWhatTheirTablesSay() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        ServerPlayer player = Boot.player(at.north(3));
        level.setBlock(at.below(), Blocks.FARMLAND.defaultBlockState(), 3);
        // Age 7 is the ripe state, whose drops must include the tomato as well as its seeds.
        level.setBlock(at, ModBlocks.TOMATO_CROP.get().getStateForAge(7), 3);
        assertEquals(Set.of(ModItems.TOMATO.get(), ModItems.TOMATO_SEEDS.get()), broken(player, ItemStack.EMPTY, at));
        level.setBlock(at, ModBlocks.CHARRED_LOG.get().defaultBlockState(), 3);
        assertEquals(Set.of(Items.CHARCOAL), broken(player, ItemStack.EMPTY, at));
        level.setBlock(at, ModRocks.block(Rock.GRANITE).defaultBlockState(), 3);
        // The granite is broken with a bronze pickaxe and must drop the granite cobble item and
        // nothing else.
        assertEquals(Set.of(ModRocks.COBBLES.get(Rock.GRANITE).get().asItem()), broken(player, new ItemStack(ModItems.BRONZE_PICKAXE.get()), at));
        level.setBlock(at, ModRocks.ORES.get("copper:basalt").get().defaultBlockState(), 3);
        assertEquals(Set.of(Items.RAW_COPPER), broken(player, new ItemStack(ModItems.BRONZE_PICKAXE.get()), at));
    }

    @Test
    void aKilledDeerDropsItsHideAndMeatFromItsTable() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        Deer deer = ModEntities.DEER.get().create(level, EntitySpawnReason.NATURAL);
        deer.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        level.addFreshEntity(deer);
        // 1000 damage kills the deer in one hit, so its table rolls and the drops land around its
        // position.
        deer.hurtServer(level, level.damageSources().generic(), 1000F);
        Set<Item> dropped = new HashSet<>();
        // This search box reaches two blocks around the spawn block, one more than the break
        // helper uses.
        for (ItemEntity e : level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(2))) dropped.add(e.getItem().getItem());
        assertTrue(dropped.contains(ModItems.RAW_HIDE.get()), dropped.toString());
        assertTrue(dropped.contains(Items.BEEF), dropped.toString());
        assertFalse(dropped.contains(Items.PORKCHOP));
    }
}
