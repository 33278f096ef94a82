/*
 * Server-side event hooks that force a container's pending loot table to roll when it is
 * right-clicked or broken, then clear unwanted items from the rolled contents. Both handlers run
 * at highest priority, ahead of other listeners, and feed into sanitizeAround. That method treats
 * the clicked block and any horizontal neighbour of the same block. Filtering reuses the
 * BANNED_VANILLA_GEAR tag and StripVanillaGearModifier.isEnchanted.
 */
package com.melvator.primalreborn.loot;

import com.melvator.primalreborn.item.ItemTagsCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

/**
 * Unpacks pending loot tables of containers when they are opened or broken
 * and removes banned vanilla gear and enchanted items from the result.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class LootChestSanitizer {
    private LootChestSanitizer() {}

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onOpen(PlayerInteractEvent.RightClickBlock event) {
        // Only the server copy of the level is touched; client events return without work.
        if (!event.getLevel().isClientSide()) sanitizeAround(event.getLevel(), event.getPos());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onBreak(BreakBlockEvent event) {
        if (!event.getLevel().isClientSide()) sanitizeAround(event.getLevel(), event.getPos());
    }

    /**
     * Neighbours are compared by block, not by full state, so every adjacent block of the same
     * type is sanitized, not only a chest's partner half.
     */
    private static void sanitizeAround(LevelAccessor level, BlockPos pos) {
        sanitize(level, pos);
        // also sanitize horizontally adjacent blocks of the same type (double chests)
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos n = pos.relative(d);
            if (level.getBlockState(n).is(level.getBlockState(pos).getBlock())) sanitize(level, n);
        }
    }

    private static void sanitize(LevelAccessor level, BlockPos pos) {
        // A container whose loot table is already null was unpacked earlier and is skipped. Items
        // placed in it afterwards are therefore never scanned.
        if (level.getBlockEntity(pos) instanceof RandomizableContainerBlockEntity container
                && container.getLootTable() != null) {
            // Passing null rolls the table without a player in the loot context.
            container.unpackLootTable(null);
            for (int i = 0; i < container.getContainerSize(); i++) {
                ItemStack s = container.getItem(i);
                // Offending slots are emptied in place, so the remaining items keep their slot
                // positions.
                if (!s.isEmpty() && (s.is(ItemTagsCompat.BANNED_VANILLA_GEAR)
                        || StripVanillaGearModifier.isEnchanted(s))) {
                    container.setItem(i, ItemStack.EMPTY);
                }
            }
        }
    }
}
