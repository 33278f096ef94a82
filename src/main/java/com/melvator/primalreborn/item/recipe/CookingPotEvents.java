/*
 * Wears down the cooking pot used for a pot dish: after a server player crafts one, it takes the
 * first pot in the crafting grid, adds one point of damage to a one-item copy, and returns that
 * copy to the player, or plays a break sound and gives nothing back once damage reaches the
 * maximum.
 */
package com.melvator.primalreborn.item.recipe;

import com.melvator.primalreborn.item.ModItems;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "primalreborn")
public final class CookingPotEvents {

    // Crafting one of these dishes wears the cooking pot from the grid by one point; the
    // worn pot goes back to the player, or breaks once it is used up.
    private static final Set<Supplier<Item>> POT_DISHES = Set.of(ModItems.VEGETABLE_SOUP::get, ModItems.RAGU::get, ModItems.HERBAL_DECOCTION::get);

    private CookingPotEvents() {}

    private static boolean isPotDish(ItemStack result) {
        for (Supplier<Item> dish : POT_DISHES) {
            if (result.is(dish.get())) return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
        // Any crafter that is not a ServerPlayer is ignored, so this only runs on the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!isPotDish(event.getCrafting())) return;

        // If no pot is found in the grid, this fresh undamaged pot is used, so the player gets
        // back a pot with 1 damage.
        ItemStack pot = new ItemStack(ModItems.COOKING_POT.get());
        Container grid = event.getInventory();
        for (int i = 0; i < grid.getContainerSize(); i++) {
            ItemStack ingredient = grid.getItem(i);
            if (ingredient.is(ModItems.COOKING_POT.get())) {
                // A copy is taken so the grid stack itself is not changed here.
                pot = ingredient.copyWithCount(1);
                break;
            }
        }
        pot.setDamageValue(pot.getDamageValue() + 1);
        if (pot.getDamageValue() >= pot.getMaxDamage()) {
            player.level().playSound(null, player.blockPosition(), SoundEvents.ITEM_BREAK.value(),
                    SoundSource.PLAYERS, 0.8f, 1.0f);
        } else if (!player.getInventory().add(pot)) {
            // When the inventory cannot take the pot, it drops at the player's position instead.
            Containers.dropItemStack(player.level(), player.getX(), player.getY(), player.getZ(), pot);
        }
    }
}
