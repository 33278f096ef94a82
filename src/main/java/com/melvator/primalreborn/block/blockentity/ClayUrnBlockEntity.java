package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.client.menu.ClayUrnMenu;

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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * Clay urn. Slot 0 takes the ingredient, slot 1 the catalyst, slot 2 receives the brew. When an
 * ingredient and its brew's catalyst are both in, the urn seals a batch: up to the brew's capacity
 * of ingredients (whole batches of its {@link UrnBrew#inDen()}) and one catalyst. The batch is
 * ready {@link UrnBrew#ticks()} of game time later and fills the output once there is room.
 * Breaking an urn mid-brew gives the batch back as the brew's refund item.
 */
public class ClayUrnBlockEntity extends BlockEntity implements Container, MenuProvider {
    public static final int SLOT_INGREDIENT = 0;
    public static final int SLOT_CATALYST = 1;
    public static final int SLOT_OUTPUT = 2;
    public static final int SLOT_COUNT = 3;

    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    /** Id of the sealed brew, 0 while the urn is open. */
    private int brewId;
    /** Ingredients sealed in the batch. */
    private int batch;
    /** Game time the batch is ready. */
    private long readyAt;

    public ClayUrnBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CLAY_URN_BE.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ClayUrnBlockEntity be) {
        if (level.isClientSide()) return;
        UrnBrew brew = UrnBrew.byId(be.brewId);
        if (brew == null) {
            be.seal(level.getGameTime());
        } else if (level.getGameTime() >= be.readyAt) {
            be.finish(brew);
        }
    }

    private void seal(long now) {
        ItemStack ingredient = items.get(SLOT_INGREDIENT);
        UrnBrew brew = UrnBrew.forIngredient(ingredient);
        if (brew == null || !items.get(SLOT_CATALYST).is(brew.catalystItem())) return;
        // Only whole batches: beer takes grain two at a time, so 5 grain seal 4.
        int count = Math.min(ingredient.getCount(), brew.capacity()) / brew.inDen() * brew.inDen();
        if (count <= 0) return;
        ingredient.shrink(count);
        items.get(SLOT_CATALYST).shrink(1);
        brewId = brew.id();
        batch = count;
        readyAt = now + brew.ticks();
        setChanged();
    }

    private void finish(UrnBrew brew) {
        int count = brew.outputCount(batch);
        ItemStack output = items.get(SLOT_OUTPUT);
        // A full or different output keeps the brew sealed until it is emptied.
        if (output.isEmpty()) {
            items.set(SLOT_OUTPUT, new ItemStack(brew.outputItem(), count));
        } else if (output.is(brew.outputItem()) && output.getCount() + count <= output.getMaxStackSize()) {
            output.grow(count);
        } else {
            return;
        }
        brewId = 0;
        batch = 0;
        setChanged();
    }

    /** 0-100 progress of the sealed batch; 0 while open. */
    public int getBrewProgress() {
        UrnBrew brew = UrnBrew.byId(brewId);
        if (brew == null || level == null) return 0;
        long left = Math.max(0L, readyAt - level.getGameTime());
        return (int) (100 - left * 100 / brew.ticks());
    }

    /** Id of the sealed brew (see {@link UrnBrew#byId}), 0 while open. */
    public int getBrewId() { return brewId; }

    // ---- Container ----

    @Override public int getContainerSize() { return SLOT_COUNT; }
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
        return Component.translatable("block.primalreborn.clay_urn");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory inventory, Player player) {
        return new ClayUrnMenu(windowId, inventory, this);
    }

    // ---- Persistence ----

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null) {
            Containers.dropContents(level, pos, this);
            clearContent();
            // The sealed ingredients come back as the brew's refund item; the catalyst is spent.
            UrnBrew brew = UrnBrew.byId(brewId);
            if (brew != null) {
                Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                        new ItemStack(brew.refundItem(), batch));
                brewId = 0;
            }
        }
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        brewId = input.getIntOr("brew", 0);
        batch = input.getIntOr("batch", 0);
        readyAt = input.getLongOr("ready_at", 0L);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("brew", brewId);
        output.putInt("batch", batch);
        output.putLong("ready_at", readyAt);
    }
}
