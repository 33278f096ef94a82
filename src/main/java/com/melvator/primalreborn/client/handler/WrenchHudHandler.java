package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.items.WrenchItem;
import com.melvator.primalreborn.network.NetworkInfoPayload;
import com.melvator.primalreborn.network.NetworkReport;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Feeds the kinetic info overlay while the player is looking at a {@link KineticBlockEntity}
 * with a wrench (or the mechanic loupe in the head slot).
 *
 * Server-side: it sends an info packet with the block's report rather than drawing anything
 * itself.
 */
@EventBusSubscriber(modid = "primalreborn")
public class WrenchHudHandler {

	public static final int INTERVAL_TICKS = 5;

	public static void tick(ServerPlayer player) {
		// A wrench in either hand counts.
		boolean wrench = player.getMainHandItem().getItem() instanceof WrenchItem
				|| player.getOffhandItem().getItem() instanceof WrenchItem;
		boolean loupe = wearsLoupe(player);
		if (!wrench && !loupe) return;

		// Reach is the player's block interaction range. Fluids are not hit, so a block behind
		// water can still be read.
		HitResult hit = player.pick(player.blockInteractionRange(), 1.0f, false);
		// A miss still comes back as a result, so the type check is needed as well.
		if (!(hit instanceof BlockHitResult blockHit) || hit.getType() != HitResult.Type.BLOCK) return;

		// Nothing is sent when any check fails, so no packet marks looking away.
		if (!(player.level().getBlockEntity(blockHit.getBlockPos()) instanceof KineticBlockEntity be)) return;
		PacketDistributor.sendToPlayer(player,
				new NetworkInfoPayload(NetworkReport.of(player.level(), be, loupe)));
	}

	public static boolean wearsLoupe(Player player) {
		return player.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.MECHANIC_LOUPE.get());
	}
}
