/*
 * Handles a tribe owner's right-clicks on tribe villagers and the recruiting of camp dwellers into
 * the owner's tribe. interact resolves the clicked entity's tribe and membership, turns away
 * strays and other players, then sends non-members to hiring and members to talk. talk branches
 * into standing orders (cycleOrder), quest deliveries (deliver) or a spoken status report. Both
 * hiring paths, a wanderer paid with a tool and a camp dweller replaced by a new tribe villager,
 * pass canHire and then finishHire. Changes are written straight into the shared Tribe and Member
 * objects and followed by Tribes.touch().
 */
package com.melvator.primalreborn.tribe;

import com.melvator.primalreborn.camp.CampRole;
import com.melvator.primalreborn.entity.TribeMember;
import com.melvator.primalreborn.item.recipe.AnvilWorkRecipes;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Right-click verbs for tribe folk. */
public final class TribeInteractions {
    private TribeInteractions() {}

    private static final long QUEST_PAUSE = 6000L; // five minutes between quests
    private static final int ORDER_SIZE = 4;       // anvil items per order
    private static final int CAMP_RECRUIT_XP = 8;  // starting xp of a recruited camp dweller

    /** A right-click on any tribe villager, bare-handed or holding a tool. */
    public static void interact(ServerLevel level, ServerPlayer player, TribeMember npc, ItemStack held) {
        Tribe tribe = Tribes.ofEntity(level.getServer(), npc);
        if (tribe == null) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_stray")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }
        // Only the tribe's owner may hire, talk or give orders; anyone else is told whose tribe it
        // is.
        if (!tribe.ownerId.equals(player.getStringUUID())) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_not_yours", tribe.ownerName)
                    .withStyle(ChatFormatting.GRAY));
            return;
        }
        // Membership is keyed by the entity's UUID string: a tribe villager not in the member list
        // is treated as a wanderer to hire.
        Member member = tribe.member(npc.getStringUUID());
        if (member == null) {
            meetWanderer(level, player, tribe, npc, held);
        } else {
            talk(level, player, tribe, member, npc, held);
        }
    }

    /** Hiring a wanderer by handing over a tool: tier first, then room. */
    private static void meetWanderer(ServerLevel level, ServerPlayer player, Tribe tribe,
                                     TribeMember npc, ItemStack held) {
        // The held item picks the profession; an item no profession takes only earns a hint.
        Profession profession = Profession.forTool(held);
        if (profession == null) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_hire_hint")
                    .withStyle(ChatFormatting.YELLOW));
            sound(level, npc, SoundEvents.VILLAGER_AMBIENT);
            return;
        }
        if (!canHire(level, player, tribe, profession, npc)) return;

        // the recruit takes one tool from the held stack
        ItemStack tool = held.copyWithCount(1);
        if (!player.getAbilities().instabuild) held.shrink(1);
        finishHire(level, player, tribe, npc, profession, tool, 0);
    }

    /** The shared tier-then-room check for both hiring paths; notifies player if refused. */
    private static boolean canHire(ServerLevel level, ServerPlayer player, Tribe tribe,
                                   Profession profession, Entity at) {
        Component fail = null;
        // Checks run in a fixed order and only the first failure is reported: tier, then the
        // population cap for the tier, then one dwelling per member. Example: 3 members and 3
        // scanned dwellings fail on beds even when the cap allows more.
        if (profession.minTier() > tribe.tier) {
            fail = Component.translatable("message.primalreborn.tribe_tier_needed",
                    profession.displayName(), Tribes.tierName(profession.minTier()));
        } else if (tribe.members.size() >= Tribes.maxPopulation(tribe.tier)) {
            fail = Component.translatable("message.primalreborn.tribe_full");
        } else if (tribe.scan == null || tribe.members.size() >= tribe.scan.dwellings.size()) {
            fail = Component.translatable("message.primalreborn.tribe_no_bed");
        }
        if (fail == null) return true;
        // copy() turns the Component-typed value into a MutableComponent so it can take a style.
        player.sendSystemMessage(fail.copy().withStyle(ChatFormatting.RED));
        level.playSound(null, at.blockPosition(), SoundEvents.VILLAGER_NO, SoundSource.NEUTRAL, 1.0F, 1.0F);
        return false;
    }

    private static void finishHire(ServerLevel level, ServerPlayer player, Tribe tribe, TribeMember npc,
                                   Profession profession, ItemStack tool, int startXp) {
        Member member = new Member(npc.getStringUUID(), TribeService.randomName(level), profession);
        member.xp = startXp;
        // Quest times are game ticks; 1200 ticks is one minute at the normal 20 ticks per second.
        member.nextQuest = level.getGameTime() + 1200L; // a minute settling in first
        tribe.members.add(member);
        npc.removeTag("primalreborn_wanderer");
        npc.setDespawnDelay(0);
        // The visible name reads as the member's name, a comma and the profession.
        npc.setCustomName(Component.literal(member.name + ", ").append(profession.displayName()));
        npc.setCustomNameVisible(true);
        // An empty tool leaves the main hand as it was.
        if (!tool.isEmpty()) npc.setItemSlot(EquipmentSlot.MAINHAND, tool);
        Tribes.touch();
        sound(level, npc, SoundEvents.VILLAGER_YES);
        player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_hired",
                member.name, profession.displayName()).withStyle(ChatFormatting.GREEN));
    }

    /** Recruits a camp dweller into the player's tribe, with a profession chosen by its camp role. */
    public static void recruitCampDweller(ServerLevel level, ServerPlayer player,
                                          Entity dweller, CampRole role) {
        // A camp recruit joins the clicking player's own tribe, found by owner id, not through
        // anything on the dweller.
        Tribe tribe = Tribes.byOwner(level.getServer(), player.getStringUUID());
        if (tribe == null) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_recruit_no_tribe")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }
        // Hunters stay hunters, gatherers and seedsmen become farmers and stoneworkers become
        // smiths; any other role yields null and a refusal.
        Profession profession = switch (role) {
            case HUNTER -> Profession.HUNTER;
            case GATHERER, SEEDSMAN -> Profession.FARMER;
            case STONEWORKER -> Profession.SMITH;
            default -> null; // other roles refuse to join
        };
        if (profession == null) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_recruit_refuse")
                    .withStyle(ChatFormatting.YELLOW));
            level.playSound(null, dweller.blockPosition(), SoundEvents.VILLAGER_NO, SoundSource.NEUTRAL, 1.0F, 1.0F);
            return;
        }
        // The same tier, cap and bed checks apply, with the refusal sound played at the dweller.
        if (!canHire(level, player, tribe, profession, dweller)) return;

        TribeMember npc = TribeService.createMember(level, tribe, dweller.blockPosition(), false);
        // If no villager could be created, the dweller is kept and nothing else changes.
        if (npc == null) return;
        // The dweller is removed only once a replacement exists; the replacement is then spawned
        // and hired with the profession's starter tool.
        dweller.discard();
        level.addFreshEntity(npc);
        // a camp apprentice brings a little knowledge of the trade
        finishHire(level, player, tribe, npc, profession, profession.starterTool(), CAMP_RECRUIT_XP);
        // This second message follows the hired message that finishHire sends.
        player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_recruited")
                .withStyle(ChatFormatting.GREEN));
    }

    /** Member: order when crouching, deliver when holding a wanted item, else news. */
    private static void talk(ServerLevel level, ServerPlayer player, Tribe tribe, Member member,
                             TribeMember npc, ItemStack held) {
        // Crouching with an empty hand manages orders; crouching while holding an item falls
        // through to delivery or the greeting.
        if (player.isShiftKeyDown() && held.isEmpty()) {
            if (member.profession == Profession.SMITH) {
                cycleOrder(level, player, member, npc);
            } else {
                player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_order_none")
                        .withStyle(ChatFormatting.GRAY));
            }
            return;
        }
        var open = member.quest;
        // Delivery matches by item type only, so any stack of the wanted item counts.
        if (open.isPresent() && !held.isEmpty() && held.is(open.get().wantStack().getItem())) {
            deliver(level, player, tribe, member, npc, held, open.get());
            return;
        }

        // Otherwise the member reports name, profession and skill, then mood and hunger, then the
        // open quest or its absence, and for a smith the standing order.
        player.sendSystemMessage(Component.literal(member.name + ": ").withStyle(ChatFormatting.GOLD)
                .append(Component.translatable("message.primalreborn.tribe_greet",
                        member.profession.displayName(), member.skill())));
        player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_mood",
                Mood.moodName(member), Mood.hungerName(member)).withStyle(ChatFormatting.GRAY));
        if (open.isPresent()) {
            Quest q = open.get();
            player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_quest",
                    q.remaining(), q.wantStack().getHoverName(),
                    q.rewardCount(), q.rewardStack().getHoverName()).withStyle(ChatFormatting.YELLOW));
        } else {
            player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_no_quest")
                    .withStyle(ChatFormatting.GRAY));
        }
        if (member.profession == Profession.SMITH) {
            player.sendSystemMessage(TribeMenu.orderLine(member)
                    .copy().withStyle(ChatFormatting.AQUA));
            player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_order_hint")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        sound(level, npc, SoundEvents.VILLAGER_AMBIENT);
    }

    /** Shift right-click: cycle the smith's standing order, recipe by recipe. */
    private static void cycleOrder(ServerLevel level, ServerPlayer player, Member member, TribeMember npc) {
        // order runs from -1 (automatic) to n-1 and each click advances it by one, wrapping back
        // to -1; with three recipes it goes -1, 0, 1, 2, -1. With no recipes it stays at -1.
        int n = AnvilWorkRecipes.ALL.size();
        int next = member.order + 1;
        if (next >= n) {
            member.order = -1;
            member.orderLeft = 0;
            player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_order_auto", member.name)
                    .withStyle(ChatFormatting.AQUA));
        } else {
            member.order = next;
            // Each chosen recipe starts a fresh order of ORDER_SIZE items, replacing any count
            // left from the previous one.
            member.orderLeft = ORDER_SIZE;
            Item item = AnvilWorkRecipes.ALL.get(next).result().get();
            player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_order_set",
                    member.name, ORDER_SIZE, new ItemStack(item).getHoverName())
                    .withStyle(ChatFormatting.AQUA));
        }
        Tribes.touch();
        sound(level, npc, SoundEvents.VILLAGER_YES);
    }

    private static void deliver(ServerLevel level, ServerPlayer player, Tribe tribe, Member member,
                                TribeMember npc, ItemStack held, Quest q) {
        // Only what the quest still needs is taken. Example: remaining 5 and holding 3 gives 3 and
        // leaves 2 due; holding 10 gives 5 and the player keeps 5.
        int give = Math.min(held.getCount(), q.remaining());
        // Creative players keep their stack, but the delivery still counts.
        if (!player.getAbilities().instabuild) held.shrink(give);
        Quest after = q.withDelivered(q.delivered() + give);
        if (!after.done()) {
            member.quest = Optional.of(after);
            Tribes.touch();
            sound(level, npc, SoundEvents.VILLAGER_YES);
            player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_quest_part",
                    after.remaining()).withStyle(ChatFormatting.YELLOW));
            return;
        }

        // On completion the quest clears and the next one waits QUEST_PAUSE ticks; the member
        // gains 2 xp, and the tribe gains the quest's points and one more completed quest.
        member.quest = Optional.empty();
        member.nextQuest = level.getGameTime() + QUEST_PAUSE;
        member.xp += 2;
        tribe.prosperity += after.points();
        tribe.questsDone++;
        Tribes.touch();
        ItemStack reward = after.rewardStack();
        // If the inventory add reports failure, the reward is dropped at the player's position
        // instead.
        if (!reward.isEmpty() && !player.getInventory().add(reward)) {
            player.drop(reward, false, Prediction.SERVER_ONLY);
        }
        sound(level, npc, SoundEvents.VILLAGER_CELEBRATE);
        player.sendSystemMessage(Component.translatable("message.primalreborn.tribe_quest_done",
                member.name, after.points()).withStyle(ChatFormatting.GREEN));
    }

    /**
     * The sound plays at the villager for every nearby player, since no player is excluded, at
     * normal volume and pitch.
     */
    private static void sound(ServerLevel level, TribeMember npc, SoundEvent sound) {
        level.playSound(null, npc.blockPosition(), sound, SoundSource.NEUTRAL, 1.0F, 1.0F);
    }
}
