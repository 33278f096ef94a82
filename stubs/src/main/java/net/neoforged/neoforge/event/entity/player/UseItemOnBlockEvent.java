// Stand-in for the host class net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent: an item used on a block,
// posted per phase (item before block, block, item after block).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Built from separate fields with no getUseOnContext, which NeoForge's event, made from a
 * UseOnContext, offers.
 */
public class UseItemOnBlockEvent extends Event implements ICancellableEvent {
    private final Level level;
    private final Player player;
    private final InteractionHand hand;
    private final BlockPos pos;
    private final net.minecraft.core.Direction face;
    private final ItemStack stack;
    private final UsePhase phase;
    private InteractionResult result = InteractionResult.FAIL;

    public UseItemOnBlockEvent(Level level, Player player, InteractionHand hand, BlockPos pos, net.minecraft.core.Direction face, ItemStack stack, UsePhase phase) {
        this.face = face;
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.pos = pos;
        this.stack = stack;
        this.phase = phase;
    }

    public Level getLevel() { return level; }
    public Player getPlayer() { return player; }
    public InteractionHand getHand() { return hand; }
    public BlockPos getPos() { return pos; }
    public ItemStack getItemStack() { return stack; }
    public net.minecraft.core.Direction getFace() { return face; }
    public UsePhase getUsePhase() { return phase; }
    public InteractionResult getCancellationResult() { return result; }

    public void cancelWithResult(InteractionResult result) {
        this.result = result;
        setCanceled(true);
    }

    public enum UsePhase { ITEM_BEFORE_BLOCK, BLOCK, ITEM_AFTER_BLOCK }
}
