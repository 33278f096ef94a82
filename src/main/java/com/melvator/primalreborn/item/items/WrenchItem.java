/*
 * Adds no behaviour beyond the base Item.
 */
package com.melvator.primalreborn.item.items;

import net.minecraft.world.item.Item;

public class WrenchItem extends Item {

    public WrenchItem(Properties properties) {
        super(properties);
    }
}
