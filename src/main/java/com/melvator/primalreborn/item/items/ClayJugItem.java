package com.melvator.primalreborn.item.items;

import net.minecraft.world.item.Item;

/** A baked clay jug — a waterskin that holds a single charge. */
public class ClayJugItem extends WaterskinItem {

    public ClayJugItem(Properties properties) {
        super(properties);
    }

    /**
     * This caps the jug at one charge. All other waterskin behaviour is inherited.
     */
    @Override
    protected int getMaxCharges() {
        return 1;
    }
}
