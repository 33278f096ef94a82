/*
 * Sending end of a telegraph line on the electric network. press refuses while the key is already
 * down, steps the network, pays POWER times the burst length from the network or the buffer, sets
 * PRESSED, schedules a block tick after the burst length and hands the burst to each sounder
 * collected on the same network. demand reports POWER only while PRESSED is set, and the per-tick
 * work is the shared electric tick.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.TelegraphKeyBlock;
import com.melvator.primalreborn.electric.ElectricBlockEntity;
import com.melvator.primalreborn.electric.ElectricNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Telegraph line within the wire network. Pressing the key powers every
 * sounder wired to it, for a dot (short) or dash (long) duration. The presser
 * is warned when the line has no power or no receiver.
 */
public class TelegraphKeyBlockEntity extends ElectricBlockEntity {

    public static final int DOT_TICKS = 4;
    public static final int DASH_TICKS = 12;
    public static final int POWER = 8;

    public TelegraphKeyBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TELEGRAPH_KEY_BE.get(), pos, state);
    }

    @Override
    protected int bufferCapacity() {
        // 8 × 12 × 100 = 9600 units, the cost of a hundred dashes at 96 each.
        return POWER * DASH_TICKS * 100; // enough for a hundred long presses
    }

    @Override
    public int demand(Level level) {
        BlockState state = getBlockState();
        // A state without the PRESSED property counts as released and draws nothing.
        return state.hasProperty(TelegraphKeyBlock.PRESSED)
                && state.getValue(TelegraphKeyBlock.PRESSED) ? POWER : 0;
    }

    public void press(Level level, BlockPos pos, Player player, boolean dash) {
        BlockState state = getBlockState();
        if (state.getValue(TelegraphKeyBlock.PRESSED)) {
            return; // line is busy
        }
        ElectricNetwork.step(level, pos); // step the network before drawing power
        int ticks = dash ? DASH_TICKS : DOT_TICKS;
        // A dot costs 8 × 4 = 32 and a dash 8 × 12 = 96; if the payment fails the key stays up and
        // only the warning is sent.
        if (!powerOrBuffer(level, POWER * ticks)) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.telegraph_dead"));
            return;
        }
        level.setBlock(pos, state.setValue(TelegraphKeyBlock.PRESSED, true), 3);
        // The block's scheduled tick fires after the burst length, 4 ticks for a dot or 12 for a
        // dash.
        level.scheduleTick(pos, state.getBlock(), ticks);
        level.playSound(null, pos, SoundEvents.WOOD_HIT, SoundSource.BLOCKS, 0.6f,
                dash ? 1.3f : 1.9f);
        int delivered = 0;
        // Counts only sounders whose receive returns true, so the no-receiver warning also appears
        // when every sounder is busy or short of charge.
        for (ElectricNetwork.Member member : ElectricNetwork.collect(level, pos)) {
            if (member.node() instanceof TelegraphSounderBlockEntity sounder
                    && sounder.receive(level, member.pos(), ticks, dash)) {
                delivered++;
            }
        }
        if (delivered == 0) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.telegraph_no_receiver"));
        }
    }

    public static void tick(Level level, BlockPos pos, BlockState state, TelegraphKeyBlockEntity be) {
        be.electricTick(level, pos);
    }
}
