/*
 * Rolls input items into recipe products chosen by the item in the die slot, one input per three
 * press strokes, while drawing a fixed torque through the kinetic base class. Each server tick
 * runs the stale check first. Only on an assembled mill does it then step the press animation and
 * check hasWork, and on a stroke tick it fires effects and advances the stroke counter. The items
 * list and the strokes counter are shared by the tick path, the hand helpers and the Container
 * methods. Each method here that changes the die slot resets strokes, and both items and strokes
 * are saved and reloaded.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.RollingMillBlock;
import com.melvator.primalreborn.block.RollingMillStructure;
import com.melvator.primalreborn.client.menu.RollingMillMenu;
import com.melvator.primalreborn.fx.MachineFx;
import com.melvator.primalreborn.item.recipe.RollingMillRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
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
 * The Rolling Mill's block entity: a kinetic consumer with three container
 * slots (input / output / die).
 *
 * <p>The strike is a discrete event: every {@link #STROKE_INTERVAL} ticks,
 * scaled by efficiency, the press slams down (sound + particles + a press
 * blockstate for the animation). Three strokes roll one input item using
 * the recipe of the loaded die.</p>
 */
public class RollingMillBlockEntity extends KineticBlockEntity implements Container, MenuProvider {

    // ── Inventory ───────────────────────────────────────────────────
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_OUTPUT = 1;
    public static final int SLOT_DIE = 2;
    public static final int SLOT_COUNT = 3;

    /** Ticks between strokes at full power. */
    public static final int STROKE_INTERVAL = 20;

    /** Static kinetic cost while working. */
    public static final int LOAD = 64;

    /** Length of the press animation in ticks. */
    private static final int PRESS_TICKS = 6;

    /**
     * Fixed-size list indexed by the SLOT_ constants; empty slots hold ItemStack.EMPTY rather than
     * null, so any slot can be read without a null check.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);

    /** Progress within the current item: resets to 0 after three strokes. */
    private int strokes = 0;
    /**
     * Counts ticks while the block is SPINNING; each time it reaches STROKE_INTERVAL it resets and
     * stopIfStale is called, so that check runs once per interval rather than every tick.
     */
    private int idleCounter = 0;
    /** Animation countdown that drives the press blockstate. */
    private int pressTimer = 0;

    public RollingMillBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ROLLING_MILL_BE.get(), pos, state);
    }

    // ── Shaft connection ────────────────────────────────────────────
    /** Input shaft on the facing side, only once the structure is assembled. */
    @Override
    public boolean connectsTo(Direction side) {
        BlockState state = getBlockState();
        // Only the single FACING side connects, and no side connects while ASSEMBLED is false.
        return state.getValue(RollingMillBlock.ASSEMBLED) && side == state.getValue(RollingMillBlock.FACING);
    }

    // ── Dies ────────────────────────────────────────────────────────
    public RollingMillRecipes.Die currentDie() {
        // The result depends only on the die slot's stack and can be null, which sendStatus
        // reports as no die loaded.
        return RollingMillRecipes.dieOf(items.get(SLOT_DIE));
    }

    /** Loads a die from a hand swap, returning the previous die (potentially empty). */
    public ItemStack swapDie(ItemStack newDie) {
        ItemStack old = items.get(SLOT_DIE);
        // Only one item is stored and the given stack is left untouched, so the caller must take
        // one from it. Progress is reset so strokes made under the previous die do not count
        // toward the new one.
        items.set(SLOT_DIE, newDie.copyWithCount(1));
        strokes = 0;
        setChanged();
        return old;
    }

    /** Hand removal of the die. Returns whether a die was actually removed. */
    public boolean takeDie(Player player) {
        ItemStack die = items.get(SLOT_DIE);
        if (die.isEmpty()) return false;
        items.set(SLOT_DIE, ItemStack.EMPTY);
        strokes = 0;
        // The die goes to the player's inventory, or is dropped at the player if it does not fit.
        giveOrDrop(player, die);
        setChanged();
        return true;
    }

    // ── Manual item loading ────────────────────────────────────────
    /** Accepts as much as fits of a rollable material; returns consumed count. */
    public int insert(ItemStack stack) {
        RollingMillRecipes.Die die = currentDie();
        // Material with no recipe under the current die is refused, so hand-loading accepts only
        // what the loaded die can roll.
        if (RollingMillRecipes.find(die, stack) == null) return 0;

        ItemStack input = items.get(SLOT_INPUT);
        // Refusing a different item or different components keeps the input slot a single kind of
        // stack.
        if (!input.isEmpty() && !ItemStack.isSameItemSameComponents(input, stack)) return 0;

        // Room is measured against the incoming stack's max size; e.g. max 64, slot holds 40, hand
        // holds 30: capacity 24, moved 24, returns 24. A full slot gives moved 0 and nothing
        // changes.
        int capacity = stack.getMaxStackSize() - input.getCount();
        int moved = Math.min(capacity, stack.getCount());
        if (moved <= 0) return 0;
        if (input.isEmpty()) {
            // This method never shrinks the given stack; the caller removes the returned count
            // itself.
            items.set(SLOT_INPUT, stack.copyWithCount(moved));
        } else {
            input.grow(moved);
        }
        setChanged();
        return moved;
    }

    public boolean takeOutput(Player player) {
        ItemStack output = items.get(SLOT_OUTPUT);
        if (output.isEmpty()) return false;
        items.set(SLOT_OUTPUT, ItemStack.EMPTY);
        giveOrDrop(player, output.copy());
        setChanged();
        return true;
    }

    private static void giveOrDrop(Player player, ItemStack give) {
        // Inventory.add lowers the stack by what it placed; whatever is left is dropped at the
        // player.
        if (!player.getInventory().add(give)) {
            player.drop(give, false, Prediction.SERVER_ONLY);
        }
    }

    public void sendStatus(Player player) {
        RollingMillRecipes.Die die = currentDie();
        // Three outcomes: no die, a die with an empty input (naming the roller item key built from
        // die.id()), or the full status line.
        if (die == null) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.mill_no_die"));
            return;
        }
        ItemStack input = items.get(SLOT_INPUT);
        if (input.isEmpty()) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.mill_empty",
                Component.translatable("item.primalreborn.roller_" + die.id())));
            return;
        }
        // strokes runs 0 to 2 between items, giving 0, 33 or 66 percent; e.g. 2 strokes → 200 / 3
        // = 66. The min only caps the value.
        int percent = Math.min(100, (strokes * 100) / 3);
        player.sendSystemMessage(Component.translatable("message.primalreborn.mill_status",
            items.get(SLOT_DIE).getHoverName(), input.getHoverName(), input.getCount(),
            percent, getTorque(), LOAD));
    }

    // ── Kinetic logic ──────────────────────────────────────────────
    public boolean isPowered() {
        // Requires both the SPINNING blockstate and a positive efficiency from the kinetic base.
        return getBlockState().getValue(SPINNING) && getEfficiency() > 0.0f;
    }

    /** True on the multiples of {@link #STROKE_INTERVAL} where the press
     *  fires, thinned out proportionally when efficiency is below 1. */
    public boolean isStrokeTick(long gameTime) {
        // Only multiples of STROKE_INTERVAL, and only while powered, can be stroke ticks.
        if (gameTime % STROKE_INTERVAL != 0 || !isPowered()) return false;
        double efficiency = Math.min(1.0, getEfficiency());
        long index = gameTime / STROKE_INTERVAL;
        // A stroke fires when index × efficiency crosses an integer; with efficiency 0.5, index 10
        // gives 5 vs 5 (no) and index 11 gives 6 vs 5 (yes), so every other interval strokes. The
        // clamp at 1.0 keeps it to at most one stroke per interval.
        return (long) ((index + 1) * efficiency) > (long) (index * efficiency);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, RollingMillBlockEntity be) {
        // Game logic runs only on the server side of the level.
        if (level.isClientSide()) return;

        // The idle counter advances while SPINNING whether or not the mill is assembled or has
        // work.
        if (state.getValue(SPINNING) && ++be.idleCounter >= STROKE_INTERVAL) {
            be.idleCounter = 0;
            be.stopIfStale(level);
        }

        // An unassembled mill stops here with its strokes kept as they are: no animation, no work
        // and no reset.
        if (!state.getValue(RollingMillBlock.ASSEMBLED)) return;
        be.animate(level, pos, state);
        // Progress is cleared as soon as there is no work, so strokes never carry over a gap; e.g.
        // a full output slot drops 2 strokes back to 0. setChanged runs only when the value
        // actually changes.
        if (!be.hasWork()) {
            if (be.strokes != 0) {
                be.strokes = 0;
                be.setChanged();
            }
            return;
        }
        // Stroke timing is checked after hasWork, so a mill without work never fires effects.
        if (!be.isStrokeTick(level.getGameTime())) return;

        be.overloadEffects(level, pos);
        be.stroke(level, pos);
    }

    /** Drives the press blockstate to match the local animation timer. */
    private void animate(Level level, BlockPos pos, BlockState state) {
        int want;
        // The countdown starts at PRESS_TICKS = 6 and is decremented before use: values 5 and 4
        // give press 2, values 3 to 0 give press 1, and the following tick returns 0, so one
        // stroke shows 2, 2, 1, 1, 1, 1, then 0.
        if (pressTimer > 0) {
            pressTimer--;
            want = pressTimer > PRESS_TICKS / 2 ? 2 : 1;
        } else {
            want = 0;
        }
        // The block is updated through RollingMillStructure only when the wanted value differs,
        // not every tick.
        if (state.getValue(RollingMillBlock.PRESS) != want) {
            RollingMillStructure.setPress(level, pos, want);
        }
    }

    private void stroke(Level level, BlockPos pos) {
        double x = pos.getX() + 0.5;
        double z = pos.getZ() + 0.5;
        // Because animate runs before stroke in the same tick, the first countdown step happens on
        // the next tick.
        pressTimer = PRESS_TICKS;
        level.playSound(null, x, pos.getY() + 0.5, z, SoundEvents.ANVIL_PLACE, SoundSource.BLOCKS, 0.45f, 0.7f);
        level.playSound(null, x, pos.getY() + 0.5, z, SoundEvents.PISTON_EXTEND, SoundSource.BLOCKS, 0.5f, 0.8f);
        // Particle sending needs the ServerLevel API.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.CRIT, x, pos.getY() + 0.4, z, 3, 0.15, 0.02, 0.15, 0.05);
            MachineFx.rolling(level, x, pos.getY() + 0.5, z);
        }

        strokes++;
        // The third stroke finishes an item; the counter resets before the recipe lookup, so it
        // resets even when no recipe is found.
        if (strokes >= 3) {
            strokes = 0;
            ItemStack input = items.get(SLOT_INPUT);
            // The recipe is looked up again from the current slots; if it is null, the three
            // strokes end without consuming or producing anything.
            RollingMillRecipes.Result r = RollingMillRecipes.find(currentDie(), input);
            if (r != null) {
                input.shrink(1);
                // A stack shrunk to zero is replaced by ItemStack.EMPTY.
                if (input.isEmpty()) items.set(SLOT_INPUT, ItemStack.EMPTY);
                ItemStack output = items.get(SLOT_OUTPUT);
                // An empty output takes a fresh stack of the result; otherwise grow relies on
                // hasWork, checked earlier this tick, having confirmed the same item and room for
                // r.count().
                if (output.isEmpty()) {
                    items.set(SLOT_OUTPUT, new ItemStack(r.item(), r.count()));
                } else {
                    output.grow(r.count());
                }
            }
        }
        setChanged();
    }

    @Override
    protected int consumedTorque(Level level) {
        // Torque is charged only while the mill is assembled and has a recipe it can complete, the
        // same conditions under which tick strokes.
        return getBlockState().getValue(RollingMillBlock.ASSEMBLED) && hasWork() ? LOAD : 0;
    }

    /** True if a strike would actually do something — gates both ticking and torque consumption. */
    private boolean hasWork() {
        ItemStack input = items.get(SLOT_INPUT);
        RollingMillRecipes.Result r = RollingMillRecipes.find(currentDie(), input);
        if (r == null) return false;
        ItemStack output = items.get(SLOT_OUTPUT);
        // The result must fit whole: e.g. max 64, output holds 62, result count 2 → 64 fits; count
        // 3 would not. A different item in the output blocks work.
        return output.isEmpty() || (output.is(r.item()) && output.getCount() + r.count() <= output.getMaxStackSize());
    }

    public int getStrokes() {
        return strokes;
    }

    // ── Container ───────────────────────────────────────────────────
    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    @Override
    public boolean isEmpty() {
        // Empty only when all three slots are empty.
        for (ItemStack stack : items) if (!stack.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        if (!result.isEmpty()) {
            // Strokes reset only when something was actually taken from the die slot.
            if (slot == SLOT_DIE) strokes = 0;
            setChanged();
        }
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Unlike removeItem this calls no setChanged, and it resets strokes even when the die slot
        // was already empty.
        if (slot == SLOT_DIE) strokes = 0;
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // The stored stack is clamped in place to the container limit after being set; any set
        // into the die slot, even the same die, resets progress.
        if (stack.getCount() > getMaxStackSize(stack)) stack.setCount(getMaxStackSize(stack));
        if (slot == SLOT_DIE) strokes = 0;
        setChanged();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return switch (slot) {
            // The die slot takes only items dieOf recognises, the input takes only rollable items,
            // and the output never accepts placement.
            case SLOT_DIE -> RollingMillRecipes.dieOf(stack) != null;
            case SLOT_INPUT -> RollingMillRecipes.isRollable(stack);
            default -> false;
        };
    }

    @Override
    public boolean stillValid(Player player) {
        // Valid while this instance is still the block entity at its position and the player is
        // within 8 blocks of the block centre (64 is 8 squared).
        return level != null
            && level.getBlockEntity(worldPosition) == this
            && player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override
    public void clearContent() {
        // NonNullList.clear refills every slot with ItemStack.EMPTY instead of shrinking the list.
        items.clear();
        strokes = 0;
    }

    // ── Menu ────────────────────────────────────────────────────────
    @Override
    public Component getDisplayName() {
        return Component.translatable("block.primalreborn.rolling_mill");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player player) {
        // The menu receives this block entity as its Container.
        return new RollingMillMenu(windowId, playerInventory, this);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Contents drop at the block's position before the base class handles its own removal.
        if (level != null) Containers.dropContents(level, pos, items);
        super.preRemoveSideEffects(pos, state);
    }

    // ── Persistence ────────────────────────────────────────────────
    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clearing first means slots absent from the saved data load as empty rather than keeping
        // old stacks.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        // A missing key defaults to 0 strokes.
        strokes = input.getIntOr("strokes", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        // Saving strokes lets a partly rolled item resume after a reload.
        output.putInt("strokes", strokes);
    }
}
