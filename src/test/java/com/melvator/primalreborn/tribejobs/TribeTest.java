/*
 * Exercises the tribe game logic on a live server level from Boot, using item use, entity clicks,
 * commands and ticks as the player would. Each test first lays grass ground, usually with a small
 * plank hut holding one bed, then founds a tribe by placing a totem through the player. Members
 * are added straight through TribeService. Time is moved with morning and Boot.tick, and the test
 * then checks block states, chest contents, member and tribe fields and the translation keys of
 * the player's messages. Every test that founds a tribe disbands it in a finally block, so later
 * tests start without it. WildlifeTest reuses ground, click and keys.
 */
package com.melvator.primalreborn.tribejobs;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.camp.CampRegistry;
import com.melvator.primalreborn.entity.TribeMember;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.recipe.AnvilWorkRecipes;
import com.melvator.primalreborn.tribe.*;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** G1 founding and upkeep of a tribe; G2 its members: hiring, quests, orders, work, raids, diplomacy, /tribe. */
class TribeTest {
    /** The translation keys (or text) of the messages, in order. */
    static List<String> keys(List<Component> messages) {
        // A MutableComponent with a non-null key gives that key, so assertions do not depend on
        // the language text; any other component gives its plain string.
        return messages.stream().map(c -> c instanceof MutableComponent m && m.getKey() != null ? m.getKey() : c.getString()).toList();
    }

    /**
     * Reads every system message the player has received so far; tests clear this list before the
     * step they check, so only the new keys remain.
     */
    static List<String> keys(ServerPlayer p) { return keys(p.getSystemMessages()); }

    /**
     * Lays a square of (2rx+1) by (2rz+1) grass blocks one block below Boot.area() and returns
     * that centre, so anything placed at the centre's height stands on the ground; rx = rz = 40
     * gives 81 by 81 blocks.
     */
    static BlockPos ground(ServerLevel level, int rx, int rz) {
        BlockPos c = Boot.area();
        for (int x = -rx; x <= rx; x++) for (int z = -rz; z <= rz; z++) level.setBlock(c.offset(x, -1, z), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        return c;
    }

    /** Grass ground with a roofed plank hut and its bed 8 blocks east of the returned centre. */
    static BlockPos village(ServerLevel level) {
        // The hut centre h is 8 blocks east of c; the loop fills x -1..1, y 0..3, z -1..2 with
        // planks and leaves air at x 0, z 0..1, y 0..2, which makes a room 1 wide, 2 long and 3
        // high under a plank roof at y 3.
        BlockPos c = ground(level, 40, 40), h = c.east(8);
        for (int x = -1; x <= 1; x++) for (int y = 0; y <= 3; y++) for (int z = -1; z <= 2; z++)
            level.setBlock(h.offset(x, y, z), (x == 0 && z >= 0 && z <= 1 && y < 3 ? Blocks.AIR : Blocks.OAK_PLANKS).defaultBlockState(), 3);
        // The bed head goes at h and its foot one block south, so the bed fills the room's floor;
        // the first test expects the tribe scan to find exactly this one dwelling.
        level.setBlock(h, Blocks.RED_BED.defaultBlockState().setValue(BedBlock.PART, BedPart.HEAD), 3);
        level.setBlock(h.south(), Blocks.RED_BED.defaultBlockState().setValue(BedBlock.PART, BedPart.FOOT), 3);
        return c;
    }

    /** The player places a totem at c; returns its tribe (null when refused). */
    static Tribe found(ServerPlayer p, BlockPos c) {
        // The totem is used on the top face of the ground block below c, so it lands at c itself,
        // which is where atCenter looks the tribe up.
        Boot.useOn(p, new ItemStack(ModItems.TRIBAL_TOTEM_ITEM.get()), c.below(), Direction.UP);
        return Tribes.atCenter(p.level().getServer(), c);
    }

    static void disband(ServerLevel level, Tribe t) {
        // Skips a null tribe (a refused founding) and a tribe that is already gone; the first test
        // removes its totem, so its tribe has disbanded before finally runs.
        if (t != null && Tribes.all(level.getServer()).contains(t)) TribeService.disband(level, t);
    }

    static TribeMember member(ServerLevel level, Tribe t, BlockPos at, Profession job) {
        // A null job asks for a wanderer (last argument true); with a job, the NPC is put straight
        // into t.members under the name "N" and skips hiring.
        TribeMember npc = TribeService.createMember(level, t, at, job == null);
        level.addFreshEntity(npc);
        if (job != null) t.members.add(new Member(npc.getStringUUID(), "N", job));
        return npc;
    }

    static void click(ServerPlayer p, Entity e, ItemStack held) {
        // The stack must be in the main hand first because the interaction reads what the player
        // holds; tests pass p.getMainHandItem() to click again with whatever is left.
        p.setItemInHand(InteractionHand.MAIN_HAND, held);
        ServerPlayerGameMode.interactOn(p, e, InteractionHand.MAIN_HAND);
    }

    static void run(ServerPlayer p, String cmd) {
        // The command runs with the player as its source, as if the player had typed it.
        p.level().getServer().getCommands().performPrefixedCommand(new CommandSourceStack(p.level().getServer(), p), cmd);
    }

    /** A chest placed at {@code at}, as a tribe's store. */
    static Container chest(ServerLevel level, BlockPos at) {
        level.setBlock(at, Blocks.CHEST.defaultBlockState(), 3);
        // The cast depends on the chest's block entity being a Container; tests use it to stock
        // the tribe store and to count what ends up there.
        return (Container) level.getBlockEntity(at);
    }

    static void morning(ServerLevel level) {
        // Rounds up to the start of the next 24000-tick day and adds 1000, so from time 30500 it
        // sets 49000; it always moves forward, even from an exact day start.
        level.setGameTime((level.getGameTime() / 24000 + 1) * 24000 + 1000);
    }

    @Test
    void totemFoundsTribeThatGrowsTakesInWanderersShowsStatusAndDisbands() {
        ServerLevel level = Boot.level();
        BlockPos c = village(level);
        // The player stands 2 blocks east of the totem spot, between it and the hut.
        ServerPlayer p = Boot.player(c.east(2));
        // Drops the messages from joining so the key list starts with the founding.
        p.getSystemMessages().clear();
        Tribe t = found(p, c);
        try {
            assertTrue(level.getBlockState(c).is(ModBlocks.TRIBAL_TOTEM.get()));
            assertEquals(List.of("message.primalreborn.tribe_founded"), keys(p));
            // The ground block two east of the totem has become dirt path as part of founding.
            assertTrue(level.getBlockState(c.offset(2, -1, 0)).is(Blocks.DIRT_PATH), "walk-pad ring");
            assertEquals(1, t.scan.dwellings.size());
            // Backdating the last arrival by a full day makes a wanderer due; the loop ticks up to
            // 40 times 100 ticks and stops at the first wanderer message.
            t.lastArrival = level.getGameTime() - 24000;
            for (int i = 0; i < 40 && !keys(p).contains("message.primalreborn.tribe_wanderer"); i++) Boot.tick(100);
            List<TribeMember> folk = level.getEntitiesOfClass(TribeMember.class, new AABB(c).inflate(40), Tribes::isWanderer);
            assertEquals(1, folk.size());
            // Using an empty hand on the totem opens the tribe menu, whose slot 4 shows the tier
            // icon.
            Boot.useOn(p, ItemStack.EMPTY, c, Direction.NORTH);
            assertInstanceOf(TribeMenu.class, p.containerMenu);
            assertTrue(p.containerMenu.getSlot(4).getItem().is(Items.CAMPFIRE), "tier 0 icon");
            p.closeContainer();
            // Removing the totem block is enough: within 100 ticks the owner has no tribe, the
            // owner is told, and the wanderer found earlier is removed.
            level.setBlock(c, Blocks.AIR.defaultBlockState(), 3);
            Boot.tick(100);
            assertNull(Tribes.byOwner(level.getServer(), p.getStringUUID()));
            assertTrue(keys(p).contains("message.primalreborn.tribe_disbanded"));
            assertTrue(folk.get(0).isRemoved());
        } finally {
            disband(level, t);
        }
    }

    @Test
    void wandererIsHiredTalksAndFinishesAQuest() {
        ServerLevel level = Boot.level();
        BlockPos c = village(level);
        ServerPlayer p = Boot.player(c.east(2));
        Tribe t = found(p, c);
        try {
            TribeMember npc = member(level, t, c.east(3), null);
            p.getSystemMessages().clear();
            // Handing a wanderer a flint hoe hires it: the hoe moves from the player's hand to the
            // NPC, the NPC stops being a wanderer and its profession is FARMER.
            click(p, npc, new ItemStack(ModItems.FLINT_HOE.get()));
            assertEquals(List.of("message.primalreborn.tribe_hired"), keys(p));
            assertTrue(p.getMainHandItem().isEmpty());
            assertTrue(npc.getMainHandItem().is(ModItems.FLINT_HOE.get()));
            assertFalse(Tribes.isWanderer(npc));
            Member m = t.member(npc.getStringUUID());
            assertEquals(Profession.FARMER, m.profession);
            // With nextQuest set to now, a quest is given within the next 100 ticks; orElseThrow
            // fails the test if none appeared.
            m.nextQuest = level.getGameTime();
            Boot.tick(100);
            Quest q = m.quest.orElseThrow();
            // An empty-handed click makes the member tell its quest.
            click(p, npc, ItemStack.EMPTY);
            assertTrue(keys(p).contains("message.primalreborn.tribe_quest"));
            p.getSystemMessages().clear();
            // From 64 of the wanted item only q.count() are taken; the reward lands in the
            // inventory, prosperity equals q.points() and the quest is cleared.
            click(p, npc, new ItemStack(q.wantStack().getItem(), 64));
            assertEquals(List.of("message.primalreborn.tribe_quest_done"), keys(p));
            assertEquals(64 - q.count(), p.getMainHandItem().getCount());
            assertEquals(q.rewardCount(), p.getInventory().countItem(q.rewardStack().getItem()));
            assertEquals(q.points(), t.prosperity);
            assertTrue(m.quest.isEmpty());
        } finally {
            disband(level, t);
        }
    }

    @Test
    void refusalsKeepTheToolAndSmithsForgeStandingOrders() {
        ServerLevel level = Boot.level();
        // The store chest is 3 west and 3 south of the centre and the stone anvil two blocks
        // further west; the 8 bronze ingots are the smith's material.
        BlockPos c = village(level), chest = c.offset(-3, 0, 3);
        morning(level);
        level.setBlock(c.offset(-5, 0, 3), ModBlocks.STONE_ANVIL.get().defaultBlockState(), 3);
        chest(level, chest).setItem(0, new ItemStack(ModItems.BRONZE_INGOT.get(), 8));
        ServerPlayer p = Boot.player(c.east(2));
        Tribe t = found(p, c);
        try {
            p.getSystemMessages().clear();
            // A second totem 5 east and 5 south is refused because p already leads a tribe:
            // nothing is placed and the message is tribe_already.
            Boot.useOn(p, new ItemStack(ModItems.TRIBAL_TOTEM_ITEM.get()), c.offset(5, -1, 5), Direction.UP);
            assertTrue(level.getBlockState(c.offset(5, 0, 5)).isAir(), "one tribe per player");
            TribeMember a = member(level, t, c.east(3), null), b = member(level, t, c.east(4), null);
            // At tier 0 the whetstone is refused with tribe_tier_needed and stays in hand; with
            // t.tier = 1 the same click hires a.
            click(p, a, new ItemStack(ModItems.WHETSTONE.get()));
            assertTrue(p.getMainHandItem().is(ModItems.WHETSTONE.get()));
            t.tier = 1;
            click(p, a, p.getMainHandItem());
            // Once a is hired, hiring b fails with tribe_no_bed and the hoe stays in hand; the
            // village has one bed.
            click(p, b, new ItemStack(ModItems.FLINT_HOE.get()));
            assertTrue(p.getMainHandItem().is(ModItems.FLINT_HOE.get()));
            // A sneaking, empty-handed click on the member sets a standing order, here order 0
            // with 4 pieces left.
            p.setShiftKeyDown(true);
            click(p, a, ItemStack.EMPTY);
            assertEquals(List.of("message.primalreborn.tribe_already", "message.primalreborn.tribe_tier_needed", "message.primalreborn.tribe_hired",
                    "message.primalreborn.tribe_no_bed", "message.primalreborn.tribe_order_set"), keys(p));
            Member smith = t.member(a.getStringUUID());
            assertEquals(List.of(0, 4), List.of(smith.order, smith.orderLeft));
            // Ticks in steps of 20, at most 2000 ticks, until one piece is done; that piece, the
            // result of the first anvil recipe, is put in the store chest.
            for (int i = 0; i < 100 && smith.orderLeft == 4; i++) Boot.tick(20);
            assertEquals(3, smith.orderLeft);
            assertEquals(1, ((Container) level.getBlockEntity(chest)).countItem(AnvilWorkRecipes.ALL.get(0).result().get()));
        } finally {
            p.setShiftKeyDown(false);
            disband(level, t);
        }
    }

    @Test
    void tribeCommandOpensMenuPrintsStatusAndRunsDiplomacy() {
        ServerLevel level = Boot.level();
        BlockPos c = village(level);
        ServerPlayer p = Boot.player(c.east(2));
        p.getSystemMessages().clear();
        // Without a tribe, the text subcommand only answers tribe_none.
        run(p, "tribe text");
        assertEquals(List.of("message.primalreborn.tribe_none"), keys(p));
        // The level's camp list is saved so finally can restore it after the camp registered
        // below.
        List<Long> camps = level.getData(ModAttachments.CAMPS.get());
        Tribe t = found(p, c);
        try {
            // A camp 30 blocks east is met within 100 ticks, which creates the single relation
            // used by the diplomacy steps.
            CampRegistry.register(c.east(30));
            Boot.tick(100);
            assertTrue(keys(p).contains("message.primalreborn.dip_met"));
            run(p, "tribe");
            assertInstanceOf(TribeMenu.class, p.containerMenu);
            p.closeContainer();
            p.getSystemMessages().clear();
            run(p, "tribe text");
            assertEquals("message.primalreborn.tribe_title", keys(p).get(0));
            p.getSystemMessages().clear();
            run(p, "tribe diplomacy");
            // With one relation there is one dip_line between the header and the help line.
            assertEquals(List.of("message.primalreborn.dip_header", "message.primalreborn.dip_line", "message.primalreborn.dip_help"), keys(p));
            int before = t.extra.relations.get(0).attitude;
            // The gift takes all five ingots at once and empties the hand.
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BRONZE_INGOT.get(), 5));
            p.getSystemMessages().clear();
            // Indexes count from 1, so 1 is the only relation and 2 is out of range, giving
            // dip_bad_index.
            run(p, "tribe diplomacy 1 gift");
            run(p, "tribe diplomacy 2 gift");
            assertEquals(List.of("message.primalreborn.dip_gift", "message.primalreborn.dip_bad_index"), keys(p));
            assertEquals(before + 11, t.extra.relations.get(0).attitude, "five ingots are worth 30: 30 / 3 + 1");
            assertTrue(p.getMainHandItem().isEmpty());
        } finally {
            // Restores the saved camp list so the camp registered here does not reach other tests.
            level.setData(ModAttachments.CAMPS.get(), camps);
            disband(level, t);
        }
    }

    @Test
    void farmerHarvestsRipeWheatAndEatsFromTheStores() {
        ServerLevel level = Boot.level();
        BlockPos c = village(level), chest = c.offset(-3, 0, 3);
        morning(level);
        Container stores = chest(level, chest);
        stores.setItem(0, new ItemStack(Items.BREAD, 4));
        Tribe t = found(Boot.player(c.east(2)), c);
        try {
            // The farmer starts 6 south of the centre; members.get(0) is this farmer, since the
            // new tribe had no members.
            member(level, t, c.south(6), Profession.FARMER);
            Member m = t.members.get(0);
            // Hunger 40 makes the member eat; after one bread from the store the test expects at
            // least 55.
            m.hunger = 40;
            // The wheat is 2 east and 7 south, planted fully grown on farmland; the harvest sets
            // it back to age 0 and gives the farmer 1 xp.
            BlockPos crop = c.offset(2, 0, 7);
            level.setBlock(crop.below(), Blocks.FARMLAND.defaultBlockState(), 3);
            CropBlock wheat = (CropBlock) Blocks.WHEAT;
            level.setBlock(crop, wheat.getStateForAge(wheat.getMaxAge()), 3);
            // Ticks while the crop is still ripe, at most 20 times 20 ticks.
            for (int i = 0; i < 20 && wheat.isMaxAge(level.getBlockState(crop)); i++) Boot.tick(20);
            assertEquals(0, wheat.getAge(level.getBlockState(crop)));
            assertEquals(1, m.xp);
            Boot.tick(100);
            assertTrue(m.hunger >= 55, "a hungry member eats from the stores");
            assertEquals(3, stores.countItem(Items.BREAD));
        } finally {
            disband(level, t);
        }
    }

    @Test
    void carrierMovesGoodsFromTheFullestStoreIntoTheEmptiest() {
        ServerLevel level = Boot.level();
        BlockPos c = village(level);
        morning(level);
        Container from = chest(level, c.offset(-3, 0, 3)), to = chest(level, c.offset(-3, 0, -3));
        // Twenty full stacks put 1280 cobblestone in one chest and none in the other; one trip of
        // 32 leaves 1248 and 32.
        for (int i = 0; i < 20; i++) from.setItem(i, new ItemStack(Items.COBBLESTONE, 64));
        Tribe t = found(Boot.player(c.east(2)), c);
        try {
            member(level, t, c.west(3), Profession.CARRIER);
            // Stops at the first delivery so exactly one load is counted.
            for (int i = 0; i < 30 && to.isEmpty(); i++) Boot.tick(20);
            assertEquals(List.of(1248, 32), List.of(from.countItem(Items.COBBLESTONE), to.countItem(Items.COBBLESTONE)));
        } finally {
            disband(level, t);
        }
    }

    @Test
    void builderRaisesAHomeFromTheStores() {
        ServerLevel level = Boot.level();
        BlockPos c = village(level), chest = c.offset(-3, 0, 3);
        morning(level);
        Container stores = chest(level, chest);
        // 64 planks, one bed and one door; the finished home uses the bed, the door and 55 planks,
        // which leaves 9.
        stores.setItem(0, new ItemStack(Items.OAK_PLANKS, 64));
        stores.setItem(1, new ItemStack(Items.RED_BED));
        stores.setItem(2, new ItemStack(Items.OAK_DOOR));
        ServerPlayer p = Boot.player(c.east(2));
        Tribe t = found(p, c);
        try {
            member(level, t, c.south(2), Profession.BUILDER);
            p.getSystemMessages().clear();
            // Ticks in steps of 20, at most 2000 ticks, until the builder reports the home done.
            for (int i = 0; i < 100 && !keys(p).contains("message.primalreborn.builder_done"); i++) Boot.tick(20);
            assertTrue(keys(p).contains("message.primalreborn.builder_done"));
            assertEquals(0, stores.countItem(Items.RED_BED) + stores.countItem(Items.OAK_DOOR));
            assertEquals(9, stores.countItem(Items.OAK_PLANKS), "30 walls and 25 roof blocks");
        } finally {
            disband(level, t);
        }
    }

    @Test
    void raidIsFoughtOffByTheGuard() {
        ServerLevel level = Boot.level();
        BlockPos c = village(level);
        morning(level);
        ServerPlayer p = Boot.player(c.east(2));
        Tribe t = found(p, c);
        try {
            TribeMember guard = member(level, t, c.east(2), Profession.GUARD);
            // The guard gets 100 ticks in the tribe before the raid starts.
            Boot.tick(100);
            p.getSystemMessages().clear();
            // forceStart begins a raid now and reports whether it did; raiders carry a tag made
            // for this tribe, searched within 80 blocks.
            assertTrue(Raids.forceStart(level, t, level.getGameTime()));
            assertEquals("message.primalreborn.raid_start", keys(p).get(0));
            List<Monster> raiders = level.getEntitiesOfClass(Monster.class, new AABB(c).inflate(80), m -> m.entityTags().contains(Raids.raiderTag(t)));
            assertFalse(raiders.isEmpty());
            // Each raider is set 3 blocks from the guard with 1 health so the guard kills it fast;
            // the loop ends when the raid is over or after 200 ticks.
            raiders.forEach(m -> { m.setPos(guard.getX() + 3, guard.getY(), guard.getZ()); m.setHealth(1); });
            for (int i = 0; i < 10 && Raids.active(t, level.getGameTime()); i++) Boot.tick(20);
            assertTrue(keys(p).contains("message.primalreborn.raid_repelled"));
            assertTrue(raiders.stream().noneMatch(Monster::isAlive));
            // The repelled raid leaves the tribe at 2 prosperity.
            assertEquals(2, t.prosperity);
        } finally {
            disband(level, t);
        }
    }
}
