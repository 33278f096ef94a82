/*
 * Lets a player water farmland by right-clicking it with a waterskin that holds a WATER_QUALITY
 * component. If the moisture is below its maximum of 7, the server sets it to 7, spends one
 * WATER_CHARGES, removes both components once the charges reach zero, and plays a splash. The
 * client only cancels the event, so both sides treat the click as consumed, while the server
 * applies all the changes.
 */
package com.melvator.primalreborn.event;

import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.WaterQuality;
import com.melvator.primalreborn.item.WaterskinItem;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * ПКМ с заполненным бурдюком по незаполненной грядке → увлажняет при {@code moisture < 7}.
 * Расходует 1 заряд. Пустой бурдюк игнорируется.
 */
@EventBusSubscriber(modid = "primalreborn")
public class FarmlandWateringHandler {

    @SubscribeEvent
    public static void onRightClickFarmland(PlayerInteractEvent.RightClickBlock event) {
        // The event fires once per hand, and only the main hand is handled. Otherwise one click
        // could spend two charges.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);

        if (!(state.getBlock() instanceof FarmlandBlock)) return;

        Player player = event.getEntity();
        ItemStack stack = player.getItemInHand(event.getHand());

        if (!(stack.getItem() instanceof WaterskinItem)) return;

        // A waterskin without a quality component counts as empty. Returning here leaves the event
        // uncancelled, so normal interaction goes ahead.
        WaterQuality q = stack.get(ModDataComponents.WATER_QUALITY.get());
        if (q == null) return;

        int moisture = state.getValue(FarmlandBlock.MOISTURE);
        if (moisture >= 7) return;  // уже полностью увлажнено

        // The client cancels without touching the block or the item. The server, which owns the
        // world state, makes the real changes.
        if (level.isClientSide()) {
            event.setCanceled(true);
            return;
        }

        level.setBlockAndUpdate(pos, state.setValue(FarmlandBlock.MOISTURE, 7));

        // Расходуем заряд
        Integer charges = stack.get(ModDataComponents.WATER_CHARGES.get());
        // A stack with quality but no charge count is treated as having one charge, so it empties
        // after one use. For example, 3 charges become 2 and the count is stored. 1 charge becomes
        // 0 and both components are removed.
        int c = (charges == null) ? 1 : charges;
        c -= 1;
        if (c <= 0) {
            stack.remove(ModDataComponents.WATER_QUALITY.get());
            stack.remove(ModDataComponents.WATER_CHARGES.get());
        } else {
            stack.set(ModDataComponents.WATER_CHARGES.get(), c);
        }

        level.playSound(null, pos, SoundEvents.GENERIC_SPLASH,
            SoundSource.BLOCKS, 0.6F, 1.2F);

        // Cancelling stops the block's and item's own right-click handling for this click.
        event.setCanceled(true);
    }
}
