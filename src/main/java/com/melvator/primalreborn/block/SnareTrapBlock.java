/*
 * Implements a snare whose block state carries a single baited flag, following the small trap's
 * flow with the target set inverted. A server-side right-click with bait sets the flag and begins
 * a 40-tick scheduled loop in tick. That loop calls TrapBait.lure with the eligible filter and
 * reschedules only while baited. entityInside rolls a catch on each server-side contact by an
 * Animal outside the small set. Success replaces the animal with a meat or leather drop and turns
 * the block into air.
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
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.parrot.Parrot;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.entity.animal.sheep.Sheep;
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
 * A rope snare. Bait it by right-clicking with a bait item: while baited it
 * lures larger animals. On contact it may catch an animal that is not a small
 * one (the chance depends on whether it is baited) — the animal is removed, a
 * drop is left in its place (beef, porkchop, mutton for sheep and goats, or
 * leather for other animals) and the snare breaks.
 */
public class SnareTrapBlock extends Block {

    /**
     * Footprint runs from 0.8 to 15.2 pixels across and is only 1.6 pixels tall.
     */
    private static final VoxelShape SHAPE = Shapes.box(0.05, 0.0, 0.05, 0.95, 0.1, 0.95);
    /**
     * Base value given to TrapBait.chance with the baited flag; the result is the per-contact
     * threshold the roll must fall below.
     */
    private static final float CATCH_CHANCE = 0.35f;

    public SnareTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New snares start unbaited, so no lure loop runs until bait is applied.
        this.registerDefaultState(this.stateDefinition.any().setValue(TrapBait.BAITED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TrapBait.BAITED);
    }

    /**
     * Inverted filter for TrapBait.lure: every Animal except rabbits, chickens, foxes and parrots
     * qualifies, so cows, pigs, sheep, goats and any other Animal subtype are lured.
     */
    private static boolean eligible(Animal animal) {
        return !(animal instanceof Rabbit || animal instanceof Chicken
                || animal instanceof Fox || animal instanceof Parrot);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // Baited snares and non-bait items get the default use behaviour, so a snare never takes a
        // second bait.
        if (state.getValue(TrapBait.BAITED) || !TrapBait.isBait(stack)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        // The client only reports success; the state, item count, sound and scheduling all change
        // on the server.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        level.setBlockAndUpdate(pos, state.setValue(TrapBait.BAITED, true));
        // Creative players (instabuild) keep the bait.
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
        TrapBait.playBaitSound(level, pos);
        // Starts the lure loop; each tick reschedules itself 40 game ticks later.
        level.scheduleTick(pos, this, 40);
        return InteractionResult.CONSUME;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Once the flag is false, the tick neither lures nor reschedules, so the loop ends.
        if (!state.getValue(TrapBait.BAITED)) return;
        TrapBait.lure(level, pos, SnareTrapBlock::eligible);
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

        boolean isSmallAnimal = entity instanceof Rabbit || entity instanceof Chicken
                || entity instanceof Fox || entity instanceof Parrot || entity instanceof Bat;
        // An entity must be an Animal and outside the small set; players, item entities and other
        // non-Animal entities never trigger the snare.
        boolean isLargeAnimal = entity instanceof Animal && !isSmallAnimal;
        if (!isLargeAnimal) return;

        float catchChance = TrapBait.chance(CATCH_CHANCE, state.getValue(TrapBait.BAITED));
        // A catch needs nextFloat, which lies in [0, 1), to fall below catchChance; with a
        // threshold of 0.35, a roll of 0.30 catches and 0.40 does not. Every call while the animal
        // stays inside rolls again.
        if (level.getRandom().nextFloat() >= catchChance) return;

        // Drop loot based on animal type
        ItemStack loot = switch (entity) {
            // Cases are type patterns tried top to bottom; any caught animal that is not a cow,
            // pig, sheep or goat gets one leather from the default.
            case Cow c -> new ItemStack(Items.BEEF, 1);
            case Pig p -> new ItemStack(Items.PORKCHOP, 1);
            case Sheep s -> new ItemStack(Items.MUTTON, 1);
            case Goat g -> new ItemStack(Items.MUTTON, 1);
            default -> new ItemStack(Items.LEATHER, 1);
        };

        // Remove the animal from the world
        entity.discard();

        // The drop spawns at the block centre, 0.2 above the base, just over the snare's 0.1
        // height.
        ItemEntity dropped = new ItemEntity(level,
            pos.getX() + 0.5, pos.getY() + 0.2, pos.getZ() + 0.5, loot);
        level.addFreshEntity(dropped);

        // Break the snare block
        level.playSound(null, pos, SoundEvents.GENERIC_SMALL_FALL, SoundSource.NEUTRAL, 0.6f, 1.2f);
        // Replacing the snare with air means it catches once and drops nothing of itself.
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }
}
