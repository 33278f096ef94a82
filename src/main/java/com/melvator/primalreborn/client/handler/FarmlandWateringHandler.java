package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.WaterQuality;
import com.melvator.primalreborn.item.items.WaterskinItem;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Right-clicking on a farmland block with a filled waterskin empties one charge
 * onto the farmland, hydrating it to max moisture. The interaction is cancelled
 * so the waterskin's own use does not run as well.
 */
@EventBusSubscriber(modid = "primalreborn")
public class FarmlandWateringHandler {

    @SubscribeEvent
    public static void onRightClickFarmland(PlayerInteractEvent.RightClickBlock event) {
        // Only the main hand is handled, so a waterskin in the off hand never waters farmland.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof FarmlandBlock)) return;

        ItemStack stack =
                event.getEntity().getItemInHand(event.getHand());
        if (!(stack.getItem() instanceof WaterskinItem)) return;

        // Refuse to water if the waterskin is empty.
        WaterQuality quality =
                stack.get(ModDataComponents.WATER_QUALITY.get());
        // A missing water quality means the skin is empty.
        if (quality == null) return;

        // Already at full moisture? Don't burn a charge for nothing.
        int moisture = state.getValue(FarmlandBlock.MOISTURE);
        // 7 is farmland's highest moisture value.
        if (moisture >= 7) return;

        // The client cancels too, so the waterskin's own use does not start. The moisture and
        // charge changes happen only on the server.
        if (level.isClientSide()) {
            event.setCanceled(true);
            return;
        }

        level.setBlockAndUpdate(pos,
                state.setValue(FarmlandBlock.MOISTURE, 7));

        // Consume one waterskin charge; empty the skin on the last one.
        Integer charges = stack.get(ModDataComponents.WATER_CHARGES.get());
        // A missing charge count is treated as one charge, so the skin empties. Example: 3 charges
        // leave 2, and 1 charge leaves an empty skin.
        int remaining = (charges == null ? 1 : charges) - 1;
        if (remaining <= 0) {
            // Both components are removed together so the skin reads as fully empty.
            stack.remove(ModDataComponents.WATER_QUALITY.get());
            stack.remove(ModDataComponents.WATER_CHARGES.get());
        } else {
            stack.set(ModDataComponents.WATER_CHARGES.get(), remaining);
        }

        level.playSound(null, pos, SoundEvents.GENERIC_SPLASH,
                SoundSource.BLOCKS, 0.6f, 1.2f);

        event.setCanceled(true); // prevent vanilla "use item on block" / "drink"
    }
}
