package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.geology.ModRocks;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A sling. Each use hurls one pebble from the inventory along the line of sight and strikes the
 * first living thing within {@link #RANGE} blocks that no block shields; creative players need no
 * pebble. Every throw costs one durability and a short cooldown.
 */
public class SlingItem extends Item {

    private static final double RANGE = 24.0;
    private static final float DAMAGE = 4.0F;
    private static final int COOLDOWN_TICKS = 15;

    public SlingItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack sling = player.getItemInHand(hand);
        int slot = pebbleSlot(player.getInventory());
        if (slot < 0 && !player.getAbilities().instabuild) return InteractionResult.FAIL;
        if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;

        if (slot >= 0 && !player.getAbilities().instabuild) player.getInventory().getItem(slot).shrink(1);
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getViewVector(1.0F).scale(RANGE));
        // A wall in the way shortens the throw.
        end = level.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).getLocation();
        LivingEntity target = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, new AABB(eye, end).inflate(1.0),
                o -> o != player && o.isAlive())) {
            Optional<Vec3> at = e.getBoundingBox().inflate(0.3).clip(eye, end);
            if (at.isPresent() && eye.distanceToSqr(at.get()) < best) {
                best = eye.distanceToSqr(at.get());
                target = e;
            }
        }
        if (target != null) target.hurtServer(server, player.damageSources().playerAttack(player), DAMAGE);
        level.playSound(null, player.blockPosition(), SoundEvents.STONE_HIT, SoundSource.PLAYERS, 0.6F, 1.4F);
        sling.hurtAndBreak(1, player, hand);
        player.getCooldowns().addCooldown(sling, COOLDOWN_TICKS);
        return InteractionResult.SUCCESS;
    }

    /** The first inventory slot holding a pebble of any rock, or -1. */
    private static int pebbleSlot(Inventory inventory) {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            for (var pebble : ModRocks.PEBBLES.values()) {
                if (stack.is(pebble.get().asItem())) return i;
            }
        }
        return -1;
    }
}
