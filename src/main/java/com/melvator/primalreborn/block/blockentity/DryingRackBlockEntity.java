package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.client.menu.DryingRackMenu;
import com.melvator.primalreborn.item.ModItems;

import java.util.Set;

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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * Drying rack: slot 0 holds meat, slot 1 what it became. Raw meat and fish dry into jerky; salted
 * meat and fish only smoke, into smoked meat and fish, while a lit campfire burns right below.
 * One item is done every {@link #DRY_TIME_TOTAL} ticks, on the server.
 */
public class DryingRackBlockEntity extends BlockEntity implements Container, MenuProvider {
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_OUTPUT = 1;
    public static final int SLOT_COUNT = 2;

    /** Ticks per item, 3 minutes. */
    public static final int DRY_TIME_TOTAL = 3600;

    private static final Set<Item> RAW_MEATS = Set.of(Items.BEEF, Items.PORKCHOP, Items.CHICKEN,
            Items.MUTTON, Items.RABBIT, Items.COD, Items.SALMON);

    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    private int dryProgress;

    public DryingRackBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DRYING_RACK_BE.get(), pos, state);
    }

    /** Whether the rack takes this stack: the seven raw meats and fish, or salted meat or fish. */
    public static boolean isRawMeat(ItemStack stack) {
        return RAW_MEATS.contains(stack.getItem())
                || stack.is(ModItems.SALTED_MEAT.get()) || stack.is(ModItems.SALTED_FISH.get());
    }

    /** What the input turns into at this rack right now, or null when it makes no progress. */
    @Nullable
    private Item resultFor(Level level, ItemStack input) {
        boolean saltedMeat = input.is(ModItems.SALTED_MEAT.get());
        if (saltedMeat || input.is(ModItems.SALTED_FISH.get())) {
            BlockState below = level.getBlockState(worldPosition.below());
            // The instanceof check comes first: reading LIT from a block without it would throw.
            boolean smoke = below.getBlock() instanceof CampfireBlock && below.getValue(CampfireBlock.LIT);
            if (!smoke) return null;
            return saltedMeat ? ModItems.SMOKED_MEAT.get() : ModItems.SMOKED_FISH.get();
        }
        return isRawMeat(input) ? ModItems.JERKY.get() : null;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, DryingRackBlockEntity be) {
        if (level.isClientSide()) return;
        ItemStack input = be.items.get(SLOT_INPUT);
        Item result = input.isEmpty() ? null : be.resultFor(level, input);
        ItemStack output = be.items.get(SLOT_OUTPUT);
        // The output must be empty or the same item with room for one more.
        boolean fits = result != null && (output.isEmpty()
                || output.is(result) && output.getCount() < output.getMaxStackSize());
        if (!fits) {
            // Progress is lost whenever the rack can't work, e.g. once the fire below goes out.
            if (be.dryProgress != 0) {
                be.dryProgress = 0;
                be.setChanged();
            }
            return;
        }
        if (++be.dryProgress >= DRY_TIME_TOTAL) {
            be.dryProgress = 0;
            input.shrink(1);
            if (output.isEmpty()) be.items.set(SLOT_OUTPUT, new ItemStack(result));
            else output.grow(1);
        }
        be.setChanged();
    }

    public int getDryProgress() { return dryProgress; }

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
        return Component.translatable("block.primalreborn.drying_rack");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory inventory, Player player) {
        return new DryingRackMenu(windowId, inventory, this);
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
        dryProgress = input.getIntOr("dry_progress", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("dry_progress", dryProgress);
    }
}
