package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.cellar.ColdStorage;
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
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * Cellar barrel: a 27-slot store whose food ages at the cellar's rate
 * ({@link ColdStorage#analyze}) instead of the outdoor one, the way the industrial fridge shifts
 * {@link ModDataComponents#SPOIL_AT}. Fresh cheese whose time is up in the barrel has aged into
 * aged cheese rather than spoiled.
 */
public class CellarBarrelBlockEntity extends BlockEntity implements Container, MenuProvider {
    public static final int SIZE = 27;

    private static final int CHECK_TICKS = 40;

    private final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
    private long lastTick = 0L;
    private double credit = 0.0;
    private int timer = 0;

    public CellarBarrelBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CELLAR_BARREL_BE.get(), pos, state);
    }

    /** The block ticks this on both sides; only the server ages the contents. */
    public static void tick(Level level, BlockPos pos, BlockState state, CellarBarrelBlockEntity be) {
        if (level.isClientSide()) return;
        if (++be.timer < CHECK_TICKS) return;
        be.timer = 0;
        be.advance(level);
    }

    private void advance(Level level) {
        long now = level.getGameTime();
        // The first check after placement or a load counts no elapsed time.
        long elapsed = (lastTick == 0L) ? 0L : Math.max(0L, now - lastTick);
        lastTick = now;

        // Time the contents did not age builds up as credit and moves every spoil time on in
        // whole 1200-tick steps; a rate above 1 runs the credit negative and brings them forward.
        credit += elapsed * (1.0 - ColdStorage.analyze(level, worldPosition).spoilRate());
        long shift = 0L;
        if (Math.abs(credit) >= 1200.0) {
            shift = (long) (credit / 1200.0) * 1200L;
            credit -= shift;
        }

        boolean changed = shift != 0L;
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (stack.isEmpty() || Spoilage.shelfLife(stack) <= 0L) continue;
            Long spoilAt = stack.get(ModDataComponents.SPOIL_AT.get());
            if (spoilAt == null) {
                stack.set(ModDataComponents.SPOIL_AT.get(), Spoilage.quantize(now + Spoilage.shelfLife(stack)));
                changed = true;
                continue;
            }
            if (shift != 0L) {
                spoilAt += shift;
                stack.set(ModDataComponents.SPOIL_AT.get(), spoilAt);
            }
            if (now >= spoilAt) {
                items.set(i, new ItemStack(stack.is(ModItems.FRESH_CHEESE.get())
                        ? ModItems.AGED_CHEESE.get() : ModItems.SPOILED_FOOD.get(), stack.getCount()));
                changed = true;
            }
        }
        if (changed) setChanged();
    }

    // ---- Container ----

    @Override public int getContainerSize() { return SIZE; }
    @Override public boolean isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack r = ContainerHelper.removeItem(items, slot, amount);
        if (!r.isEmpty()) setChanged();
        return r;
    }
    @Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(items, slot); }
    @Override public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (stack.getCount() > stack.getMaxStackSize()) stack.setCount(stack.getMaxStackSize());
        setChanged();
    }
    @Override public boolean stillValid(Player player) {
        if (level == null || level.getBlockEntity(worldPosition) != this) return false;
        // 64 is 8 blocks squared, from the block centre.
        return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                worldPosition.getZ() + 0.5) <= 64.0;
    }
    @Override public void clearContent() { items.clear(); }

    // ---- MenuProvider ----

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.primalreborn.cellar_barrel");
    }

    /** A plain three-row chest menu: CellarBarrelBlock opens it without extra data. */
    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory inventory, Player player) {
        return new ChestMenu(MenuType.GENERIC_9x3, windowId, inventory, this, 3);
    }

    // ---- Persistence ----

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null) {
            // Emptied after dropping so the contents cannot drop a second time.
            Containers.dropContents(level, pos, this);
            clearContent();
        }
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        lastTick = input.getLongOr("last_tick", 0L);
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
