package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.heritage.Heritage;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * A blueprint naming {@code primalreborn:} recipes by path. Using it teaches them to the player;
 * tribe/job/ScholarJob grants the same list at a research milestone.
 */
public class BlueprintItem extends Item {

    private final List<String> recipes;

    public BlueprintItem(Properties properties, List<String> recipes) {
        super(properties);
        this.recipes = recipes;
    }

    public List<String> recipes() {
        return recipes;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The blueprint is kept, so it can be read again or passed on.
        if (player instanceof ServerPlayer serverPlayer) {
            Heritage.grantRecipes(serverPlayer, recipes);
            serverPlayer.sendSystemMessage(Component.translatable("message.primalreborn.ruin_blueprint"), true);
        }
        return InteractionResult.SUCCESS;
    }
}
