package com.melvator.primalreborn.client.menu;

import com.melvator.primalreborn.block.blockentity.AnvilHammer;
import com.melvator.primalreborn.fx.MachineFx;
import com.melvator.primalreborn.heat.Heat;
import com.melvator.primalreborn.item.AnvilAction;
import com.melvator.primalreborn.item.AnvilPlanner;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.Provenance;
import com.melvator.primalreborn.item.items.ToolQuality;
import com.melvator.primalreborn.item.recipe.AnvilWorkRecipe;
import com.melvator.primalreborn.item.recipe.AnvilWorkRecipes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The anvil menu. Synced data slots: work value (0..150, starting at 75), steps used,
 * the selected recipe (-1 = none), a bit-mask of which actions this piece has used,
 * whether a powered hammer is ready, and the piece's heat. Each action applies its
 * delta; 12 steps without a match lose the piece.
 */
public class AnvilMenu extends AbstractContainerMenu {

    public static final int SLOT_INPUT = 0;
    public static final int SLOT_OUTPUT = 1;
    /**
     * Button ids from 10 up are recipe indices, so action ids from AnvilAction.byId must stay
     * below 10.
     */
    public static final int RECIPE_SELECT_ID_BASE = 10;

    /**
     * 75 is the middle of the 0..150 work range; resetWork goes back to it.
     */
    private int workValue = 75;
    private int stepsUsed = 0;
    private int selectedRecipe = -1;
    private int usedActionsMask = 0;
    private int hammerSteps = 0;  // how many of stepsUsed came from the mechanical hammer
    private int hammerReady = 0;  // data-synced: is a powered hammer above this anvil right now? (client can't see the world)

    // Heat (data-synced): current piece temp and the piece's workability floor.
    private int heatTemp = 0, heatWork = 0;

    /** This many forge actions can be done without fatigue. */
    private static final int FATIGUE_FREE_STEPS = 6;
    /** Crack chance per step past the free zone. */
    private static final float CRACK_PER_BRITTLE_STEP = 0.04f;
    /** Crack chance per over-work (a strike that hit the 0..150 clamp). */
    private static final float CRACK_PER_OVERWORK = 0.05f;
    /** Quality skill lost per step past {@link #FATIGUE_FREE_STEPS}. */
    private static final float SKILL_LOSS_PER_BRITTLE_STEP = 0.06f;
    /**
     * Quality skill lost per over-worked strike.
     */
    private static final float SKILL_LOSS_PER_OVERWORK = 0.08f;
    /** Crack chance multiplier for an iron bloom or blister iron. */
    private static final float BLOOM_CRACK_MULTIPLIER = 1.5f;
    /** Crack chance multiplier for steel. */
    private static final float STEEL_CRACK_MULTIPLIER = 1.25f;
    /** Strikes, manual or hammer, that carried the work outside the 0..150 range. */
    private int overworkedHits = 0;
    /** Quality skill bonus, scaled by the share of steps done by a powered hammer. */
    private static final float HAMMER_SKILL_BONUS = 0.2f;

    /**
     * Index 0 is the input piece and index 1 the finished output; slot indices 0 and 1 in the menu
     * match them.
     */
    private final SimpleContainer container = new SimpleContainer(2);
    @Nullable
    private final Level level;
    @Nullable
    private final BlockPos anvilPos;
    @Nullable
    private final Player owner;

    // Client-side constructor
    public AnvilMenu(int windowId, Inventory playerInventory) {
        this(windowId, playerInventory, null, null);
    }

    // Server-side constructor
    public AnvilMenu(int windowId, Inventory playerInventory, @Nullable Level level, @Nullable BlockPos anvilPos) {
        super(ModMenuTypes.ANVIL.get(), windowId);
        this.level = level;
        this.anvilPos = anvilPos;
        // owner is only set on the server side (level given); tickHammer strikes in its name and
        // does nothing without it.
        this.owner = level != null ? playerInventory.player : null;

        // Input slot — only a heatable piece may go in.
        this.addSlot(new Slot(container, SLOT_INPUT, 10, 114) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return Heat.heatable(stack);
            }

            @Override
            public void setByPlayer(ItemStack newStack, ItemStack oldStack) {
                super.setByPlayer(newStack, oldStack);
                resetWork();
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                super.onTake(player, stack);
                if (!hasItem()) resetWork();
            }
        });
        // Output slot (not placeable by player)
        this.addSlot(new Slot(container, SLOT_OUTPUT, 151, 114) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });

        // Sync work value
        this.addDataSlot(new DataSlot() {
            // The client matches data slots by the order they are added, so this order must be the
            // same on both sides.
            @Override
            public int get() {
                return workValue;
            }

            @Override
            public void set(int value) {
                workValue = value;
            }
        });

        // Sync steps used
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return stepsUsed;
            }

            @Override
            public void set(int value) {
                stepsUsed = value;
            }
        });

        // Sync which recipe is selected (-1 = none)
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return selectedRecipe;
            }

            @Override
            public void set(int value) {
                selectedRecipe = value;
            }
        });

        // Sync which action types this piece has used (bitmask of AnvilAction ordinals)
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return usedActionsMask;
            }

            @Override
            public void set(int value) {
                usedActionsMask = value;
            }
        });

        // Sync whether a powered mechanical hammer sits above this anvil
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return hammerReady;
            }

            @Override
            public void set(int value) {
                hammerReady = value;
            }
        });

        // Sync the piece's current heat
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return heatTemp;
            }

            @Override
            public void set(int value) {
                heatTemp = value;
            }
        });

        // Sync the piece's workability floor (the heat gating the anvil)
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return heatWork;
            }

            @Override
            public void set(int value) {
                heatWork = value;
            }
        });

        // Player inventory (3 rows)
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Player slots take menu indices 2..37; quickMoveStack relies on that range.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 11 + col * 18, 140 + row * 18));
            }
        }
        // Player hotbar
        for (int col = 0; col < 9; ++col) {
            this.addSlot(new Slot(playerInventory, col, 11 + col * 18, 197));
        }
    }

    public int getWorkValue() {
        return workValue;
    }

    public int getStepsUsed() {
        return stepsUsed;
    }

    public int getSelectedRecipe() {
        return selectedRecipe;
    }

    public int getUsedActionsMask() {
        return usedActionsMask;
    }

    /** True while a powered mechanical hammer sits above this anvil (synced from the server). */
    public boolean isHammerReady() {
        return hammerReady != 0;
    }

    /** The piece's current temperature (synced). */
    public int getHeatTemp() {
        return heatTemp;
    }

    /** The piece's workability floor — the heat gating the anvil (synced). */
    public int getHeatWork() {
        return heatWork;
    }

    /** True while the piece is hot enough to work. */
    public boolean isHot() {
        // heatWork is 0 for an empty input, so an empty anvil never reads as hot.
        return heatWork > 0 && heatTemp >= heatWork;
    }

    /**
     * A manual strike is refused on a piece too cold to work; the player is told so.
     */
    private boolean isWorkable(Player player) {
        ItemStack iron = container.getItem(SLOT_INPUT);
        if (Heat.workable(iron, player.level().getGameTime())) return true;
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.sendSystemMessage(Component.translatable("message.primalreborn.forge_cold"), true);
        }
        return false;
    }

    public ItemStack getIngotStack() {
        return container.getItem(SLOT_INPUT);
    }

    /** Recipes for the piece on the anvil. */
    private List<AnvilWorkRecipe> recipes() {
        return AnvilWorkRecipes.forInput(container.getItem(SLOT_INPUT));
    }

    public boolean hasIngot() {
        return !container.getItem(SLOT_INPUT).isEmpty();
    }

    private void resetWork() {
        workValue = 75;
        stepsUsed = 0;
        selectedRecipe = -1;
        usedActionsMask = 0;
        hammerSteps = 0;
        overworkedHits = 0;
    }

    /** Forge actions past {@link #FATIGUE_FREE_STEPS}. */
    private int brittleness() {
        // For example, 9 steps used gives 3 brittle steps.
        return Math.max(0, stepsUsed - FATIGUE_FREE_STEPS);
    }

    /**
     * Quality skill lost to brittle steps and over-worked strikes.
     */
    private float fatiguePenalty() {
        // For example, 3 brittle steps and 1 over-work give 3*0.06 + 0.08 = 0.26 skill lost.
        return brittleness() * SKILL_LOSS_PER_BRITTLE_STEP + overworkedHits * SKILL_LOSS_PER_OVERWORK;
    }

    /**
     * Does the piece crack on this strike? Brittle steps and over-worked strikes raise the
     * chance; blooms and blister iron crack easier, steel a bit easier. Capped at 60%.
     */
    private boolean rollCrack(Player player) {
        // For example, 3 brittle steps and 1 over-work give 0.12 + 0.05 = 0.17; on a bloom, 0.17 *
        // 1.5 = 0.255, and any value is capped at 0.6.
        float chance = brittleness() * CRACK_PER_BRITTLE_STEP + overworkedHits * CRACK_PER_OVERWORK;
        // Within the free steps and with no over-work, no random draw is made.
        if (chance <= 0f) return false;
        ItemStack iron = container.getItem(SLOT_INPUT);
        if (iron.is(ModItems.IRON_BLOOM.get()) || iron.is(ModItems.BLISTER_IRON.get())) chance *= BLOOM_CRACK_MULTIPLIER;
        else if (iron.is(ModItems.STEEL_INGOT.get())) chance *= STEEL_CRACK_MULTIPLIER;
        return player.level().getRandom().nextFloat() < Math.min(0.6f, chance);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Button ids from RECIPE_SELECT_ID_BASE up select a recipe; lower ids are anvil actions.
        if (id >= RECIPE_SELECT_ID_BASE) return selectRecipe(id - RECIPE_SELECT_ID_BASE);
        AnvilAction action = AnvilAction.byId(id);
        if (action == null) return false;
        // A finished piece must be taken out before more work, so the output is never overwritten.
        if (!hasIngot() || !container.getItem(SLOT_OUTPUT).isEmpty()) return false;
        if (selectedRecipe < 0) return false; // pick a recipe to work first
        // If the piece is too cold, isWorkable sends the message and applyAction is never reached.
        return isWorkable(player) && applyAction(player, action, false);
    }

    /** Apply one forge action — a manual hit, or a hammer strike driven by {@link #tickHammer}. */
    private boolean applyAction(Player player, AnvilAction action, boolean fromHammer) {
        int raw = workValue + action.delta();
        // For example, 140 + 16 = 156 is clamped to 150, and the strike counts as over-work.
        workValue = Math.clamp(raw, 0, 150);
        // Hitting past the 0..150 range counts as over-work.
        if (raw != workValue) overworkedHits++;
        stepsUsed++;
        usedActionsMask |= 1 << action.ordinal(); // record action used

        if (!fromHammer && anvilPos != null) MachineFx.anvilStrike(player.level(), anvilPos, false);

        if (fromHammer) hammerSteps++;

        // A work value matching the selected recipe finishes the piece. Graded results get
        // a quality roll ({@link #rollAnvilQuality}) and provenance.
        AnvilWorkRecipe sheet = AnvilWorkRecipes.findMatch(recipes(), workValue, selectedRecipe);
        // The match is checked before the crack roll, so a strike that finishes the piece never
        // cracks it.
        if (sheet != null) {
            // Consume the worked piece.
            container.getItem(SLOT_INPUT).shrink(1);
            // Share of distinct action types used; for example, 3 of 6 types gives 0.5.
            float variety = (float) Integer.bitCount(usedActionsMask) / AnvilAction.values().length;
            ItemStack out = new ItemStack(sheet.result().get(), sheet.count());
            // stepsUsed was just increased, so it is at least 1 here; the zero check only guards
            // the division.
            float hammerShare = stepsUsed == 0 ? 0f : (float) hammerSteps / stepsUsed;
            // Hammer steps add a bonus to the skill; fatigue subtracts from it.
            if (sheet.graded() && !out.is(Items.IRON_INGOT)) {
                out.set(ModDataComponents.QUALITY.get(),
                        rollAnvilQuality(sheet.precision(workValue), variety,
                                hammerShare * HAMMER_SKILL_BONUS - fatiguePenalty(), player.level().getRandom()));
                out.set(ModDataComponents.PROVENANCE.get(), Provenance.made(player, player.level().getGameTime()));
            }
            container.setItem(SLOT_OUTPUT, out);
            // selectedRecipe goes back to -1, so the next piece needs a new recipe pick.
            resetWork();
            if (anvilPos != null) MachineFx.anvilStrike(player.level(), anvilPos, true);
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.6f, 1.4f);
        } else if (rollCrack(player)) {
            // The piece cracks and is lost.
            container.getItem(SLOT_INPUT).shrink(1);
            resetWork();
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ANVIL_BREAK, SoundSource.PLAYERS, 0.6f, 1.2f);
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.sendSystemMessage(Component.translatable("message.primalreborn.forge_cracked"), true);
            }
        } else if (stepsUsed >= FATIGUE_FREE_STEPS + 6) {
            // Worked too long without a match: the piece is lost.
            container.getItem(SLOT_INPUT).shrink(1);
            resetWork();
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 0.5f, 0.8f);
        } else {
            // Hammer strikes play no sound and send no message here.
            if (!fromHammer) {
                // First step into "brittle" — warn the player.
                if (stepsUsed == FATIGUE_FREE_STEPS + 1 && player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.sendSystemMessage(Component.translatable("message.primalreborn.forge_brittle"), true);
                }
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.3f, 1.8f);
            }
        }
        return true;
    }

    /** Select a recipe by index; choosing another recipe resets the work progress. */
    private boolean selectRecipe(int recipeIndex) {
        // The index is checked against the recipes for the piece now on the anvil.
        if (recipeIndex < 0 || recipeIndex >= recipes().size()) return false;
        if (!hasIngot() || !container.getItem(SLOT_OUTPUT).isEmpty()) return false;
        if (recipeIndex == selectedRecipe) return true; // already selected: keep progress
        resetWork();
        selectedRecipe = recipeIndex;
        return true;
    }

    /**
     * Roll the quality of a finished piece. {@code precision} (0..1) is how close the work
     * sat to the recipe's target; {@code workVariety} is the share of anvil actions used.
     * Together with {@code hammerBonus} they give a skill in [0,1] that shifts the roll
     * toward better results.
     */
    private static ToolQuality rollAnvilQuality(float precision, float workVariety, float hammerBonus,
                                                RandomSource random) {
        // For example, precision 0.8, variety 0.5 and bonus 0 give 0.52 + 0.175 = 0.695.
        float skill = Math.max(0f, Math.min(1f, 0.65f * precision + 0.35f * workVariety + hammerBonus));
        // At skill 0 the odds are 10% excellent, 25% good, 45% normal and 20% poor; at skill 1 the
        // roll shifts down by 0.6, which raises the first three.
        float u = random.nextFloat() - skill * 0.6f;
        if (u < 0.10f) return ToolQuality.EXCELLENT;
        if (u < 0.35f) return ToolQuality.GOOD;
        if (u < 0.80f) return ToolQuality.NORMAL;
        return ToolQuality.POOR;
    }

    /**
     * Mechanical forging: a powered {@link AnvilHammer} above the anvil strikes a workable
     * piece on its own cadence (server side), using the action the planner picks.
     */
    private void tickHammer() {
        // The client menu has no level, so the hammer only runs on the server.
        if (level == null || anvilPos == null || owner == null || level.isClientSide()) return;
        AnvilHammer hammer = level.getBlockEntity(anvilPos.above()) instanceof AnvilHammer h ? h : null;
        boolean powered = hammer != null && hammer.isPowered();
        // hammerReady is set before any early return, so the GUI shows the hammer state even with
        // no piece.
        hammerReady = powered ? 1 : 0;
        if (!powered || !hasIngot() || selectedRecipe < 0 || !container.getItem(SLOT_OUTPUT).isEmpty()) return;
        // The hammer only strikes a piece hot enough to work.
        if (!Heat.workable(container.getItem(SLOT_INPUT), level.getGameTime())) return;
        // noteWork is called on every tick with a workable piece, not only on strike ticks.
        hammer.noteWork(level.getGameTime());
        if (!hammer.isStrikeTick(level.getGameTime())) return;
        AnvilAction action = AnvilPlanner.nextAction(recipes(), workValue, selectedRecipe, stepsUsed);
        if (action == null) return; // the planner found no useful action
        // Sounds, quality and provenance of a hammer-finished piece go to the player who opened
        // the menu.
        applyAction(owner, action, true);
    }

    @Override
    public void broadcastChanges() {
        // Refresh the synced heat values, then run the hammer.
        if (level != null && !level.isClientSide()) {
            ItemStack plate = container.getItem(SLOT_INPUT);
            // Heat is refreshed before tickHammer and super.broadcastChanges, so the values sent
            // this tick are current.
            heatTemp = plate.isEmpty() ? 0 : Math.round(Heat.current(plate, level.getGameTime()));
            heatWork = plate.isEmpty() ? 0 : Math.round(Heat.workTemp(plate));
        }
        tickHammer();
        super.broadcastChanges();
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Only the server hands the items back to the player, so nothing is handed back twice.
        if (!player.level().isClientSide()) this.clearContainer(player, container);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack stack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            stack = slotStack.copy();
            if (index == SLOT_OUTPUT) {
                // Output goes to slots 2..37, hotbar end first.
                if (!this.moveItemStackTo(slotStack, 2, 38, true)) return ItemStack.EMPTY;
                slot.onQuickCraft(slotStack, stack);
            } else if (index == SLOT_INPUT) {
                if (!this.moveItemStackTo(slotStack, 2, 38, false)) return ItemStack.EMPTY;
            } else {
                // Only heatable items move to the input, which matches the input slot's mayPlace.
                if (!Heat.heatable(slotStack)) return ItemStack.EMPTY;
                if (!this.moveItemStackTo(slotStack, SLOT_INPUT, SLOT_INPUT + 1, false)) return ItemStack.EMPTY;
            }
            if (slotStack.isEmpty()) slot.set(ItemStack.EMPTY);
            else slot.setChanged();
            // Returning EMPTY when nothing moved ends the caller's shift-click loop.
            if (slotStack.getCount() == stack.getCount()) return ItemStack.EMPTY;
            slot.onTake(player, slotStack);
        }
        return stack;
    }

    @Override
    public boolean stillValid(Player player) {
        // The client menu has no position; the server makes the distance check.
        if (anvilPos == null) return true;
        // 64 is 8 blocks squared, measured from the block centre.
        return player.distanceToSqr(anvilPos.getX() + 0.5, anvilPos.getY() + 0.5, anvilPos.getZ() + 0.5) <= 64.0;
    }

}
