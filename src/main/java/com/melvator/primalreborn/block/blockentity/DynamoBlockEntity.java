package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.DynamoBlock;
import com.melvator.primalreborn.block.HighDynamoBlock;
import com.melvator.primalreborn.client.menu.DynamoMenu;
import com.melvator.primalreborn.electric.ElectricNetwork;
import com.melvator.primalreborn.electric.ElectricNode;
import com.melvator.primalreborn.electric.ElectricPort;
import com.melvator.primalreborn.electric.EnergyBuffer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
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
 * One block entity type serves both dynamos; which one it is comes from the block, so every limit
 * below is read from the current block state.
 */
public class DynamoBlockEntity extends KineticBlockEntity implements ElectricNode, MenuProvider {

    public static final int MAX_POWER = 64;
    /** The output ceiling of the High Capacity Dynamo. */
    public static final int HIGH_MAX_POWER = 128;

    /** The torque the High Capacity Dynamo draws at full load. */
    public static final int HIGH_TORQUE = 80;

    /** The network steps this often, in ticks. */
    private static final int UPDATE_INTERVAL_TICKS = 10;

    /** The buffer holds this many seconds of rated output — a small reserve, not a bank. */
    private static final int BUFFER_SECONDS = 10;

    private final ElectricPort port = new ElectricPort();
    private final EnergyBuffer buffer = new EnergyBuffer();
    private int tickCounter = 0;
    private int idleCounter = 0;

    public DynamoBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DYNAMO_BE.get(), pos, state);
    }

    /**
     * True for the High Capacity Dynamo.
     */
    private boolean isHigh() {
        return getBlockState().getBlock() instanceof HighDynamoBlock;
    }

    /**
     * This dynamo's ceiling — 64, or 128 for the High Capacity Dynamo.
     */
    public int maxPower() {
        return isHigh() ? HIGH_MAX_POWER : MAX_POWER;
    }

    /**
     * True for the High Capacity Dynamo.
     */
    public boolean isHighOutput() {
        return isHigh();
    }

    /**
     * The power it is supplying right now — zero without a level.
     */
    public int outputNow() {
        return level == null ? 0 : supply(level);
    }

    /**
     * What the connected network demands — zero without a level.
     */
    public int networkDemand() {
        return level == null ? 0 : port.demand(level);
    }

    /**
     * The connected network's delivered flow, as read through this dynamo's port.
     */
    public int networkFlow() {
        return level == null ? 0 : port.flow(level);
    }

    /**
     * The network's loss, in percent.
     */
    public int networkLossPercent() {
        return level == null ? 0 : port.lossPercent(level);
    }

    /**
     * This block's name, used as the screen title.
     */
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    /**
     * Opens the dynamo screen.
     */
    @Nullable
    public AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player player) {
        return new DynamoMenu(windowId, playerInventory, this);
    }

    @Override
    public boolean connectsTo(Direction side) {
        // Electricity couples at the block's two ends along its axis only.
        return side.getAxis() == getBlockState().getValue(DynamoBlock.AXIS);
    }

    @Override
    protected int consumedTorque(Level level) {
        // The torque drawn scales with the electric load on the port.
        return Math.round((isHigh() ? HIGH_TORQUE : MAX_POWER) * port.sourceLoad(level));
    }

    // --- ElectricNode ---

    @Override
    public ElectricPort port() {
        return port;
    }

    // --- Energy buffer ---

    /**
     * The buffer holds ten seconds (20 ticks each) of this dynamo's rated output.
     */
    @Override
    public int batteryCapacity() {
        // At 20 ticks per second this is 64 * 10 * 20 = 12800, or 25600 on the high dynamo.
        return maxPower() * BUFFER_SECONDS * 20;
    }

    @Override
    public int batteryStored() {
        return buffer.stored();
    }

    /**
     * It charges at its rated output.
     */
    @Override
    public int batteryChargeRate() {
        return maxPower();
    }

    /**
     * It discharges at its rated output.
     */
    @Override
    public int batteryDischargeRate() {
        return maxPower();
    }

    @Override
    public void batteryAdd(int amount) {
        // The entity is marked for saving only when add returns a non-zero result.
        if (buffer.add(amount, batteryCapacity()) != 0)
            setChanged();
    }

    /** The fill, 0-100. */
    public int bufferPercent() {
        int capacity = batteryCapacity();
        if (capacity <= 0)
            return 0;

        // The long product keeps stored * 100 from overflowing int, and the cap holds the result
        // at 100. For example, 6400 of 12800 gives 50.
        return (int) Math.min(100L, (long) buffer.stored() * 100L / capacity);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);

        // The capacity comes from the current block state, so the high dynamo loads against its
        // larger limit.
        buffer.load(input, batteryCapacity());
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);

        buffer.save(output);
    }

    @Override
    public int supply(Level level) {
        // Nothing while stopped; otherwise the ceiling scaled by efficiency, capped at full.
        if (getSpeed() <= 0.0f)
            return 0;

        // An efficiency above 1 still yields only the ceiling. For example, 0.75 on a 64 dynamo
        // gives 48.
        return Math.round(maxPower() * Math.min(1.0f, getEfficiency()));
    }

    // --- Ticking ---

    public static void tick(Level level, BlockPos pos, BlockState state, DynamoBlockEntity be) {
        // The stale check and the network step run only on the server.
        if (level.isClientSide())
            return;

        // While the block is spinning, the stale check runs once every 20 ticks rather than every
        // tick.
        if (state.getValue(SPINNING) && ++be.idleCounter >= 20) {
            be.idleCounter = 0;

            be.stopIfStale(level);
        }

        // The whole network is stepped from this dynamo every 10 ticks, not every tick.
        if (++be.tickCounter >= UPDATE_INTERVAL_TICKS) {
            be.tickCounter = 0;

            ElectricNetwork.step(level, pos);
        }
    }
}
