package com.melvator.primalreborn.item.items;

import net.minecraft.world.item.Item;

/**
 * A fire starter item; it has no use behaviour of its own.
 */
public class FireStarterItem extends Item {

    /**
     * There are no overrides here. Any fire starting is done outside this class.
     */
    public FireStarterItem(Properties properties) {
        super(properties);
    }
}
