/*
 * Runs a passive cook in a cauldron over a fire. The static server tick reads the CAULDRON and LIT
 * block-state properties, asks findRecipe which recipe the ingredient slots form, and adds that
 * recipe's step to cookProgress. When cookProgress reaches COOK_TIME_TOTAL, craftItem consumes
 * ingredients and fills the output slot. The items list and cookProgress are the shared state: the
 * Container methods let the menu move stacks in and out, and any slot change that breaks the
 * recipe resets progress on the next tick. Both are saved and loaded, with progress under the
 * cook_progress key.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.PrimitiveCampfireBlock;
import com.melvator.primalreborn.client.menu.PrimitiveCampfireMenu;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.WaterQuality;
import com.melvator.primalreborn.item.items.WaterskinItem;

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
 * Block entity for the primitive campfire / cauldron. Holds four ingredient
 * slots plus one output slot.
 *
 * <p>Cooking is <strong>item-based and passive</strong>: every tick
 * the BE inspects the ingredient slots and, if they form a recipe, advances a
 * cook timer. Once the timer fills, ingredients are consumed and the output
 * item appears. The progress value is persisted across unloads.
 *
 * <p>Recipes (see {@link #findRecipe()}):
 * <ul>
 *   <li>Stew: meat + vegetable → Hearty Stew.</li>
 *   <li>Dough: ≥2 flour + a waterskin with usable water → Flour Dough.</li>
 *   <li>Rubber: ≥1 latex → Raw Rubber (pure conversion, no extra ingredients).</li>
 * </ul>
 */
public class PrimitiveCampfireBlockEntity extends BlockEntity implements Container, MenuProvider {
    public static final int SLOT_COUNT_INGREDIENTS = 4;
    /**
     * The output index equals the ingredient slot count, so every loop over indices 0 to 3 stops
     * before the output slot.
     */
    public static final int SLOT_OUTPUT = 4;
    public static final int SLOT_COUNT = 5;

    /** Cook progress needed to finish one batch. */
    public static final int COOK_TIME_TOTAL = 1200;

    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    /**
     * Between ticks this stays from 0 to COOK_TIME_TOTAL - 1, because reaching the total resets it
     * before crafting.
     */
    private int cookProgress;

    public PrimitiveCampfireBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PRIMITIVE_CAMPFIRE_BE.get(), pos, state);
    }

    // ---- Server tick ----------------------------------------------------

    public static void tick(Level level, BlockPos pos, BlockState state, PrimitiveCampfireBlockEntity be) {
        // Cooking runs only on the server; the client copy changes only through
        // setCookProgressForClient.
        if (level.isClientSide()) return;
        // The hasProperty checks make a state without these properties count as false instead of
        // failing in getValue.
        boolean hasCauldron = state.hasProperty(PrimitiveCampfireBlock.CAULDRON)
                && state.getValue(PrimitiveCampfireBlock.CAULDRON);
        boolean isLit = state.hasProperty(CampfireBlock.LIT) && state.getValue(CampfireBlock.LIT);
        // Without both a cauldron and a lit fire the recipe is NONE, which takes the reset branch
        // below.
        Recipe recipe = hasCauldron && isLit ? be.findRecipe() : Recipe.NONE;
        if (recipe != Recipe.NONE) {
            // Ticks to finish are COOK_TIME_TOTAL divided by step: stew takes 1200 ticks, latex
            // 600 and dough 200.
            be.cookProgress += recipe.step;
            if (be.cookProgress >= COOK_TIME_TOTAL) {
                // Progress is reset before crafting so the next batch starts from zero; the filled
                // output then makes findRecipe return NONE until it is emptied.
                be.cookProgress = 0;
                be.craftItem(recipe);
            }
            be.setChanged();
        } else if (be.cookProgress != 0) {
            be.cookProgress = 0;
            be.setChanged();
        }
    }

    // ---- Recipe detection -----------------------------------------------

    /** Each recipe advances the cook progress by its step per tick. */
    private enum Recipe {
        NONE(0),
        STEW(1),
        DOUGH(6),
        BREAD(3),
        LATEX(2);

        /**
         * Progress added on each tick while this recipe holds.
         */
        final int step;

        Recipe(int step) {
            this.step = step;
        }
    }

    /**
     * Raw and cooked vanilla meats and fish; isMeat also accepts the mod's jerky.
     */
    private static final Set<Item> MEATS = Set.of(
            Items.BEEF, Items.COOKED_BEEF, Items.PORKCHOP, Items.COOKED_PORKCHOP,
            Items.CHICKEN, Items.COOKED_CHICKEN, Items.MUTTON, Items.COOKED_MUTTON,
            Items.RABBIT, Items.COOKED_RABBIT, Items.COD, Items.COOKED_COD,
            Items.SALMON, Items.COOKED_SALMON
    );

    public static boolean isMeat(ItemStack stack) {
        return MEATS.contains(stack.getItem()) || stack.getItem() == ModItems.JERKY.get();
    }

    public static boolean isVegetable(ItemStack stack) {
        Item item = stack.getItem();
        return item == ModItems.TOMATO.get()
                || item == ModItems.CABBAGE.get()
                || item == ModItems.CUCUMBER.get()
                || item == ModItems.ONION.get()
                || item == ModItems.GARLIC.get()
                || item == Items.CARROT
                || item == Items.POTATO
                || item == Items.BEETROOT;
    }

    public static boolean isFlour(ItemStack stack) {
        return stack.is(ModItems.FLOUR.get());
    }

    public static boolean isDough(ItemStack stack) {
        return stack.is(ModItems.DOUGH.get());
    }

    public static boolean isLatex(ItemStack stack) {
        return stack.is(ModItems.LATEX.get());
    }

    public static boolean isWaterskin(ItemStack stack) {
        return stack.getItem() instanceof WaterskinItem;
    }

    /** Does this waterskin hold water the cauldron can safely use? */
    public static boolean hasUsableWater(ItemStack stack) {
        if (!isWaterskin(stack)) return false;
        WaterQuality quality = stack.get(ModDataComponents.WATER_QUALITY.get());
        // A waterskin with no quality component counts as empty, and salty water is refused; any
        // other quality is usable.
        return quality != null && quality != WaterQuality.SALTY;
    }

    /** True if the stack is an accepted campfire ingredient. */
    public static boolean isValidIngredient(ItemStack stack) {
        // Any waterskin passes here, even one without usable water, so a dry waterskin can sit in
        // a slot; there it still blocks stew, and only usable water enables dough.
        return !stack.isEmpty()
                && (isMeat(stack) || isVegetable(stack) || isFlour(stack)
                || isDough(stack) || isWaterskin(stack) || isLatex(stack));
    }

    /** Number of occupied ingredient slots. */
    private int countIngredients() {
        int count = 0;
        for (int i = 0; i < SLOT_COUNT_INGREDIENTS; i++) {
            if (!items.get(i).isEmpty()) count++;
        }
        return count;
    }

    /**
     * Detect which recipe the four ingredient slots satisfy. Latex must be
     * alone, and stew ingredients (meat, vegetables) never mix with baking
     * ingredients (flour, dough, waterskins). Nothing cooks while the output
     * slot is occupied.
     */
    private Recipe findRecipe() {
        if (!items.get(SLOT_OUTPUT).isEmpty()) return Recipe.NONE;
        boolean meat = false, vegetable = false, waterskin = false, usableWater = false;
        int flour = 0, dough = 0, latex = 0, other = 0;
        for (int i = 0; i < SLOT_COUNT_INGREDIENTS; i++) {
            ItemStack ingredient = items.get(i);
            if (ingredient.isEmpty()) continue;
            // Every occupied slot lands in exactly one of latex or other, which lets the check
            // below detect latex mixed with anything else.
            if (isLatex(ingredient)) latex++;
            else other++;
            if (isMeat(ingredient)) meat = true;
            if (isVegetable(ingredient)) vegetable = true;
            // Flour and dough count slots, not items: one slot holding ten flour counts once.
            if (isFlour(ingredient)) flour++;
            if (isDough(ingredient)) dough++;
            if (isWaterskin(ingredient)) {
                waterskin = true;
                if (hasUsableWater(ingredient)) usableWater = true;
            }
        }
        // Example: two latex slots give LATEX, while one latex slot and one carrot slot give NONE.
        if (latex > 0) return other == 0 ? Recipe.LATEX : Recipe.NONE;
        boolean stewSet = meat || vegetable;
        // A waterskin joins the baking set even when empty or salty, so its presence blocks stew.
        boolean bakingSet = flour > 0 || dough > 0 || waterskin;
        if (stewSet && bakingSet) return Recipe.NONE;
        if (meat && vegetable) return Recipe.STEW;
        // Dough needs at least two flour slots and a usable waterskin; any dough already in a slot
        // blocks it.
        if (flour >= 2 && dough == 0 && usableWater) return Recipe.DOUGH;
        return Recipe.NONE;
    }

    // ---- Crafting -------------------------------------------------------

    private void craftItem(Recipe recipe) {
        switch (recipe) {
            case STEW -> {
                // Count occupied slots before consuming; yields one stew less than that.
                int ingredients = countIngredients();
                // Consume one item from every ingredient slot.
                for (int i = 0; i < SLOT_COUNT_INGREDIENTS; i++) {
                    // Example: meat, carrot and potato in three slots each lose one item and yield
                    // two stews.
                    items.get(i).shrink(1);
                }
                ItemStack stew = new ItemStack(ModItems.HEARTY_STEW.get(), 1);
                stew.setCount(Math.max(1, ingredients - 1));
                items.set(SLOT_OUTPUT, stew);
            }
            case DOUGH -> {
                // Each flour slot loses one item and counts once: three flour slots give two
                // dough, and two slots give one.
                int flourSlots = 0;
                for (int i = 0; i < SLOT_COUNT_INGREDIENTS; i++) {
                    if (isFlour(items.get(i))) {
                        items.get(i).shrink(1);
                        flourSlots++;
                    }
                }
                for (int i = 0; i < SLOT_COUNT_INGREDIENTS; i++) {
                    if (hasUsableWater(items.get(i))) {
                        useWaterCharge(items.get(i));
                        // Only the first waterskin with usable water spends a charge, however many
                        // flour slots were used.
                        break;
                    }
                }
                items.set(SLOT_OUTPUT, new ItemStack(ModItems.DOUGH.get(), Math.max(1, flourSlots - 1)));
            }
            case BREAD -> {
                // Each dough slot loses one item and adds one bread to the output.
                int doughSlots = 0;
                for (int i = 0; i < SLOT_COUNT_INGREDIENTS; i++) {
                    if (isDough(items.get(i))) {
                        items.get(i).shrink(1);
                        doughSlots++;
                    }
                }
                items.set(SLOT_OUTPUT, new ItemStack(Items.BREAD, doughSlots));
            }
            case LATEX -> {
                // Each latex slot loses one item and adds one raw rubber: two latex slots give two
                // rubber.
                int portions = 0;
                for (int i = 0; i < SLOT_COUNT_INGREDIENTS; i++) {
                    if (isLatex(items.get(i))) {
                        items.get(i).shrink(1);
                        portions++;
                    }
                }
                items.set(SLOT_OUTPUT, new ItemStack(ModItems.RAW_RUBBER.get(), portions));
            }
            default -> {
                // NONE leaves the slots untouched and skips setChanged.
                return;
            }
        }
        setChanged();
    }

    private static void useWaterCharge(ItemStack waterskin) {
        Integer charges = waterskin.get(ModDataComponents.WATER_CHARGES.get());
        // A waterskin without a charge count is treated as holding one, so this use empties it;
        // for example, 3 charges leave 2.
        int remaining = (charges == null ? 1 : charges) - 1;
        if (remaining <= 0) {
            // Removing the quality makes hasUsableWater false, so an emptied waterskin no longer
            // enables dough.
            waterskin.remove(ModDataComponents.WATER_QUALITY.get());
            waterskin.remove(ModDataComponents.WATER_CHARGES.get());
        } else {
            waterskin.set(ModDataComponents.WATER_CHARGES.get(), remaining);
        }
    }

    // ---- Cook progress for GUI ------------------------------------------

    public int getCookProgress() { return cookProgress; }

    public void setCookProgressForClient(int value) { this.cookProgress = value; }

    // ---- Block callbacks ------------------------------------------------

    public void dropContents(Level level, BlockPos pos) {
        // Spills all five slots, including the output, into the world at pos.
        Containers.dropContents(level, pos, items);
    }

    // ---- Container impl -------------------------------------------------

    @Override public int getContainerSize() { return SLOT_COUNT; }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : items) if (!stack.isEmpty()) return false;
        return true;
    }

    @Override public ItemStack getItem(int slot) { return items.get(slot); }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        // The block entity is marked dirty only when something was actually taken.
        if (!result.isEmpty()) setChanged();
        return result;
    }

    /**
     * Takes the whole stack out of the slot without calling setChanged.
     */
    @Override
    public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(items, slot); }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // The stack is trimmed after being stored; the slot holds this same object, so it keeps
        // the trimmed count.
        if (stack.getCount() > stack.getMaxStackSize()) stack.setCount(stack.getMaxStackSize());
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu becomes invalid once this block entity has been removed or replaced at its
        // position.
        if (this.level == null || this.level.getBlockEntity(this.worldPosition) != this) return false;
        // 64.0 is a squared distance, so the player must stay within 8 blocks of the block's
        // centre.
        return player.distanceToSqr(this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.5,
                this.worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override public void clearContent() { items.clear(); }

    // ---- MenuProvider ---------------------------------------------------

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.primalreborn.primitive_campfire");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player player) {
        return new PrimitiveCampfireMenu(windowId, playerInventory, this);
    }

    // ---- NBT ------------------------------------------------------------

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        ContainerHelper.loadAllItems(input, items);
        // Saved data without the key loads with zero progress.
        cookProgress = input.getIntOr("cook_progress", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("cook_progress", cookProgress);
    }
}
