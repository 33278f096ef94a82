package com.melvator.primalreborn.electric;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * Shared base for the electric single-slot processors: one input slot → one output slot, driven by an
 * {@link ElectricPort}. Each tick it converts how much of its {@link #power() rated demand} the network
 * covers into a work fraction ({@link #powerFactor}) and advances the current {@link Job} by it; below
 * {@link #MIN_SATISFACTION} the job pauses. Concrete blocks only supply the recipe lookup {@link #find},
 * the rated {@link #power()}, the work {@link #speed()}, their {@link #workEffects}, and their menu.
 */
public abstract class ElectricProcessorBlockEntity extends ElectricBlockEntity implements Container, MenuProvider {

    public static final int SLOT_INPUT = 0;
    public static final int SLOT_OUTPUT = 1;

    /**
     * A machine only works when its network can cover at least this fraction of its {@link #power()}
     * demand; below it, the job pauses.
     */
    public static final float MIN_SATISFACTION = 0.30f;

    /** Ticks between progress broadcasts while running. */
    private static final int SYNC_TICKS = 10;

    /** A single resolved recipe: what it makes, how much, and how many work ticks one craft takes. */
    public record Job(Item result, int count, int ticks) {}

    private final NonNullList<ItemStack> items = NonNullList.withSize(2, ItemStack.EMPTY);
    private float progress = 0f;
    private boolean active = false;
    private int syncCooldown = 0;
    /** The work fraction of the last running tick, shown in the GUI; 0 while idle. */
    private float shownFactor = 0f;
    /** Last broadcast state of this block's work, so the client can interpolate the bar between updates. */
    private float syncFrac = 0f;
    private float syncRate = 0f;
    private long syncTick = 0L;

    protected ElectricProcessorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The job this input would produce, or null. */
    @Nullable
    protected abstract Job find(ItemStack input);

    /** Rated electrical draw (FE/t) when working — the demand requested on the network. */
    protected abstract int power();

    /** Work progress per tick at full power (so with 1.0 a 120-tick job takes 120 ticks). */
    protected abstract float speed();

    /** This machine's per-work-tick effects (sounds, particles), server-side. */
    protected abstract void workEffects(ServerLevel level, BlockPos pos);

    @Nullable
    protected abstract AbstractContainerMenu newMenu(int id, Inventory inventory);

    /** Hook fired whenever the machine flips between running and idle ({@code true} = just started working). */
    protected void onActiveChanged(Level level, BlockPos pos, BlockState state, boolean active) {}

    // --- input slot ---

    public boolean canAccept(ItemStack stack) {
        return !stack.isEmpty() && find(stack) != null;
    }

    public int insert(ItemStack stack) {
        if (!canAccept(stack)) return 0;
        ItemStack existing = items.get(SLOT_INPUT);
        if (!existing.isEmpty() && !ItemStack.isSameItemSameComponents(existing, stack)) return 0;
        // Room left in the slot, capped by what is offered; for example 60 held of a 64 max with
        // 10 offered moves 4.
        int moved = Math.min(stack.getMaxStackSize() - existing.getCount(), stack.getCount());
        if (moved <= 0) return 0;
        // Only a copy goes into the slot; the caller's stack is left as it was, so the caller must
        // shrink it by the returned count.
        if (existing.isEmpty()) items.set(SLOT_INPUT, stack.copyWithCount(moved));
        else existing.grow(moved);
        inputChanged();
        return moved;
    }

    /** Give the player the output stack, dropping it if the inventory is full. False when the output is empty. */
    public boolean takeOutput(Player player) {
        ItemStack out = items.get(SLOT_OUTPUT);
        if (out.isEmpty()) return false;
        ItemStack taken = out.copy();
        items.set(SLOT_OUTPUT, ItemStack.EMPTY);
        if (!player.getInventory().add(taken)) player.drop(taken, false, Prediction.SERVER_ONLY);
        setChanged();
        return true;
    }

    /** Chat summary for debugging: this machine's work status and its network's status. */
    public void sendStatus(Player player) {
        if (level == null) return;
        Component name = getBlockState().getBlock().getName();
        ItemStack input = items.get(SLOT_INPUT);
        if (input.isEmpty()) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.emachine_empty", name));
        } else {
            player.sendSystemMessage(Component.translatable("message.primalreborn.emachine_status",
                    name, input.getHoverName(), input.getCount(), progressPercent(), items.get(SLOT_OUTPUT).getCount()));
        }
        player.sendSystemMessage(ElectricNetwork.status(level, this));
    }

    // --- state for the client (the screen's work bar) ---

    /** 0-100: how far through the active job, or 0 when nothing is being worked. */
    public int progressPercent() {
        Job job = currentJob();
        // Example: progress 60 on a 120-tick job gives 50. The result is capped at 100.
        return job == null ? 0 : Math.min(100, Math.round(progress * 100f / job.ticks()));
    }

    /**
     * 0-100: how much of this machine's {@link #power() demand} the network delivers.
     * {@link #shownFactor} while working, else the port's satisfaction.
     */
    public int satisfactionPercent() {
        if (level == null) return 0;
        // While running this is the factor actually applied last tick; while idle it is the port's
        // satisfaction.
        return Math.round((active ? shownFactor : port().satisfaction(level)) * 100f);
    }

    /** The current demand (0 when idle). */
    public int demandNow() {
        return level == null ? 0 : demand(level);
    }

    /** True when this machine worked on its last tick. */
    public boolean isRunning() {
        return active;
    }

    public ItemStack inputStack() {
        return items.get(SLOT_INPUT);
    }

    /**
     * This machine's work bar at {@code partialTick}, extrapolated from the last progress broadcast so the
     * bar glides between updates; a paused machine freezes.
     */
    public float visualProgress(float partialTick) {
        if (syncRate <= 0f || level == null) return syncFrac;
        // Linear extrapolation from the last broadcast. Example: syncFrac 0.25 and syncRate 0.005
        // per tick, 10.5 ticks later, gives 0.3025, clamped to 0..1.
        float frac = syncFrac + syncRate * ((level.getGameTime() - syncTick) + partialTick);
        return Math.max(0, Math.min(1, frac));
    }

    @Nullable
    private Job currentJob() {
        ItemStack input = items.get(SLOT_INPUT);
        return input.isEmpty() ? null : find(input);
    }

    // --- electric node: full-speed demand, power-scaled work ---

    @Override
    public int demand(Level level) {
        return hasWork() ? power() : 0;
    }

    /** Whether this machine could be working right now: it has an input with a result fitting the output. */
    private boolean hasWork() {
        Job job = currentJob();
        if (job == null) return false;
        ItemStack out = items.get(SLOT_OUTPUT);
        // The whole craft count must fit in the output, or the machine reports no work and draws
        // no power. Only the item is compared, not its components.
        return out.isEmpty()
                || (out.is(job.result()) && out.getCount() + job.count() <= out.getMaxStackSize());
    }

    /**
     * This tick's work fraction: how much of {@link #power() rated demand} the network covers, 0 below
     * {@link #MIN_SATISFACTION}. Also stored in {@link #shownFactor}.
     */
    private float powerFactor(Level level) {
        return shownFactor = coverage(level, power(), 1, MIN_SATISFACTION);
    }

    @Override
    protected int bufferCapacity() {
        // Enough for 30 seconds of rated draw at 20 ticks per second; for example 40 FE/t gives
        // 24000 FE.
        return power() * 30 * 20;
    }

    public final void serverTick(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide()) return;
        // The electric tick runs before work, so powerFactor reads the state it leaves for this
        // tick.
        electricTick(level, pos);
        work(level, pos, state);
    }

    // --- work loop: power-paced; a paused job keeps its progress ---

    private void work(Level level, BlockPos pos, BlockState state) {
        Job job = currentJob();
        boolean running = false;
        float factor = 0f; // this tick's work fraction

        if (job == null) {
            // Only marked dirty when progress actually changes, not on every idle tick.
            if (progress != 0f) { progress = 0f; setChanged(); }
        } else if (hasWork()) {
            factor = powerFactor(level);
            // A paused (factor 0) job just waits — its progress is kept, so it resumes where it
            // left off instead of resetting when power returns.
            if (factor > 0f) {
                running = true;
                // Power scales the pace. Example: factor 0.5 with speed 1.0 makes a 120-tick job
                // take 240 ticks.
                progress += factor * speed();
                if (level instanceof ServerLevel sl) {
                    workEffects(sl, pos);
                }
                // finish resets progress to 0, so any overshoot past job.ticks() is dropped rather
                // than carried into the next craft.
                if (progress >= job.ticks()) {
                    finish(job);
                    // This may be null once the last input is used up. The broadcast below then
                    // reports a 0 bar.
                    job = currentJob(); // chain straight into the next queued input
                }
                setChanged(); // serialize the new progress
            }
        }
        // shownFactor must read 0 while idle.
        if (!running) shownFactor = 0f;

        boolean activeChanged = running != active;
        if (activeChanged) {
            active = running;
            onActiveChanged(level, pos, state, running);
        }
        // Progress broadcast every SYNC_TICKS ticks while working, plus one on any idle↔running flip
        // so the client stops/starts interpolating at the right moment.
        if (activeChanged || (running && ++syncCooldown >= SYNC_TICKS)) {
            syncCooldown = 0;
            Job now = job != null ? job : currentJob();
            syncFrac = now == null ? 0f : Math.min(1f, progress / now.ticks());
            // Fraction of the bar per tick. Example: factor 0.5, speed 1.0 and 120 ticks give
            // about 0.00417. It is 0 when idle, which freezes the client bar.
            syncRate = running && now != null ? factor * speed() / now.ticks() : 0f;
            pushSync(level, pos);
        }
    }

    private void finish(Job job) {
        ItemStack input = items.get(SLOT_INPUT);
        input.shrink(1);
        // Swap in the shared EMPTY so an exhausted stack does not linger in the slot.
        if (input.isEmpty()) items.set(SLOT_INPUT, ItemStack.EMPTY);
        ItemStack out = items.get(SLOT_OUTPUT);
        if (out.isEmpty()) items.set(SLOT_OUTPUT, new ItemStack(job.result(), job.count()));
        else out.grow(job.count());
        progress = 0f;
    }

    /** The input slot changed by any means (insert/remove/setItem): re-save and re-sync the screen. */
    private void inputChanged() {
        setChanged();
        // Only the server holds authoritative state and pushes it to clients.
        if (level != null && !level.isClientSide()) {
            // The bar belongs to the old job: drop the interpolation so it reads 0 until the new
            // job reports in.
            syncFrac = 0f;
            syncRate = 0f;
            pushSync(level, worldPosition);
        }
    }

    /** Push current state to tracking clients (input/output/progress for the screen). */
    private void pushSync(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Passing the same state as old and new changes nothing in the world; it only makes
        // tracking clients receive this block entity's update packet.
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
    }

    // --- Container (the two slots; server-authoritative + synced via BE updates) ---

    @Override
    public int getContainerSize() {
        return 2;
    }

    @Override
    public boolean isEmpty() {
        return items.get(SLOT_INPUT).isEmpty() && items.get(SLOT_OUTPUT).isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack taken = ContainerHelper.removeItem(items, slot, amount);
        // Taking from the input invalidates the bar; taking from the output only needs saving.
        if (!taken.isEmpty()) { if (slot == SLOT_INPUT) inputChanged(); else setChanged(); }
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        ItemStack previous = items.set(slot, stack);
        // The clamp acts on the same stack object already placed in the slot, so the slot holds
        // the clamped count.
        if (stack.getCount() > stack.getMaxStackSize()) stack.setCount(stack.getMaxStackSize());
        // A different input item starts its job from scratch.
        if (slot == SLOT_INPUT && !ItemStack.isSameItemSameComponents(previous, stack)) progress = 0f;
        if (slot == SLOT_INPUT) inputChanged(); else setChanged();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // The output slot never accepts placed items; it can only be emptied.
        return slot == SLOT_INPUT && canAccept(stack);
    }

    @Override
    public boolean stillValid(Player player) {
        if (level == null || level.getBlockEntity(worldPosition) != this) return false;
        // 64 is 8 blocks squared, measured from the block's centre.
        return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64;
    }

    @Override
    public void clearContent() {
        items.clear();
    }

    // --- MenuProvider ---

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    @Nullable
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return newMenu(id, inventory);
    }

    // --- sync + drops ---

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client screen reads slots, progress and the sync fields from this tag.
        return saveCustomOnly(registries);
    }

    @Override
    @Nullable
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public void dropContents(Level level, BlockPos pos) {
        Containers.dropContents(level, pos, items);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Contents are dropped before the superclass removal side effects run.
        if (level != null) dropContents(level, pos);
        super.preRemoveSideEffects(pos, state);
    }

    // --- persistence ---

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        // Progress is stored in hundredths of a work tick; 37.25 is saved as 3725, and finer
        // precision is lost.
        progress = input.getIntOr("progress", 0) / 100f;
        // The bar animation resumes at the persisted level instead of stepping from the constructor's 0.
        syncFrac = input.getIntOr("sync_frac", 0) / 10000f;
        // Stored in units of 1e-7 per tick; 0.004167 is saved as 41670, and rates below 5e-8 load
        // back as 0.
        syncRate = input.getIntOr("sync_rate", 0) / 10_000_000f;
        // The level may not be set yet during load, in which case the anchor is 0.
        syncTick = level != null ? level.getGameTime() : 0L;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("progress", Math.round(progress * 100f));
        output.putInt("sync_frac", Math.round(syncFrac * 10000f));
        output.putInt("sync_rate", Math.round(syncRate * 10_000_000f));
    }
}
