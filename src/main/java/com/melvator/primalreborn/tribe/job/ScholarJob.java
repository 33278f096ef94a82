/*
 * Turns study materials from the tribe store into research points, and research into rewards for
 * the tribe's owner. plan only yields a StudyTask when the store holds an item with a positive
 * materialValue, and it sends the scholar to the store position nearest the NPC. When the study
 * completes, up to two matching items are taken and their value times their count is added to
 * research. reward then walks researchStage through MILESTONES, granting blueprint recipes to the
 * online owner. Past the last milestone, researchStage keeps counting the artifact fragments
 * already paid out, one per EXTRA_STEP points.
 */
package com.melvator.primalreborn.tribe.job;

import com.melvator.primalreborn.heritage.Heritage;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.items.AncientNoteItem;
import com.melvator.primalreborn.item.items.BlueprintItem;
import com.melvator.primalreborn.tribe.Tribe;
import com.melvator.primalreborn.tribe.TribeExtra;
import com.melvator.primalreborn.tribe.Tribes;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * <p>Study the finds. Shards, scraps, fragments and notes from the store raise the tribe's research;
 * each milestone grants the owner a blueprint's recipes, and research past the last milestone yields
 * artifact fragments.</p>
 */
public final class ScholarJob implements Job {

    /** Research milestones, in material points, and the blueprint each unlocks. */
    private static final int[] MILESTONES = {20, 50, 90, 140};
    private static final int EXTRA_STEP = 60;

    @Override
    public Task plan(Ctx c) {
        // No task when the store is empty or holds nothing the scholar can score; a null nearest
        // position below also means no task.
        if (c.store().isEmpty() || !c.store().has(ScholarJob::isMaterial)) return null;
        BlockPos desk = c.store().nearest(c.npc().blockPosition());
        return desk == null ? null : new StudyTask(desk);
    }

    private static boolean isMaterial(ItemStack s) {
        return materialValue(s) > 0;
    }

    /**
     * Points per single item: shards 1, scrap 3, fragment 4, any ancient note 5, everything else
     * 0. isMaterial filters on this value, so the fragments that reward pays out can be studied
     * again.
     */
    private static int materialValue(ItemStack s) {
        if (s.is(ModItems.CERAMIC_SHARDS.get())) return 1;
        if (s.is(ModItems.BLUEPRINT_SCRAP.get())) return 3;
        if (s.is(ModItems.ARTIFACT_FRAGMENT.get())) return 4;
        for (DeferredItem<AncientNoteItem> note : ModItems.ANCIENT_NOTES) {
            if (s.is(note.get())) return 5;
        }
        return 0;
    }

    private static final class StudyTask extends Task {
        private final BlockPos desk;

        StudyTask(BlockPos desk) {
            this.desk = desk;
            this.timeout = 500;
        }

        @Override
        protected BlockPos stand(Ctx c) {
            return desk;
        }

        @Override
        protected int workTicks(Ctx c) {
            // Skill removes 12 ticks per level from 80, with a floor of 30: skill 0 gives 80,
            // skill 4 gives 32, and skill 5 or more gives 30.
            return Math.max(30, 80 - 12 * c.skill());
        }

        @Override
        protected void working(Ctx c, int t) {
            if (t % 20 == 0) c.npc().swingWork();
        }

        @Override
        protected void complete(Ctx c) {
            ItemStack taken = c.store().take(ScholarJob::isMaterial, 2);
            if (taken.isEmpty()) return;
            Tribe tribe = c.tribe();
            // The whole taken stack is scored with a single materialValue, so two blueprint scraps
            // add 3 * 2 = 6 research.
            tribe.extra.research += materialValue(taken) * taken.getCount();
            c.member().xp++;
            reward(c, tribe);
            Tribes.touch();
        }

        private void reward(Ctx c, Tribe tribe) {
            TribeExtra x = tribe.extra;
            // ownerId must parse as a UUID; getPlayer returns null while the owner is not online.
            ServerPlayer owner = c.level().getServer().getPlayerList().getPlayer(UUID.fromString(tribe.ownerId));
            // Loops so that one large gain can clear several milestones: research 55 at stage 0
            // passes 20 and 50 and stops at 90. BLUEPRINTS is indexed by stage, so it needs an
            // entry for every milestone.
            while (x.researchStage < MILESTONES.length && x.research >= MILESTONES[x.researchStage]) {
                // While the owner is offline the stage waits, so the recipes are granted on a later study.
                if (owner == null) break;
                Item bp = ModItems.BLUEPRINTS.get(x.researchStage).get();
                x.researchStage++;
                // The stage advances even when the item is not a BlueprintItem. That
                // milestone's recipes are then never granted later.
                if (bp instanceof BlueprintItem blueprint) {
                    Heritage.grantRecipes(owner, blueprint.recipes());
                    owner.sendSystemMessage(Component.translatable("message.primalreborn.scholar_discovery",
                            c.member().name, new ItemStack(bp).getHoverName())
                            .withStyle(ChatFormatting.GOLD));
                }
            }
            if (x.researchStage >= MILESTONES.length) {
                // Fragments owed equal the research beyond the last milestone divided by
                // EXTRA_STEP, and the stages past the milestone count are the fragments already
                // given. For example, research 270 owes (270 - 140) / 60 = 2 fragments in total.
                // This part runs even when the owner is offline.
                int extra = (x.research - MILESTONES[MILESTONES.length - 1]) / EXTRA_STEP;
                int given = x.researchStage - MILESTONES.length;
                while (given < extra) {
                    given++;
                    x.researchStage++;
                    ItemStack rest = c.store().insert(new ItemStack(ModItems.ARTIFACT_FRAGMENT.get(), 1));
                    // A fragment that does not fit in the store drops above the camp center.
                    if (!rest.isEmpty()) Block.popResource(c.level(), tribe.centerPos().above(), rest);
                }
            }
        }
    }
}
