package com.melvator.primalreborn.crafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import org.junit.jupiter.api.Test;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.component.ItemContainerContents;
import com.melvator.primalreborn.client.menu.AlloyPotMenu;
import com.melvator.primalreborn.client.menu.ClayPotMenu;
import com.melvator.primalreborn.item.ClayPotMeltData;
import com.melvator.primalreborn.item.ModDataComponents;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.phys.AABB;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

class CampfireTest {

    @Test
    void aPlacedCampfireStartsUnlitAndDryGrassWithAStickLightsIt() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        ServerPlayer player = Boot.player(at.east(2));
        level.setBlock(at, Blocks.STONE.defaultBlockState(), 3);
        Boot.useOn(player, new ItemStack(Items.CAMPFIRE), at, Direction.UP);
        BlockPos fire = at.above();
        assertFalse(level.getBlockState(fire).getValue(CampfireBlock.LIT));

        ItemStack grass = new ItemStack(ModItems.DRY_GRASS.get(), 5);
        Boot.useOn(player, grass, fire, Direction.UP);
        assertFalse(player.getCooldowns().isOnCooldown(grass), "no stick in the other hand, no attempt");
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.STICK));
        for (int i = 0; i < 60 && !level.getBlockState(fire).getValue(CampfireBlock.LIT); i++) {
            Boot.useOn(player, grass, fire, Direction.UP);
            assertTrue(player.getCooldowns().isOnCooldown(grass));
            Boot.tick(10);
        }
        assertTrue(level.getBlockState(fire).getValue(CampfireBlock.LIT));
        assertEquals(4, grass.getCount());
    }

    /** A lit campfire in a fresh area with the player standing on it, looking straight down at it. */
    static BlockPos litCampfire(ServerPlayer player) {
        BlockPos at = Boot.area();
        Boot.level().setBlock(at, Blocks.CAMPFIRE.defaultBlockState(), 3);
        player.setPos(at.getX() + 0.5, at.getY() + 1, at.getZ() + 0.5);
        player.setXRot(90);
        return at;
    }

    @Test
    void unfiredClayHeldOverALitCampfireFires() {
        ServerPlayer player = Boot.player(Boot.area());
        BlockPos fire = litCampfire(player);
        ItemStack pot = new ItemStack(ModItems.CLAY_POT_UNFIRED.get());
        Boot.useOn(player, pot, fire, Direction.UP);
        assertTrue(player.isUsingItem());
        Boot.tick(60);
        assertTrue(player.getMainHandItem().is(ModItems.CLAY_POT.get()), player.getMainHandItem().toString());

        // A jug needs a kiln: the player is told so and nothing starts.
        Boot.useOn(player, new ItemStack(ModItems.CLAY_JUG_UNFIRED.get()), fire, Direction.UP);
        assertFalse(player.isUsingItem());
        assertEquals("message.primalreborn.needs_kiln", player.getOverlayMessages().get(player.getOverlayMessages().size() - 1).getString());
        // Turning away before the firing ends leaves the clay unfired.
        Boot.useOn(player, new ItemStack(ModItems.CLAY_BOWL_UNFIRED.get()), fire, Direction.UP);
        player.setXRot(-90);
        Boot.tick(60);
        assertTrue(player.getMainHandItem().is(ModItems.CLAY_BOWL_UNFIRED.get()));
        player.setXRot(0);
    }

    /** Takes up the items lying within a few blocks of a position. */
    static List<ItemStack> pickUp(BlockPos pos) {
        List<ItemStack> out = new ArrayList<>();
        for (ItemEntity e : Boot.level().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(4))) {
            out.add(e.getItem());
            e.discard();
        }
        return out;
    }

    @Test
    void oreInAClayPotMeltsOnTheCampfireAndPoursIntoAMoldThatCoolsToAnIngot() {
        ServerPlayer player = Boot.player(Boot.area());
        BlockPos fire = litCampfire(player);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CLAY_POT.get()));
        player.getInventory().setItem(9, new ItemStack(Items.RAW_COPPER, 3));
        player.getInventory().setItem(10, new ItemStack(ModItems.RAW_TIN.get()));
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        ClayPotMenu loading = assertInstanceOf(ClayPotMenu.class, player.containerMenu);
        assertInstanceOf(ClayPotMenu.class, Minecraft.getInstance().player.containerMenu);
        loading.clicked(4, 0, ClickType.QUICK_MOVE, player);
        loading.clicked(5, 0, ClickType.QUICK_MOVE, player);
        player.closeContainer();
        assertEquals(0, player.getInventory().countItem(Items.RAW_COPPER));

        Boot.useOn(player, player.getMainHandItem(), fire, Direction.UP);
        assertTrue(player.getMainHandItem().isEmpty(), "the pot sits on the fire");
        Boot.tick(599);
        assertTrue(pickUp(fire).isEmpty());
        Boot.tick(1);
        ItemStack melted = pickUp(fire).stream().filter(s -> s.is(ModItems.CLAY_POT.get())).findFirst().orElseThrow();
        assertEquals(new ClayPotMeltData(2, 4), melted.get(ModDataComponents.CLAY_POT_MELT.get()));

        player.setItemInHand(InteractionHand.MAIN_HAND, melted);
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        AlloyPotMenu pouring = assertInstanceOf(AlloyPotMenu.class, player.containerMenu);
        pouring.setCarried(new ItemStack(ModItems.CLAY_MOLD.get()));
        pouring.clicked(0, 0, ClickType.PICKUP, player);
        pouring.clicked(0, 0, ClickType.PICKUP, player);
        pouring.clicked(1, 0, ClickType.PICKUP, player);
        player.closeContainer();
        assertFalse(melted.has(ModDataComponents.CLAY_POT_MELT.get()), "the pot is empty again");
        ItemStack cast = player.getInventory().getItem(9);
        assertTrue(cast.is(ModItems.CLAY_MOLD_BRONZE.get()), cast.toString());

        player.setItemInHand(InteractionHand.MAIN_HAND, cast);
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals(0, player.getInventory().countItem(ModItems.BRONZE_INGOT.get()), "still cooling");
        Boot.tick(200);
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.getInventory().countItem(ModItems.BRONZE_INGOT.get()));
        player.setXRot(0);
    }

    static ItemStack potOf(ItemStack... load) {
        ItemStack pot = new ItemStack(ModItems.CLAY_POT.get());
        pot.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(load)));
        return pot;
    }

    /** "metal:units" of the melt (or "-") and what is left inside, e.g. "3:6 1 raw_copper". */
    static String describe(ItemStack pot) {
        ClayPotMeltData melt = pot.get(ModDataComponents.CLAY_POT_MELT.get());
        NonNullList<ItemStack> inside = NonNullList.withSize(4, ItemStack.EMPTY);
        pot.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(inside);
        Set<String> left = new TreeSet<>();
        for (ItemStack s : inside) if (!s.isEmpty()) left.add(s.getCount() + " " + BuiltInRegistries.ITEM.getKey(s.getItem()).getPath());
        return (melt == null ? "-" : melt.metal() + ":" + melt.units()) + " " + String.join(", ", left);
    }

    @Test
    void theMeltFollowsTheAlloyRatiosAndKeepsTheLeftoverOre() {
        ServerPlayer player = Boot.player(Boot.area());
        BlockPos fire = litCampfire(player);
        ItemStack zinc = new ItemStack(ModItems.RAW_ZINC.get());
        ItemStack[] pots = {
                potOf(new ItemStack(Items.RAW_COPPER, 5), zinc.copyWithCount(2)),
                potOf(new ItemStack(Items.RAW_COPPER, 1), zinc.copyWithCount(3)),
                potOf(new ItemStack(Items.RAW_COPPER, 7), new ItemStack(ModItems.RAW_TIN.get(), 3), zinc.copy()),
                potOf(new ItemStack(Items.COBBLESTONE))};
        for (ItemStack pot : pots) Boot.useOn(player, pot, fire, Direction.UP);
        Boot.tick(600);
        Set<String> out = pickUp(fire).stream().filter(s -> s.is(ModItems.CLAY_POT.get())).map(CampfireTest::describe).collect(Collectors.toSet());
        assertEquals(Set.of(
                "3:6 1 raw_copper",                       // brass, 2 Cu : 1 Zn
                "1:1 3 raw_zinc",                         // too little copper for brass: plain copper
                "2:8 1 raw_copper, 1 raw_tin, 1 raw_zinc", // bronze, 3 Cu : 1 Sn; zinc is not used
                "- 1 cobblestone"), out);                 // nothing to melt: handed back as it was

        // A copper melt of 3 fills a clay mold with what there is; a part mold takes only bronze.
        ItemStack copper = new ItemStack(ModItems.CLAY_POT.get());
        copper.set(ModDataComponents.CLAY_POT_MELT.get(), new ClayPotMeltData(1, 3));
        player.setItemInHand(InteractionHand.MAIN_HAND, copper);
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        AlloyPotMenu menu = (AlloyPotMenu) player.containerMenu;
        menu.setCarried(new ItemStack(ModItems.MOLD_AXE_HEAD.get()));
        menu.clicked(0, 0, ClickType.PICKUP, player);
        assertFalse(menu.getSlot(0).getItem().has(ModDataComponents.PART_MOLD_READY_AT.get()));
        menu.clicked(0, 0, ClickType.PICKUP, player);
        menu.setCarried(new ItemStack(ModItems.CLAY_MOLD.get()));
        menu.clicked(0, 0, ClickType.PICKUP, player);
        assertTrue(menu.getSlot(0).getItem().is(ModItems.CLAY_MOLD_COPPER.get()));
        assertEquals(0, menu.getUnits());
        player.setXRot(0);
    }
}
