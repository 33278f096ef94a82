// Stand-in for the host class net.minecraft.client.player.LocalPlayer: only the members the mod calls.
package net.minecraft.client.player;

import io.netty.buffer.Unpooled;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.attachment.AttachmentType;

/**
 * The player on the client, living in the client's level. In single player it sees what the server sends about
 * its player: health, food, effects, frozen ticks and the attachments that sync (through their stream codec), and on
 * each client tick its position, inventory, air and tick count.
 */
public class LocalPlayer extends Player {
    private Player server;

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    /** The integrated server's player this client player is the view of. */
    public void setServerPlayer(Player server) {
        this.server = server;
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    /** The client's tick: what the server sent about its player since the last one arrives. */
    @Override
    public void tick() {
        if (server == null) { super.tick(); return; }
        setPos(server.getX(), server.getY(), server.getZ());
        for (int i = 0; i < server.getInventory().getContainerSize(); i++) {
            ItemStack sent = server.getInventory().getItem(i);
            if (!ItemStack.matches(getInventory().getItem(i), sent)) getInventory().setItem(i, sent.copy());
        }
        getInventory().setSelectedSlot(server.getInventory().getSelectedSlot());
        setAirSupply(server.getAirSupply());
        tickCount = server.tickCount;
    }

    @Override public float getHealth() { return server != null ? server.getHealth() : super.getHealth(); }
    @Override public float getAbsorptionAmount() { return server != null ? server.getAbsorptionAmount() : super.getAbsorptionAmount(); }
    @Override public FoodData getFoodData() { return server != null ? server.getFoodData() : super.getFoodData(); }
    @Override public boolean hasEffect(Holder<MobEffect> effect) { return server != null ? server.hasEffect(effect) : super.hasEffect(effect); }
    @Override public int getTicksFrozen() { return server != null ? server.getTicksFrozen() : super.getTicksFrozen(); }

    /** A synced attachment reads what the server's value becomes after its trip through the sync codec. */
    @Override
    public <T> T getData(AttachmentType<T> type) {
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = type.streamCodec();
        if (server == null || codec == null) return super.getData(type);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level().registryAccess());
        try {
            codec.encode(buf, server.getData(type));
            return codec.decode(buf);
        } finally {
            buf.release();
        }
    }
}
