// Stand-in for the host interface net.minecraft.world.item.trading.Merchant: only the members the mod calls.
package net.minecraft.world.item.trading;

public interface Merchant {
    MerchantOffers getOffers();
}
