package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.item.recipe.MillingRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Millstone state: an input and an output slot, a grinding {@link #progress}
 * counter, and an idle timer used to poll for a stale network.
 */
public class MillstoneBlockEntity extends KineticBlockEntity {

	public static final int SLOT_INPUT = 0;
	public static final int SLOT_OUTPUT = 1;

	/** Torque drawn from the shaft while grinding (see {@link KineticBlockEntity}). */
	public static final int MIN_TORQUE = 32;
	private final NonNullList<ItemStack> items = NonNullList.withSize(2, ItemStack.EMPTY);
	private int progress = 0;
	/**
	 * Ticks counted toward the next stale-network check. The value is not saved, so it restarts at
	 * 0 after loading.
	 */
	private int idleCounter = 0;
	public static final int LOAD = 32;

	public MillstoneBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MILLSTONE_BE.get(), pos, state);
	}

	/** Connects to shafts on the Y axis only. */
	@Override
	public boolean connectsTo(Direction side) {
		return side.getAxis() == Direction.Axis.Y;
	}

	/**
	 * Copies as much of a millable stack into the input slot as fits (when
	 * the slot is empty or holds the same item) and returns how many were
	 * moved. The given stack itself is left unchanged.
	 */
	public int insert(ItemStack stack) {
		if (MillingRecipes.find(stack) == null) {
			return 0;
		}
		ItemStack input = this.items.get(SLOT_INPUT);

		// A stack of a different item, or with different components, is rejected outright.
		if (!input.isEmpty() && !ItemStack.isSameItemSameComponents(input, stack)) {
			return 0;
		}
		// Capacity uses the offered stack's max size. With max 64 and 60 already held, an offer of
		// 10 moves 4.
		int capacity = stack.getMaxStackSize() - input.getCount();
		int moved = Math.min(capacity, stack.getCount());

		// This is zero when the slot is already full.
		if (moved <= 0) {
			return 0;
		}
		if (input.isEmpty()) {
			this.items.set(SLOT_INPUT, stack.copyWithCount(moved));
		} else {
			input.grow(moved);
		}
		this.setChanged();
		return moved;
	}

	/** Takes the ground product; drops it at the player if the inventory is full. */
	public boolean takeOutput(Player player) {
		ItemStack output = this.items.get(SLOT_OUTPUT);

		if (output.isEmpty()) {
			return false;
		}
		// The copy is taken before the slot is cleared. Anything the inventory cannot take stays
		// in the copy and is dropped at the player.
		ItemStack give = output.copy();

		this.items.set(SLOT_OUTPUT, ItemStack.EMPTY);

		if (!player.getInventory().add(give)) {
			player.drop(give, false, Prediction.SERVER_ONLY);
		}
		this.setChanged();
		return true;
	}

	public boolean hasOutput() {
		return !this.items.get(SLOT_OUTPUT).isEmpty();
	}

	public boolean isInputEmpty() {
		return this.items.get(SLOT_INPUT).isEmpty();
	}

	/** Removes and returns the whole output stack, or empty if there is none. */
	public ItemStack extractOutput() {
		ItemStack output = this.items.get(SLOT_OUTPUT);
		if (output.isEmpty()) {
			return ItemStack.EMPTY;
		}
		this.items.set(SLOT_OUTPUT, ItemStack.EMPTY);
		this.setChanged();
		// This returns the slot's own stack, which the caller now owns.
		return output;
	}

	/** Status readout: what the mill is grinding, how far along, and at what torque. */
	public void sendStatus(Player player) {
		ItemStack input = this.items.get(SLOT_INPUT);

		if (input.isEmpty()) {
			player.sendSystemMessage(Component.translatable("message.primalreborn.millstone_empty"));
			return;
		}
		MillingRecipes.MillingRecipe recipe = MillingRecipes.find(input);
		// The percentage is capped at 100. Input with no recipe reads as 0%.
		int percent = recipe == null ? 0 : Math.min(100, this.progress * 100 / recipe.ticks());

		player.sendSystemMessage(Component.translatable("message.primalreborn.millstone_status",
				input.getHoverName(), input.getCount(), percent, this.getTorque()));
	}

	/**
	 * Server tick: every 20 ticks while spinning, checks for a stale
	 * network; then advances grinding via {@link #work}.
	 */
	public static void tick(Level level, BlockPos pos, BlockState state, MillstoneBlockEntity be) {
		if (level.isClientSide()) {
			return;
		}
		// Poll for a stale network once every 20 ticks while spinning.
		if (state.getValue(SPINNING) && ++be.idleCounter >= 20) {
			be.idleCounter = 0;
			be.stopIfStale(level);
		}
		// Work runs every tick regardless of SPINNING. Only the efficiency check inside it stops
		// grinding.
		be.work(level, pos);
	}

	/**
	 * Grinds toward the recipe for the held input. Progress resets when the
	 * input has no recipe; grinding pauses while the output has no room for
	 * a full operation or the shaft gives no efficiency. The input is shrunk
	 * only at completion.
	 */
	private void work(Level level, BlockPos pos) {
		ItemStack input = this.items.get(SLOT_INPUT);
		MillingRecipes.MillingRecipe recipe = input.isEmpty() ? null
				: MillingRecipes.find(input);

		if (recipe == null) {
			// setChanged is called only when progress actually changes, so idle ticks do not mark
			// the block dirty.
			if (this.progress != 0) {
				this.progress = 0;
				this.setChanged();
			}
			return;
		}
		Item resultItem = recipe.result().get();
		ItemStack output = this.items.get(SLOT_OUTPUT);

		// There must be room for a whole recipe.count(). For example, 62 of 64 with a count of 4
		// stalls, and progress is kept rather than reset.
		if (!output.isEmpty()
				&& (!output.is(resultItem)
						|| output.getCount() + recipe.count() > output.getMaxStackSize())) {
			return; // no room for a full operation
		}
		// No grinding without effective power from the shaft.
		if (this.getEfficiency() <= 0.0F) {
			return;
		}
		// workSteps may add more than one per tick. Any overshoot past ticks is discarded by the
		// reset below.
		progress += this.workSteps();
		overloadEffects(level, pos);

		// Sound and particles play only on every tenth game tick.
		if (level.getGameTime() % 10L == 0L && level instanceof ServerLevel sl) {
			level.playSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
					SoundEvents.GRINDSTONE_USE, SoundSource.BLOCKS, 0.3f, 0.5f);
			sl.sendParticles(ParticleTypes.POOF,
					pos.getX() + 0.5, pos.getY() + 0.85, pos.getZ() + 0.5,
					2, 0.2, 0.05, 0.2, 0.01);
		}
		if (progress >= recipe.ticks()) {
			input.shrink(1);
			if (input.isEmpty()) {
				this.items.set(SLOT_INPUT, ItemStack.EMPTY);
			}
			if (output.isEmpty()) {
				this.items.set(SLOT_OUTPUT, new ItemStack(resultItem, recipe.count()));
			} else {
				output.grow(recipe.count());
			}
			progress = 0;
		}
		this.setChanged();
	}

	/**
	 * Grinding draws the shaft while it has work to do; an empty or jammed
	 * mill draws nothing.
	 */
	@Override
	protected int consumedTorque(Level level) {
		// Torque is drawn even when efficiency is zero, since hasWork does not check power.
		return this.hasWork() ? MIN_TORQUE : 0;
	}

	/** Whether the held input has a recipe the output will take. */
	private boolean hasWork() {
		ItemStack input = this.items.get(SLOT_INPUT);

		if (input.isEmpty()) {
			return false;
		}
		MillingRecipes.MillingRecipe recipe = MillingRecipes.find(input);

		if (recipe == null) {
			return false;
		}
		ItemStack output = this.items.get(SLOT_OUTPUT);

		// This must match the room check in work. Otherwise torque is drawn while grinding is
		// stalled, or no torque is drawn while grinding runs.
		return output.isEmpty()
				|| (output.is(recipe.result().get())
						&& output.getCount() + recipe.count() <= output.getMaxStackSize());
	}

	/** Spills both slots onto the ground; called on removal. */
	public void dropContents(Level level, BlockPos pos) {
		Containers.dropContents(level, pos, this.items);
	}

	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		if (this.level != null) {
			this.dropContents(this.level, pos);
		}
		super.preRemoveSideEffects(pos, state);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		this.items.clear();
		ContainerHelper.loadAllItems(input, this.items);
		// Progress is restored, but idleCounter starts over.
		this.progress = input.getIntOr("progress", 0);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		ContainerHelper.saveAllItems(output, this.items);
		output.putInt("progress", this.progress);
	}
}
