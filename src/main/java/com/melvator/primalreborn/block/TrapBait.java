package com.melvator.primalreborn.block;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;

/**
 * Bait shared by the snap trap and the snare: the baited state, what counts as bait, the lure
 * that draws animals in and the better catch chance a baited trap has.
 */
public final class TrapBait {

    /** Set once bait is placed; it stays until the trap is replaced. */
    public static final BooleanProperty BAITED = BooleanProperty.create("baited");

    /** Animals within this many blocks walk toward a baited trap. */
    private static final int LURE_RADIUS = 8;

    private TrapBait() {}

    /** Any food is bait. */
    public static boolean isBait(ItemStack stack) {
        return stack.has(DataComponents.FOOD);
    }

    public static void playBaitSound(Level level, BlockPos pos) {
        level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.6f, 0.8f);
    }

    /** Sends every animal the filter accepts within {@link #LURE_RADIUS} walking to the trap. */
    public static void lure(ServerLevel level, BlockPos pos, Predicate<Animal> eligible) {
        AABB area = new AABB(pos).inflate(LURE_RADIUS);
        for (Animal animal : level.getEntitiesOfClass(Animal.class, area, eligible)) {
            animal.getNavigation().moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 1.0);
        }
    }

    /** Bait doubles the catch chance: 0.15 becomes 0.3. */
    public static float chance(float base, boolean baited) {
        return baited ? base * 2f : base;
    }
}
