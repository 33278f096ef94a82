package com.melvator.primalreborn.event;

import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent;

/**
 * Сухая трава + палка = огонь.
 *
 * <p>Сухая трава — в руке, которой кликают по блоку, палка — в <b>другой</b> руке.
 * <ul>
 *   <li>Предмет в событии = сухая трава.</li>
 *   <li>Вторая рука — стик.</li>
 * </ul>
 *
 * <p>Цель — незажжённый {@code CampfireBlock} либо заменяемая / воздушная ячейка
 * у кликнутой грани. Шанс успеха — {@link #SUCCESS_CHANCE}, между попытками КД
 * {@link #COOLDOWN_TICKS} тиков. При успехе сухая трава тратится, при промахе
 * звучит только стук палкой.
 */
@EventBusSubscriber(modid = "primalreborn")
public class FireStartingHandler {

    private static final float SUCCESS_CHANCE = 0.25F;
    private static final int COOLDOWN_TICKS = 10;

    @SubscribeEvent
    public static void onUseItemOnBlock(UseItemOnBlockEvent event) {
        // The event fires in several phases. Only the block phase is handled, so one click makes
        // one attempt.
        if (event.getUsePhase() != UseItemOnBlockEvent.UsePhase.BLOCK) return;

        ItemStack stack = event.getItemStack();
        if (!stack.is(ModItems.DRY_GRASS.get())) return;

        Player player = event.getPlayer();
        if (player == null) return;

        // Стик в другой руке — без него искры не полетят.
        InteractionHand hand = event.getHand();
        // Grass may be in either hand. The stick must be in the opposite one.
        InteractionHand otherHand = (hand == InteractionHand.MAIN_HAND)
            ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        if (!player.getItemInHand(otherHand).is(Items.STICK)) return;

        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        var block = state.getBlock();

        // Цель: либо незажжённый костер, либо заменяемая/воздушная ячейка
        // у кликнутой грани.
        boolean targetIsCampfire = (block instanceof CampfireBlock) && !state.getValue(CampfireBlock.LIT);
        BlockPos firePos = null;
        if (!targetIsCampfire) {
            Direction face = event.getFace();
            BlockPos candidate = pos.relative(face);
            BlockState candidateState = level.getBlockState(candidate);
            // A solid neighbour cell leaves the event uncancelled, so vanilla handling continues.
            if (!candidateState.canBeReplaced() && !candidateState.isAir()) return;
            firePos = candidate;
        }

        // The client never rolls. It just cancels with SUCCESS below so the arm swings. Cooldown,
        // outcome and item use are decided on the server.
        if (!level.isClientSide()) {
            // Пока идёт КД, клик поглощается без попытки.
            if (player.getCooldowns().isOnCooldown(stack)) {
                event.cancelWithResult(InteractionResult.CONSUME);
                return;
            }
            // The cooldown starts before the roll, so hits and misses alike wait 10 ticks, or half
            // a second at 20 ticks per second.
            player.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);

            RandomSource random = level.getRandom();
            // A 25% chance means about four strikes per fire on average.
            boolean success = random.nextFloat() < SUCCESS_CHANCE;

            if (success) {
                // Успех — зажигаем, сухая трава тратится.
                if (targetIsCampfire) {
                    level.setBlockAndUpdate(pos, state.setValue(CampfireBlock.LIT, true));
                } else {
                    level.setBlockAndUpdate(firePos, Blocks.FIRE.defaultBlockState());
                }
                // The sound plays at the clicked block, not at firePos. The pitch varies between
                // 1.2 and 1.4.
                level.playSound(null, pos, SoundEvents.FLINTANDSTEEL_USE,
                    SoundSource.PLAYERS, 1.0F, 1.2F + random.nextFloat() * 0.2F);
                stack.shrink(1);
            } else {
                // Промах — только звук стука палкой, ничего не тратится.
                level.playSound(null, pos, SoundEvents.WOOD_HIT,
                    SoundSource.PLAYERS, 0.6F, 1.6F + random.nextFloat() * 0.3F);
            }
        }

        // A click during cooldown returns earlier with CONSUME instead.
        event.cancelWithResult(InteractionResult.SUCCESS);
    }
}
