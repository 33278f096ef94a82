/*
 * Holds water whose quality and remaining sips live in two item data components, and a missing
 * quality component means the skin is empty. Using an empty skin on a water source fills it with
 * the quality WaterSource.at reports and 5 charges. Using a filled skin drinks one charge: it
 * restores thirst, applies effects that depend on the quality, and clears both components on the
 * last sip. Using a filled, non-clean skin on a lit campfire moves one skin into a free campfire
 * slot and pushes that slot's vanilla cook timer out through reflection, so WaterskinPurifyHandler
 * controls when it finishes. The bar and tooltip read the same components.
 */
package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.attachment.ThirstData;
import com.melvator.primalreborn.client.handler.WaterskinPurifyHandler;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.WaterQuality;
import com.melvator.primalreborn.item.WaterSource;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WaterskinItem extends Item {

    /**
     * Used only to report a failed write to the campfire's cook timer.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("primalreborn/waterskin");

    /** Шанс отравления при глотке грязной воды. */
    private static final float RIVER_LAKE_POISON_CHANCE = 0.15f;

    /**
     * 5 seconds at 20 ticks per second gives 100 ticks.
     */
    private static final int POISON_DURATION_TICKS = 5 * 20;

    /** Морская вода вызывает тошноту на 10 секунд. */
    private static final int NAUSEA_DURATION_TICKS = 10 * 20;

    /** Вместимость меха — 5 глотков, заряды видны на полоске. */
    protected int getMaxCharges() { return 5; }

    /** Сколько жажды восстанавливает один глоток. */
    private static final int THIRST_RESTORE = 6;

    /** Время кипячения меха на костре — ~3 с. */
    private static final int PURIFY_DURATION_TICKS = 60;

    /** Значение, которое пишется в ванильный таймер приготовления слота костра, чтобы костёр сам не выдал флягу
     * раньше, чем её обработает {@link WaterskinPurifyHandler}. */
    private static final int VANILLA_COOK_TIME_GUARD = 72_000;

    /** Приватное поле {@code cookingTime} костра, доступное через рефлексию; {@code null}, если поле не найдено. */
    private static final Field COOKING_TIME_FIELD;

    static {
        // The lookup runs once, when the class loads. If the field is not found, the guard becomes
        // a no-op for every later call.
        Field f;
        try {
            f = CampfireBlockEntity.class.getDeclaredField("cookingTime");
            f.setAccessible(true);
        } catch (NoSuchFieldException ex) {
            f = null;
        }
        COOKING_TIME_FIELD = f;
    }

    /** Выставляет ванильный таймер слота {@code slot} в {@link #VANILLA_COOK_TIME_GUARD}. */
    private static void guardVanillaCookTimer(CampfireBlockEntity campfire, int slot) {
        // Without the field, the campfire keeps its own timer and may finish cooking the skin
        // itself.
        if (COOKING_TIME_FIELD == null) return;
        try {
            // The array is read by reference, so writing one element changes the timer the
            // campfire actually uses.
            int[] times = (int[]) COOKING_TIME_FIELD.get(campfire);
            times[slot] = VANILLA_COOK_TIME_GUARD;
        } catch (ReflectiveOperationException | ClassCastException ex) {
            LOGGER.warn("[Waterskin] Не удалось выставить cookingTime костра, фляга может сразу выпасть", ex);
        }
    }

    public WaterskinItem(Properties properties) {
        super(properties);
    }

    /**
     * ПКМ по горящему костру кладёт неочищенную флягу в свободный слот костра; дальше кипячением занимается
     * {@link WaterskinPurifyHandler}.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // Campfire placement needs a player. Without one, the click is ignored.
        if (player == null) return InteractionResult.PASS;

        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        boolean isCampfire = state.getBlock() instanceof CampfireBlock;
        // LIT is read only after the campfire check, because a state without that property throws
        // on getValue.
        boolean isLit = isCampfire && state.getValue(CampfireBlock.LIT);

        ItemStack stack = context.getItemInHand();
        // A null quality marks an empty skin.
        WaterQuality currentQuality = stack.get(ModDataComponents.WATER_QUALITY.get());

        if (isCampfire && isLit) {
            // Пустую или уже чистую флягу кипятить незачем.
            if (currentQuality == null || currentQuality == WaterQuality.CLEAN) return InteractionResult.PASS;

            // The client reports success so the hand swings. The server does the placement.
            if (level.isClientSide()) {
                return InteractionResult.SUCCESS;
            }
            if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.PASS;
            BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof CampfireBlockEntity campfire)) return InteractionResult.PASS;

            NonNullList<ItemStack> items = campfire.getItems();
            int freeSlot = -1;
            // The first empty slot wins, so the slots fill from index 0 upward.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isEmpty()) { freeSlot = i; break; }
            }
            // When every slot is occupied, nothing is taken from the hand.
            if (freeSlot < 0) return InteractionResult.FAIL; // все слоты костра заняты

            // Only one skin is copied, so a stack of several keeps the rest in hand. The single
            // copy keeps the quality and charges components.
            ItemStack toPlace = stack.copyWithCount(1);
            stack.shrink(1);
            items.set(freeSlot, toPlace);
            // Must run after the slot is filled, because it targets that slot's timer.
            guardVanillaCookTimer(campfire, freeSlot);
            // setChanged marks the block entity for saving. sendBlockUpdated pushes the new
            // contents to clients so the skin shows on the fire.
            campfire.setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            // The handler gets the position, the slot and 60 ticks, and does the actual purifying.
            WaterskinPurifyHandler.start(serverLevel, pos, freeSlot, PURIFY_DURATION_TICKS);

            level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8f, 1.0f);
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        WaterQuality currentQuality = stack.get(ModDataComponents.WATER_QUALITY.get());
        // SOURCE_ONLY makes the ray stop at source fluid blocks, so the checks below can require
        // still water.
        HitResult hitResult = getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
        boolean lookingAtWaterSource = hitResult.getType() == HitResult.Type.BLOCK
                && level.getFluidState(((BlockHitResult) hitResult).getBlockPos()).is(Fluids.WATER)
                && level.getFluidState(((BlockHitResult) hitResult).getBlockPos()).isSource();

        // ── Пустая фляга: ПКМ по водяному источнику — зачерпнуть. Качество воды задаёт источник.
        if (currentQuality == null) {
            // An empty skin that is not aimed at a water source does nothing.
            if (!lookingAtWaterSource) return InteractionResult.PASS;
            if (level.isClientSide()) return InteractionResult.SUCCESS;
            BlockPos fillPos = ((BlockHitResult) hitResult).getBlockPos();
            WaterQuality filled = WaterSource.at(level, fillPos);
            stack.set(ModDataComponents.WATER_QUALITY.get(), filled);
            // Filling always sets both components together, which keeps bar width and quality in
            // step.
            stack.set(ModDataComponents.WATER_CHARGES.get(), getMaxCharges());
            level.playSound(null, player.blockPosition(), SoundEvents.BUCKET_FILL, SoundSource.PLAYERS, 1.0f, 1.0f);
            return InteractionResult.SUCCESS;
        }

        // ── Полная фляга: ПКМ — глоток. Последствия зависят от качества воды. Расходуем заряды.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer serverPlayer) {
            // Effects apply only to a ServerPlayer, but a charge is spent either way.
            drink(serverPlayer, currentQuality);
        }
        // A missing charges component counts as one, so that sip empties the skin. For example, 5
        // charges become 4; at 1, the result is 0 and both components are removed.
        int remaining = stack.getOrDefault(ModDataComponents.WATER_CHARGES.get(), 1) - 1;
        if (remaining <= 0) {
            stack.remove(ModDataComponents.WATER_QUALITY.get());
            stack.remove(ModDataComponents.WATER_CHARGES.get());
        } else {
            stack.set(ModDataComponents.WATER_CHARGES.get(), remaining);
        }
        level.playSound(null, player.blockPosition(), SoundEvents.GENERIC_DRINK.value(), SoundSource.PLAYERS, 1.0f, 1.0f);
        return InteractionResult.SUCCESS;
    }

    private void drink(ServerPlayer player, WaterQuality quality) {
        ThirstData thirst = player.getData(ModAttachments.THIRST);
        RandomSource random = player.level().getRandom();

        // At 20 or above, no thirst is restored, but the quality effects still apply.
        if (thirst.thirst() < 20) {
            player.setData(ModAttachments.THIRST, thirst.add(THIRST_RESTORE));
        }
        switch (quality) {
            case DIRTY -> {
                // Each DIRTY sip rolls on its own, so repeated sips can each poison.
                if (random.nextFloat() < RIVER_LAKE_POISON_CHANCE) {
                    player.addEffect(new MobEffectInstance(MobEffects.POISON, POISON_DURATION_TICKS, 0));
                }
            }
            // Every SALTY sip applies nausea for 200 ticks at amplifier 0.
            case SALTY -> player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, NAUSEA_DURATION_TICKS, 0));
            // Чистая вода без побочных эффектов.
            case CLEAN -> { }
        }
    }

    // ── Полоска зарядов меха: видна, пока фляга наполнена; цвет зависит от качества воды.
    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The bar shows exactly when a quality is present, which means the skin is filled.
        return stack.has(ModDataComponents.WATER_QUALITY.get());
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        int charges = stack.getOrDefault(ModDataComponents.WATER_CHARGES.get(), getMaxCharges());
        // The bar is 13 pixels at full. For example, 3 of 5 charges gives 13 × 3 / 5 = 7.8, which
        // rounds to 8. A missing component draws the bar full.
        return Math.round(13f * charges / getMaxCharges());
    }

    @Override
    public int getBarColor(ItemStack stack) {
        WaterQuality quality = stack.get(ModDataComponents.WATER_QUALITY.get());
        // DIRTY and any other value fall through to olive green.
        if (quality == WaterQuality.CLEAN) return 0x38B0E3;
        if (quality == WaterQuality.SALTY) return 0xE3D338;
        return 0x6B8E23;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
                                Consumer<Component> tooltipAdder, TooltipFlag flag) {
        WaterQuality quality = stack.get(ModDataComponents.WATER_QUALITY.get());
        // An empty skin shows only the "empty" line and the mod-name line.
        if (quality == null) {
            tooltipAdder.accept(Component.translatable("item.primalreborn.waterskin.empty")
                    .withStyle(ChatFormatting.GRAY));
        } else {
            // The switch covers all three qualities, so every filled skin gets a line.
            Component qualityText = switch (quality) {
                case CLEAN -> Component.translatable("item.primalreborn.waterskin.clean")
                        .withStyle(ChatFormatting.AQUA);
                case SALTY -> Component.translatable("item.primalreborn.waterskin.salty")
                        .withStyle(ChatFormatting.YELLOW);
                case DIRTY -> Component.translatable("item.primalreborn.waterskin.dirty")
                        .withStyle(ChatFormatting.DARK_GREEN);
            };
            tooltipAdder.accept(qualityText);
        }
        // Added for both empty and filled skins.
        tooltipAdder.accept(Component.translatable("item.primalreborn.waterskin.mod_name")
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }
}
