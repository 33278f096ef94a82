/*
 * Empties a filled sand mold once its ready time has passed. The PART_MOLD_READY_AT component
 * holds the game time from which the part may come out, and its absence means the mold is empty.
 * On use after that time, the server creates the part and gives it to the player. In the tool form
 * it also stamps the part with Quality NORMAL and a Provenance for the player. It then clears the
 * component, so the mold is empty again. The tooltip reads the same component and shows only empty
 * or cooling, even after cooling has finished.
 */
package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.Provenance;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/** Sand mold for a part: once cooled, right-click takes the part out. */
public class PartMoldItem extends Item {

    /** Cooling lag in ticks. */
    private static final int COOL_TICKS = 200;

    private final Supplier<Item> partResult;
    private final int count;
    /**
     * Set only by the chosen constructor: true for the one-part tool form, false for the count
     * form.
     */
    private final boolean tool;

    /** Tool part mold: yields one Quality Normal part with provenance on extraction. */
    public PartMoldItem(Properties properties, Supplier<Item> partResult) {
        super(properties);
        this.partResult = partResult;
        this.count = 1;
        this.tool = true;
    }

    /** Count mold: yields {@code count} parts with no Quality and no Provenance. */
    public PartMoldItem(Properties properties, Supplier<Item> partResult, int count) {
        super(properties);
        this.partResult = partResult;
        this.count = count;
        this.tool = false;
    }

    public static int coolTicks() {
        return COOL_TICKS;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        Long readyAt = stack.get(ModDataComponents.PART_MOLD_READY_AT.get());
        if (readyAt == null) return InteractionResult.PASS;      // empty mold: nothing to do
        // The check uses the current game time. For example, a mold with readyAt 1200 still passes
        // at time 1199 and can be emptied from 1200 on.
        if (level.getGameTime() < readyAt) return InteractionResult.PASS; // still cooling
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        ItemStack part = new ItemStack(partResult.get(), count);
        if (tool) {
            part.set(ModDataComponents.QUALITY.get(), ToolQuality.NORMAL);
            part.set(ModDataComponents.PROVENANCE.get(), Provenance.made(player, level.getGameTime()));
        }
        player.getInventory().placeItemBackInInventory(part, Prediction.SERVER_ONLY);
        // Removing the ready time after the part is handed over is what marks the mold empty.
        // Without it, the same mold could yield another part.
        stack.remove(ModDataComponents.PART_MOLD_READY_AT.get());
        level.playSound(null, player.blockPosition(), SoundEvents.ITEM_BREAK.value(), SoundSource.PLAYERS, 0.5F, 1.6F);
        return InteractionResult.CONSUME;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay display,
                                Consumer<Component> out, TooltipFlag advanced) {
        Long readyAt = stack.get(ModDataComponents.PART_MOLD_READY_AT.get());
        if (readyAt == null) {
            out.accept(Component.translatable("item.primalreborn.part_mold.empty").withStyle(ChatFormatting.GRAY));
        } else {
            out.accept(Component.translatable("item.primalreborn.part_mold.cooling").withStyle(ChatFormatting.GOLD));
        }
    }
}
