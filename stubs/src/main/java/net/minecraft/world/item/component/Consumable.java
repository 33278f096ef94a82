// Stand-in for the host record net.minecraft.world.item.component.Consumable: how long a stack takes to use up, and how it looks.
package net.minecraft.world.item.component;

import net.minecraft.world.item.ItemUseAnimation;

public record Consumable(float consumeSeconds, ItemUseAnimation animation) {
    public int consumeTicks() { return (int) (consumeSeconds * 20.0F); }
}
