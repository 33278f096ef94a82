package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.SteamApplianceBlock;
import com.melvator.primalreborn.block.SteamHoseBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Shared behaviour for the steam appliances.
 *
 * Each appliance draws from a formed boiler reached through its {@link SteamApplianceBlock#FACING}
 * side, either directly or through a hose, and works at an efficiency given by the share of
 * torque the boiler grants it against its own need.
 */
public abstract class SteamApplianceBlockEntity extends BlockEntity {

    /** 0 = no steam supply (or starved); 1 = full steam. */
    protected float efficiency = 0f;

    protected SteamApplianceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** How much torque this appliance wants from the boiler at full efficiency. */
    public abstract int steamNeed();

    /** The side the steam supply is found on, read from the block state's FACING. */
    public Direction steamSide() {
        return getBlockState().getValue(SteamApplianceBlock.FACING);
    }

    /** The formed boiler behind the steam side, directly or through a hose; null if none. */
    @Nullable
    public BoilerFireboxBlockEntity boiler(Level level) {
        // A hose on the steam side is followed by findViaHose. Otherwise the boiler is looked for
        // with findBelow from that side.
        BlockPos target = worldPosition.relative(steamSide());
        BoilerFireboxBlockEntity fb = level.getBlockState(target).getBlock() instanceof SteamHoseBlock
                ? BoilerFireboxBlockEntity.findViaHose(level, target)
                : BoilerFireboxBlockEntity.findBelow(level, target);
        // A boiler that is not formed counts as no boiler.
        return fb != null && fb.isFormed() ? fb : null;
    }

    /**
     * Computes efficiency from the boiler's torque share for this appliance against its need.
     * Returns the efficiency fraction in [0, 1].
     */
    protected float computeEfficiency(Level level, boolean drawing) {
        BoilerFireboxBlockEntity fb = boiler(level);
        if (fb == null) return 0f;
        // Report the draw to the boiler only while working.
        if (drawing) fb.noteDraw(worldPosition, level.getGameTime());
        int produced = fb.torqueShare(worldPosition);
        // For example, a share of 30 against a need of 40 gives 0.75. The result is capped at 1,
        // and a need of 0 is treated as 1.
        return Math.min(1f, produced / (float) Math.max(1, steamNeed()));
    }

    public float getEfficiency() {
        return efficiency;
    }

    public boolean hasSteam() {
        return efficiency > 0;
    }

    protected void setActive(Level level, boolean active) {
        BlockState state = getBlockState();
        if (state.hasProperty(SteamApplianceBlock.ACTIVE)
                && state.getValue(SteamApplianceBlock.ACTIVE) != active) {
            // The block is written only when ACTIVE actually changes. Flag 3 both updates
            // neighbours and sends the change to clients.
            level.setBlock(worldPosition, state.setValue(SteamApplianceBlock.ACTIVE, active), 3);
        }
    }

    /** Status line for the player: a percentage for steam, or a plain "no boiler" when there is none. */
    public void sendStatus(Player player) {
        if (level == null) return;
        BoilerFireboxBlockEntity fb = boiler(level);
        if (fb == null) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.appliance_no_boiler"));
            return;
        }
        // Percentage of the draw the boiler actually supplies, with its current pressure.
        float share = Math.min(1f, fb.torqueShare(worldPosition) / (float) Math.max(1, steamNeed()));
        player.sendSystemMessage(Component.translatable("message.primalreborn.appliance_status",
                getBlockState().getBlock().getName(), Math.round(share * 100F), fb.getPressure()));
    }
}
