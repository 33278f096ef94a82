/*
 * Adds one tooltip line to the tank's block item, naming the stored fluid and its amount from the
 * FLUID_TANK_CONTENT component. A missing component, a non-positive amount or a fluid kind of NONE
 * leaves only the parent tooltip.
 */
package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.fluid.FluidKind;
import com.melvator.primalreborn.item.FluidTankContent;
import com.melvator.primalreborn.item.ModDataComponents;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

/** Fluid tank item: its stored fluid (FLUID_TANK_CONTENT component) is shown in the tooltip. */
public class FluidTankItem extends BlockItem {

    public FluidTankItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        // The parent runs first, so its lines come before the contents line.
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);
        FluidTankContent content = stack.get(ModDataComponents.FLUID_TANK_CONTENT.get());
        if (content == null || content.amount() <= 0) return;
        // The component stores the kind as an ordinal number, and byOrdinal turns it back into a
        // FluidKind. NONE counts as empty.
        FluidKind kind = FluidKind.byOrdinal(content.kind());
        if (kind == FluidKind.NONE) return;
        // The fluid name key is built from kind.id(). Lava is shown in gold and every other fluid
        // in aqua.
        tooltipAdder.accept(Component.translatable(
                        "tooltip.primalreborn.fluid_tank.contents",
                        Component.translatable("gui.primalreborn.tank.fluid." + kind.id()),
                        content.amount())
                .withStyle(kind == FluidKind.LAVA ? ChatFormatting.GOLD : ChatFormatting.AQUA));
    }
}
