// Stand-in for the host class net.neoforged.neoforge.event.entity.player.ItemTooltipEvent: the tooltip lines of a stack.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

/**
 * Carries no tooltip flag or context, which NeoForge's event gives through getFlags and
 * getContext.
 */
public class ItemTooltipEvent extends Event {
    private final ItemStack stack;
    private final List<Component> toolTip;
    private final Player player;

    public ItemTooltipEvent(ItemStack stack, Player player, List<Component> toolTip) { this.stack = stack; this.player = player; this.toolTip = toolTip; }

    public ItemStack getItemStack() { return stack; }
    public List<Component> getToolTip() { return toolTip; }
    public Player getEntity() { return player; }
}
