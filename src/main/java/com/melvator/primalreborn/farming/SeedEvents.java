/*
 * Carries a seed's lineage from sowing to harvest, on the server only. A main-hand right-click on
 * the top of farmland rolls germination and, on success, leaves a per-player note in PENDING. The
 * crop-placement event that follows consumes that note and records the line on the soil through
 * SoilFertility. Breaking a mature crop reads that stored line, clears it, scales the non-seed
 * drops and replaces the seed drops with seeds carrying child lines.
 */
package com.melvator.primalreborn.farming;

import com.melvator.primalreborn.block.VegetableCropBlock;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.SeedLine;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/** Seed lineage wiring: germination and recording at planting, inheritance at harvest. */
@EventBusSubscriber(modid = "primalreborn")
public final class SeedEvents {

    private SeedEvents() {}

    // The seed line is handed from the right-click to the placement event
    // through a short-lived per-player note, valid for two ticks.
    private record Pending(SeedLine line, long tick) {}
    /**
     * Keyed by player UUID. A new sow overwrites the player's note, and only a placement by that
     * player removes it.
     */
    private static final Map<UUID, Pending> PENDING = new ConcurrentHashMap<>();

    /**
     * High priority, so the germination roll and any cancellation happen before normal-priority
     * handlers see the click.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onSow(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().isClientSide() || event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack stack = event.getItemStack();
        if (!SeedLine.isLineSeed(stack) || event.getFace() != Direction.UP) return;
        Level level = event.getLevel();
        BlockPos soil = event.getPos();
        if (!SoilFertility.isFarmland(level, soil)) return;
        // If the space above the soil can't take a crop, no roll is made and no seed is lost.
        if (!level.getBlockState(soil.above()).canBeReplaced()) return;
        // Germination roll: a failed seed is consumed and nothing is planted.
        SeedLine line = SeedLine.of(stack);
        long tick = level.getGameTime();
        // The germination value acts as a success probability against a roll in [0,1). For
        // example, 0.8 means a roll of 0.8 or more fails, so one sow in five fails.
        if (level.getRandom().nextFloat() >= line.germination(stack.getItem(), tick)) {
            // Creative players keep the failed seed.
            if (!player.getAbilities().instabuild) stack.shrink(1);
            if (level instanceof ServerLevel server) {
                server.sendParticles(ParticleTypes.SMOKE, soil.getX() + 0.5, soil.getY() + 1.1, soil.getZ() + 0.5, 4, 0.2, 0.05, 0.2, 0.0);
            }
            level.playSound(null, soil, SoundEvents.GRASS_BREAK, SoundSource.BLOCKS, 0.6f, 0.8f);
            player.sendSystemMessage(Component.translatable("message.primalreborn.seed_failed"), true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            // Cancelling stops the normal item use, so no crop block is placed.
            event.setCanceled(true);
            return;
        }
        // Stores a null line when the stack has no SEED_LINE component, so the soil records no
        // lineage rather than a default one.
        PENDING.put(player.getUUID(), new Pending(stack.has(ModDataComponents.SEED_LINE.get()) ? line : null, tick));
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof Level level) || level.isClientSide()) return;
        if (!(event.getPlacedBlock().getBlock() instanceof VegetableCropBlock)) return;
        BlockPos soil = event.getPos().below();
        if (!SoilFertility.isFarmland(level, soil)) return;
        SeedLine line = null;
        if (event.getEntity() != null) {
            Pending p = PENDING.remove(event.getEntity().getUUID());
            // The note is removed even when stale. Noted at tick 100 and placed at tick 103 gives
            // a difference of 3, so the line stays null.
            if (p != null && level.getGameTime() - p.tick() <= 2L) line = p.line();
        }
        // A null line clears whatever lineage the soil held before.
        SoilFertility.setSeedLine(level, soil, line);
    }

    /**
     * Low priority, so this works on the drop list after normal-priority handlers have changed it.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDrops(BlockDropsEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BlockState state = event.getState();
        if (!(state.getBlock() instanceof VegetableCropBlock crop)) return;
        if (!SoilFertility.isMature(state)) return; // immature breaks inherit nothing
        BlockPos pos = event.getPos();
        BlockPos soil = pos.below();
        SeedLine parent = SeedLine.BASE;
        SeedLine stored = SoilFertility.seedLine(level, soil);
        if (stored != null) parent = stored;
        // Lineage is consumed by this harvest.
        SoilFertility.setSeedLine(level, soil, null);
        RandomSource random = level.getRandom();
        Item seed = crop.seed();
        CropProfile profile = crop.profile();
        float humidity = Humidity.forCrop(level, pos);
        boolean optimal = profile.isComfortable(humidity);
        // Dry means outside the comfortable humidity but still growing once the line's tolerance
        // is applied.
        boolean dry = !optimal && profile.humidityGrowth(humidity, parent.toleranceFactor()) > 0f;
        boolean fertile = SoilFertility.get(level, soil) >= 25;
        long tick = level.getGameTime();
        // Seed drops are counted and reissued below with a child line; other
        // drops scale by the line's yield factor, rounding the fraction randomly.
        float yieldF = parent.yieldFactor();
        int products = 0;
        Iterator<ItemEntity> it = event.getDrops().iterator();
        while (it.hasNext()) {
            ItemEntity drop = it.next();
            ItemStack stack = drop.getItem();
            if (stack.is(seed)) { products += stack.getCount(); it.remove(); continue; }
            // A factor within 0.01 of 1 leaves non-seed drops untouched.
            if (Math.abs(yieldF - 1f) >= 0.01f) {
                float exact = stack.getCount() * yieldF;
                // The fraction is rounded up at random. A stack of 3 with factor 1.3 gives 3.9,
                // which becomes 4 with a 90% chance and 3 otherwise. A result of 0 removes the
                // drop.
                int scaled = (int) exact + (random.nextFloat() < (exact - (int) exact) ? 1 : 0);
                if (scaled <= 0) { it.remove(); continue; }
                stack.setCount(scaled);
            }
        }
        // Vigorous lines may drop one extra seed; at least one always drops.
        float germination = parent.vigorValue() - 0.3f;
        // The bonus chance is vigor minus 0.3, so a vigor of 0.5 gives 20% and a vigor of 0.3 or
        // less never adds a seed.
        if (random.nextFloat() < germination) products++;
        products = Math.max(1, products);
        for (int i = 0; i < products; i++) {
            // Each seed rolls its own child, so seeds from one harvest can differ.
            SeedLine child = parent.child(seed, random, optimal, dry, fertile, tick);
            ItemStack out = new ItemStack(seed);
            out.set(ModDataComponents.SEED_LINE.get(), child);
            ItemEntity entity = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.2, pos.getZ() + 0.5, out);
            entity.setDefaultPickUpDelay();
            event.getDrops().add(entity);
        }
    }
}
