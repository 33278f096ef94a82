package com.melvator.primalreborn.tribe.job;

import com.melvator.primalreborn.entity.TribeMember;
import com.melvator.primalreborn.tribe.Member;
import com.melvator.primalreborn.tribe.Mood;
import com.melvator.primalreborn.tribe.Storehouse;
import com.melvator.primalreborn.tribe.Tribe;

import net.minecraft.server.level.ServerLevel;

/**
 * The context a job plans in — the settler, their tribe and member record, and the
 * tribe's stored goods.
 */
public record Ctx(ServerLevel level, TribeMember npc, Tribe tribe, Member member, Storehouse store) {
    /**
     * Game time in ticks; all cooldowns here compare against it.
     */
    public long now() {
        return level.getGameTime();
    }

    public int skill() {
        // A missing member record gives skill 0 and a work factor of 1.
        return member == null ? 0 : member.skill();
    }

    public float workFactor() {
        return member == null ? 1f : Mood.workFactor(member);
    }
}
