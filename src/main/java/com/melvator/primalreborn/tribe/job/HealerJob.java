package com.melvator.primalreborn.tribe.job;

import com.melvator.primalreborn.entity.TribeMember;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.tribe.Member;
import com.melvator.primalreborn.tribe.Tribes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

/**
 * Loop do curandeiro: procura o membro ferido da propria tribo em pior estado dentro do raio,
 * vai ate ele e o cura gastando o estoque da tribo (bandagem → 10hp, erva → 5hp,
 * nada → 2+skill). Sem feridos, nao ha tarefa.
 */
public final class HealerJob implements Job {

    private static final double RANGE = 28.0D;

    @Override
    public Task plan(Ctx ctx) {
        // Membership is decided by this entity tag, built from the tribe's ownerId.
        String tag = "primalreborn_tribe_" + ctx.tribe().ownerId;
        // so membros feridos da mesma tribo (pela tag), exceto o proprio curandeiro
        List<TribeMember> hurt = ctx.level().getEntitiesOfClass(TribeMember.class,
                ctx.npc().getBoundingBox().inflate(RANGE, 8.0D, RANGE),
                m -> m != ctx.npc() && m.isAlive()
                        && m.getHealth() < m.getMaxHealth() - 0.5F
                        && m.entityTags().contains(tag));
        TribeMember worst = null;
        // The start value of 2.0 is above any health ratio (at most 1.0), so the first hurt member
        // is always taken.
        float worstRatio = 2.0F;
        for (TribeMember m : hurt) {
            float ratio = m.getHealth() / m.getMaxHealth();
            if (ratio < worstRatio) {
                worstRatio = ratio;
                worst = m;
            }
        }
        return worst == null ? null : new HealTask(worst);
    }

    /**
     * Vai ate o paciente e o cura, gastando no maximo uma bandagem ou uma erva do estoque.
     */
    private static final class HealTask extends Task {
        private final TribeMember patient;

        HealTask(TribeMember patient) {
            this.patient = patient;
            this.timeout = 500;
        }

        @Override
        protected BlockPos stand(Ctx ctx) { return patient.blockPosition(); }

        @Override
        protected double reach2() { return 5.0D; }

        /**
         * Examples: skill 0 gives 40 ticks, skill 2 gives 26, and skill 4 or more is clamped to
         * 14.
         */
        @Override
        protected int workTicks(Ctx ctx) { return Math.max(14, 40 - 7 * ctx.skill()); }

        @Override
        protected boolean valid(Ctx ctx) {
            return patient.isAlive() && patient.getHealth() < patient.getMaxHealth() - 0.5F;
        }

        @Override
        protected void working(Ctx ctx, int t) {
            if (t % 10 == 0) ctx.npc().swingWork();
        }

        @Override
        protected void complete(Ctx ctx) {
            float heal = 2.0F + ctx.skill();
            // A bandage is used first, and a herb only when no bandage was taken, so at most one
            // item is consumed. Without either, the heal is 2 + skill; for example, skill 3 heals
            // 5.
            ItemStack bandage = ctx.store().take(s -> s.is(ModItems.BANDAGE.get()), 1);
            if (!bandage.isEmpty()) {
                heal = 10.0F;
            } else if (!ctx.store().take(s -> s.is(ModItems.HERB.get()), 1).isEmpty()) {
                heal = 5.0F;
            }
            patient.heal(heal);
            // pm may be null, in which case mood is left unchanged. Mood is capped at 100.
            Member pm = ctx.tribe().member(patient.getStringUUID());
            if (pm != null) pm.mood = Math.min(100, pm.mood + 4);
            ctx.level().sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    patient.getX(), patient.getY() + 1.2D, patient.getZ(), 5, 0.3D, 0.4D, 0.3D, 0.0D);
            ctx.level().playSound(null, patient.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME,
                    SoundSource.NEUTRAL, 0.6F, 1.4F);
            ctx.member().xp++;
            Tribes.touch();
        }
    }
}
