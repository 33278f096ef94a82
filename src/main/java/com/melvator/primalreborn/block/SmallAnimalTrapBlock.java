/*
 * Implements a trap block whose block state carries a single baited flag. Right-clicking with bait
 * on the server sets the flag and starts a 40-tick scheduled loop in tick. That loop calls
 * TrapBait.lure with the eligible filter and reschedules itself only while the flag stays set.
 * Separately, entityInside rolls a catch on each server-side contact by a qualifying entity. A
 * successful roll swaps the entity for a loot item and replaces the trap with air.
 */
package com.melvator.primalreborn.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.animal.parrot.Parrot;
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A wooden snap trap. Bait it by right-clicking with a bait item: while baited
 * it lures small animals. On contact it may catch a small animal (the chance
 * depends on whether it is baited) — the animal is removed, a drop is left in
 * its place (rabbit, chicken, fox leather, two parrot feathers, or a bone) and
 * the trap breaks.
 */
public class SmallAnimalTrapBlock extends Block {

    /**
     * Footprint runs from 0.8 to 15.2 pixels across and is 2.4 pixels tall, a thin plate inset
     * about one pixel from each side.
     */
    private static final VoxelShape SHAPE = Shapes.box(0.05, 0.0, 0.05, 0.95, 0.15, 0.95);
    /**
     * Base value handed to TrapBait.chance together with the baited flag; the value it returns is
     * what each contact roll is compared against.
     */
    private static final float CATCH_CHANCE = 0.15f;

    public SmallAnimalTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The trap starts unbaited, so no lure ticks run until bait is applied.
        this.registerDefaultState(this.stateDefinition.any().setValue(TrapBait.BAITED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TrapBait.BAITED);
    }

    /**
     * Filter passed to TrapBait.lure: only rabbits, chickens, foxes and parrots qualify, while the
     * catch check in entityInside also accepts bats.
     */
    private static boolean eligible(Animal animal) {
        return animal instanceof Rabbit || animal instanceof Chicken
                || animal instanceof Fox || animal instanceof Parrot;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // Already baited traps and non-bait items fall through to the default handling, so one
        // trap never takes bait twice.
        if (state.getValue(TrapBait.BAITED) || !TrapBait.isBait(stack)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        // The client only reports success; the state change, bait use, sound and scheduling all
        // happen on the server.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        level.setBlockAndUpdate(pos, state.setValue(TrapBait.BAITED, true));
        // Creative players (instabuild) keep their bait item.
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
        TrapBait.playBaitSound(level, pos);
        // Starts the lure loop; tick reschedules itself every 40 game ticks from here.
        level.scheduleTick(pos, this, 40);
        return InteractionResult.CONSUME;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // An unbaited state neither lures nor reschedules, which ends the loop.
        if (!state.getValue(TrapBait.BAITED)) return;
        TrapBait.lure(level, pos, SmallAnimalTrapBlock::eligible);
        level.scheduleTick(pos, this, 40);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier applier, boolean intersects) {
        // Catches are decided only on the server, where discarding entities and spawning drops
        // take effect.
        if (level.isClientSide()) return;

        // Same four species as eligible plus bats; any other entity crosses the trap untouched.
        boolean isRat = entity instanceof Rabbit || entity instanceof Chicken
                || entity instanceof Fox || entity instanceof Parrot || entity instanceof Bat;
        if (!isRat) return;

        float catchChance = TrapBait.chance(CATCH_CHANCE, state.getValue(TrapBait.BAITED));
        // nextFloat lies in [0, 1), so a catch needs the roll to fall below catchChance; with a
        // threshold of 0.15, a roll of 0.10 catches and 0.20 does not. The roll repeats on every
        // call while the entity stays inside, so a lingering animal gets many chances.
        if (level.getRandom().nextFloat() >= catchChance) return;

        // Drop loot based on animal type
        ItemStack loot = switch (entity) {
            // Cases are type patterns tried top to bottom; a bat matches none of them and falls to
            // the default, yielding one bone.
            case Rabbit r -> new ItemStack(Items.RABBIT, 1);
            case Chicken c -> new ItemStack(Items.CHICKEN, 1);
            case Fox f -> new ItemStack(Items.LEATHER, 1);
            case Parrot p -> new ItemStack(Items.FEATHER, 2);
            default -> new ItemStack(Items.BONE, 1);
        };

        // Remove the animal from the world
        entity.discard();

        // The drop spawns at the block centre, 0.3 above its base, just over the trap's 0.15 top.
        ItemEntity dropped = new ItemEntity(level,
            pos.getX() + 0.5, pos.getY() + 0.3, pos.getZ() + 0.5, loot);
        level.addFreshEntity(dropped);

        // Break the trap block
        level.playSound(null, pos, SoundEvents.GENERIC_SMALL_FALL, SoundSource.NEUTRAL, 0.7f, 1.0f);
        // Replacing the trap with air means it catches at most once and drops nothing of itself.
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }
}
