/*
 * Places role-tagged wandering traders around a camp position and handles right-clicks on them.
 * maybeSpawn rolls for a trading post or a hamlet, then spawn uses findSpot to pick a clear block
 * and tags the entity so CampRole.fromEntity recognises it later. onInteract cancels the vanilla
 * interaction and routes main-hand clicks either to tribe recruiting or to interact. interact
 * tries a listed trade, then the caravan core sale, then gear appraisal, and otherwise refuses or
 * lists offers. Each deal is quoted and then recorded under the camp's market key from
 * CampRegistry.marketKey, the same key sendOffers uses for its listed prices.
 */
package com.melvator.primalreborn.camp;

import com.melvator.primalreborn.caravan.CaravanEvents;
import com.melvator.primalreborn.caravan.CaravanGoods;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.farming.PrimalClimate;
import com.melvator.primalreborn.heritage.Heritage;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.market.ClimatePricing;
import com.melvator.primalreborn.market.TradeMarket;
import com.melvator.primalreborn.tribe.TribeInteractions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Drops camp settlers into generated camps at a light rate and dresses them in a
 * role. A camp settler is a vanilla wandering trader entity wearing a role tag and
 * a custom name, which is what marks it as ours; its trades are handled here.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class CampTraders {
    /** Share of hamlet camps that have a resident settler. */
    private static final float SPAWN_CHANCE = 0.30F;

    /** Share of settled hamlet camps that host two settlers instead of one. */
    private static final float SECOND_DWELLER_CHANCE = 0.25F;

    /**
     * Share of camps that are actually a trading post: several roles set up in one
     * camp. Checked before, and overriding, the hamlet odds above.
     */
    private static final float TRADING_POST_CHANCE = 0.08F;

    // Settlers are vanilla wandering traders.
    private static final Identifier TRADER_ID =
            Identifier.fromNamespaceAndPath("minecraft", "wandering_trader");

    private CampTraders() {
    }

    /**
     * Rolls once for a trading post (8%); otherwise a 30% roll settles one role, or two
     * consecutive roles when a further 25% roll succeeds.
     */
    public static void maybeSpawn(WorldGenLevel level, BlockPos campPos, RandomSource random) {
        CampRole[] roles = CampRole.values();
        // A trading post settles several distinct roles in one camp.
        if (random.nextFloat() < TRADING_POST_CHANCE) {
            List<CampRole> pool = new ArrayList<>(List.of(roles));
            // Collections.shuffle needs a java.util.Random, so one is seeded from the given source
            // to keep the draw tied to it.
            Collections.shuffle(pool, new java.util.Random(random.nextLong()));
            // With six roles the pool always holds at least four, so the pool-size guard never
            // trims; nextInt(2) = 1 gives four distinct roles, though spawn may still place fewer.
            int dwellers = 3 + random.nextInt(2); // 3..4
            for (int i = 0; i < dwellers && i < pool.size(); i++) {
                spawn(level, campPos, random, pool.get(i));
            }
            return;
        }
        // Only reached when the post roll failed, so roughly 0.92 × 0.30 ≈ 27.6% of camps become
        // hamlets.
        if (random.nextFloat() >= SPAWN_CHANCE) {
            return;
        }
        int first = random.nextInt(roles.length);
        int count = random.nextFloat() < SECOND_DWELLER_CHANCE ? 2 : 1;
        for (int i = 0; i < count; i++) {
            // Wraps around the enum: first = 5 (SEEDSMAN) with a second dweller gives index 6 % 6
            // = 0, HUNTER.
            spawn(level, campPos, random, roles[(first + i) % roles.length]);
        }
    }

    /**
     * Any failure (no free spot, no registered entity for the id, or a created entity that isn't a
     * Mob) places nothing for this role and returns quietly.
     */
    private static void spawn(WorldGenLevel level, BlockPos campPos, RandomSource random,
                              CampRole role) {
        BlockPos spot = findSpot(level, campPos, random);
        if (spot == null) {
            return;
        }
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(TRADER_ID).orElse(null);
        if (type == null) {
            return;
        }
        // Created against the server level behind the world-gen region, then added through the
        // region itself with addFreshEntity.
        Entity created = type.create(level.getLevel(), EntitySpawnReason.STRUCTURE);
        if (!(created instanceof Mob dweller)) {
            return;
        }
        dweller.setPos(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5);
        dweller.setYRot(random.nextFloat() * 360.0F);
        // The role tag is what CampRole.fromEntity reads on every click; the custom name only
        // gives the settler its role's display name.
        dweller.addTag(role.tag());
        dweller.setCustomName(role.displayName());
        // Marked persistent and with AI turned off so its goals don't move it from the chosen
        // spot.
        dweller.setPersistenceRequired();
        dweller.setNoAi(true); // they hold their ground
        level.addFreshEntity(dweller);
    }

    /** A standable spot near the camp, or null if the settlement is boxed in. */
    public static BlockPos findSpot(WorldGenLevel level, BlockPos campPos, RandomSource random) {
        // Up to ten random tries in a 7×7 square centred on the camp (offsets -3 to 3 on X and Z,
        // same Y); a try that lands on the centre is wasted.
        for (int attempt = 0; attempt < 10; attempt++) {
            BlockPos p = campPos.offset(random.nextInt(7) - 3, 0, random.nextInt(7) - 3);
            if (p.equals(campPos)) {
                continue;
            }
            BlockPos ground = p.below();
            // Needs two air blocks for the settler's height, no fluid at the feet, and ground
            // whose top face is sturdy.
            if (level.getBlockState(p).isAir()
                    && level.getBlockState(p.above()).isAir()
                    && level.getFluidState(p).isEmpty()
                    && level.getBlockState(ground).isFaceSturdy(level, ground, Direction.UP)) {
                return p;
            }
        }
        // Ten misses give null, which spawn treats as no room.
        return null;
    }

    /**
     * Right-clicking a settler: crouching with an empty hand recruits it into the player's tribe;
     * otherwise it trades what the main hand holds, in bulk while crouching.
     */
    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        Entity dweller = event.getTarget();
        // Entities without a role tag are left alone, so ordinary wandering traders keep their
        // vanilla trading.
        CampRole role = CampRole.fromEntity(dweller);
        if (role == null) {
            return;
        }
        // Cancelled on both sides and for both hands, so the trader's own trade screen never opens.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        // After the cancel, the off-hand event and the client side stop here, so one click is
        // handled only once, on the server.
        if (event.getHand() != InteractionHand.MAIN_HAND || !(event.getLevel() instanceof ServerLevel level)
                || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ItemStack held = event.getItemStack();
        // Crouching with an empty hand recruits; crouching with anything in hand instead puts
        // interact into bulk mode.
        if (player.isShiftKeyDown() && held.isEmpty()) {
            TribeInteractions.recruitCampDweller(level, player, dweller, role);
        } else {
            interact(player, dweller, role, held, player.isShiftKeyDown());
        }
    }

    /**
     * Trades with a settler using what the player holds; a bulk trade repeats the
     * deal as often as the stack and the carry limit allow.
     */
    public static void interact(Player player, Entity dweller, CampRole role, ItemStack held,
                                boolean bulk) {
        CampTrade match = null;
        boolean wantedButShort = false;
        // Scans role stock, then imported goods, in order; the first accepting trade whose count
        // the stack covers wins. A wanted item held in too small a number only sets
        // wantedButShort, so a later trade for the same item can still match.
        for (CampTrade trade : tradesOf(dweller, role)) {
            if (!trade.accepts(held)) {
                continue;
            }
            if (held.getCount() >= trade.wantCount()) {
                match = trade;
                break;
            }
            wantedButShort = true;
        }
        Level level = dweller.level();
        // The core sale is offered only by caravan traders, those with an origin, and only when no
        // listed trade already took the core.
        if (match == null && held.is(ModItems.ANCIENT_CORE.get())
                && CaravanEvents.originOf(dweller) != null) {
            // A plain click only explains; the sale needs a crouch, so a single click never spends
            // the core.
            if (!bulk) {
                player.sendSystemMessage(Component.translatable("message.primalreborn.caravan_core_hint")
                        .withStyle(ChatFormatting.GOLD));
                return;
            }
            // Bulk: sell the core for diamonds and salt.
            if (!player.getAbilities().instabuild) {
                held.shrink(1);
            }
            give(player, Items.DIAMOND, 2);
            give(player, ModItems.SALT.get(), 24);
            player.sendSystemMessage(Component.translatable("message.primalreborn.caravan_core_sold")
                    .withStyle(ChatFormatting.GOLD));
            reply(level, dweller, SoundEvents.VILLAGER_YES);
            return;
        }
        // Tools are appraised only when no listed trade wanted them, so a trade that asks for a
        // tool item takes priority.
        if (match == null && Heritage.isCraftTool(held)) {
            appraiseGear(player, dweller, role, held);
            return;
        }
        // On refusal the no sound plays first; an empty hand then lists the offers, a short stack
        // gets the not-enough message, and anything else gets the not-wanted message.
        if (match == null) {
            reply(level, dweller, SoundEvents.VILLAGER_NO);
            if (held.isEmpty()) {
                sendOffers(player, role, dweller);
            } else if (wantedButShort) {
                player.sendSystemMessage(Component.translatable("message.primalreborn.camp_not_enough")
                        .withStyle(ChatFormatting.GRAY));
            } else {
                player.sendSystemMessage(Component.translatable(
                        "message.primalreborn.camp_not_wanted", role.displayName())
                        .withStyle(ChatFormatting.GRAY));
            }
            return;
        }
        // Bulk repeats as many whole deals as the stack covers, capped by the carry limit: 13
        // flint shards against a 3-shard trade with a limit of 64 gives 4 deals and leaves 1
        // shard.
        int times = bulk ? Math.min(held.getCount() / match.wantCount(), carryLimit(player)) : 1;
        // Outside a ServerLevel the trade's fixed give count is used, the camp key stays 0 and no
        // deal is recorded.
        ServerLevel market = level instanceof ServerLevel sl ? sl : null;
        long camp = market == null ? 0L : CampRegistry.marketKey(market, dweller.blockPosition());
        int totalGiven = 0;
        for (int i = 0; i < times; i++) {
            // Deals are quoted one at a time, each after the previous deal was recorded, rather
            // than quoting once and multiplying.
            int gave = market == null
                    ? match.giveCount()
                    : TradeMarket.quoteGive(market, camp, match, dweller.blockPosition());
            if (!player.getAbilities().instabuild) {
                held.shrink(match.wantCount());
            }
            totalGiven += gave;
            if (market != null) {
                TradeMarket.recordDeal(market, camp, match, gave);
            }
        }
        // The summed payment is handed over once, after all deals, and give splits it into stacks.
        give(player, match.give().get(), totalGiven);
        reply(level, dweller, SoundEvents.VILLAGER_YES);
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    dweller.getX(), dweller.getY() + 1.2, dweller.getZ(),
                    5, 0.3, 0.3, 0.3, 0.0);
        }
    }

    /**
     * Buys a crafted tool at its appraised price, paid in the role's pay item, and
     * says so when the maker is recognised or the work is praised.
     */
    private static void appraiseGear(Player player, Entity dweller, CampRole role, ItemStack held) {
        Level level = dweller.level();
        // The tool's name is read before the shrink below, because shrinking a one-item stack
        // empties it.
        Heritage.Appraisal deal = Heritage.appraise(held, player, role);
        Item payItem = role.payItem();
        Component tool = held.getHoverName();
        Component pay = Component.literal(deal.count() + " x ")
                .append(new ItemStack(payItem).getHoverName());
        if (!player.getAbilities().instabuild) {
            held.shrink(1);
        }
        give(player, payItem, deal.count());
        player.sendSystemMessage(Component.translatable("message.primalreborn.camp_appraised",
                role.displayName(), tool, pay).withStyle(ChatFormatting.GRAY));
        // Recognition outranks praise; praise needs a multiplier of at least 1.5, and the two
        // messages never both show.
        if (deal.recognizedMaster()) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.camp_recognized")
                    .withStyle(ChatFormatting.GOLD));
        } else if (deal.multiplier() >= 1.5F) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.camp_praise")
                    .withStyle(ChatFormatting.GOLD));
        }
        reply(level, dweller, SoundEvents.VILLAGER_YES);
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    dweller.getX(), dweller.getY() + 1.2, dweller.getZ(),
                    8, 0.3, 0.3, 0.3, 0.0);
        }
    }

    /** How many deals one bulk trade may do, depending on what the player rides. */
    private static int carryLimit(Player player) {
        Entity vehicle = player.getVehicle();
        // The vehicle is null on foot; the config gets it along with whether it is a boat.
        return PrimalConfig.bulkLimit(vehicle, vehicle instanceof AbstractBoat);
    }

    /** Hands items over across as many stacks as a haul needs; overflow becomes a drop. */
    private static void give(Player player, Item item, int total) {
        // Splits the total into stacks of the item's max size, so 150 salt at 64 per stack becomes
        // 64, 64 and 22; whatever the inventory can't take is dropped at the player, and a total
        // of zero gives nothing.
        int maxStack = new ItemStack(item).getMaxStackSize();
        while (total > 0) {
            int amount = Math.min(total, maxStack);
            ItemStack stack = new ItemStack(item, amount);
            if (!player.getInventory().add(stack)) {
                player.drop(stack, false, Prediction.SERVER_ONLY);
            }
            total -= amount;
        }
    }

    private static void reply(Level level, Entity dweller, SoundEvent sound) {
        // A null player sends the sound to everyone nearby, the clicking player included.
        level.playSound(null, dweller.blockPosition(), sound, SoundSource.NEUTRAL, 1.0F, 1.0F);
    }

    /** The trade menu: the role's own stock first, imported caravan goods after. */
    public static java.util.List<CampTrade> tradesOf(Entity dweller, CampRole role) {
        // Copies the role list so adding caravan goods never changes the enum's shared list; the
        // order matters because interact takes the first match.
        java.util.List<CampTrade> all = new java.util.ArrayList<>(role.trades());
        all.addAll(importedOf(dweller));
        return all;
    }

    /** Caravan goods; empty unless the dweller has a caravan origin. */
    public static java.util.List<CampTrade> importedOf(Entity dweller) {
        // Off the server there is no caravan lookup, so the result is always empty there.
        if (dweller.level() instanceof ServerLevel level) {
            BlockPos origin = CaravanEvents.originOf(dweller);
            return origin == null
                    ? java.util.List.of()
                    : CaravanGoods.offers(level, origin, dweller.blockPosition());
        }
        return java.util.List.of();
    }

    /** Lists the settler's offers in chat, with imported goods and the gear hint. */
    public static void sendOffers(Player player, CampRole role, Entity dweller) {
        player.sendSystemMessage(Component.translatable("message.primalreborn.camp_offers",
                role.displayName()).withStyle(ChatFormatting.GOLD));
        ServerLevel market = player.level() instanceof ServerLevel sl ? sl : null;
        net.minecraft.core.BlockPos at = dweller.blockPosition();
        // Same market key and position as interact uses, so each listed count comes from the same
        // quoteGive call a trade would make.
        long camp = market == null ? 0L : CampRegistry.marketKey(market, at);
        if (market != null && PrimalConfig.climatePrices() && PrimalClimate.enabled(market)) {
            player.sendSystemMessage(ClimatePricing.describe(market, at)
                    .copy().withStyle(ChatFormatting.DARK_GRAY));
        }
        for (CampTrade trade : role.trades()) {
            player.sendSystemMessage(offerLine(market, camp, trade, at));
        }
        java.util.List<CampTrade> imported = importedOf(dweller);
        // The province header needs a server level for its lookup; off the server importedOf is
        // already empty.
        if (!imported.isEmpty() && market != null) {
            net.minecraft.core.BlockPos origin = CaravanEvents.originOf(dweller);
            player.sendSystemMessage(Component.translatable(
                    "message.primalreborn.caravan_imported",
                    Component.translatable(CaravanGoods.originProvinceKey(market, origin)))
                    .withStyle(ChatFormatting.AQUA));
            for (CampTrade trade : imported) {
                player.sendSystemMessage(offerLine(market, camp, trade, at));
            }
        }
        player.sendSystemMessage(Component.translatable("message.primalreborn.camp_gear_hint",
                new ItemStack(role.payItem()).getHoverName())
                .withStyle(ChatFormatting.DARK_AQUA));
    }

    /** One offer, priced live and marked with its market trend. */
    private static Component offerLine(ServerLevel market, long camp, CampTrade trade,
                                       net.minecraft.core.BlockPos at) {
        // Starts from the base give count and, with a market, replaces it with the live quote; a
        // "+" trend adds the scarce tag in red, any other non-empty trend adds the glut tag in
        // green, and an empty trend adds nothing.
        ItemStack give = trade.giveStack();
        String trend = "";
        if (market != null) {
            give.setCount(TradeMarket.quoteGive(market, camp, trade, at));
            trend = TradeMarket.trend(market, camp, trade, at);
        }
        Component line = Component.literal(" - ").append(describe(trade.wantStack()))
                .append(Component.literal("  ->  ").withStyle(ChatFormatting.GRAY))
                .append(describe(give));
        if (!trend.isEmpty()) {
            line = line.copy().append(Component.translatable(
                    trend.equals("+") ? "message.primalreborn.camp_scarce"
                            : "message.primalreborn.camp_glut")
                    .withStyle(trend.equals("+") ? ChatFormatting.RED : ChatFormatting.GREEN));
        }
        return line;
    }

    private static Component describe(ItemStack stack) {
        return Component.literal(stack.getCount() + " x ").append(stack.getHoverName());
    }
}
