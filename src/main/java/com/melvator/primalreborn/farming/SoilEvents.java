/*
 * Server-side NeoForge event handlers that tie crop life to the soil state held by SoilFertility,
 * which is keyed by the farmland position under each crop. Planting records the crop with the
 * soil, and breaking a crop or a pumpkin or melon charges that soil. Breaking the farmland itself
 * wipes its state. Growth ticks and bonemeal are gated by season and humidity, and right-clicking
 * farmland either fertilizes it or reports its state. Drops of mature crops are scaled by the
 * soil's rotation yield and by humidity.
 */
package com.melvator.primalreborn.farming;

import com.melvator.primalreborn.block.VegetableCropBlock;
import com.melvator.primalreborn.block.WildGrainCropBlock;
import com.melvator.primalreborn.item.ModItems;

import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.BonemealEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.level.block.CropGrowEvent;

/**
 * Event handlers tying crops to the fertility, rotation and climate state
 * of the farmland beneath them.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class SoilEvents {
    /**
     * The class is never instantiated; the event bus only calls its static handlers.
     */
    private SoilEvents() {
    }

    /**
     * Planting a tracked crop on farmland records the planting with the soil.
     */
    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        // Soil state is changed only on the server; the pattern also skips accessors that are not
        // a full Level.
        if (!(event.getLevel() instanceof Level level) || level.isClientSide()) {
            return;
        }
        // A null profile marks a block the soil system does not track, so placing it records
        // nothing.
        if (SoilFertility.profileOf(event.getPlacedBlock()) == null) {
            return;
        }
        // The soil is the block directly below the crop; a tracked crop placed on anything but
        // farmland is ignored.
        BlockPos soil = event.getPos().below();
        if (SoilFertility.isFarmland(level, soil)) {
            SoilFertility.onPlanted(level, soil);
        }
    }

    /**
     * Breaking farmland forgets its state; breaking a tracked crop counts as
     * a harvest of the farmland below (mature only if it is not a stem and
     * fully grown); breaking a pumpkin or melon charges the farmland under
     * the attached stem that faces it.
     */
    @SubscribeEvent
    public static void onBreak(BreakBlockEvent event) {
        if (!(event.getLevel() instanceof Level level) || level.isClientSide()) {
            return;
        }
        BlockState state = event.getState();
        BlockPos pos = event.getPos();
        // Farmland is checked first so its own break never reaches the crop or fruit logic.
        if (state.is(Blocks.FARMLAND)) {
            // Breaking the patch itself loses everything it held
            SoilFertility.forget(level, pos);
            return;
        }
        // A fruit block charges the soil of the attached stem pointing at it
        if (state.is(Blocks.PUMPKIN) || state.is(Blocks.MELON)) {
            // The fruit type picks the profile that is credited to the stem's soil.
            CropProfile profile = state.is(Blocks.PUMPKIN) ? CropProfile.PUMPKIN : CropProfile.MELON;
            // An attached stem beside the fruit must face back toward it. For example, a stem
            // found east of the fruit (dir EAST) counts only if its facing is WEST.
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos stemPos = pos.relative(dir);
                BlockState st = level.getBlockState(stemPos);
                boolean vine = (st.is(Blocks.ATTACHED_PUMPKIN_STEM) || st.is(Blocks.ATTACHED_MELON_STEM))
                        && st.getValue(BlockStateProperties.HORIZONTAL_FACING) == dir.getOpposite();
                if (vine && SoilFertility.isFarmland(level, stemPos.below())) {
                    SoilFertility.onFruit(level, stemPos.below(), profile);
                    // Only the first matching stem is credited, even if two attached stems face
                    // the same fruit.
                    break;
                }
            }
            // Fruit blocks are handled here in full and never fall through to the harvest path
            // below.
            return;
        }
        CropProfile profile = SoilFertility.profileOf(state);
        if (profile == null) {
            return;
        }
        BlockPos soil = pos.below();
        if (!SoilFertility.isFarmland(level, soil)) {
            return;
        }
        // Stems never count as a mature harvest, even when fully grown, so only the crop itself
        // yields a mature harvest.
        boolean mature = !SoilFertility.isStem(state) && SoilFertility.isMature(state);
        SoilFertility.onHarvested(level, soil, profile, mature);
    }

    /**
     * Each growth attempt of a tracked crop is checked by
     * {@link SoilFertility#tryGrowth}; a refusal stops the crop from growing
     * this time.
     */
    @SubscribeEvent
    public static void onCropGrow(CropGrowEvent.Pre event) {
        if (!(event.getLevel() instanceof Level level) || level.isClientSide()) {
            return;
        }
        BlockState state = event.getState();
        // These crops handle their own growth and are left alone here
        Block block = state.getBlock();
        // VegetableCropBlock and WildGrainCropBlock return before any soil check runs.
        if (block instanceof VegetableCropBlock || block instanceof WildGrainCropBlock) {
            return;
        }
        CropProfile profile = SoilFertility.profileOf(state);
        if (profile == null) {
            return;
        }
        BlockPos pos = event.getPos();
        RandomSource random = level.getRandom();
        // Only a refusal changes the result; otherwise the event keeps its default outcome and
        // normal growth rules apply.
        if (!SoilFertility.tryGrowth(level, pos, state, profile, random)) {
            event.setResult(CropGrowEvent.Pre.Result.DO_NOT_GROW);
        }
    }

    /**
     * Bonemeal on a tracked crop is refused when the season allows no growth
     * or the humidity does not suit the crop.
     */
    @SubscribeEvent
    public static void onBonemeal(BonemealEvent event) {
        // This handler has no side check, so the refusal applies on whichever side posts the
        // event.
        Level level = event.getLevel();
        BlockState state = event.getState();
        CropProfile profile = SoilFertility.profileOf(state);
        if (profile == null) {
            return;
        }
        // Season growth at or below zero blocks bonemeal outright. Humidity is measured at the
        // crop's own position, as in the growth and drop paths.
        if (SeasonClimate.growth(level, event.getPos()) <= 0f
                || !profile.canGrow(Humidity.forCrop(level, event.getPos()))) {
            event.setCanceled(true);
        }
    }

    /**
     * Tending the soil with your hand: dung and fertilizer lift it,
     * an empty shift-click reports its state.
     */
    @SubscribeEvent
    public static void onRightClickFarmland(PlayerInteractEvent.RightClickBlock event) {
        // The click event is posted once per hand, so handling only the main hand keeps the soil
        // from being fertilized twice per click.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        if (!level.getBlockState(pos).is(Blocks.FARMLAND)) {
            return;
        }
        ItemStack stack = event.getEntity().getItemInHand(event.getHand());
        // Manure counts as a fertilizer too but gets a smaller boost below.
        boolean isDung = stack.is(ModItems.MANURE.get());
        boolean isFert = isDung
                || stack.is(ModItems.FERTILIZER.get())
                || stack.is(ModItems.SALTPETER.get())
                || stack.is(ModItems.GYPSUM.get());
        // Inspection needs an empty main hand while sneaking; any other held item leaves the click
        // to normal handling.
        boolean inspect = stack.isEmpty() && event.getEntity().isShiftKeyDown();
        if (!isFert && !inspect) {
            return;
        }
        // On the client the click is only cancelled, so no normal use happens there; the real work
        // runs on the server.
        if (level.isClientSide()) {
            event.setCanceled(true);
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player) || !(level instanceof ServerLevel serverLevel)) {
            return;
        }
        if (isFert) {
            int fertility = SoilFertility.get(level, pos);
            // At 100 or more the patch is reported full and the stack is left untouched.
            if (fertility >= 100) {
                // A full patch takes no more, so the item is not consumed
                player.sendSystemMessage(Component.translatable("message.primalreborn.soil_full"), true);
                event.setCanceled(true);
                return;
            }
            // Manure adds 12 and every other fertilizer adds 35. The value returned by fertilize
            // is what the message reports.
            int boost = isDung ? 12 : 35;
            int now = SoilFertility.fertilize(level, pos, boost);
            if (!player.isCreative()) {
                // Creative players keep their item.
                stack.shrink(1);
            }
            serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5, 6, 0.3, 0.1, 0.3, 0.0);
            level.playSound(null, pos, SoundEvents.COMPOSTER_FILL_SUCCESS,
                    SoundSource.BLOCKS, 0.8f, 1.0f);
            player.sendSystemMessage(
                    Component.translatable("message.primalreborn.soil_fertilized", now), true);
        } else {
            int fertility = SoilFertility.get(level, pos);
            CropFamily last = SoilFertility.lastFamily(level, pos);
            // Bands are 70 and up rich, 40 to 69 ok, 15 to 39 poor, and below 15 barren; for
            // example, 39 reads as poor.
            Component quality = Component.translatable(fertility >= 70 ? "message.primalreborn.soil_rich"
                    : fertility >= 40 ? "message.primalreborn.soil_ok"
                    : fertility >= 15 ? "message.primalreborn.soil_poor" : "message.primalreborn.soil_barren");
            // Fertility and quality, plus the last crop family when known
            Component msg = last == null
                    ? Component.translatable("message.primalreborn.soil_info", fertility, quality)
                    : Component.translatable("message.primalreborn.soil_info_last",
                            fertility, quality, Component.translatable(last.langKey()));
            // Each append works on a mutable copy, because Component.translatable is held here
            // only as a Component; the copy is then reassigned to msg.
            if (SoilFertility.isIrrigated(level, pos)) {
                msg = msg.copy().append(Component.translatable("message.primalreborn.soil_irrigated"));
            }
            msg = msg.copy().append(Component.translatable("message.primalreborn.soil_type",
                    Component.translatable(SoilType.at(level, pos).langKey())));
            if (SeasonClimate.isDry(level, pos)) {
                msg = msg.copy().append(Component.translatable("message.primalreborn.drought"));
            }
            // Rotation advice and the repeat streak need a known previous family, so a fresh patch
            // shows neither.
            if (last != null) {
                List<CropFamily> good = Rotation.goodNext(last);
                if (!good.isEmpty()) {
                    MutableComponent list = Component.empty();
                    for (int i = 0; i < good.size(); i++) {
                        if (i > 0) list.append(", ");
                        list.append(Component.translatable(good.get(i).langKey()));
                    }
                    msg = msg.copy().append(Component.translatable("message.primalreborn.rotation_next", list));
                }
                int streak = SoilFertility.streak(level, pos);
                if (streak > 0) {
                    msg = msg.copy().append(Component.translatable(
                            "message.primalreborn.rotation_streak", streak));
                }
            }
            // Rotation verdict for the crop currently planted above
            CropProfile growing = SoilFertility.profileOf(level.getBlockState(pos.above()));
            if (growing != null) {
                // Verdicts other than GOOD, REPEAT and POOR map to null and add no line.
                String key = switch (SoilFertility.rotationQuality(level, pos, growing.family())) {
                    case GOOD -> "message.primalreborn.rotation_good";
                    case REPEAT -> "message.primalreborn.rotation_repeat";
                    case POOR -> "message.primalreborn.rotation_poor";
                    default -> null;
                };
                if (key != null) {
                    msg = msg.copy().append(Component.translatable(key));
                }
            }
            // Greenhouse status over the patch; the shown warmth is capped
            Greenhouse.Report gh = Greenhouse.report(level, pos.above());
            // Warmth is capped before rounding, so 52.7 shows as 46, while 12.4 shows as 12.
            if (gh.ok()) {
                msg = msg.copy().append(Component.translatable("message.primalreborn.greenhouse_ok",
                        gh.heaters(), gh.heatersNeeded(),
                        Math.round(Math.min(gh.warmth(), 46.0F))));
            } else if (gh.status() == Greenhouse.Status.NO_GLASS) {
                msg = msg.copy().append(Component.translatable("message.primalreborn.greenhouse_no_glass"));
            }
            // Humidity above the patch, and whether the planted crop tolerates it
            float air = Humidity.forCrop(level, pos.above());
            msg = msg.copy().append(Component.translatable(
                    "message.primalreborn.humidity", Math.round(air * 100),
                    Component.translatable(Humidity.langKey(air))));
            CropProfile planted = SoilFertility.profileOf(level.getBlockState(pos.above()));
            if (planted != null && !planted.canGrow(air)) {
                // Below the crop's minimum it reads too dry; otherwise the refusal from canGrow
                // means too wet.
                msg = msg.copy().append(Component.translatable(air < planted.minHumidity()
                        ? "message.primalreborn.humidity_too_dry" : "message.primalreborn.humidity_too_wet"));
            }
            player.sendSystemMessage(msg, true);
        }
        // Both branches end here, so fertilizing or inspecting never also triggers the normal
        // farmland interaction.
        event.setCanceled(true);
    }

    /**
     * Scales the drops of a mature tracked crop by the soil's rotation yield
     * and, with the climate enabled, by the humidity yield; the first stack
     * keeps at least one item.
     */
    @SubscribeEvent
    public static void onCropDrops(BlockDropsEvent event) {
        // Drops are only rescaled on the server.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        BlockState state = event.getState();
        CropProfile profile = SoilFertility.profileOf(state);
        // Stems and unripe crops keep their normal drops.
        if (profile == null || SoilFertility.isStem(state) || !SoilFertility.isMature(state)) {
            return;
        }
        // The soil below supplies the rotation factor. The humidity multiplier joins only while
        // the climate feature is enabled for this level.
        float factor = SoilFertility.takeRotationYield(level, event.getPos().below());
        if (PrimalClimate.enabled(level)) {
            factor *= profile.humidityYield(Humidity.forCrop(level, event.getPos()));
        }
        // A factor within 0.01 of 1, such as 1.005, leaves the drops exactly as they are.
        if (Math.abs(factor - 1f) < 0.01f) {
            return;
        }
        RandomSource random = level.getRandom();
        List<ItemEntity> drops = event.getDrops();
        boolean keptOne = true; // the first drop-stack always survives (≥1)
        for (Iterator<ItemEntity> it = drops.iterator(); it.hasNext();) {
            ItemEntity ie = it.next();
            ItemStack stack = ie.getItem();
            float scaled = stack.getCount() * factor;
            // Fractional part rounds up with matching probability
            int n = (int) scaled + (random.nextFloat() < scaled - (int) scaled ? 1 : 0);
            if (keptOne) {
                // Even a tiny factor cannot empty the first stack; 2 items at 0.2 give 0.4, which
                // can round to 0 but is raised to 1.
                n = Math.max(1, n);
                keptOne = false;
            }
            // Later stacks that scale to zero are removed through the iterator, which is safe
            // while looping over the list.
            if (n <= 0) {
                it.remove();
            } else {
                stack.setCount(n);
            }
        }
    }
}
