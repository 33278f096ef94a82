package com.melvator.primalreborn.tribe.job;

import com.melvator.primalreborn.attachment.AnimalBond;
import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.block.blockentity.DryingRackBlockEntity;
import com.melvator.primalreborn.domestication.Pen;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.tribe.Tribes;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Loop do cacador: carga cheia → depositar; secador pronto → recolher e reabastecer com carne
 * fresca do estoque; senao, fora da pausa, cacar o gado selvagem do territorio: adulto, sem
 * nome, sem coleira, nao domesticado, fora de cercado e com pelo menos {@value #MIN_HERD}
 * adultos do mesmo tipo num raio de 16 blocos.
 * <p>
 * A caca e feita por alvo: o cacador mantem a presa como alvo ate ela cair, depois vai ao
 * ponto onde ela estava e recolhe os itens ao redor. Ao terminar, fica em pausa antes de
 * cacar de novo.
 */
public final class HunterJob implements Job {

    private static final int CARRY_LIMIT = 16;
    /**
     * 1200 ticks at 20 ticks per second is 60 seconds.
     */
    private static final int HUNT_PAUSE = 1200; // ~1min entre caçadas do mesmo cacador
    private static final int MIN_HERD = 4; // minimo de adultos do mesmo tipo por perto pra cacar
    private static final Set<String> GAME = Set.of(
            "minecraft:cow", "minecraft:pig", "minecraft:sheep",
            "minecraft:chicken", "minecraft:rabbit");

    @Override
    public Task plan(Ctx ctx) {
        // The carry limit is 16 items here, below the farmer's 24.
        if (Inv.count(ctx.npc()) >= CARRY_LIMIT) {
            Task deposit = DepositTask.plan(ctx);
            if (deposit != null) return deposit;
        }
        // Drying racks are served even while hunting is paused.
        Task rack = RackTask.plan(ctx);
        if (rack != null) return rack;
        // huntReadyAt is a separate cooldown from serviceReadyAt, which the racks use.
        if (ctx.npc().huntReadyAt() <= ctx.now()) {
            Animal prey = findPrey(ctx);
            if (prey != null) return new HuntTask(prey);
            // ninguem selvagem nos arredores: 30s antes de olhar de novo
            ctx.npc().setHuntReadyAt(ctx.now() + 600L);
        }
        return DepositTask.plan(ctx);
    }

    /** O gado adulto e solto mais perto, dentro do territorio do cla. */
    private static Animal findPrey(Ctx ctx) {
        BlockPos center = ctx.tribe().centerPos();
        long radius = Tribes.radius(ctx.tribe().tier);
        // The search box is 24 blocks horizontally and 8 vertically around the hunter; prey must
        // also lie inside the territory.
        AABB box = ctx.npc().getBoundingBox().inflate(24.0D, 8.0D, 24.0D);
        List<Animal> cand = ctx.level().getEntitiesOfClass(Animal.class, box,
                a -> huntable(ctx, a, center, radius));
        Animal best = null;
        double bestD = Double.MAX_VALUE;
        for (Animal a : cand) {
            double d = ctx.npc().distanceToSqr(a);
            if (d < bestD) {
                bestD = d;
                best = a;
            }
        }
        return best;
    }

    /** Gado selvagem e solto: adulto, sem nome, sem coleira, nao domesticado, fora de cercado
        e em manada grande o bastante. */
    private static boolean huntable(Ctx ctx, Animal a, BlockPos center, long radius) {
        // The cheap checks run before the registry lookup, the pen analysis and the herd query.
        if (!a.isAlive() || a.isBaby() || a.hasCustomName() || a.isLeashed()) return false;
        if (center.distSqr(a.blockPosition()) > radius * radius) return false;
        if (!GAME.contains(BuiltInRegistries.ENTITY_TYPE.getKey(a.getType()).toString())) return false;
        AnimalBond bond = a.getData(ModAttachments.ANIMAL_BOND.get());
        if (bond.isDomestic() || bond.hasCamp()) return false;
        if (Pen.analyze(ctx.level(), a.blockPosition()).enclosed()) return false; // cercado: nao caca
        // adultos do mesmo tipo num raio de 16 blocos (inclui o proprio animal)
        int flood = ctx.level().getEntitiesOfClass(Animal.class, a.getBoundingBox().inflate(16.0D),
                o -> o.getType() == a.getType() && !o.isBaby()).size();
        return flood >= MIN_HERD;
    }

    /** Caca: persegue a presa como alvo e, quando ela cai, recolhe os itens em volta do ponto
     *  onde estava. */
    private static final class HuntTask extends Task {
        private final Animal prey;
        private Vec3 lastPos;
        private boolean looting; // presa caiu: agora e so coleta
        private int lootTicks;
        private int retargets; // vezes que o alvo precisou ser reaplicado

        HuntTask(Animal prey) {
            this.prey = prey;
            // lastPos is set here so a loot point exists even if the prey dies before the first
            // step.
            this.lastPos = prey.position();
            this.timeout = 1400;
        }

        @Override
        protected BlockPos stand(Ctx ctx) { return null; } // a perseguicao e por alvo, sem ponto fixo

        @Override
        public boolean step(Ctx ctx) {
            // The single 1400-tick timeout covers both the chase and the looting.
            if (--timeout <= 0) {
                finish(ctx);
                return true;
            }
            if (!looting) {
                if (prey.isAlive()) {
                    lastPos = prey.position();
                    if (ctx.npc().getTarget() != prey) {
                        // alvo perdido vezes demais: desiste
                        if (++retargets > 40) {
                            finish(ctx);
                            return true;
                        }
                        // reaplica o alvo
                        ctx.npc().setTarget(prey);
                    }
                    return false;
                }
                // a presa caiu: solta o alvo e passa a coletar
                looting = true;
                ctx.npc().setTarget(null);
                return false;
            }
            // coleta: renavega ao ponto a cada 20 ticks e recolhe os itens proximos
            lootTicks++;
            // The modulo check navigates on loot ticks 1, 21, 41 and so on.
            if (lootTicks % 20 == 1) {
                ctx.npc().getNavigation().moveTo(lastPos.x, lastPos.y, lastPos.z, 0.7D);
            }
            boolean any = false;
            // Any item entity in this box is collected, not only the prey's drops.
            AABB around = new AABB(lastPos, lastPos).inflate(5.0D, 2.0D, 5.0D);
            for (var ent : ctx.level().getEntitiesOfClass(ItemEntity.class, around)) {
                any = true;
                // Only items within 2 blocks of the hunter (squared distance 4) are picked up.
                if (ent.distanceToSqr(ctx.npc()) < 4.0D) {
                    ItemStack taken = ent.getItem().copy();
                    ent.discard();
                    Inv.add(ctx.level(), ctx.npc(), taken);
                }
            }
            // ainda ha itens por perto: continua coletando ate 160 ticks
            if (any && lootTicks <= 160) {
                ctx.npc().swingWork();
                return false;
            }
            // XP is granted only on this path; a timeout or giving up grants none.
            ctx.member().xp++;
            Tribes.touch();
            finish(ctx);
            return true;
        }

        /**
         * Every ending, including abort, goes through here, so the hunting pause is always set.
         */
        private void finish(Ctx ctx) {
            ctx.npc().setTarget(null);
            ctx.npc().setHuntReadyAt(ctx.now() + HUNT_PAUSE);
        }

        @Override
        protected void abort(Ctx ctx) {
            finish(ctx);
        }

        @Override
        protected void complete(Ctx ctx) { }
    }

    /** Recolhe o produto do secador e o reabastece com carne fresca do estoque. */
    private static final class RackTask extends Task {
        private final BlockPos pos;

        private RackTask(BlockPos pos) {
            this.pos = pos;
            this.timeout = 600;
        }

        /** Carne crua que ainda nao foi salgada. */
        private static boolean fresh(ItemStack s) {
            return DryingRackBlockEntity.isRawMeat(s)
                    && !s.is(ModItems.SALTED_MEAT.get()) && !s.is(ModItems.SALTED_FISH.get());
        }

        static Task plan(Ctx ctx) {
            if (ctx.tribe().scan == null || ctx.npc().serviceReadyAt() > ctx.now()) return null;
            for (BlockPos p : ctx.tribe().scan.racks) {
                if (!(ctx.level().getBlockEntity(p) instanceof DryingRackBlockEntity rack)) continue;
                // Slot 1 holds the finished output and slot 0 the input.
                boolean collect = !rack.getItem(1).isEmpty();
                boolean feed = rack.getItem(0).isEmpty() && ctx.store().has(RackTask::fresh);
                if (collect || feed) return new RackTask(p);
            }
            return null;
        }

        @Override
        protected BlockPos stand(Ctx ctx) { return pos; }

        @Override
        protected boolean valid(Ctx ctx) {
            return ctx.level().getBlockEntity(pos) instanceof DryingRackBlockEntity;
        }

        @Override
        protected void working(Ctx ctx, int t) {
            if (t % 10 == 0) ctx.npc().swingWork();
        }

        @Override
        protected void complete(Ctx ctx) {
            if (!(ctx.level().getBlockEntity(pos) instanceof DryingRackBlockEntity rack)) return;
            // Up to 64 items are taken from the output slot.
            Inv.add(ctx.level(), ctx.npc(), rack.removeItem(1, 64)); // saida pronta
            if (rack.getItem(0).isEmpty()) {
                // At most 8 fresh meat, taken only when the input slot is empty.
                ItemStack meat = ctx.store().take(RackTask::fresh, 8);
                if (!meat.isEmpty()) rack.setItem(0, meat);
            }
            // This is the same service cooldown that millstone work uses.
            ctx.npc().setServiceReadyAt(ctx.now() + 300L);
            ctx.member().xp++;
            Tribes.touch();
        }
    }
}
