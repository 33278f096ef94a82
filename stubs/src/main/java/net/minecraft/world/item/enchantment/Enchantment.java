// Stand-in for the host record net.minecraft.world.item.enchantment.Enchantment: an enchantment's name and top level.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description, int maxLevel) {
    public int getMaxLevel() { return maxLevel; }
}
