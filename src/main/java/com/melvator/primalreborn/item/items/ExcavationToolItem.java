/*
 * Sends a use on a block to the archaeology logic by tool kind. The probe hands any clicked block
 * to Excavation.probe. Brush and trowel act only on DigLayerBlock and go to Excavation.dig with a
 * flag that is true just for the trowel. The result of those calls is returned as is.
 */
package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.archaeology.Excavation;
import com.melvator.primalreborn.block.DigLayerBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Archaeology tools. Brush and trowel work on dig-layer blocks via
 * {@link Excavation#dig} (the trowel flag tells them apart).
 * The probe checks the clicked block via {@link Excavation#probe}.
 */
public class ExcavationToolItem extends Item {

    public enum Kind { BRUSH, TROWEL, PROBE }

    /**
     * Fixed at construction; one class serves all three tools, each created with a different kind.
     */
    private final Kind kind;

    public ExcavationToolItem(Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        // Both paths need the acting player, so a use without one passes.
        if (player == null) return InteractionResult.PASS;

        if (kind == Kind.PROBE) {
            return Excavation.probe(level, pos, player, context.getItemInHand(), context.getHand());
        }
        // The block state is read only on the dig path, since the probe takes any block.
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof DigLayerBlock)) return InteractionResult.PASS;
        return Excavation.dig(level, pos, state, player, context.getItemInHand(), context.getHand(), kind == Kind.TROWEL);
    }
}
