/*
 * Carries a crafted tool's quality and provenance from its ingredients onto the finished stack,
 * credits later wear to that provenance, and handles signing. onCrafted queues a per-player
 * Pending entry, and adopt later finds unmarked craft tools in the inventory and consumes a
 * matching entry, so a craft must be followed by adopt within the pending lifetime. trackWear
 * keeps a per-player baseline of the held stack and its damage, and only the difference between
 * two calls counts as wear. Both maps are keyed by player UUID and are cleared on logout.
 */
package com.melvator.primalreborn.heritage;

import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.Provenance;
import com.melvator.primalreborn.item.items.ToolQuality;
import com.melvator.primalreborn.wear.ToolWearEvents;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Tool heritage events. A crafted tool adopts the quality and provenance of its
 * ingredients; wear seasons a tool and may be partly refunded (see
 * {@link Heritage#refundChance}); crouch-right-clicking an excellent tool with a
 * bone knife in the offhand signs it.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class HeritageEvents {
    /** Game ticks between adoption scans. */
    public static final int ADOPT_INTERVAL_TICKS = 10;

    /** How long a crafted tool's pending provenance waits to be adopted. */
    private static final long PENDING_TTL_TICKS = 1_200L;

    /** A crafted tool waiting to receive its ingredients' quality and provenance. */
    private record Pending(Item tool, ToolQuality quality, Provenance provenance, long createdAt) {}

    /** The last seen main-hand stack identity and damage — wear is credited once. */
    private record Swing(int stackId, int damage) {}

    /**
     * Per-player queue of crafted tools in craft order; entries leave it when matched, when they
     * expire in adopt, or on logout.
     */
    private static final Map<UUID, Deque<Pending>> PENDING = new ConcurrentHashMap<>();

    /** The last damage value seen per player. */
    private static final Map<UUID, Swing> LAST = new ConcurrentHashMap<>();

    private HeritageEvents() {}

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping LAST here means a rejoining player's first trackWear call only records a
        // baseline and credits no wear.
        UUID id = event.getEntity().getUUID();
        PENDING.remove(id);
        LAST.remove(id);
    }

    /** Queue a crafted tool's quality and provenance, taken from the first ingredient with a quality. */
    @SubscribeEvent
    public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack result = event.getCrafting();
        if (!Heritage.isCraftTool(result)) return;
        // The first grid slot holding a quality wins, and provenance comes from that same
        // ingredient, even if it is null.
        ToolQuality quality = null;
        Provenance provenance = null;
        Container grid = event.getInventory();
        for (int i = 0; i < grid.getContainerSize(); i++) {
            ItemStack ingredient = grid.getItem(i);
            ToolQuality q = ingredient.get(ModDataComponents.QUALITY.get());
            if (q != null) {
                quality = q;
                provenance = ingredient.get(ModDataComponents.PROVENANCE.get());
                break;
            }
        }
        // With no quality ingredient nothing is queued, and adopt will later give the tool an
        // unknown provenance.
        if (quality == null) return;
        if (provenance == null) provenance = Provenance.made(player, player.level().getGameTime());
        // Only the item type is recorded, not the stack, so adopt matches by Item.
        PENDING.computeIfAbsent(player.getUUID(), k -> new ArrayDeque<>())
                .add(new Pending(result.getItem(), quality, provenance, player.level().getGameTime()));
    }

    /** Give every craft tool without provenance in the inventory a matching pending entry, or an unknown one. */
    public static void adopt(ServerPlayer player) {
        long now = player.level().getGameTime();
        Deque<Pending> queue = PENDING.get(player.getUUID());
        // Expired entries are dropped before matching: one created at 1000 is removed at 2201,
        // since 1201 > 1200, but still kept at 2200.
        if (queue != null) {
            Iterator<Pending> it = queue.iterator();
            while (it.hasNext()) {
                if (now - it.next().createdAt() > PENDING_TTL_TICKS) it.remove();
            }
        }
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            // A provenance component marks a stack as already handled, so each stack is adopted at
            // most once.
            if (!Heritage.isCraftTool(stack) || stack.has(ModDataComponents.PROVENANCE.get())) continue;
            Pending match = null;
            if (queue != null) {
                Iterator<Pending> it = queue.iterator();
                // The oldest entry for the same item is used and removed, so two identical tools
                // from two crafts each take one entry.
                while (it.hasNext()) {
                    Pending candidate = it.next();
                    if (candidate.tool() == stack.getItem()) {
                        match = candidate;
                        it.remove();
                        break;
                    }
                }
            }
            // An unmatched tool is stamped unknown now, so an entry that arrives later can no
            // longer reach it.
            if (match == null) {
                stack.set(ModDataComponents.PROVENANCE.get(), Provenance.unknown(now));
            } else {
                stack.set(ModDataComponents.QUALITY.get(), match.quality());
                int base = stack.getMaxDamage();
                // Non-normal quality rescales durability, for example 250 × 1.5 gives 375;
                // Math.max keeps at least 1.
                if (base > 0 && match.quality() != ToolQuality.NORMAL) {
                    int scaled = Math.max(1, Math.round(base * match.quality().durabilityMultiplier()));
                    stack.set(DataComponents.MAX_DAMAGE, scaled);
                }
                // Adopted tools start their use count at zero.
                stack.set(ModDataComponents.PROVENANCE.get(), match.provenance().withUses(0));
            }
        }
    }

    /** Credit new wear on the held tool to its provenance, refunding some by seasoning. */
    public static void trackWear(ServerPlayer player) {
        UUID id = player.getUUID();
        ItemStack held = player.getMainHandItem();
        Provenance prov = Heritage.isCraftTool(held)
                ? held.get(ModDataComponents.PROVENANCE.get()) : null;
        // Clearing the baseline means wear taken while the tool was not eligible or not held is
        // never credited.
        if (prov == null) { LAST.remove(id); return; }
        // Object identity separates stacks, so swapping to another stack of the same item resets
        // the baseline instead of counting its damage difference as wear.
        int stackId = System.identityHashCode(held);
        int damage = held.getDamageValue();
        Swing prev = LAST.get(id);
        // Only a rise in damage counts; a drop just becomes the new baseline.
        if (prev != null && prev.stackId() == stackId && damage > prev.damage()) {
            int delta = damage - prev.damage();
            float chance = Heritage.refundChance(prov.seasoning());
            int refunded = 0;
            if (chance > 0f) {
                var random = player.getRandom();
                // Each point of wear is rolled separately: three points at level 3 (chance 0.25)
                // refund 0.75 on average.
                for (int i = 0; i < delta; i++) if (random.nextFloat() < chance) refunded++;
            }
            if (refunded > 0) {
                // The reduced damage is also what gets stored as the baseline, so the refund is
                // not read as a change next time.
                damage -= refunded;
                held.setDamageValue(damage);
            }
            // Uses grow by the full delta, refunded points included.
            Provenance next = prov.withUses(prov.uses() + delta);
            held.set(ModDataComponents.PROVENANCE.get(), next);
            ToolWearEvents.onWear(player, held, delta);
            // Comparing levels before and after the update sends the message and sound once per
            // level gained.
            if (next.seasoning() > prov.seasoning()) {
                player.sendSystemMessage(Component.translatable("message.primalreborn.seasoned",
                        held.getHoverName(),
                        Component.translatable("tooltip.primalreborn.seasoning." + next.seasoning()))
                        , true);
                player.level().playSound(null, player.blockPosition(),
                        SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.4F, 1.9F);
                // Full seasoning is reached when the level equals the number of seasoning steps.
                if (next.seasoning() == Provenance.SEASONING_STEPS.length) {
                    ToolWearEvents.onFullySeasoned(player, held);
                }
            }
        }
        LAST.put(id, new Swing(stackId, damage));
    }

    /** Crouch + right-click an excellent craft tool, bone knife in offhand, to sign it. */
    @SubscribeEvent
    public static void onSign(PlayerInteractEvent.RightClickItem event) {
        // Signing only runs for the main hand and only on the server.
        if (event.getHand() != InteractionHand.MAIN_HAND || event.getLevel().isClientSide()) return;
        Player player = event.getEntity();
        if (!player.isShiftKeyDown() || !(player instanceof ServerPlayer)) return;
        ItemStack tool = event.getItemStack();
        ItemStack knife = player.getOffhandItem();
        if (!Heritage.isCraftTool(tool) || !knife.is(ModItems.BONE_KNIFE.get())) return;
        if (tool.get(ModDataComponents.QUALITY.get()) != ToolQuality.EXCELLENT) return;
        Provenance prov = tool.get(ModDataComponents.PROVENANCE.get());
        // Without provenance, or if already signed, the event is left alone so the item's normal
        // use proceeds.
        if (prov == null || prov.signed()) return;
        // A tool with no maker can be signed by whoever holds it.
        if (prov.hasMaker() && !prov.madeBy(player)) {
            // Only the maker may sign a tool.
            ((ServerPlayer) player).sendSystemMessage(Component.translatable("message.primalreborn.sign_not_yours"), true);
            // Cancelling with SUCCESS stops the item's own right-click use from also running.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        tool.set(ModDataComponents.PROVENANCE.get(), prov.signedBy(player));
        if (knife.isDamageableItem()) {
            // Each signing costs the knife SIGN_KNIFE_WEAR damage, and a knife that reaches its
            // maximum is removed with shrink.
            knife.setDamageValue(knife.getDamageValue() + SIGN_KNIFE_WEAR);
            if (knife.getDamageValue() >= knife.getMaxDamage()) knife.shrink(1);
        }
        player.level().playSound(null, player.blockPosition(),
                SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.5F, 1.8F);
        ((ServerPlayer) player).sendSystemMessage(Component.translatable("message.primalreborn.signed", tool.getHoverName()), true);
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /** Damage dealt to the bone knife by a signing. */
    private static final int SIGN_KNIFE_WEAR = 10;
}
