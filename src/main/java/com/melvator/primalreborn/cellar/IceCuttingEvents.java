package com.melvator.primalreborn.cellar;

import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Cutting storage ice: right-clicking an ice block with an axe (any axe, or the
 * flint or bronze axe) removes it in one strike and drops an ice chunk to carry
 * to an Ice Pit.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class IceCuttingEvents {

    private IceCuttingEvents() {}

    @SubscribeEvent
    public static void onRightClickIce(PlayerInteractEvent.RightClickBlock event) {
        // Only the main hand is handled, so one click cannot cut twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        if (!state.is(Blocks.ICE)) return; // plain ice only

        Player player = event.getEntity();
        ItemStack tool = player.getItemInHand(event.getHand());
        boolean axe = tool.is(ItemTags.AXES) || tool.is(ModItems.FLINT_AXE.get())
                || tool.is(ModItems.BRONZE_AXE.get());
        // Anything that is neither plain ice nor an axe returns before cancelling, so vanilla
        // behaviour stays untouched.
        if (!axe) return; // not an axe: let vanilla handle it (no ice chunk)

        // The client only cancels, so vanilla use does not run there. The server cuts the block
        // and drops the chunk.
        if (level.isClientSide()) { event.setCanceled(true); return; }

        // the cut block becomes water if water lies below it, otherwise air
        BlockState water = level.getBlockState(pos.below()).is(Blocks.WATER)
                ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
        level.setBlockAndUpdate(pos, water);
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.7, pos.getZ() + 0.5,
                new ItemStack(ModItems.ICE_CHUNK.get())));
        level.playSound(null, pos, SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 0.8f, 1.2f);
        // Creative players do not wear the tool.
        if (!player.getAbilities().instabuild) tool.hurtAndBreak(1, player, event.getHand());
        // Cancelling stops vanilla from also using the item or block on this click.
        event.setCanceled(true);
    }
}
