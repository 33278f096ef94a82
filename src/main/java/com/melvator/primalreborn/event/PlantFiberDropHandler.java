/*
 * Gives short grass a chance to drop plant fibre. When a short grass block produces drops on the
 * server, one roll may append a single plant fibre item entity. The chance is KNIFE_CHANCE if the
 * breaking tool is the flint knife, and BASE_CHANCE for any other tool or an empty hand.
 */
package com.melvator.primalreborn.event;

import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

/**
 * Даёт шанс получить кусок растительных волокон при разрушении травы.
 * База 15% (руками/любым инструментом), с флинтовым ножом — 40%.
 */
@EventBusSubscriber(modid = "primalreborn")
public class PlantFiberDropHandler {

    private static final float BASE_CHANCE = 0.15F;
    private static final float KNIFE_CHANCE = 0.40F;

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        // Only the exact short grass block qualifies. Other grass-like blocks are not matched.
        if (!event.getState().is(Blocks.SHORT_GRASS)) return;
        if (!(event.getLevel() instanceof Level level) || level.isClientSide()) return;

        RandomSource random = level.getRandom();

        // When the block is broken by hand the tool is an empty stack. Its is() check fails, so
        // the base chance applies.
        ItemStack tool = event.getTool();
        boolean hasKnife = tool.is(ModItems.FLINT_KNIFE.get());

        float chance = hasKnife ? KNIFE_CHANCE : BASE_CHANCE;
        // For example, a roll of 0.3 succeeds with the knife (below 0.40) but fails without it
        // (not below 0.15).
        if (random.nextFloat() < chance) {
            BlockPos pos = event.getPos();

            ItemStack fiberStack = new ItemStack(ModItems.PLANT_FIBER.get());
            // The fibre spawns at the centre of the broken block and is added next to the existing
            // drops.
            ItemEntity fiberEntity = new ItemEntity(
                level,
                pos.getX() + 0.5,
                pos.getY() + 0.5,
                pos.getZ() + 0.5,
                fiberStack);

            event.getDrops().add(fiberEntity);
        }
    }
}
