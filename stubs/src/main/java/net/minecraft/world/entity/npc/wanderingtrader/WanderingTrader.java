// Stand-in for the host class net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader: only the members the mod calls.
package net.minecraft.world.entity.npc.wanderingtrader;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class WanderingTrader extends AgeableMob implements net.minecraft.world.item.trading.Merchant {
    private final SimpleContainer inventory = new SimpleContainer(8);
    /**
     * Empty here; the game's trader fills its offers with random trades on first access.
     */
    private final net.minecraft.world.item.trading.MerchantOffers offers = new net.minecraft.world.item.trading.MerchantOffers();
    private int despawnDelay;

    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) { super(type, level); }

    @Override public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }
    public SimpleContainer getInventory() { return inventory; }
    @Override public net.minecraft.world.item.trading.MerchantOffers getOffers() { return offers; }
    public int getDespawnDelay() { return despawnDelay; }
    public void setDespawnDelay(int ticks) { despawnDelay = ticks; }

    @Override
    public void aiStep() {
        super.aiStep();
        // Unlike the game, this timer runs even while a player is trading.
        if (!level().isClientSide() && despawnDelay > 0 && --despawnDelay == 0) discard();
    }

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("DespawnDelay", despawnDelay);
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        despawnDelay = input.getIntOr("DespawnDelay", 0);
    }
}
