/*
 * Makes the fishing net a placeable block item that can also fish by hand. useOn tries to place
 * the net block unless the player sneaks, and falls back to fishing when placement does not
 * consume the action. A use in the air always fishes. tryHandFish traces up to 4.5 blocks from the
 * eyes to a water block, applies a cooldown, costs one durability and, on a 35% roll, gives loot
 * from rollLoot. rollLoot is public and static and needs only a RandomSource.
 */
package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Prediction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A fishing net. Using it on a block places the net block;
 * sneak-use, a use in the air, or a use that places nothing
 * scoops from water within reach for a chance at loot.
 */

public class FishingNetItem extends BlockItem {

    private static final float CATCH_CHANCE = 0.35F;
    /**
     * 30 ticks. It is set on the item only on the server, and only once every check has passed.
     */
    private static final int COOLDOWN_TICKS = 30;
    private static final double REACH_DISTANCE = 4.5;

    public FishingNetItem(Properties properties) {
        super(ModBlocks.FISHING_NET_BLOCK.get(), properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // Sneaking skips placement entirely, even on a block where the net could be placed.
        if (player != null && player.isShiftKeyDown()) {
            return tryHandFish(context.getLevel(), player, context.getHand());
        }
        // The parent tries to place FISHING_NET_BLOCK. If that consumes the action, the net was
        // placed and no fishing happens.
        InteractionResult placeResult = super.useOn(context);
        if (placeResult.consumesAction()) {
            return placeResult;
        }
        // Placement did nothing, so fishing is tried instead. Without a player there is no one to
        // fish, so the placement result is returned.
        if (player != null) {
            return tryHandFish(context.getLevel(), player, context.getHand());
        }
        return placeResult;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return tryHandFish(level, player, hand);
    }

    private InteractionResult tryHandFish(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The target comes from the player's own look ray, not from the clicked block, so the
        // water fished can differ from the block the use landed on.
        BlockHitResult hitResult = getPlayerPOVHitResultIncludingFluids(level, player);
        if (hitResult.getType() != HitResult.Type.BLOCK) {
            return InteractionResult.PASS;
        }
        BlockPos pos = hitResult.getBlockPos();
        FluidState fluidState = level.getFluidState(pos);
        if (!fluidState.is(FluidTags.WATER)) {
            return InteractionResult.PASS;
        }
        // The cooldown is checked before the client branch, so both sides pass while the net is
        // cooling down.
        if (player.getCooldowns().isOnCooldown(stack)) {
            return InteractionResult.PASS;
        }
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        // The cooldown and the durability cost apply to every attempt, whether or not it catches
        // anything.
        player.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
        RandomSource random = level.getRandom();
        boolean success = random.nextFloat() < CATCH_CHANCE;
        stack.hurtAndBreak(1, player, hand);
        if (success) {
            ItemStack loot = rollLoot(random);
            // Whatever the inventory could not take is dropped at the player instead.
            if (!player.getInventory().add(loot)) {
                player.drop(loot, false, Prediction.SERVER_ONLY);
            }
            level.playSound(null, pos, SoundEvents.FISH_SWIM,
                    SoundSource.PLAYERS, 1.0F, 1.0F);
        } else {
            level.playSound(null, pos, SoundEvents.GENERIC_SPLASH,
                    SoundSource.PLAYERS, 0.6F, 1.2F);
        }
        return InteractionResult.SUCCESS_SERVER;
    }

    /**
     * A single float picks the category: below 0.45 is fish (45%, 1–2), below 0.75 is junk (30%,
     * 1–3), below 0.95 is a resource (20%, 1), and the rest is treasure (5%, 1). For example, 0.80
     * falls in the resource band. A second draw then picks the item within the band.
     */
    public static ItemStack rollLoot(RandomSource random) {
        float roll = random.nextFloat();
        if (roll < 0.45F) {
            // nextInt(4) gives 0–3, so value 3 is handled by default and pufferfish is as likely
            // as each other fish.
            Item fish = switch (random.nextInt(4)) {
                case 0 -> Items.COD;
                case 1 -> Items.SALMON;
                case 2 -> Items.TROPICAL_FISH;
                default -> Items.PUFFERFISH;
            };
            // 1 + nextInt(2) gives a count of 1 or 2.
            return new ItemStack(fish, 1 + random.nextInt(2));
        }
        if (roll < 0.75F) {
            Item junk = switch (random.nextInt(5)) {
                case 0 -> Items.KELP;
                case 1 -> Items.STICK;
                case 2 -> Items.STRING;
                case 3 -> Items.BONE;
                default -> Items.INK_SAC;
            };
            // 1 + nextInt(3) gives a count of 1 to 3.
            return new ItemStack(junk, 1 + random.nextInt(3));
        }
        if (roll < 0.95F) {
            Item resource = switch (random.nextInt(3)) {
                case 0 -> Items.CLAY_BALL;
                case 1 -> Items.SEAGRASS;
                default -> Items.LILY_PAD;
            };
            return new ItemStack(resource, 1);
        }
        Item treasure = switch (random.nextInt(3)) {
            case 0 -> Items.NAUTILUS_SHELL;
            case 1 -> Items.PRISMARINE_CRYSTALS;
            default -> Items.PRISMARINE_SHARD;
        };
        return new ItemStack(treasure, 1);
    }

    /**
     * The ray is traced here with a fixed reach, using block outlines and counting only fluid
     * source blocks. Flowing water therefore does not stop the ray and is never fished.
     */
    private static BlockHitResult getPlayerPOVHitResultIncludingFluids(
            Level level, Player player) {
        Vec3 eyePos = player.getEyePosition();
        Vec3 viewVector = player.getViewVector(1.0F);
        // The end point lies REACH_DISTANCE along the unit view vector. For example, looking
        // straight down from eye height 65.6 ends the ray at y 61.1.
        Vec3 endPos = eyePos.add(
                viewVector.x * REACH_DISTANCE,
                viewVector.y * REACH_DISTANCE,
                viewVector.z * REACH_DISTANCE);
        return level.clip(new ClipContext(eyePos, endPos,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.SOURCE_ONLY, player));
    }
}
