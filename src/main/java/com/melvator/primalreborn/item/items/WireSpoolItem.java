/*
 * Links two wire nodes over two clicks. The first end is kept in a static map keyed by player
 * UUID, which is shared by every spool and level. A first click, or a click in a different
 * dimension from the stored end, records dimension, position and terminal. A second click always
 * clears the record, then checks it: the same block cancels, a vanished first node cancels, more
 * than 16 blocks is too far, and an existing link or either node already holding 4 links is
 * refused. On success, each node stores the other's position with its own terminal, sparks appear
 * at both anchors, and one spool is used unless the player is in creative.
 */
package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.block.AccumulatorBlock;
import com.melvator.primalreborn.block.WireConnectorBlock;
import com.melvator.primalreborn.block.blockentity.AccumulatorBlockEntity;
import com.melvator.primalreborn.block.blockentity.WireNodeBlockEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

/**
 * Катушка провода. ПКМ по {@link WireConnectorBlock} или {@link AccumulatorBlock} выбирает первый конец,
 * ПКМ по второму такому блоку соединяет их проводом. Повторный клик по тому же блоку отменяет выбор.
 * Длина провода — не больше 16 блоков, у каждого узла — не больше 4 связей.
 */
public class WireSpoolItem extends Item {

    /** Первый выбранный конец: измерение, позиция и клемма. */
    private record Pending(ResourceKey<Level> dimension, BlockPos pos, int terminal) { }

    /** Выбранные первые концы по UUID игрока. */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();

    public WireSpoolItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Block block = level.getBlockState(pos).getBlock();
        if (!(block instanceof WireConnectorBlock) && !(block instanceof AccumulatorBlock)) {
            return InteractionResult.PASS;
        }

        int terminal = 0; // у соединителя клемма одна; у аккумулятора берём ближайшую к точке клика
        if (block instanceof AccumulatorBlock) {
            Vec3 hit = context.getClickLocation();
            // The click point minus the block origin gives in-block offsets, roughly 0 to 1, on
            // the X and Z axes.
            terminal = AccumulatorBlockEntity.nearestTerminal(hit.x - pos.getX(), hit.z - pos.getZ());
        }

        Player player = context.getPlayer();
        if (player == null) return InteractionResult.PASS;
        // The client only reports success. Selection and linking happen on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        // Both supported blocks must carry a WireNodeBlockEntity, or the click passes.
        if (!(level.getBlockEntity(pos) instanceof WireNodeBlockEntity node)) return InteractionResult.PASS;
        Pending first = PENDING.get(player.getUUID());

        // A stored end in another dimension is overwritten, so this click becomes the new first
        // end.
        if (first == null || first.dimension() != level.dimension()) {
            // Первый конец.
            PENDING.put(player.getUUID(), new Pending(level.dimension(), pos.immutable(), terminal));
            player.sendSystemMessage(Component.translatable("message.primalreborn.wire_first"));
            return InteractionResult.SUCCESS;
        }

        // Второй конец.
        PENDING.remove(player.getUUID());
        if (first.pos().equals(pos)) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.wire_cancelled"));
            return InteractionResult.SUCCESS;
        }
        if (!(level.getBlockEntity(first.pos()) instanceof WireNodeBlockEntity other)) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.wire_cancelled"));
            return InteractionResult.SUCCESS;
        }

        // For example, from (0,0,0) to (16,1,0) the distance is sqrt(257) ≈ 16.03, which is too
        // far. Exactly 16 along one axis is allowed.
        double distance = Math.sqrt(pos.distSqr(first.pos()));
        if (distance > 16.0) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.wire_too_far", 16));
            return InteractionResult.SUCCESS;
        }
        // Only this node's list is searched for an existing link. Both nodes' counts are checked
        // against 4.
        if (node.electricLinks().contains(first.pos())
                || node.electricLinks().size() >= 4
                || other.electricLinks().size() >= 4) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.wire_busy"));
            return InteractionResult.SUCCESS;
        }

        // Each node records the far end's position together with its own terminal.
        node.addLink(first.pos(), terminal);
        other.addLink(pos, first.terminal());

        // Искры на обоих концах нового провода.
        if (level instanceof ServerLevel server) {
            for (Vec3 at : new Vec3[]{node.anchorFor(first.pos()), other.anchorFor(pos)}) {
                server.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                        at.x, at.y, at.z, 8, 0.08D, 0.08D, 0.08D, 0.05D);
            }
        }
        // instabuild is set in creative mode, where wire is not used up.
        if (!player.getAbilities().instabuild) {
            context.getItemInHand().shrink(1);
        }

        player.sendSystemMessage(Component.translatable("message.primalreborn.wire_connected"));
        return InteractionResult.SUCCESS;
    }
}
