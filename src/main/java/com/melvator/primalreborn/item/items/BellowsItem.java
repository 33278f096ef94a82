/*
 * Finds the furnace behind the clicked block as a callback that takes an absolute game tick, then,
 * on the server only, hands it the tick at which the blast ends. The server side also plays a
 * sound, puffs smoke and wears the item. The client runs the same lookup, so both sides agree on
 * whether the click is handled. The lookup tries five multiblock controllers, then two
 * single-block entities, and the first hit wins.
 */
package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.block.BlastFurnaceStructure;
import com.melvator.primalreborn.block.BloomeryStructure;
import com.melvator.primalreborn.block.CrucibleFurnaceStructure;
import com.melvator.primalreborn.block.EnrichingFurnaceStructure;
import com.melvator.primalreborn.block.GlassFurnaceStructure;
import com.melvator.primalreborn.block.blockentity.BrickFurnaceBlockEntity;
import com.melvator.primalreborn.block.blockentity.ForgeHearthBlockEntity;

import java.util.function.LongConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Hand bellows. Used on a furnace, one squeeze blows its fire for {@link #BLOW_TICKS} through the
 * same {@code applyBellows} the forge bellows block calls, and costs one durability.
 */
public class BellowsItem extends Item {

    /** Five seconds of blown fire per squeeze. */
    private static final long BLOW_TICKS = 100L;

    public BellowsItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // Runs on both sides. A block that is no furnace yields PASS everywhere, which leaves the
        // click free for other handlers.
        LongConsumer furnace = furnace(level, pos);
        if (furnace == null) return InteractionResult.PASS;
        // Only the server changes furnace state. The client falls through to SUCCESS, which swings
        // the hand.
        if (level instanceof ServerLevel server) {
            // The callback takes an end tick, not a duration. At game time 1000 the fire is blown
            // until tick 1100.
            furnace.accept(level.getGameTime() + BLOW_TICKS);
            level.playSound(null, pos, SoundEvents.WOOL_PLACE, SoundSource.BLOCKS, 0.6F, 0.6F);
            // Four smoke particles, centred one block up from the clicked block's corner (its top
            // face), spread 0.2 sideways and 0.1 vertically.
            server.sendParticles(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                    4, 0.2, 0.1, 0.2, 0.01);
            // Without a player there is no entity to charge, so the item takes no wear.
            if (context.getPlayer() != null) {
                context.getItemInHand().hurtAndBreak(1, context.getPlayer(), context.getHand());
            }
        }
        return InteractionResult.SUCCESS;
    }

    /** The furnace at {@code pos}, in the forge bellows' order, or null. */
    private static LongConsumer furnace(Level level, BlockPos pos) {
        // Each found controller is bound into a method reference here, so useOn needs no knowledge
        // of the furnace types.
        var enrich = EnrichingFurnaceStructure.findController(level, pos);
        if (enrich != null) return enrich::applyBellows;
        var blast = BlastFurnaceStructure.findController(level, pos);
        if (blast != null) return blast::applyBellows;
        var bloomery = BloomeryStructure.findController(level, pos);
        if (bloomery != null) return bloomery::applyBellows;
        var crucible = CrucibleFurnaceStructure.findController(level, pos);
        if (crucible != null) return crucible::applyBellows;
        var glass = GlassFurnaceStructure.findController(level, pos);
        if (glass != null) return glass::applyBellows;
        // The single-block furnaces are checked only at the exact clicked position, after every
        // structure lookup has failed.
        if (level.getBlockEntity(pos) instanceof ForgeHearthBlockEntity hearth) return hearth::applyBellows;
        if (level.getBlockEntity(pos) instanceof BrickFurnaceBlockEntity kiln) return kiln::applyBellows;
        // Null tells useOn to return PASS.
        return null;
    }
}
