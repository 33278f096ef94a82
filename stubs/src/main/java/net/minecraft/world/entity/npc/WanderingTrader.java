// Stand-in for the host class net.minecraft.world.entity.npc.WanderingTrader: only the members the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WanderingTrader extends AgeableMob {
    private int despawnDelay;

    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) { super(type, level); }

    @Override public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }
    public int getDespawnDelay() { return despawnDelay; }
    public void setDespawnDelay(int ticks) { despawnDelay = ticks; }
}
