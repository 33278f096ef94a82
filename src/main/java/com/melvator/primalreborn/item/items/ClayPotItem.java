/*
 * Gives the clay pot two actions. Clicking a lit campfire with a pot that has no CLAY_POT_MELT
 * moves one pot into the campfire's first empty slot on the server. It then pins that slot's
 * vanilla cook timer through reflection, pushes a block update and registers the position and slot
 * with ClaySmeltingHandler.start. Using the pot in the air opens AlloyPotMenu when the stack has
 * CLAY_POT_MELT and ClayPotMenu otherwise. Both menus are bound to the hand that holds the pot.
 */
package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.client.handler.ClaySmeltingHandler;
import com.melvator.primalreborn.client.menu.AlloyPotMenu;
import com.melvator.primalreborn.client.menu.ClayPotMenu;
import com.melvator.primalreborn.item.ModDataComponents;

import java.lang.reflect.Field;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One clay pot, two modes by contents:
 * - without CLAY_POT_MELT → smelting vessel: right-click a lit campfire to put it
 * into a free slot; right-click in the air opens the clay pot menu.
 * - with CLAY_POT_MELT → alloy crucible: right-click opens the alloy menu.
 */
public class ClayPotItem extends Item {

    private static final Logger LOGGER = LoggerFactory.getLogger("primalreborn/claypot");

    private static final int VANILLA_COOK_TIME_GUARD = 72000; // never finishes

    /** The campfire's private cookingTime array; the pot's slot is set to the guard
     *  so vanilla cooking never completes on it. */
    private static final Field COOKING_TIME_FIELD;

    static {
        // The field is looked up once, at class load. If the name is not found, COOKING_TIME_FIELD
        // stays null and guardVanillaCookTimer does nothing: pots are still placed, but their
        // slot's timer is not pinned.
        Field f = null;
        try {
            f = CampfireBlockEntity.class.getDeclaredField("cookingTime");
            f.setAccessible(true);
        } catch (NoSuchFieldException ignored) {
        }
        COOKING_TIME_FIELD = f;
    }

    private static void guardVanillaCookTimer(CampfireBlockEntity campfire, int slot) {
        if (COOKING_TIME_FIELD == null) {
            return;
        }
        try {
            // The array is indexed by campfire slot, and only the slot just filled is overwritten.
            // A ClassCastException, meaning the field is not an int array, is caught with the
            // reflective errors and logged, and placement carries on.
            int[] cookingTime = (int[]) COOKING_TIME_FIELD.get(campfire);
            cookingTime[slot] = VANILLA_COOK_TIME_GUARD;
        } catch (ReflectiveOperationException | ClassCastException e) {
            LOGGER.warn("[ClayPot] Не удалось выставить cookingTime костра", e);
        }
    }

    public ClayPotItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // useOn can run without a player, for example from a dispenser-like context. The pot needs
        // one, so it passes.
        if (player == null) {
            return InteractionResult.PASS;
        }
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);

        if (!(state.getBlock() instanceof CampfireBlock) || !state.getValue(CampfireBlock.LIT)) {
            return InteractionResult.PASS; // only a lit campfire takes the pot
        }

        ItemStack stack = context.getItemInHand();
        if (stack.has(ModDataComponents.CLAY_POT_MELT.get())) {
            return InteractionResult.PASS; // a loaded pot isn't placed on the fire
        }
        // The client predicts success. The slot search and placement run only on the server.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // The server needs a ServerLevel for ClaySmeltingHandler.start and direct access to the
        // campfire's item list, so it passes if either check fails.
        if (!(level instanceof ServerLevel serverLevel)
                || !(level.getBlockEntity(pos) instanceof CampfireBlockEntity campfire)) {
            return InteractionResult.PASS;
        }
        NonNullList<ItemStack> items = campfire.getItems();
        // The scan takes the lowest-index empty slot. For example, slots [food, empty, empty,
        // food] give freeSlot 1. If it stays at -1, every slot is full.
        int freeSlot = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
                freeSlot = i;
                break;
            }
        }
        if (freeSlot < 0) {
            return InteractionResult.FAIL; // no free slot on the campfire
        }
        // One pot is copied out before the held stack shrinks, so the placed pot is its own stack
        // of count 1 whatever the held count is.
        ItemStack toPlace = stack.copyWithCount(1);
        stack.shrink(1);
        // The pot is written straight into the campfire's list. The guard must run on the same
        // slot before any campfire tick advances vanilla cooking on it, and setChanged marks the
        // block entity for saving.
        items.set(freeSlot, toPlace);
        guardVanillaCookTimer(campfire, freeSlot); // keep vanilla from cooking the pot
        campfire.setChanged();
        level.sendBlockUpdated(pos, state, state, 3); // show the pot instantly
        // Smelting is registered only after the pot is in place and the slot is guarded, so the
        // handler finds the pot in that slot.
        ClaySmeltingHandler.start(serverLevel, pos, freeSlot);
        level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Menus are opened from the server. The client only reports success.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        ItemStack stack = player.getItemInHand(hand);
        if (stack.has(ModDataComponents.CLAY_POT_MELT.get())) {
            // The menu receives the hand so it works on the pot held in that hand. CLAY_POT_MELT
            // alone decides which menu opens.
            player.openMenu(new SimpleMenuProvider(
                    (windowId, inventory, menuPlayer) -> new AlloyPotMenu(windowId, inventory, hand),
                    Component.translatable("item.primalreborn.clay_pot.alloy")));
        } else {
            player.openMenu(new SimpleMenuProvider(
                    (windowId, inventory, menuPlayer) -> new ClayPotMenu(windowId, inventory, hand),
                    Component.translatable("item.primalreborn.clay_pot")));
        }
        return InteractionResult.CONSUME;
    }

}
