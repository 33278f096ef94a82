/*
 * Runs a fuel-burning smelter: on the server, each tick burns fuel from one slot and raises
 * progress by the recipe speed, doubled while bellows pressure lasts. At PROCESS_TIME it turns one
 * ore and one flux into the recipe output, with a chance of slag. The tick reads the block state's
 * ASSEMBLED and LIT properties, and lit changes go back through BlastFurnaceStructure.setLit.
 * Bellows pressure is a game-time deadline set by applyBellows and read by isBlown. The menu reads
 * the getters on the server; on the client, values arrive through the ForClient setters.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.BlastFurnaceBlock;
import com.melvator.primalreborn.block.BlastFurnaceStructure;
import com.melvator.primalreborn.client.menu.BlastFurnaceMenu;
import com.melvator.primalreborn.fx.MachineFx;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.recipe.BlastFurnaceRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Block entity of the blast furnace (see {@link BlastFurnaceBlock}): ticks,
 * holds the 5-slot inventory and provides the menu.
 */
public class BlastFurnaceBlockEntity extends BlockEntity implements Container, MenuProvider {
    /**
     * canProcess, craft and addSlag reach the inventory by these indices, so they must stay below
     * SLOT_COUNT and match the menu's slot layout.
     */
    public static final int SLOT_ORE = 0, SLOT_FLUX = 1, SLOT_FUEL = 2, SLOT_OUTPUT = 3, SLOT_SLAG = 4;
    public static final int SLOT_COUNT = 5;

    /** Work ticks needed per craft. */
    public static final int PROCESS_TIME = 400;

    /**
     * The list has a fixed size; empty slots hold ItemStack.EMPTY rather than null.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);

    /**
     * Counts down by one each lit tick, and is refilled from the fuel slot only after reaching
     * zero.
     */
    private int litTimeRemaining;
    private int litTotalTime;
    /**
     * Rises toward PROCESS_TIME while working and decays when idle.
     */
    private int progress;

    /** Game-time deadline the bellows blow pressure ends at; "blown" = not past it yet. */
    private long bellowsUntil = -1;
    // Client mirror of the blown flag synced from the server.
    private int blownClient;

    public BlastFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BLAST_FURNACE_BE.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, BlastFurnaceBlockEntity be) {
        if (level.isClientSide()) return;
        // An unassembled furnace stays inert: progress and burn time are reset.
        if (!state.getValue(BlastFurnaceBlock.ASSEMBLED)) {
            if (be.progress != 0 || be.litTimeRemaining != 0) {
                be.progress = 0;
                be.litTimeRemaining = 0;
                be.setChanged();
            }
            return;
        }
        // Read from the block state before fuel is handled, so the comparison at the end of the
        // tick detects an on/off transition.
        boolean wasLit = state.getValue(BlastFurnaceBlock.LIT);
        boolean canWork = be.canProcess();
        boolean blown = be.isBlown(level);

        // The countdown comes before refuelling, so a coal item (1600 ticks) lights the furnace
        // for 1600 ticks before the next item is taken.
        if (be.litTimeRemaining > 0) be.litTimeRemaining--;

        // Fuel is only consumed while there is something to process.
        if (be.litTimeRemaining <= 0 && canWork) {
            ItemStack fuel = be.items.get(SLOT_FUEL);
            // Non-fuel items give 0, which leaves the furnace unlit and the stack untouched.
            int ticks = fuelTicks(fuel);
            if (ticks > 0) {
                be.litTimeRemaining = ticks;
                be.litTotalTime = ticks;
                fuel.shrink(1);
                be.setChanged();
            }
        }
        boolean lit = be.litTimeRemaining > 0;

        MachineFx.furnace(level, pos, lit && canWork, blown, MachineFx.Furnace.FORGE);

        if (lit && canWork) {
            // Recipe speed scales the work per tick; the bellows double it.
            var active = BlastFurnaceRecipes.find(be.items.get(SLOT_ORE));
            // With a recipe speed of 2 and the bellows blowing, progress rises by 4 per tick, so a
            // craft takes 400 / 4 = 100 ticks.
            be.progress += (blown ? 2 : 1) * (active == null ? 1 : active.speed());
            // Progress resets to 0, so any overshoot is lost; from 398, a gain of 4 reaches 402
            // and becomes 0, not 2.
            if (be.progress >= PROCESS_TIME) {
                MachineFx.done(level, pos);
                be.progress = 0;
                be.craft(level);
            }
            be.setChanged();
        } else if (be.progress > 0) {
            // Progress decays by 2 per tick when unlit or blocked, so 100 progress is gone after
            // 50 ticks.
            be.progress = Math.max(0, be.progress - 2);
            be.setChanged();
        }

        // The structure is updated only on a change of lit state, not every tick.
        if (lit != wasLit) {
            BlastFurnaceStructure.setLit(level, pos, lit);
            be.setChanged();
        }
    }

    // ------- bellows blow pressure -------

    public void applyBellows(long untilTick) {
        // Overwrites the deadline, so a later call with an earlier tick shortens the pressure.
        this.bellowsUntil = untilTick;
    }

    public boolean isBlown(Level level) {
        // The comparison is inclusive. With the initial -1, the furnace stays unblown until
        // applyBellows is called.
        return level.getGameTime() <= bellowsUntil;
    }

    // ------- processing -------

    private boolean canProcess() {
        // Work needs a recipe ore, a valid flux, room for the whole output and room for one slag
        // item.
        if (!isOre(items.get(SLOT_ORE)) || !isFlux(items.get(SLOT_FLUX))) return false;
        ItemStack out = items.get(SLOT_OUTPUT);
        var recipe = BlastFurnaceRecipes.find(items.get(SLOT_ORE));
        if (recipe == null) return false;
        // This stack is built only to compare item, components and count against the output slot.
        ItemStack result = new ItemStack(recipe.output().get(), recipe.count());
        // Output blocks when the item differs or the stack would overflow; for example, 63 plus a
        // count of 2 exceeds 64.
        if (!out.isEmpty()
                && (!ItemStack.isSameItemSameComponents(out, result)
                || out.getCount() + result.getCount() > out.getMaxStackSize())) {
            return false;
        }
        // Slag has to fit somewhere: unknown leftovers stall the recipe, never void.
        ItemStack slag = items.get(SLOT_SLAG);
        // Slag room is required even though a given craft may not produce slag.
        return slag.isEmpty() || (slag.is(ModItems.SLAG.get())
                && slag.getCount() < slag.getMaxStackSize());
    }

    private void craft(Level level) {
        ItemStack ore = items.get(SLOT_ORE);
        var recipe = BlastFurnaceRecipes.find(ore);
        if (recipe == null) return;
        ItemStack fluxStack = items.get(SLOT_FLUX);
        // Proper flux halves the slag chance.
        float slagChance = recipe.slagChance() * (fluxStack.is(ModItems.FLUX.get()) ? 0.5f : 1.0f);

        // The stacks are shrunk in place in the list; a stack that reaches zero then counts as
        // empty.
        ore.shrink(1);
        fluxStack.shrink(1);
        ItemStack out = items.get(SLOT_OUTPUT);
        if (out.isEmpty()) {
            // An empty slot gets a new stack of the recipe count; otherwise the existing matching
            // stack grows.
            items.set(SLOT_OUTPUT, new ItemStack(recipe.output().get(), recipe.count()));
        } else {
            out.grow(recipe.count()); // canProcess() guaranteed the matching stack has room
        }
        // Flux reduces how often slag forms, not how much.
        if (level.getRandom().nextFloat() < slagChance) addSlag(level);
        setChanged();
    }

    /**
     * Tries the slag slot first and drops a slag entity above the block only when the slot cannot
     * take it.
     */
    private void addSlag(Level level) {
        ItemStack slag = items.get(SLOT_SLAG);
        if (slag.isEmpty()) {
            items.set(SLOT_SLAG, new ItemStack(ModItems.SLAG.get(), 1));
        } else if (slag.is(ModItems.SLAG.get()) && slag.getCount() < slag.getMaxStackSize()) {
            slag.grow(1);
        } else {
            // Slag slot is full or holds something else: drop the slag instead of voiding it.
            level.addFreshEntity(new ItemEntity(level,
                    worldPosition.getX() + 0.5, worldPosition.getY() + 1.0, worldPosition.getZ() + 0.5,
                    new ItemStack(ModItems.SLAG.get(), 1)));
        }
    }

    // ------- slot rules -------

    public static boolean isOre(ItemStack stack) {
        // Any stack with a blast furnace recipe counts as ore.
        return BlastFurnaceRecipes.find(stack) != null;
    }

    public static boolean isFlux(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Flux is the flux item, calcite, or any item in the primalreborn namespace whose path
        // ends in "_limestone".
        if (stack.is(ModItems.FLUX.get()) || stack.is(Items.CALCITE)) return true;
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id.getNamespace().equals("primalreborn") && id.getPath().endsWith("_limestone");
    }

    public static boolean isFuel(ItemStack stack) {
        return fuelTicks(stack) > 0;
    }

    /**
     * The burn lengths are 16000 ticks for a coal block, 1600 for coal or charcoal, and 2400 for a
     * blaze rod.
     */
    public static int fuelTicks(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        if (stack.is(Items.COAL_BLOCK)) return 200 * 80;
        if (stack.is(Items.COAL) || stack.is(Items.CHARCOAL)) return 200 * 8;
        if (stack.is(Items.BLAZE_ROD)) return 200 * 12;
        return 0;
    }

    // ------- menu-facing getters/setters -------

    public int getLitTimeRemaining() { return litTimeRemaining; }
    public int getLitTotalTime() { return litTotalTime; }
    public int getProgress() { return progress; }
    /** 1 if blown, else 0; on the client the last synced value. */
    public int getBlownFlag() {
        // The server computes the flag live from the deadline; the client returns whatever
        // setBlownForClient last stored.
        return level != null && !level.isClientSide() ? (isBlown(level) ? 1 : 0) : blownClient;
    }

    /**
     * These setters let the client hold values for display, since tick returns at once on the
     * client.
     */
    public void setLitTimeRemainingForClient(int v) { litTimeRemaining = v; }
    public void setLitTotalTimeForClient(int v) { litTotalTime = v; }
    public void setProgressForClient(int v) { progress = v; }
    public void setBlownForClient(int v) { blownClient = v; }

    // ------- Container -------

    @Override public int getContainerSize() { return SLOT_COUNT; }
    @Override public boolean isEmpty() { for (ItemStack s : items) if (!s.isEmpty()) return false; return true; }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        // Marks the entity dirty only when something was actually removed.
        if (!result.isEmpty()) setChanged();
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Unlike removeItem, this does not call setChanged.
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // The clamp runs after storing, on the same stack object, so the stored stack is limited
        // to its maximum size.
        if (stack.getCount() > stack.getMaxStackSize()) stack.setCount(stack.getMaxStackSize());
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // 64 is the squared distance, so the player must be within 8 blocks of the block centre.
        if (this.level == null || this.level.getBlockEntity(this.worldPosition) != this) return false;
        return player.distanceToSqr(this.worldPosition.getX() + 0.5D,
                this.worldPosition.getY() + 0.5D, this.worldPosition.getZ() + 0.5D) <= 64.0D;
    }

    @Override
    public void clearContent() { items.clear(); }

    // ------- MenuProvider -------

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.primalreborn.blast_furnace");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player player) {
        return new BlastFurnaceMenu(windowId, playerInventory, this);
    }

    // ------- inventory drop + save/load -------

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // The held slot items drop instead of vanishing.
        if (level != null) {
            // Contents drop at the position, and then the list is cleared so the emptied inventory
            // is what remains.
            Containers.dropContents(level, pos, this);
            clearContent();
        }
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected void loadAdditional(net.minecraft.world.level.storage.ValueInput input) {
        super.loadAdditional(input);
        ContainerHelper.loadAllItems(input, items);
        // Missing keys default to 0, so a furnace saved without them loads unlit and with no
        // progress.
        litTimeRemaining = input.getIntOr("lit_time", 0);
        litTotalTime = input.getIntOr("lit_total_time", 0);
        progress = input.getIntOr("progress", 0);
    }

    @Override
    protected void saveAdditional(net.minecraft.world.level.storage.ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("lit_time", litTimeRemaining);
        output.putInt("lit_total_time", litTotalTime);
        output.putInt("progress", progress);
        // bellowsUntil is not persisted.
    }
}
