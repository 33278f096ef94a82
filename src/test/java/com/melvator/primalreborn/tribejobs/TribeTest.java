package com.melvator.primalreborn.tribejobs;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.camp.CampRegistry;
import com.melvator.primalreborn.entity.TribeMember;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.tribe.*;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** G1 founding and upkeep of a tribe; G2 its members, their work, raids, diplomacy and the /tribe command. */
class TribeTest {
    static final BedBlock BED = new BedBlock(BlockBehaviour.Properties.of().strength(0.2F));

    static List<String> keys(ServerPlayer p) {
        return p.getSystemMessages().stream()
                .map(c -> c instanceof MutableComponent m && m.getKey() != null ? m.getKey() : c.getString()).toList();
    }

    /** Grass around c (top at c.y-1) with `huts` roofed plank huts, one bed each, east of c. */
    static void village(ServerLevel level, BlockPos c, int huts) {
        for (int x = -20; x <= 20; x++) for (int z = -20; z <= 20; z++) level.setBlock(c.offset(x, -1, z), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        for (int i = 0; i < huts; i++) {
            BlockPos h = c.offset(8 + 4 * i, 0, 0);
            for (int x = -1; x <= 1; x++) for (int y = 0; y <= 3; y++) for (int z = -1; z <= 2; z++)
                level.setBlock(h.offset(x, y, z), x == 0 && (z == 0 || z == 1) && y < 3 ? Blocks.AIR.defaultBlockState() : Blocks.OAK_PLANKS.defaultBlockState(), 3);
            level.setBlock(h, BED.defaultBlockState().setValue(BedBlock.PART, BedPart.HEAD), 3);
            level.setBlock(h.south(), BED.defaultBlockState().setValue(BedBlock.PART, BedPart.FOOT), 3);
        }
    }

    /** The player places a totem at c; returns its tribe (null when refused). */
    static Tribe found(ServerPlayer p, BlockPos c) {
        Boot.useOn(p, new ItemStack(ModItems.TRIBAL_TOTEM_ITEM.get()), c.below(), Direction.UP);
        return Tribes.atCenter(p.level().getServer(), c);
    }

    static void disband(ServerLevel level, Tribe t) {
        if (t != null && Tribes.all(level.getServer()).contains(t)) TribeService.disband(level, t);
    }

    static TribeMember member(ServerLevel level, Tribe t, BlockPos at, Profession job) {
        TribeMember npc = TribeService.createMember(level, t, at, job == null);
        level.addFreshEntity(npc);
        if (job != null) t.members.add(new Member(npc.getStringUUID(), "N", job));
        return npc;
    }

    static void click(ServerPlayer p, TribeMember npc, ItemStack held) {
        p.setItemInHand(InteractionHand.MAIN_HAND, held);
        ServerPlayerGameMode.interactOn(p, npc, InteractionHand.MAIN_HAND);
    }

    static void run(ServerPlayer p, String cmd) {
        p.level().getServer().getCommands().performPrefixedCommand(new CommandSourceStack(p.level().getServer(), p), cmd);
    }

    static void morning(ServerLevel level) {
        level.setGameTime((level.getGameTime() / 24000 + 1) * 24000 + 1000);
    }

    @Test
    void totemFoundsTribeThatGrowsTakesInWanderersShowsStatusAndDisbands() {
        ServerLevel level = Boot.level();
        BlockPos c = Boot.area();
        village(level, c, 1);
        ServerPlayer p = Boot.player(c.east(2));
        p.getSystemMessages().clear();
        Tribe t = found(p, c);
        try {
            assertTrue(level.getBlockState(c).is(ModBlocks.TRIBAL_TOTEM.get()));
            assertNotNull(t);
            assertTrue(keys(p).contains("message.primalreborn.tribe_founded"));
            assertTrue(level.getBlockState(c.offset(2, -1, 0)).is(Blocks.DIRT_PATH), "walk-pad ring");
            assertEquals(1, t.scan.dwellings.size());
            t.lastArrival = level.getGameTime() - 24000;
            for (int i = 0; i < 40 && !keys(p).contains("message.primalreborn.tribe_wanderer"); i++) Boot.tick(100);
            assertTrue(keys(p).contains("message.primalreborn.tribe_wanderer"));
            List<TribeMember> folk = level.getEntitiesOfClass(TribeMember.class, new AABB(c).inflate(40), Tribes::isWanderer);
            assertEquals(1, folk.size());
            Boot.useOn(p, ItemStack.EMPTY, c, Direction.NORTH);
            assertInstanceOf(TribeMenu.class, p.containerMenu);
            assertTrue(p.containerMenu.getSlot(4).getItem().is(Items.CAMPFIRE), "tier 0 icon");
            p.closeContainer();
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
        BlockPos c = Boot.area();
        village(level, c, 1);
        ServerPlayer p = Boot.player(c.east(2));
        Tribe t = found(p, c);
        try {
            TribeMember npc = member(level, t, c.east(3), null);
            p.getSystemMessages().clear();
            click(p, npc, new ItemStack(ModItems.FLINT_HOE.get()));
            assertEquals(List.of("message.primalreborn.tribe_hired"), keys(p));
            assertTrue(p.getMainHandItem().isEmpty());
            assertTrue(npc.getMainHandItem().is(ModItems.FLINT_HOE.get()));
            assertFalse(Tribes.isWanderer(npc));
            Member m = t.member(npc.getStringUUID());
            assertEquals(Profession.FARMER, m.profession);
            m.nextQuest = level.getGameTime();
            Boot.tick(100);
            Quest q = m.quest.orElseThrow();
            click(p, npc, ItemStack.EMPTY);
            assertTrue(keys(p).contains("message.primalreborn.tribe_quest"));
            p.getSystemMessages().clear();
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
    void hiringRefusalsKeepTheToolAndSmithsTakeOrders() {
        ServerLevel level = Boot.level();
        BlockPos c = Boot.area();
        village(level, c, 1);
        ServerPlayer p = Boot.player(c.east(2));
        Tribe t = found(p, c);
        try {
            p.getSystemMessages().clear();
            Boot.useOn(p, new ItemStack(ModItems.TRIBAL_TOTEM_ITEM.get()), c.offset(5, -1, 5), Direction.UP);
            assertEquals(List.of("message.primalreborn.tribe_already"), keys(p));
            assertTrue(level.getBlockState(c.offset(5, 0, 5)).isAir());
            TribeMember a = member(level, t, c.east(3), null), b = member(level, t, c.east(4), null);
            p.getSystemMessages().clear();
            click(p, a, new ItemStack(ModItems.WHETSTONE.get()));
            assertEquals(List.of("message.primalreborn.tribe_tier_needed"), keys(p));
            assertTrue(p.getMainHandItem().is(ModItems.WHETSTONE.get()));
            t.tier = 1;
            click(p, a, p.getMainHandItem());
            click(p, b, new ItemStack(ModItems.FLINT_HOE.get()));
            assertEquals("message.primalreborn.tribe_no_bed", keys(p).get(2), "one bed, one member");
            assertTrue(p.getMainHandItem().is(ModItems.FLINT_HOE.get()));
            Member smith = t.member(a.getStringUUID());
            p.setShiftKeyDown(true);
            click(p, a, ItemStack.EMPTY);
            assertEquals(0, smith.order);
            assertEquals(4, smith.orderLeft);
            assertEquals("message.primalreborn.tribe_order_set", keys(p).get(3));
        } finally {
            p.setShiftKeyDown(false);
            disband(level, t);
        }
    }

    @Test
    void tribeCommandOpensMenuPrintsStatusAndRunsDiplomacy() {
        ServerLevel level = Boot.level();
        BlockPos c = Boot.area();
        village(level, c, 1);
        ServerPlayer p = Boot.player(c.east(2));
        p.getSystemMessages().clear();
        run(p, "tribe text");
        assertEquals(List.of("message.primalreborn.tribe_none"), keys(p));
        Tribe t = found(p, c);
        try {
            CampRegistry.register(c.offset(30, 0, 0));
            Boot.tick(100);
            assertTrue(keys(p).contains("message.primalreborn.dip_met"));
            p.getSystemMessages().clear();
            run(p, "tribe");
            assertInstanceOf(TribeMenu.class, p.containerMenu);
            p.closeContainer();
            run(p, "tribe text");
            assertEquals("message.primalreborn.tribe_title", keys(p).get(0));
            p.getSystemMessages().clear();
            run(p, "tribe diplomacy");
            assertEquals(List.of("message.primalreborn.dip_header", "message.primalreborn.dip_line", "message.primalreborn.dip_help"), keys(p));
            int before = t.extra.relations.get(0).attitude;
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BRONZE_INGOT.get(), 5));
            p.getSystemMessages().clear();
            run(p, "tribe diplomacy 1 gift");
            run(p, "tribe diplomacy 2 gift");
            assertEquals(List.of("message.primalreborn.dip_gift", "message.primalreborn.dip_bad_index"), keys(p));
            assertEquals(before + 11, t.extra.relations.get(0).attitude);
            assertTrue(p.getMainHandItem().isEmpty());
        } finally {
            disband(level, t);
        }
    }

    @Test
    void farmerHarvestsRipeWheatAndReplants() {
        ServerLevel level = Boot.level();
        BlockPos c = Boot.area();
        village(level, c, 1);
        morning(level);
        ServerPlayer p = Boot.player(c.east(2));
        Tribe t = found(p, c);
        try {
            member(level, t, c.offset(0, 0, 6), Profession.FARMER);
            BlockPos crop = c.offset(2, 0, 7);
            level.setBlock(crop.below(), Blocks.FARMLAND.defaultBlockState(), 3);
            CropBlock wheat = (CropBlock) Blocks.WHEAT;
            level.setBlock(crop, wheat.getStateForAge(wheat.getMaxAge()), 3);
            for (int i = 0; i < 20 && wheat.isMaxAge(level.getBlockState(crop)); i++) Boot.tick(20);
            assertEquals(0, wheat.getAge(level.getBlockState(crop)));
            assertEquals(1, t.members.get(0).xp);
        } finally {
            disband(level, t);
        }
    }

    @Test
    void raidIsFoughtOffByTheGuard() {
        ServerLevel level = Boot.level();
        BlockPos c = Boot.area();
        village(level, c, 1);
        morning(level);
        ServerPlayer p = Boot.player(c.east(2));
        Tribe t = found(p, c);
        try {
            TribeMember guard = member(level, t, c.east(2), Profession.GUARD);
            guard.setItemSlot(net.minecraft.world.entity.EquipmentSlot.MAINHAND, new ItemStack(ModItems.FLINT_SWORD.get()));
            Boot.tick(100);
            p.getSystemMessages().clear();
            assertTrue(Raids.forceStart(level, t, level.getGameTime()));
            assertTrue(keys(p).contains("message.primalreborn.raid_start"));
            for (int i = 0; i < 60 && Raids.active(t, level.getGameTime()); i++) Boot.tick(100);
            System.out.println(keys(p) + " " + guard.getHealth() + " " + guard.position());
            assertTrue(keys(p).contains("message.primalreborn.raid_repelled"));
            assertEquals(2, t.prosperity);
        } finally {
            disband(level, t);
        }
    }
}
