// Stand-in for the host class net.minecraft.world.item.trading.MerchantOffer: costs, a result and a use count.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack costA;
    private final ItemStack costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int uses, int maxUses) {
        this.costA = costA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
    }

    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses) { this(costA, ItemStack.EMPTY, result, 0, maxUses); }

    /**
     * Returns a copy of the base cost, whereas vanilla adjusts the count for demand and any
     * special price.
     */
    public ItemStack getCostA() { return costA.copy(); }
    public ItemStack getCostB() { return costB.copy(); }
    public ItemStack getResult() { return result; }
    public int getUses() { return uses; }
    public int getMaxUses() { return maxUses; }
    public boolean isOutOfStock() { return uses >= maxUses; }
    public void increaseUses() { uses++; }
    public MerchantOffer copy() { return new MerchantOffer(costA.copy(), costB.copy(), result.copy(), uses, maxUses); }
}
