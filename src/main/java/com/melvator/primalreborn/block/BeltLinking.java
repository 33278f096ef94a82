package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.BeltNodeBlockEntity;
import com.melvator.primalreborn.item.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Server-logic for linking pulleys with Rubber Belts.
 *
 * <p>Flow: right-click a pulley to start, a second pulley to finish. Validation: both pulleys have
 * free slots, axes match, the pulleys sit in one plane along that axis, and the gap is at most
 * 8 blocks. Successful links consume one belt item from the survival player (creative keeps it) and
 * play a place sound at the second pulley.
 *
 * <p>Pending state is a small in-memory map from player UUID to the pulley they first clicked.
 * It is not persisted; the player simply clicks again.
 */
public final class BeltLinking {

    /**
     * Holds at most one pending first pulley per player. It stores the dimension too, because a
     * click in another dimension must not complete a link.
     */
    private static final Map<UUID, GlobalPos> PENDING = new HashMap<>();

    private BeltLinking() {}

    /**
     * Handles a right-click on a pulley holding rubber belts.
     */
    public static InteractionResult useBelt(ItemStack stack, Level level, BlockPos pos, Player player) {
        // The client only reports success. Linking state and the world change only on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (!(level.getBlockEntity(pos) instanceof BeltNodeBlockEntity self)) return InteractionResult.CONSUME;
        if (!self.canAddBelt()) {
            // The 4 is only a message argument. Whether a pulley has room is decided by
            // canAddBelt.
            player.sendSystemMessage(Component.translatable("message.primalreborn.belt_node_full", 4));
            return InteractionResult.CONSUME;
        }

        UUID id = player.getUUID();
        GlobalPos first = PENDING.get(id);
        GlobalPos here = GlobalPos.of(level.dimension(), pos);

        // Start (or restart) linking from this pulley.
        if (first == null
            || !first.dimension().equals(level.dimension())) {
            PENDING.put(id, here);
            player.sendSystemMessage(Component.translatable("message.primalreborn.belt_first_pulley"));
            return InteractionResult.CONSUME;
        }

        // Clicking the same pulley twice cancels the pending link.
        if (first.pos().equals(pos)) {
            PENDING.remove(id);
            player.sendSystemMessage(Component.translatable("message.primalreborn.belt_cancelled"));
            return InteractionResult.CONSUME;
        }

        // isLoaded is tested first, so a first pulley in an unloaded chunk restarts linking
        // instead of being looked up.
        if (!level.isLoaded(first.pos())
            || !(level.getBlockEntity(first.pos()) instanceof BeltNodeBlockEntity other)
            || !other.canAddBelt()) {
            PENDING.put(id, here); // first pulley unloaded or full, start over
            player.sendSystemMessage(Component.translatable("message.primalreborn.belt_first_pulley"));
            return InteractionResult.CONSUME;
        }

        // The first pulley goes first and the clicked one second, both here and in connect.
        String error = checkBelt(other, self);
        if (error != null) {
            // Every error key gets 8 as its argument. This matches the length limit in checkBelt.
            player.sendSystemMessage(Component.translatable(error, 8));
            return InteractionResult.CONSUME;
        }

        // On failure the pending entry stays, no item is used, and the player can click the second
        // pulley again.
        if (!BeltNodeBlockEntity.connect(level, other, self)) {
            return InteractionResult.CONSUME;
        }
        PENDING.remove(id);
        if (!player.getAbilities().instabuild) stack.shrink(1);
        level.playSound(null, pos, SoundEvents.DECORATED_POT_PLACE, SoundSource.BLOCKS, 0.9f, 1.2f);
        return InteractionResult.CONSUME;
    }

    /** Null if the two pulleys can be belted, else the message key describing why not. */
    @Nullable
    private static String checkBelt(BeltNodeBlockEntity a, BeltNodeBlockEntity b) {
        // Duplicates are checked only in a's belt list.
        if (a.hasBelt(b.getBlockPos())) return "message.primalreborn.belt_already_linked";
        Direction.Axis axis = a.beltAxis();
        if (axis != b.beltAxis()) return "message.primalreborn.belt_axis_mismatch";
        // Both pulleys must lie in the same plane perpendicular to the axis.
        if (a.getBlockPos().get(axis) != b.getBlockPos().get(axis)) return "message.primalreborn.belt_not_coplanar";
        double max = 8.0;
        // This is a straight-line limit on squared distance, 8 * 8 = 64. From (0,0,0) to (0,6,6)
        // the value is 72, so it is rejected even though each offset is 6.
        if (a.getBlockPos().distSqr(b.getBlockPos()) > max * max) return "message.primalreborn.belt_too_long";
        return null;
    }

    /**
     * Handles a sneak-empty-hand right-click. Removes the most recent belt and returns it to the
     * player (or drops it if the inventory is full).
     */
    public static InteractionResult removeBelt(Level level, BlockPos pos, Player player) {
        // PASS lets other handling run unless the player is sneaking with an empty main hand.
        if (!player.getMainHandItem().isEmpty() || !player.isShiftKeyDown()) return InteractionResult.PASS;
        if (!(level.getBlockEntity(pos) instanceof BeltNodeBlockEntity node) || node.getBelts().isEmpty()) {
            return InteractionResult.PASS;
        }
        // The checks above run on both sides, so the client's SUCCESS matches a pulley that has a
        // belt to remove.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        // The last entry in the belt list is the one removed.
        BlockPos partner = node.getBelts().get(node.getBelts().size() - 1);
        if (node.unlink(level, partner)) {
            ItemStack belt = new ItemStack(ModItems.RUBBER_BELT.get());
            // A belt item is given back only when unlink succeeds.
            if (!player.getInventory().add(belt)) player.drop(belt, false, Prediction.SERVER_ONLY);
            level.playSound(null, pos, SoundEvents.DECORATED_POT_BREAK, SoundSource.BLOCKS, 0.6f, 1.2f);
        }
        return InteractionResult.CONSUME;
    }
}
