package com.melvator.primalreborn.tribe.job;

import com.melvator.primalreborn.tribe.Tribes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Loop do guarda: sem ameaca, patrulha pontos em volta da base; havendo monstro vivo dentro
 * do territorio ele o assume como alvo ate morrer ou o tempo acabar, e entao volta a patrulhar.
 */
public final class GuardJob implements Job {

    @Override
    public Task plan(Ctx ctx) {
        Monster threat = nearestThreat(ctx);
        // A threat always pre-empts patrol. This plan never returns null.
        if (threat != null) return new EngageTask(threat);
        return new PatrolTask(ctx);
    }

    /** Monstro vivo mais proximo do guarda, dentro do territorio da tribo + folga. */
    private static Monster nearestThreat(Ctx ctx) {
        BlockPos center = ctx.tribe().centerPos();
        // The territory radius gets an 8-block margin and is squared as a long.
        long limit = Tribes.radius(ctx.tribe().tier) + 8L;
        // Only monsters within 32 blocks horizontally and 10 vertically of the guard are seen,
        // even if others are inside the territory.
        AABB box = ctx.npc().getBoundingBox().inflate(32.0D, 10.0D, 32.0D);
        List<Monster> mobs = ctx.level().getEntitiesOfClass(Monster.class, box,
                m -> m.isAlive() && center.distSqr(m.blockPosition()) <= limit * limit);
        Monster best = null;
        double bestD = Double.MAX_VALUE;
        for (Monster m : mobs) {
            double d = ctx.npc().distanceToSqr(m);
            if (d < bestD) {
                bestD = d;
                best = m;
            }
        }
        return best;
    }

    /** Engaja o monstro ate morrer ou o tempo acabar; o alvo e reaplicado a cada tick. */
    private static final class EngageTask extends Task {
        private final Monster target;

        EngageTask(Monster target) {
            this.target = target;
            this.timeout = 600;
        }

        @Override
        protected BlockPos stand(Ctx ctx) { return null; }

        @Override
        public boolean step(Ctx ctx) {
            // The timeout is counted down here, 600 ticks in total. XP is granted whenever the
            // target is dead, whoever killed it.
            if (--timeout <= 0 || !target.isAlive()) {
                if (!target.isAlive() && ctx.member() != null) {
                    // abate conta no xp
                    ctx.member().xp += 2;
                    Tribes.touch();
                }
                return true;
            }
            // mantem o monstro como alvo do guarda.
            if (ctx.npc().getTarget() != target) ctx.npc().setTarget(target);
            return false;
        }

        @Override
        protected void complete(Ctx ctx) {
            // nada a fazer: o fim do combate e tratado em step.
        }
    }

    /** Vai ate um ponto aleatorio num anel em volta do centro da base e vigia ali. */
    private static final class PatrolTask extends Task {
        private final BlockPos spot;

        PatrolTask(Ctx ctx) {
            BlockPos center = ctx.tribe().centerPos();
            // The ring is 60% of the territory radius, with a minimum of 6. For example, radius 20
            // gives 12, and radius 8 gives 4 and is raised to 6.
            int ring = Math.max(6, (int) (Tribes.radius(ctx.tribe().tier) * 0.6D));
            double angle = ctx.level().getRandom().nextDouble() * Math.PI * 2.0D;
            // The cast to int truncates toward zero, so the point can fall slightly inside the
            // ring.
            BlockPos guess = center.offset((int) (Math.cos(angle) * ring), 0, (int) (Math.sin(angle) * ring));
            // An unloaded point falls back to the base center. A loaded one is lifted to the top
            // surface ignoring leaves.
            this.spot = ctx.level().isLoaded(guess)
                    ? ctx.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, guess)
                    : center;
            this.timeout = 700;
        }

        @Override
        protected BlockPos stand(Ctx ctx) { return spot; }

        /**
         * A squared reach of 9 means arriving within 3 blocks.
         */
        @Override
        protected double reach2() { return 9.0D; }

        @Override
        protected int workTicks(Ctx ctx) { return 40; } // "vigia" por ~2s no poste

        @Override
        protected void complete(Ctx ctx) {
            // There is a 1 in 4 chance of XP per patrol.
            if (ctx.level().getRandom().nextInt(4) == 0 && ctx.member() != null) {
                ctx.member().xp++;
                Tribes.touch();
            }
        }
    }
}
