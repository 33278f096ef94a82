/*
 * Chooses what a tribe smith forges at the nearest scanned anvil, and runs the forging. plan tries
 * these in order: unloading when carrying 8 or more items, a member order paid in bronze, iron
 * bloom from tier 2, and the recipe furthest below its STOCK target; failing all of these, it
 * falls back to DepositTask. ForgeTask takes one input item from the store on the first work tick
 * and checks for a powered AnvilHammer above the anvil. On completion it may crack the piece, or
 * it stores the result with quality and maker data. abort returns the input only when it was taken
 * and complete never ran.
 */
package com.melvator.primalreborn.tribe.job;

import com.melvator.primalreborn.block.StoneAnvilBlock;
import com.melvator.primalreborn.block.blockentity.AnvilHammer;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.Provenance;
import com.melvator.primalreborn.item.items.ToolQuality;
import com.melvator.primalreborn.item.recipe.AnvilWorkRecipe;
import com.melvator.primalreborn.item.recipe.AnvilWorkRecipes;
import com.melvator.primalreborn.tribe.Member;
import com.melvator.primalreborn.tribe.Tribes;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * <p>Work the forge. Without a powered hammer the smith works by hand, slower with less skill; a
 * powered hammer above the anvil shortens the work and improves the result. Now and then a piece
 * cracks and the material is lost.</p>
 */
public final class SmithJob implements Job {

    /** Stockpile targets, indexed like {@link AnvilWorkRecipes#ALL}. */
    private static final int[] STOCK = {4, 4, 4, 4, 4, 16, 4};
    private static final int CARRY_LIMIT = 8;

    @Override
    public Task plan(Ctx c) {
        // With a full load the smith deposits first; if no deposit task can be made, planning
        // continues.
        if (Inv.count(c.npc()) >= CARRY_LIMIT) {
            Task t = DepositTask.plan(c);
            if (t != null) return t;
        }
        // Without a scan or any scanned anvil there is nowhere to forge, so the smith only
        // deposits. This check also keeps nearestAnvil from returning null.
        if (c.tribe().scan == null || c.tribe().scan.anvils.isEmpty()) return DepositTask.plan(c);
        BlockPos anvil = nearestAnvil(c);
        List<AnvilWorkRecipe> all = AnvilWorkRecipes.ALL;

        // Orders placed for this member come first.
        Member m = c.member();
        // An order is an index into AnvilWorkRecipes.ALL. An order that is out of range or used up
        // falls through to the other choices. Ordered work is always paid in bronze ingots.
        if (m.order >= 0 && m.orderLeft > 0 && m.order < all.size()
                && c.store().has(s -> s.is(ModItems.BRONZE_INGOT.get()))) {
            return new ForgeTask(anvil, all.get(m.order), ModItems.BRONZE_INGOT.get(), true);
        }
        // From tier 2, iron bloom in the store is worked next.
        if (c.tribe().tier >= 2 && c.store().has(s -> s.is(ModItems.IRON_BLOOM.get()))) {
            // Bloom is worked with the first BLOOM recipe and never counts toward an order.
            return new ForgeTask(anvil, AnvilWorkRecipes.BLOOM.get(0), ModItems.IRON_BLOOM.get(), false);
        }
        // Otherwise forge whatever is furthest below its stock target.
        if (c.store().has(s -> s.is(ModItems.BRONZE_INGOT.get()))) {
            int best = -1;
            int bestDeficit = 0;
            // Only indexes present in both ALL and STOCK are considered. The deficit must be
            // positive, so when every result is at or above its target no forge task is made; on a
            // tie the lower index wins. For example, four stored results at index 0 give 4 - 4 =
            // 0, while none stored at index 5 gives 16.
            for (int i = 0; i < all.size() && i < STOCK.length; i++) {
                Item result = all.get(i).result().get();
                int deficit = STOCK[i] - c.store().count(s -> s.is(result));
                if (deficit > bestDeficit) {
                    bestDeficit = deficit;
                    best = i;
                }
            }
            if (best >= 0) return new ForgeTask(anvil, all.get(best), ModItems.BRONZE_INGOT.get(), false);
        }
        return DepositTask.plan(c);
    }

    /**
     * Picks the anvil with the smallest squared distance from the smith.
     */
    private static BlockPos nearestAnvil(Ctx c) {
        BlockPos from = c.npc().blockPosition();
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;
        for (BlockPos p : c.tribe().scan.anvils) {
            double d = from.distSqr(p);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    private static final class ForgeTask extends Task {
        private final BlockPos anvil;
        private final AnvilWorkRecipe recipe;
        private final Item input;
        private boolean taken;
        private boolean failed;
        private boolean finished;
        private final boolean ordered;

        ForgeTask(BlockPos anvil, AnvilWorkRecipe recipe, Item input, boolean ordered) {
            this.ordered = ordered;
            this.anvil = anvil;
            this.recipe = recipe;
            this.input = input;
            this.timeout = 1100;
        }

        private AnvilHammer hammer(Ctx c) {
            BlockEntity be = c.level().getBlockEntity(anvil.above());
            // A hammer that is missing or unpowered counts as no hammer.
            return be instanceof AnvilHammer h && h.isPowered() ? h : null;
        }

        @Override
        protected BlockPos stand(Ctx c) {
            return anvil;
        }

        @Override
        protected boolean valid(Ctx c) {
            // Ends the task once the input could not be taken or the anvil block is gone.
            return !failed && c.level().getBlockState(anvil).getBlock() instanceof StoneAnvilBlock;
        }

        @Override
        protected int workTicks(Ctx c) {
            // A powered hammer fixes the time at 100 ticks. By hand it is 200 minus 25 per skill
            // level, with a floor of 100: skill 2 gives 150, and skill 4 or more gives 100.
            return hammer(c) != null ? 100 : Math.max(100, 200 - 25 * c.skill());
        }

        @Override
        protected void working(Ctx c, int t) {
            // The input is taken on the first work tick rather than in plan, so the store may have
            // run out in between. A failed take sets failed, and valid then ends the task.
            if (!taken) {
                ItemStack ingot = c.store().take(s -> s.is(input), 1);
                if (ingot.isEmpty()) { failed = true; return; }
                taken = true;
            }
            AnvilHammer hammer = hammer(c);
            double x = anvil.getX() + 0.5;
            double z = anvil.getZ() + 0.5;
            if (hammer != null) {
                // With a powered hammer, noteWork is called every tick and the hand-hammering
                // sound and particles are skipped.
                hammer.noteWork(c.now());
            } else if (t % 20 == 0) {
                c.level().playSound(null, anvil, SoundEvents.ANVIL_LAND, SoundSource.BLOCKS, 0.5F, 0.7F);
                c.level().sendParticles(ParticleTypes.CRIT, x, anvil.getY() + 1.05, z, 3, 0.18, 0.02, 0.18, 0.15);
            }
            if (t % 10 == 0) c.npc().swingWork();
        }

        @Override
        protected void complete(Ctx c) {
            // Set before the crack roll, so abort refunds nothing for a piece that has cracked or
            // finished.
            finished = true;
            boolean powered = hammer(c) != null;
            RandomSource random = c.level().getRandom();
            // The crack chance is 10%, minus 3% per skill level, minus 3% with a powered hammer,
            // floored at zero. Skill 1 by hand gives 7%, skill 2 with a powered hammer gives 1%,
            // and skill 3 with a powered hammer gives none.
            float crack = 0.10F - 0.03F * c.skill() - (powered ? 0.03F : 0.0F);
            if (random.nextFloat() < Math.max(0F, crack)) {
                c.level().playSound(null, anvil, SoundEvents.ANVIL_BREAK, SoundSource.BLOCKS, 0.6F, 1.2F);
                return;   // the piece cracked; the material is lost
            }
            ItemStack out = new ItemStack(recipe.result().get(), recipe.count());
            // Iron ingots get no grading even when the recipe is graded.
            if (recipe.graded() && !out.is(Items.IRON_INGOT)) {
                // Graded work gets a quality roll and the maker's name.
                out.set(ModDataComponents.QUALITY.get(), rollQuality(c.skill(), powered, random));
                out.set(ModDataComponents.PROVENANCE.get(),
                        new Provenance(c.member().name, "", c.now() / Provenance.DAY, 0, false));
            }
            ItemStack rest = c.store().insert(out);
            // Output that does not fit in the store drops on top of the anvil.
            if (!rest.isEmpty()) Containers.dropItemStack(c.level(), anvil.getX() + 0.5, anvil.getY() + 1.0, anvil.getZ() + 0.5, rest);
            c.level().playSound(null, anvil, SoundEvents.ANVIL_LAND, SoundSource.BLOCKS, 0.6F, 1.4F);
            c.member().xp++;
            // Counts down only for ordered tasks. When it reaches zero the order is cleared and
            // the owner is told if online.
            if (ordered && c.member().orderLeft > 0 && --c.member().orderLeft == 0) {
                c.member().order = -1;
                ServerPlayer owner = c.level().getServer().getPlayerList()
                        .getPlayer(UUID.fromString(c.tribe().ownerId));
                if (owner != null) owner.sendSystemMessage(Component.translatable(
                        "message.primalreborn.tribe_order_done", c.member().name));
            }
            Tribes.touch();
        }

        @Override
        protected void abort(Ctx c) {
            if (taken && !finished) c.store().insert(new ItemStack(input, 1)); // the input was never worked
        }

        private static ToolQuality rollQuality(int skill, boolean powered, RandomSource random) {
            // Skill and a powered hammer both raise mastery.
            float mastery = Math.min(1.0F, 0.25F + 0.15F * skill + (powered ? 0.20F : 0.0F));
            // Example: skill 2 by hand gives mastery 0.25 + 0.30 = 0.55, so roll = r - 0.33. An r
            // below 0.43 is excellent, below 0.68 is good, and anything else is normal, so poor
            // cannot happen here. Skill 0 by hand gives poor only when r is 0.95 or more.
            float roll = random.nextFloat() - mastery * 0.60F; // lower is better
            if (roll < 0.10F) return ToolQuality.EXCELLENT;
            if (roll < 0.35F) return ToolQuality.GOOD;
            if (roll < 0.80F) return ToolQuality.NORMAL;
            return ToolQuality.POOR;
        }
    }
}
