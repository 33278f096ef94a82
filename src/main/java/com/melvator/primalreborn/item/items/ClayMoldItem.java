/*
 * Turns a cooled clay mold into an ingot when used. The stack's MOLD_DATA component holds the cast
 * metal code and can tell whether the cast is ready at a given game time. On the server, use gives
 * the player the matching ingot and removes the filled mold. Unless a random roll shatters the
 * mold, it also gives back a fresh empty mold. The tooltip reads the same component to name the
 * metal, so both methods must keep the same mapping from code to ingot.
 */
package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.MoldData;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/** A clay mold holding a metal cast; once cooled it yields an ingot and may break. */
public class ClayMoldItem extends Item {

    /** Chance the mold shatters when a ready cast is taken out. */
    private static final float BREAK_CHANCE = 0.15F;

    public ClayMoldItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // A stack without MOLD_DATA is an empty mold, so use passes and other handling can
        // proceed.
        MoldData data = stack.get(ModDataComponents.MOLD_DATA.get());
        if (data == null) {
            return InteractionResult.PASS;
        }
        // Readiness is judged against the level's game time, so a cast that is still cooling
        // passes unchanged on both sides.
        if (!data.isReady(level.getGameTime())) {
            return InteractionResult.PASS;
        }
        // The client only reports success. The ingot, the stack change and the break roll happen
        // on the server, so each is decided once.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        // Metal code 4 gives zinc, 3 gives brass and 2 gives bronze. Any other code, unknown ones
        // included, falls through to a copper ingot. Keep this in step with the name chosen in
        // appendHoverText.
        Item ingot =
                data.metal() == 4 ? ModItems.ZINC_INGOT.get() :
                        data.metal() == 3 ? ModItems.BRASS_INGOT.get() :
                                data.metal() == 2 ? ModItems.BRONZE_INGOT.get() : Items.COPPER_INGOT;
        player.getInventory().placeItemBackInInventory(
                new ItemStack(ingot),
                Prediction.SERVER_ONLY);
        RandomSource random = level.getRandom();
        // The filled mold leaves the stack before the roll, so on a break nothing replaces it. For
        // example, a roll of 0.10 is below 0.15 and shatters the mold, while 0.40 returns a fresh
        // empty mold with no MOLD_DATA.
        stack.shrink(1);
        if (random.nextFloat() < BREAK_CHANCE) {
            level.playSound(null, player.blockPosition(), SoundEvents.DECORATED_POT_SHATTER,
                    SoundSource.PLAYERS, 0.8F, 1.0F);
        } else {
            ItemStack empty = new ItemStack(ModItems.CLAY_MOLD.get());
            player.getInventory().placeItemBackInInventory(empty,
                    Prediction.SERVER_ONLY);
            level.playSound(null, player.blockPosition(), SoundEvents.ITEM_BREAK.value(),
                    SoundSource.PLAYERS, 0.5F, 1.6F);
        }
        // CONSUME is returned whether or not the mold broke, because the ingot has already been
        // handed out.
        return InteractionResult.CONSUME;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        // The same component lookup as in use: a stack without data shows only the empty line and
        // stops.
        MoldData data = stack.get(ModDataComponents.MOLD_DATA.get());
        if (data == null) {
            tooltipAdder.accept(Component.translatable("item.primalreborn.clay_mold.empty")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }
        // This mirrors the ingot choice in use, so an unknown metal code is shown as copper, just
        // as use gives a copper ingot for it.
        Component metalName =
                data.metal() == 4
                        ? Component.translatable("item.primalreborn.zinc_ingot")
                        : data.metal() == 3
                        ? Component.translatable("item.primalreborn.brass_ingot")
                        : data.metal() == 2
                        ? Component.translatable("item.primalreborn.bronze_ingot")
                        : Component.translatable("item.minecraft.copper_ingot");
        tooltipAdder.accept(Component.translatable("item.primalreborn.clay_mold.filled", metalName)
                .withStyle(ChatFormatting.GOLD));
        // The hint is added after the filled line, so it appears below the metal name.
        tooltipAdder.accept(Component.translatable("item.primalreborn.clay_mold.cooling_hint")
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }
}
