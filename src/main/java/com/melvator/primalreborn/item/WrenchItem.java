/*
 * A wrench item that adds no behaviour to the base Item.
 */
package com.melvator.primalreborn.item;

import net.minecraft.world.item.Item;

public class WrenchItem extends Item {
    public WrenchItem(Properties properties) {
        super(properties);
    }
}
