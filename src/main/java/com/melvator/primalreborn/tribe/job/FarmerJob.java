/*
 * Plans one task per call for a tribe farmer: a carried load of at least CARRY_LIMIT items tries a
 * deposit first, then the nearest ripe crop, then a millstone that needs service, and otherwise a
 * deposit. HarvestTask resets a ripe crop to age 0, reports the harvest and replant to
 * SoilFertility, and puts the drops in the NPC's inventory. MillTask empties a millstone's output
 * and, if its input is empty, refills it with up to 16 millable items from the tribe store. Any
 * item that does not fit goes back to the store. Mill service sets the NPC's serviceReadyAt 300
 * ticks ahead, which stops planning a new mill task until then.
 */
package com.melvator.primalreborn.tribe.job;

import com.melvator.primalreborn.block.blockentity.MillstoneBlockEntity;
import com.melvator.primalreborn.farming.CropProfile;
import com.melvator.primalreborn.farming.SoilFertility;
import com.melvator.primalreborn.item.recipe.MillingRecipes;
import com.melvator.primalreborn.tribe.Tribes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Loop dos cultivadores: colher o que ja amadureceu (replantando o mesmo), cuidar do moinho
 * e levar a colheita ao deposito. Prioridade na ordem do codigo: carga cheia → depositar;
 * cultivo maduro → colher; moinho pronto → recolher e reabastecer; senao → deposito.
 */
public final class FarmerJob implements Job {

    /**
     * The scan box reaches 9 blocks out on X and Z and 3 on Y around the NPC, so it covers 19*19*7
     * = 2527 positions for each plan call.
     */
    private static final int SCAN_XZ = 9;
    private static final int SCAN_Y = 3;
    private static final int CARRY_LIMIT = 24;

    @Override
    public Task plan(Ctx ctx) {
        // Inv.count adds up the stack sizes, so the limit counts items, not stacks: one stack of
        // 24 already reaches it.
        if (Inv.count(ctx.npc()) >= CARRY_LIMIT) {
            Task deposit = DepositTask.plan(ctx);
            if (deposit != null) return deposit;
            // sem deposito disponivel: segue o planejamento abaixo.
        }

        // Ripe crops are checked before the mill, so a ripe crop always wins over mill service.
        BlockPos ripe = findRipe(ctx);
        if (ripe != null) return new HarvestTask(ripe);

        Task mill = MillTask.plan(ctx);
        if (mill != null) return mill;

        return DepositTask.plan(ctx);
    }

    /** Cultivo maduro sobre farmland, mais perto do NPC, dentro do territorio da tribo. */
    private static BlockPos findRipe(Ctx ctx) {
        BlockPos from = ctx.npc().blockPosition();
        BlockPos center = ctx.tribe().centerPos();
        // Kept as long so that radius * radius cannot overflow int.
        long radius = Tribes.radius(ctx.tribe().tier);
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;

        // betweenClosed reuses one mutable position for the whole walk, so the best hit must be
        // copied with immutable().
        for (BlockPos p : BlockPos.betweenClosed(from.offset(-SCAN_XZ, -SCAN_Y, -SCAN_XZ),
                from.offset(SCAN_XZ, SCAN_Y, SCAN_XZ))) {
            // Skips positions in unloaded chunks.
            if (!ctx.level().isLoaded(p)) continue;
            // The territory check uses the tribe center, not the NPC, so crops near the NPC but
            // outside the tribe radius are ignored.
            if (center.distSqr(p) > radius * radius) continue;
            BlockState st = ctx.level().getBlockState(p);
            if (!(st.getBlock() instanceof CropBlock crop) || !crop.isMaxAge(st)) continue;
            if (!SoilFertility.isFarmland(ctx.level(), p.below())) continue;
            double d = from.distSqr(p);
            // A strict < keeps the first position found when two are at the same distance.
            if (d < bestD) {
                bestD = d;
                best = p.immutable();
            }
        }
        return best;
    }

    private static final class HarvestTask extends Task {
        private final BlockPos pos;

        HarvestTask(BlockPos pos) {
            this.pos = pos;
            this.timeout = 400;
        }

        @Override
        protected BlockPos stand(Ctx ctx) { return pos; }

        @Override
        protected double reach2() { return 4.0D; }

        /**
         * Skill shortens the work: 0 → 24 ticks, 2 → 14, 3 → 9, and from 4 up it stays at the
         * floor of 8.
         */
        @Override
        protected int workTicks(Ctx ctx) { return Math.max(8, 24 - 5 * ctx.skill()); }

        @Override
        protected boolean valid(Ctx ctx) {
            BlockState st = ctx.level().getBlockState(pos);
            return st.getBlock() instanceof CropBlock crop && crop.isMaxAge(st);
        }

        @Override
        protected void working(Ctx ctx, int t) {
            if (t % 8 == 0) ctx.npc().swingWork();
        }

        @Override
        protected void complete(Ctx ctx) {
            BlockState st = ctx.level().getBlockState(pos);
            // The crop is checked again because it may have been harvested or changed while the
            // NPC was walking or working.
            if (!(st.getBlock() instanceof CropBlock crop) || !crop.isMaxAge(st)) return;
            BlockPos farmland = pos.below();
            CropProfile p = SoilFertility.profileOf(st);
            // registra a colheita na fertilidade do solo.
            if (p != null && SoilFertility.isFarmland(ctx.level(), farmland)) {
                SoilFertility.onHarvested(ctx.level(), farmland, p, true);
            }
            
            // Drops must be read before setBlock; after the reset the state is age 0 and would
            // yield different drops.
            List<ItemStack> drops = Block.getDrops(st, ctx.level(), pos, null, ctx.npc(),
                    ctx.npc().getMainHandItem());
            // Replanting keeps the same crop block and only sets its age back to 0.
            ctx.level().setBlock(pos, crop.getStateForAge(0), Block.UPDATE_ALL);
            // replantio: registra o novo plantio no solo.
            if (p != null && SoilFertility.isFarmland(ctx.level(), farmland)) {
                SoilFertility.onPlanted(ctx.level(), farmland);
            }
            // Inv.add drops any leftover at the NPC's feet, so the harvest is never lost when the
            // inventory is full.
            for (ItemStack drop : drops) Inv.add(ctx.level(), ctx.npc(), drop);
            ctx.level().playSound(null, pos, SoundEvents.CROP_BREAK, SoundSource.BLOCKS, 0.8F, 1.0F);
            // so um flash discreto de particulas.
            ctx.level().sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    pos.getX() + 0.5D, pos.getY() + 0.6D, pos.getZ() + 0.5D, 3, 0.25D, 0.2D, 0.25D, 0.0D);
            ctx.member().xp++;
            Tribes.touch();
        }
    }

    /** Recolhe a saida do moinho e, com a entrada vazia, reabastece a partir do estoque. */
    private static final class MillTask extends Task {
        private final BlockPos pos;

        private MillTask(BlockPos pos) {
            this.pos = pos;
            this.timeout = 600;
        }

        /**
         * Cria a tarefa se algum moinho estiver pronto pra coletar, ou vazio e com grao no estoque.
         */
        static Task plan(Ctx ctx) {
            if (ctx.tribe().scan == null || ctx.npc().serviceReadyAt() > ctx.now()) return null;
            // The first millstone in scan order that qualifies is chosen, not the nearest one.
            for (BlockPos p : ctx.tribe().scan.millstones) {
                if (!(ctx.level().getBlockEntity(p) instanceof MillstoneBlockEntity ms)) continue;
                boolean collect = ms.hasOutput();
                // Feeding is only planned when the input is empty and the store holds something
                // MillingRecipes can mill.
                boolean feed = ms.isInputEmpty()
                        && ctx.store().has(s -> MillingRecipes.find(s) != null);
                if (collect || feed) return new MillTask(p);
            }
            return null;
        }

        @Override
        protected BlockPos stand(Ctx ctx) { return pos; }

        @Override
        protected int workTicks(Ctx ctx) { return 30; }

        @Override
        protected boolean valid(Ctx ctx) {
            return ctx.level().getBlockEntity(pos) instanceof MillstoneBlockEntity;
        }

        @Override
        protected void working(Ctx ctx, int t) {
            if (t % 10 == 0) ctx.npc().swingWork();
        }

        @Override
        protected void complete(Ctx ctx) {
            if (!(ctx.level().getBlockEntity(pos) instanceof MillstoneBlockEntity ms)) return;
            // Output is taken out on every visit; Inv.add returns at once if the stack is empty.
            Inv.add(ctx.level(), ctx.npc(), ms.extractOutput());
            if (ms.isInputEmpty()) {
                ItemStack grain = ctx.store().take(
                        s -> MillingRecipes.find(s) != null, 16);
                if (!grain.isEmpty()) {
                    // insert reports how many items it accepted; e.g. taking 16 with 10 accepted
                    // sends 6 back to the store.
                    int moved = ms.insert(grain);
                    if (moved < grain.getCount()) {
                        // o que nao coube no moinho volta ao estoque.
                        ctx.store().insert(grain.copyWithCount(grain.getCount() - moved));
                    }
                }
            }
            // intervalo entre um servico e outro.
            ctx.npc().setServiceReadyAt(ctx.now() + 300L);
            ctx.member().xp++;
            Tribes.touch();
        }
    }
}
