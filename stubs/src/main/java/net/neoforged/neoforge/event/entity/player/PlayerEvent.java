// Stand-in for the host class net.neoforged.neoforge.event.entity.player.PlayerEvent and the nested events the mod uses.
package net.neoforged.neoforge.event.entity.player;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public abstract class PlayerEvent extends LivingEvent {
    private final Player player;

    protected PlayerEvent(Player player) { super(player); this.player = player; }

    @Override public Player getEntity() { return player; }

    public static class PlayerLoggedInEvent extends PlayerEvent { public PlayerLoggedInEvent(Player p) { super(p); } }

    public static class PlayerLoggedOutEvent extends PlayerEvent { public PlayerLoggedOutEvent(Player p) { super(p); } }

    public static class PlayerRespawnEvent extends PlayerEvent {
        private final boolean endConquered;

        public PlayerRespawnEvent(Player p, boolean endConquered) { super(p); this.endConquered = endConquered; }

        public boolean isEndConquered() { return endConquered; }
    }

    public static class ItemCraftedEvent extends PlayerEvent {
        private final net.minecraft.world.item.ItemStack crafting;
        private final net.minecraft.world.Container inventory;

        public ItemCraftedEvent(Player p, net.minecraft.world.item.ItemStack crafting, net.minecraft.world.Container inventory) { super(p); this.crafting = crafting; this.inventory = inventory; }

        public net.minecraft.world.item.ItemStack getCrafting() { return crafting; }
        public net.minecraft.world.Container getInventory() { return inventory; }
    }

    public static class ItemSmeltedEvent extends PlayerEvent {
        private final net.minecraft.world.item.ItemStack smelting;

        public ItemSmeltedEvent(Player p, net.minecraft.world.item.ItemStack smelting) { super(p); this.smelting = smelting; }

        public net.minecraft.world.item.ItemStack getSmelting() { return smelting; }
    }

    public static class BreakSpeed extends PlayerEvent implements ICancellableEvent {
        private final BlockState state;
        private final float originalSpeed;
        private final Optional<BlockPos> pos;
        private float newSpeed;

        public BreakSpeed(Player p, BlockState state, float original, BlockPos pos) {
            super(p);
            this.state = state;
            this.originalSpeed = original;
            this.newSpeed = original;
            this.pos = Optional.ofNullable(pos);
        }

        public BlockState getState() { return state; }
        public float getOriginalSpeed() { return originalSpeed; }
        public float getNewSpeed() { return newSpeed; }
        public void setNewSpeed(float s) { newSpeed = s; }
        public Optional<BlockPos> getPosition() { return pos; }
    }
}
