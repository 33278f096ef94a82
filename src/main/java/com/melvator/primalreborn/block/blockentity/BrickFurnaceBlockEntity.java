/*
 * Runs a three-slot smelter on the server tick. Each tick it checks whether the input can be
 * smelted. If the fire is out and a job is waiting, it burns one fuel item. It then advances cook
 * progress at a rate set by that fuel and doubled by a bellows blast. When progress reaches the
 * total, one input becomes one output, slag or silver prill may drop above the block, and the
 * block state is flagged lit and complete. Results come from hard-coded ore checks, then a small
 * custom map, then the server's smelting recipes, while tag-based blocking keeps other metals and
 * ingots out.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.BrickFurnaceBlock;
import com.melvator.primalreborn.client.menu.BrickFurnaceMenu;
import com.melvator.primalreborn.fx.MachineFx;
import com.melvator.primalreborn.item.ModItems;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * Acts as the slot store for the menu it opens and also holds the ticking furnace state.
 */
public class BrickFurnaceBlockEntity extends BlockEntity implements Container, MenuProvider {
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_FUEL = 1;
    public static final int SLOT_OUTPUT = 2;
    public static final int SLOT_COUNT = 3;

    /**
     * Progress units needed per item. The per-tick gain is the rounded fuel multiplier, at least
     * 1, times 2 when blown. Every fuel except lava rounds to 1 (coal's 1.2 gives 1), so one item
     * takes 140 ticks, or 70 when blown. Lava rounds 1.5 to 2, so it takes 70 ticks, or 35 when
     * blown.
     */
    public static final int COOK_TIME_TOTAL = 140;
    /**
     * Checked only after the hard-coded ore checks in resultFor, and only by exact item key.
     */
    private static final Map<Item, Item> CUSTOM_SMELTING_RESULTS = new LinkedHashMap<>();

    /**
     * Shared by raw and crushed tin, so both give the same ingot.
     */
    private static Item tinResult() {
        return ModItems.TIN_INGOT.get();
    }

    // --- NBT persisted state ---
    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    /**
     * Ticks of fuel left. The furnace counts as lit while this is above zero.
     */
    private int litTimeRemaining;
    /**
     * Burn length of the most recently burned fuel item. It is only read through the GUI getter.
     */
    private int litTotalTime;
    /**
     * Reset to 0 rather than reduced when an item finishes, and also reset on any tick the furnace
     * cannot work.
     */
    private int cookProgress;
    /**
     * Latched when the first smelt finishes. Only loading saved data can set it back to false.
     */
    private boolean completed;
    /**
     * Taken from the fuel item at the moment it is burned, and kept for that whole burn.
     */
    private float cookSpeedMultiplier = 1.0F;
    // Game time until which the bellows blow is active. Not persisted.
    private long bellowsUntil = -1L;

    static {
        // Raw copper is also on the allowlist in isDisallowedMetal, so this entry is reachable.
        CUSTOM_SMELTING_RESULTS.put(net.minecraft.world.item.Items.RAW_COPPER, net.minecraft.world.item.Items.COPPER_INGOT);
    }

    private static final TagKey<Item> BLOCKED_ORES = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("primalreborn", "blocked_ores"));

    public BrickFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BRICK_FURNACE_BE.get(), pos, state);
    }

    /**
     * canSmelt and blown are sampled once, before fuel is drained or refilled, and both branches
     * below rely on those values.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, BrickFurnaceBlockEntity be) {
        if (level.isClientSide()) return;
        boolean wasLit = be.isLit();
        boolean canSmelt = be.canSmelt(level);
        boolean blown = be.isBlown(level);

        // Fuel drains every tick, even with nothing to smelt, so a fire left burning is spent
        // idle.
        if (be.litTimeRemaining > 0) be.litTimeRemaining--;

        // Pull fuel only when idle and there is a job pending.
        if (be.litTimeRemaining <= 0 && canSmelt) {
            ItemStack fuelStack = be.items.get(SLOT_FUEL);
            int fuelTicks = getFuelTicks(fuelStack);
            if (fuelTicks > 0) {
                be.litTimeRemaining = fuelTicks;
                be.litTotalTime = fuelTicks;
                be.cookSpeedMultiplier = getFuelSpeedMultiplier(fuelStack);
                // Read before shrinking, because once the last bucket is used the empty stack no
                // longer reports lava.
                boolean lavaFuel = fuelStack.is(net.minecraft.world.item.Items.LAVA_BUCKET);
                fuelStack.shrink(1);
                // The last lava bucket is swapped for an empty bucket instead of vanishing.
                if (lavaFuel && fuelStack.isEmpty()) be.items.set(SLOT_FUEL, new ItemStack(net.minecraft.world.item.Items.BUCKET));
                be.setChanged();
            }
        }

        // Recomputed after a possible refuel, so a fire relit this tick already cooks this tick.
        boolean isLit = be.litTimeRemaining > 0;
        // Furnace effects while working, with extra effects when blown.
        MachineFx.furnace(level, pos, isLit && canSmelt, blown, MachineFx.Furnace.CLAY);
        if (isLit && canSmelt) {
            // A blast doubles the cooking speed while it lasts.
            be.cookProgress += Math.max(1, Math.round(be.cookSpeedMultiplier)) * (blown ? 2 : 1);
            if (be.cookProgress >= COOK_TIME_TOTAL) {
                be.cookProgress = 0;
                be.craftItem(level);
                // Completion effect when the smelt finishes.
                MachineFx.done(level, pos);
                be.markCompleted(level, pos, level.getBlockState(pos));
            }
        } else {
            // Any tick without fire or a valid job discards all progress. Examples are removed
            // input, a full output slot, or iron losing its blast.
            be.cookProgress = 0;
        }

        if (isLit != wasLit) {
            // Reads the live block state so a COMPLETE value set earlier in this tick is kept when
            // LIT changes.
            level.setBlockAndUpdate(pos, level.getBlockState(pos).setValue(BrickFurnaceBlock.LIT, isLit));
            be.setChanged();
        } else if (be.cookProgress > 0 || isLit) {
            be.setChanged();
        }
    }

    /** Bellows: keep the fire blown until the given game tick. */
    public void applyBellows(long untilTick) {
        this.bellowsUntil = untilTick;
    }

    /**
     * Inclusive of the deadline tick. With the initial -1, the furnace is not blown until
     * applyBellows is called.
     */
    public boolean isBlown(Level level) {
        return level.getGameTime() <= this.bellowsUntil;
    }

    private boolean isLit() { return this.litTimeRemaining > 0; }

    public boolean isCompleted() { return this.completed; }

    /**
     * Sets only the flag, with no block update and no setChanged. The COMPLETE property follows
     * later through setLevel on the server.
     */
    public void markCompletedSilently() {
        this.completed = true;
    }

    private void markCompleted(Level level, BlockPos pos, BlockState state) {
        // The guard makes the block update happen only on the first finished smelt.
        if (this.completed) return;
        this.completed = true;
        level.setBlockAndUpdate(pos, state.setValue(BrickFurnaceBlock.COMPLETE, true));
        this.setChanged();
    }

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        // Brings the COMPLETE property in line with a saved completed flag once the entity joins a
        // server level. hasProperty skips a block state that lacks the property.
        if (!level.isClientSide() && this.completed) {
            BlockState state = level.getBlockState(this.worldPosition);
            if (state.hasProperty(BrickFurnaceBlock.COMPLETE) && !state.getValue(BrickFurnaceBlock.COMPLETE)) {
                level.setBlockAndUpdate(this.worldPosition, state.setValue(BrickFurnaceBlock.COMPLETE, true));
            }
        }
    }

    @Nullable
    private static Item resultFor(Level level, ItemStack input) {
        if (input.getItem() == ModItems.RAW_TIN.get()) return tinResult();
        if (input.getItem() == ModItems.RAW_LEAD.get() || input.getItem() == ModItems.CRUSHED_LEAD.get()) return ModItems.LEAD_INGOT.get();
        if (input.getItem() == ModItems.RAW_NICKEL.get() || input.getItem() == ModItems.CRUSHED_NICKEL.get()) return ModItems.NICKEL_INGOT.get();
        if (input.getItem() == ModItems.SILVER_PRILL.get()) return ModItems.SILVER_INGOT.get();
        if (input.getItem() == ModItems.RAW_ZINC.get() || input.getItem() == ModItems.CRUSHED_ZINC.get()) return ModItems.ZINC_INGOT.get();
        if (input.is(net.minecraft.world.item.Items.RAW_IRON)) return ModItems.IRON_BLOOM.get();

        // Handle crushed ores
        if (input.getItem() == ModItems.CRUSHED_TIN.get()) return tinResult();
        if (input.getItem() == ModItems.CRUSHED_IRON.get()) return ModItems.IRON_BLOOM.get();
        if (input.getItem() == ModItems.CRUSHED_COPPER.get()) return net.minecraft.world.item.Items.COPPER_INGOT;

        Item custom = CUSTOM_SMELTING_RESULTS.get(input.getItem());
        if (custom != null) return custom;

        // Fall back to the vanilla smelting recipes on the server.
        ServerLevel serverLevel = null;
        if (level instanceof ServerLevel sl) serverLevel = sl;
        // On a client level only the hard-coded and custom results are found, because the recipe
        // fallback needs a ServerLevel.
        if (serverLevel == null) return null;
        SingleRecipeInput recipeInput = new SingleRecipeInput(input);
        return serverLevel.recipeAccess().getRecipeFor(RecipeType.SMELTING, recipeInput, serverLevel)
                .map(holder -> holder.value().assemble(recipeInput).getItem())
                .orElse(null);
    }

    /**
     * The allowlist is checked first, so these raw ores pass even though they carry blocked tags.
     * Any other item in a blocked, raw-material or ingot tag is refused, for example raw gold.
     * Crushed ores are not on the allowlist, so they pass only if they carry none of those tags.
     */
    private static boolean isDisallowedMetal(ItemStack stack) {
        boolean explicitlyAllowed = stack.is(net.minecraft.world.item.Items.RAW_COPPER)
                || stack.getItem() == ModItems.RAW_TIN.get()
                || stack.getItem() == ModItems.RAW_ZINC.get()
                || stack.getItem() == ModItems.RAW_LEAD.get()
                || stack.getItem() == ModItems.RAW_NICKEL.get()
                || stack.is(net.minecraft.world.item.Items.RAW_IRON);
        if (explicitlyAllowed) return false;
        return stack.is(BLOCKED_ORES)
                || stack.is(net.neoforged.neoforge.common.Tags.Items.RAW_MATERIALS)
                || stack.is(net.neoforged.neoforge.common.Tags.Items.INGOTS)
                || stack.is(net.neoforged.neoforge.common.Tags.Items.RAW_MATERIALS_IRON)
                || stack.is(net.neoforged.neoforge.common.Tags.Items.RAW_MATERIALS_GOLD);
    }

    /**
     * With no level, any non-empty, non-blocked stack is accepted. The bellows requirement is not
     * checked here, only whether some result exists.
     */
    public static boolean canAcceptInput(@Nullable Level level, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (isDisallowedMetal(stack)) return false;
        if (level == null) return true;
        return resultFor(level, stack) != null;
    }

    private boolean canSmelt(Level level) {
        ItemStack input = this.items.get(SLOT_INPUT);
        if (input.isEmpty()) return false;
        if (isDisallowedMetal(input)) return false;
        // Iron and nickel require active blowing
        if ((input.is(net.minecraft.world.item.Items.RAW_IRON)
                || input.is(ModItems.CRUSHED_IRON.get())
                || input.is(ModItems.RAW_NICKEL.get())
                || input.is(ModItems.CRUSHED_NICKEL.get()))
                && !this.isBlown(level)) {
            // Without an active blast, iron and nickel never count as smeltable. As a result no
            // fuel is pulled for them and their progress resets.
            return false;
        }
        Item result = resultFor(level, input);
        if (result == null) return false;
        ItemStack output = this.items.get(SLOT_OUTPUT);
        if (output.isEmpty()) return true;
        // The output must already hold the same result and have room for at least one more.
        return output.is(result) && output.getCount() < output.getMaxStackSize();
    }

    /**
     * Turns exactly one input into one output and marks the entity changed. Extra drops spawn as
     * item entities at the top centre of the block, not in slots.
     */
    private void craftItem(Level level) {
        ItemStack input = this.items.get(SLOT_INPUT);
        Item result = resultFor(level, input);
        // If the result has disappeared since canSmelt, nothing is consumed.
        if (result == null) return;
        // Captured before shrinking, because shrinking the last item empties the stack and it then
        // reads as air.
        Item inItem = input.getItem();
        // Only raw forms count as ore smelts, so crushed ores never drop slag.
        boolean isOreSmelt = input.getItem() == net.minecraft.world.item.Items.RAW_COPPER
                || input.getItem() == ModItems.RAW_TIN.get()
                || input.getItem() == ModItems.RAW_ZINC.get()
                || input.getItem() == ModItems.RAW_LEAD.get()
                || input.getItem() == ModItems.RAW_NICKEL.get()
                || input.getItem() == net.minecraft.world.item.Items.RAW_IRON;
        // Raw iron always drops slag, and the other raw ores do so 20% of the time.
        float slagChance = input.is(net.minecraft.world.item.Items.RAW_IRON) ? 1.0F : 0.2F;
        ItemStack output = this.items.get(SLOT_OUTPUT);
        if (output.isEmpty()) {
            this.items.set(SLOT_OUTPUT, new ItemStack(result, 1));
        } else {
            output.grow(1);
        }
        input.shrink(1);
        if (level != null && (inItem == ModItems.RAW_LEAD.get() || inItem == ModItems.CRUSHED_LEAD.get())) {
            // Raw and crushed lead drop a silver prill 20% of the time, or 30% when blown. This
            // roll is independent of the slag roll, so raw lead can drop both.
            if (level.getRandom().nextFloat() < (this.isBlown(level) ? 0.30F : 0.20F)) {
                level.addFreshEntity(new ItemEntity(level, this.worldPosition.getX() + 0.5D, this.worldPosition.getY() + 1.0D, this.worldPosition.getZ() + 0.5D, new ItemStack(ModItems.SILVER_PRILL.get(), 1)));
            }
        }
        if (isOreSmelt && level != null) {
            if (level.getRandom().nextFloat() < slagChance) {
                ItemEntity slagEntity = new ItemEntity(level, this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 1.0, this.worldPosition.getZ() + 0.5, new ItemStack(ModItems.SLAG.get(), 1));
                level.addFreshEntity(slagEntity);
            }
        }
        this.setChanged();
    }

    /** Burn time (ticks) for a fuel item; 0 if not a fuel. */
    private static int getFuelTicks(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        if (stack.is(net.minecraft.world.item.Items.LAVA_BUCKET)) return 20000;
        if (stack.is(net.minecraft.world.item.Items.COAL_BLOCK)) return 16000;
        if (stack.is(net.minecraft.world.item.Items.COAL) || stack.is(net.minecraft.world.item.Items.CHARCOAL)) return 1600;
        if (stack.is(net.minecraft.world.item.Items.BLAZE_ROD)) return 2400;
        if (stack.is(ModItems.PEAT_ITEM.get())) return 1000;
        if (stack.is(ItemTags.LOGS) || stack.is(ItemTags.PLANKS)) return 300;
        if (stack.is(net.minecraft.world.item.Items.STICK)) return 100;
        return 0;
    }

    /**
     * This only changes speed through rounding in tick, where only lava's 1.5 exceeds a gain of 1.
     */
    private static float getFuelSpeedMultiplier(ItemStack stack) {
        if (stack.is(net.minecraft.world.item.Items.LAVA_BUCKET)) return 1.5F;
        if (stack.is(net.minecraft.world.item.Items.COAL_BLOCK)) return 1.4F;
        if (stack.is(net.minecraft.world.item.Items.COAL) || stack.is(net.minecraft.world.item.Items.CHARCOAL)) return 1.2F;
        if (stack.is(net.minecraft.world.item.Items.BLAZE_ROD)) return 1.3F;
        if (stack.is(ModItems.PEAT_ITEM.get())) return 0.9F;
        if (stack.is(ItemTags.LOGS) || stack.is(ItemTags.PLANKS)) return 0.6F;
        if (stack.is(net.minecraft.world.item.Items.STICK)) return 0.5F;
        return 1.0F;
    }

    // --- GUI data accessors ---
    public int getLitTimeRemaining() { return this.litTimeRemaining; }
    public int getLitTotalTime() { return this.litTotalTime; }
    public int getCookProgress() { return this.cookProgress; }
    /**
     * These setters write the field directly, with no setChanged.
     */
    public void setLitTimeRemainingForClient(int value) { this.litTimeRemaining = value; }
    public void setLitTotalTimeForClient(int value) { this.litTotalTime = value; }
    public void setCookProgressForClient(int value) { this.cookProgress = value; }

    public void dropContents(Level level, BlockPos pos) {
        Containers.dropContents(level, pos, this.items);
    }

    @Override public int getContainerSize() { return SLOT_COUNT; }
    @Override public boolean isEmpty() { for (ItemStack stack : this.items) if (!stack.isEmpty()) return false; return true; }
    @Override public ItemStack getItem(int slot) { return this.items.get(slot); }
    /**
     * Marks the entity changed only when something was actually removed.
     */
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack result = ContainerHelper.removeItem(this.items, slot, amount);
        if (!result.isEmpty()) this.setChanged();
        return result;
    }
    /**
     * Takes the whole slot without marking the entity changed.
     */
    @Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(this.items, slot); }
    @Override
    public void setItem(int slot, ItemStack stack) {
        this.items.set(slot, stack);
        // The clamp runs after storing, but it applies to the same stack object now in the slot.
        if (stack.getCount() > stack.getMaxStackSize()) stack.setCount(stack.getMaxStackSize());
        this.setChanged();
    }
    /**
     * Requires that this exact entity is still at its position and the player is within 8 blocks
     * of the block centre, since 64 is 8 squared.
     */
    @Override public boolean stillValid(Player player) {
        return this.level != null
                && this.level.getBlockEntity(this.worldPosition) == this
                && player.distanceToSqr(this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.5, this.worldPosition.getZ() + 0.5) <= 64.0;
    }
    /**
     * Empties the slots without marking the entity changed.
     */
    @Override public void clearContent() { this.items.clear(); }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.primalreborn.brick_furnace");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player player) {
        return new BrickFurnaceMenu(windowId, playerInventory, this);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        ContainerHelper.loadAllItems(input, this.items);
        this.litTimeRemaining = input.getIntOr("lit_time", 0);
        this.litTotalTime = input.getIntOr("lit_total_time", 0);
        this.cookProgress = input.getIntOr("cook_progress", 0);
        this.completed = input.getBooleanOr("completed", false);
        this.cookSpeedMultiplier = input.getFloatOr("cook_speed", 1.0F);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, this.items);
        output.putInt("lit_time", this.litTimeRemaining);
        output.putInt("lit_total_time", this.litTotalTime);
        output.putInt("cook_progress", this.cookProgress);
        output.putBoolean("completed", this.completed);
        output.putFloat("cook_speed", this.cookSpeedMultiplier);
    }
}
