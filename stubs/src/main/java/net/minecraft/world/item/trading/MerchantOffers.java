// Stand-in for the host class net.minecraft.world.item.trading.MerchantOffers: a merchant's list of offers.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    public MerchantOffers copy() {
        MerchantOffers c = new MerchantOffers();
        for (MerchantOffer o : this) c.add(o.copy());
        return c;
    }
}
