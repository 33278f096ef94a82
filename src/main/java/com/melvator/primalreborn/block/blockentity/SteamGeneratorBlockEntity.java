/*
 * Serves as a steam-fed power source on an electric network, and also reports its state to a
 * generator screen. On the server, tick counts calls and acts on every tenth one. It asks the port
 * whether the network draws power, recomputes efficiency from the boiler using that demand flag,
 * toggles the active block state, puffs a cloud, and then steps the network from this position.
 * supply and the gauge methods read the efficiency left by the last update. Beyond the parent's
 * data, this class saves only the buffer.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.client.menu.GeneratorMenu;
import com.melvator.primalreborn.electric.ElectricNetwork;
import com.melvator.primalreborn.electric.ElectricPort;
import com.melvator.primalreborn.electric.EnergyBuffer;
import com.melvator.primalreborn.electric.GeneratorInfo;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * Steam Generator — turns boiler steam into electric power. Every
 * {@link #UPDATE_TICKS} ticks it checks whether the electric network draws
 * from it, recomputes its steam efficiency and steps the network. It supplies
 * up to {@link #MAX_POWER}, scaled by efficiency, and keeps an internal buffer
 * holding {@link #BUFFER_SECONDS} seconds of full output.
 */
public class SteamGeneratorBlockEntity extends SteamApplianceBlockEntity implements GeneratorInfo, MenuProvider {

    /** Steam drawn per operation. */
    public static final int NEED = 64;
    /** Power supplied at full efficiency. */
    public static final int MAX_POWER = 96;

    /**
     * Network and efficiency updates run once per this many server ticks; the same value sets the
     * width of the particle window in tick.
     */
    private static final int UPDATE_TICKS = 10;
    private static final int BUFFER_SECONDS = 10;

    private final ElectricPort port = new ElectricPort();
    private final EnergyBuffer buffer = new EnergyBuffer();
    /**
     * This counter is not saved, so after a load the first update comes on the tenth server tick.
     */
    private int tickCounter = 0;

    public SteamGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.STEAM_GENERATOR_BE.get(), pos, state);
    }

    @Override
    public int steamNeed() {
        return NEED;
    }

    @Override
    public ElectricPort port() {
        return port;
    }

    @Override
    public int batteryCapacity() {
        // Ten seconds of full output at 20 ticks per second: 96 * 20 * 10 = 19200.
        return MAX_POWER * 20 * BUFFER_SECONDS;
    }

    @Override
    public int batteryStored() {
        return buffer.stored();
    }

    @Override
    public int batteryChargeRate() {
        return MAX_POWER;
    }

    @Override
    public int batteryDischargeRate() {
        return MAX_POWER;
    }

    @Override
    public void batteryAdd(int amount) {
        if (buffer.add(amount, batteryCapacity()) != 0) setChanged();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Capacity comes from the constants rather than from saved data, so load and add use the
        // same limit.
        buffer.load(input, batteryCapacity());
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        buffer.save(output);
    }

    /** Output scales with the current steam efficiency, capped at {@link #MAX_POWER}. */
    @Override
    public int supply(Level level) {
        // Efficiency above 1 is capped at full output; for example, efficiency 0.5 gives 48, and
        // 0.33 gives round(31.68) = 32.
        return Math.round(MAX_POWER * Math.min(1.0F, efficiency));
    }

    // ---- GeneratorInfo ----

    @Override
    public int genKind() {
        return 0;
    }

    @Override
    public Level genLevel() {
        return getLevel();
    }

    @Override
    public int genMax() {
        return MAX_POWER;
    }

    /** Fuel gauge: the current steam efficiency as a percentage. */
    @Override
    public int genSourcePercent() {
        // Uses the same cap as supply, so a value of 0.5 shows as 50 and the gauge tops out at
        // 100.
        return Math.round(Math.min(1.0F, efficiency) * 100.0F);
    }

    @Override
    public int genStatus() {
        Level level = getLevel();
        // Status codes are checked in order: 1 for no level or no boiler, decided before
        // efficiency is looked at; then 2 for efficiency zero or below; then 3 for partial
        // efficiency; and 0 for full efficiency.
        if (level == null || boiler(level) == null) return 1;
        if (efficiency <= 0.0F) return 2;
        return efficiency < 1.0F ? 3 : 0;
    }

    // ---- MenuProvider ----

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player player) {
        return new GeneratorMenu(windowId, playerInventory, this, this);
    }

    // ---- ticker ----

    public static void tick(Level level, BlockPos pos, BlockState state, SteamGeneratorBlockEntity be) {
        // Client copies return at once; efficiency and the network are driven only on the server.
        if (level.isClientSide()) return;
        // Pre-increment makes the counter reach 10 on the tenth call, so everything below runs
        // every 10 ticks.
        if (++be.tickCounter < UPDATE_TICKS) return;
        be.tickCounter = 0;

        boolean drawing = be.port.sourceLoad(level) > 0;
        be.efficiency = be.computeEfficiency(level, drawing);
        // The block shows as active only with both demand and steam; demand alone with an empty
        // boiler leaves it inactive.
        boolean active = drawing && be.efficiency > 0.0F;
        be.setActive(level, active);

        // Updates are 10 ticks apart, so exactly one lands in each 10-tick window of a 40-tick
        // cycle, giving one cloud about every 2 seconds while active.
        if (active && level instanceof ServerLevel server && level.getGameTime() % 40 < UPDATE_TICKS) {
            server.sendParticles(ParticleTypes.CLOUD, pos.getX() + 0.5, pos.getY() + 1.0,
                    pos.getZ() + 0.5, 1, 0.2, 0.05, 0.2, 0.005);
        }

        // The network is stepped on every update, active or not, after efficiency has been
        // refreshed.
        ElectricNetwork.step(level, pos);
    }
}
