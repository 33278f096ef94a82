/*
 * Electric container that slows food spoilage while it has power. Each server tick runs the
 * electric tick, and every 40 ticks advance reads power coverage into the cooling flag. It then
 * adds the un-aged share of the elapsed time to credit and moves each stack's spoil time later in
 * whole 1200-tick steps, stamping new stacks and turning expired ones into spoiled food. The
 * container methods give the menu the 54 slots, and spoilRate, sendStatus and the screen title all
 * read the same cooling flag. lastTick and credit are saved with the items.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.client.menu.IndustrialFridgeMenu;
import com.melvator.primalreborn.electric.ElectricBlockEntity;
import com.melvator.primalreborn.electric.ElectricNetwork;
import com.melvator.primalreborn.farming.SeasonClimate;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.Spoilage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * Industrial fridge: a 54-slot electric container (powered through
 * {@link ElectricBlockEntity}). While cooling, stored items age at
 * {@link #COLD_RATE} instead of the seasonal climate rate; once an item's
 * {@link ModDataComponents#SPOIL_AT} moment has passed it turns into spoiled food.
 */
public class IndustrialFridgeBlockEntity extends ElectricBlockEntity implements Container, MenuProvider {
    public static final int SIZE = 54;
    public static final int POWER = 4;

    /** Spoil rate of the contents while the fridge is cooling. */
    public static final float COLD_RATE = 0.08F;

    /** Satisfaction threshold passed to the power coverage check when deciding whether it cools. */
    private static final float MIN_SATISFACTION = 0.3F;

    private static final int CHECK_TICKS = 40;

    private final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
    /**
     * Zero means no check has run yet, so the first advance after placement counts no elapsed
     * time.
     */
    private long lastTick = 0L;
    /**
     * Un-aged ticks that have not yet been applied to spoil times. Saving drops the fractional
     * part.
     */
    private double credit = 0.0;
    private int timer = 0;
    /** Refreshed each {@link #advance}. */
    private boolean cooling = false;

    public IndustrialFridgeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.INDUSTRIAL_FRIDGE_BE.get(), pos, state);
    }

    @Override
    public int demand(Level level) {
        return POWER;
    }

    @Override
    protected int bufferCapacity() {
        // Banks 1200 ticks of draw.
        return POWER * 1200;
    }

    /** Whether the last check found enough power to keep the interior cold. */
    public boolean isCooling(Level level) {
        // Returns the flag stored by the last advance, so it stays false until the first 40-tick
        // check.
        return cooling;
    }

    /** The rate items in this fridge currently age at. */
    public float spoilRate(Level level) {
        // While cooling the rate is 0.08, so 100 ticks age contents by 8 ticks. Otherwise the
        // seasonal rate applies.
        return isCooling(level) ? COLD_RATE : SeasonClimate.spoilRate(level, worldPosition);
    }

    /** Chat report: cooling status, spoil rate and grid status. */
    public void sendStatus(Player player) {
        if (level == null) {
            return;
        }
        player.sendSystemMessage(Component.translatable(
                isCooling(level) ? "message.primalreborn.fridge_cooling" : "message.primalreborn.fridge_warm",
                String.format("%.2f", spoilRate(level))));
        player.sendSystemMessage(ElectricNetwork.status(level, this));
    }

    public static void tick(Level level, BlockPos pos, BlockState state, IndustrialFridgeBlockEntity be) {
        if (level.isClientSide()) {
            return;
        }
        // The electric tick runs on every server tick, before the 40-tick gate, while the spoilage
        // check runs only every 40 ticks.
        be.electricTick(level, pos);
        if (++be.timer < CHECK_TICKS) {
            return;
        }
        be.timer = 0;
        be.advance(level);
    }

    private void advance(Level level) {
        long now = level.getGameTime();
        // If the game time goes backwards, elapsed is clamped to 0 rather than going negative.
        long elapsed = (lastTick == 0L) ? 0L : Math.max(0L, now - lastTick);
        lastTick = now;

        // Elapsed ticks, clamped to 1..200, for the power coverage check.
        int chunks = (int) Math.max(1L, Math.min(elapsed, 200L));
        // Cooling is on whenever coverage returns any positive value for this draw.
        cooling = coverage(level, POWER, chunks, MIN_SATISFACTION) > 0.0F;

        // Time the contents did not age accumulates as credit and is applied
        // to every stack's spoil time in whole 1200-tick steps.
        credit += elapsed * (1.0 - spoilRate(level));
        // For example, at 40 elapsed ticks and rate 0.08 each check adds 36.8 credit. The 33rd
        // check passes 1200, so shift becomes 1200 and credit keeps 14.4. If the rate exceeds 1,
        // credit goes negative and the shift pulls spoil times earlier, which is why the absolute
        // value is tested. The division truncates toward zero, so the leftover keeps the sign of
        // credit.
        long shift = 0L;
        if (Math.abs(credit) >= 1200.0) {
            long steps = (long) (credit / 1200.0);
            shift = steps * 1200L;
            credit -= (double) shift;
        }

        // A nonzero shift changes stored spoil times, so the block is marked dirty even when no
        // stack spoils.
        boolean changed = shift != 0L;
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (stack.isEmpty()) {
                continue;
            }
            long ttl = Spoilage.shelfLife(stack);
            // Items without a shelf life are never stamped and never spoil here.
            if (ttl <= 0L) {
                continue;
            }
            Long spoilAt = stack.get(ModDataComponents.SPOIL_AT.get());
            if (spoilAt == null) {
                // First sight of this stack: stamp its spoil time.
                stack.set(ModDataComponents.SPOIL_AT.get(), Spoilage.quantize(now + ttl));
                changed = true;
            } else {
                // Stacks stamped in this same pass skip the shift, because their spoil time
                // already starts from now.
                if (shift != 0L) {
                    spoilAt += shift;
                    stack.set(ModDataComponents.SPOIL_AT.get(), spoilAt);
                }
                if (now >= spoilAt) {
                    // The replacement keeps only the count. Everything else on the stack,
                    // including its components, is lost.
                    items.set(i, new ItemStack(ModItems.SPOILED_FOOD.get(), stack.getCount()));
                    changed = true;
                }
            }
        }
        if (changed) {
            setChanged();
        }
    }

    // --- Container ---

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack s : items) {
            if (!s.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = ContainerHelper.removeItem(items, slot, amount);
        if (!stack.isEmpty()) {
            setChanged();
        }
        return stack;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // The stack is stored first and then clamped in place, so the clamp changes the stored
        // stack itself.
        items.set(slot, stack);
        if (stack.getCount() > stack.getMaxStackSize()) {
            stack.setCount(stack.getMaxStackSize());
        }
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        if (level == null || level.getBlockEntity(worldPosition) != this) {
            return false;
        }
        // 64.0 is the squared distance, which limits access to 8 blocks from the block centre.
        return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override
    public void clearContent() {
        items.clear();
    }

    // --- MenuProvider ---

    @Override
    public Component getDisplayName() {
        Component base = Component.translatable("block.primalreborn.industrial_fridge");
        // Without a level, or on the client, only the plain name is shown, because spoilRate needs
        // server state.
        if (level == null || level.isClientSide()) {
            return base;
        }
        // On the server, the current spoil rate is folded into the screen title.
        return Component.translatable("container.primalreborn.industrial_fridge",
                base, String.format("%.2f", spoilRate(level)));
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player player) {
        return new IndustrialFridgeMenu(windowId, playerInventory, this);
    }

    // --- lifecycle ---

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null) {
            // Contents are dropped before the super call, while the slots still hold them.
            Containers.dropContents(level, pos, items);
        }
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The list is cleared first, so slots missing from the saved data load as empty.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        lastTick = input.getLongOr("last_tick", 0L);
        // Credit is read back as whole ticks, so up to one tick of fractional credit is lost on
        // each reload.
        credit = (double) input.getLongOr("credit", 0L);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putLong("last_tick", lastTick);
        output.putLong("credit", (long) credit);
    }
}
