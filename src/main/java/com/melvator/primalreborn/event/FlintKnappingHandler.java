package com.melvator.primalreborn.event;

import com.melvator.primalreborn.block.ModBlockTags;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent;

/**
 * Обработчик расколки кремня о камень из тега knappable_stone и тесания брёвен флинтовым топором.
 */
@EventBusSubscriber(modid = "primalreborn")
public class FlintKnappingHandler {

    // Шанс промаха при расколке. Успешная расколка даёт 1-3 осколка.
    private static final float MISS_CHANCE = 0.35F;

    @SubscribeEvent
    public static void onUseItemOnBlock(UseItemOnBlockEvent event) {
        // Обрабатываем только фазу BLOCK (взаимодействие с блоком)
        if (event.getUsePhase() != UseItemOnBlockEvent.UsePhase.BLOCK) {
            return;
        }

        Level level = event.getLevel();
        Player player = event.getPlayer();
        ItemStack stack = event.getItemStack();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);

        // Расколка: кремень в руке + камень (по тегу knappable_stone)
        if (stack.is(Items.FLINT) && state.is(ModBlockTags.KNAPPABLE_STONE)) {
            handleFlintKnapping(level, player, stack, pos, event);
            return; // Событие обработано
        }

        // Тесание брёвен: флинтовый топор + брёвна (по тегу minecraft:logs)
        if (stack.is(ModItems.FLINT_AXE.get()) && state.is(BlockTags.LOGS)) {
            handleLogChopping(level, player, stack, event);
        }
    }

    private static void handleFlintKnapping(Level level, Player player, ItemStack stack, BlockPos pos, UseItemOnBlockEvent event) {
        // Логика выполняется только на сервере.
        if (!level.isClientSide()) {
            RandomSource random = level.getRandom();
            // A 35% miss chance leaves 65% success. A miss consumes nothing and gives nothing, but
            // still plays the sound.
            boolean miss = random.nextFloat() < MISS_CHANCE;

            // При успехе потребляем кремень из руки, которой кликнули
            if (!miss && player != null) {
                InteractionHand hand = event.getHand();
                ItemStack held = player.getItemInHand(hand);
                if (!held.isEmpty() && held.is(Items.FLINT)) {
                    held.shrink(1);
                    // Синхронизируем инвентарь с клиентом.
                    player.getInventory().setChanged();
                    if (player instanceof ServerPlayer sp) {
                        sp.containerMenu.broadcastChanges();
                    }
                }
            }

            if (!miss) {
                // nextInt(3) returns 0..2, so 1 to 3 shards drop.
                int amount = 1 + random.nextInt(3);
                ItemStack shards = new ItemStack(ModItems.FLINT_SHARD.get(), amount);
                if (player != null && !player.getInventory().add(shards)) {
                    player.drop(shards, false);
                }
            }
            // Звук срабатывает в обоих случаях — и при успехе, и при промахе.
            level.playSound(null, pos, SoundEvents.STONE_HIT, SoundSource.PLAYERS, 1.0F, 1.0F);
        }

        // Cancelling with SUCCESS on both sides plays the swing on hits and misses, and blocks the
        // vanilla flint use.
        event.cancelWithResult(InteractionResult.SUCCESS);
    }
    private static void handleLogChopping(Level level, Player player, ItemStack stack, UseItemOnBlockEvent event) {
        // Выдача палочек и урон топору — только на сервере.
        if (!level.isClientSide()) {
            RandomSource random = level.getRandom();

            // Палочки выпадают всегда, от 2 до 4 штук
            int amount = 2 + random.nextInt(3);
            ItemStack sticks = new ItemStack(Items.STICK, amount);

            if (player != null) {
                // Выдаём палочки, не влезшие в инвентарь бросаем на землю
                if (!player.getInventory().add(sticks)) {
                    player.drop(sticks, false);
                }

                // Наносим урон топору
                stack.hurtAndBreak(1, player, event.getHand());

                // Звук «стука» дерева при каждом ударе
                level.playSound(null, event.getPos(), SoundEvents.WOOD_HIT,
                        SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }

        // SUCCESS на обеих сторонах — клиент проиграет анимацию взмаха.
        event.cancelWithResult(InteractionResult.SUCCESS);
    }
}
