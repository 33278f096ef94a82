/*
 * Maps each profession to its id string, minimum tier, tool tag, {@link Job} instance, starter
 * tool and quest offers. The constructor fields back the plain getters, while starterTool() and
 * offers() choose their answers by switching on the constant. Two static lookups turn outside data
 * back into a constant: forTool() from a held item and byId() from a stored id. Both scan values()
 * in declaration order.
 */
package com.melvator.primalreborn.tribe;

import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.tribe.job.BuilderJob;
import com.melvator.primalreborn.tribe.job.CarrierJob;
import com.melvator.primalreborn.tribe.job.FarmerJob;
import com.melvator.primalreborn.tribe.job.GuardJob;
import com.melvator.primalreborn.tribe.job.HealerJob;
import com.melvator.primalreborn.tribe.job.HunterJob;
import com.melvator.primalreborn.tribe.job.Job;
import com.melvator.primalreborn.tribe.job.MinerJob;
import com.melvator.primalreborn.tribe.job.ScholarJob;
import com.melvator.primalreborn.tribe.job.ScoutJob;
import com.melvator.primalreborn.tribe.job.SmithJob;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A member's job: its tool tag, its {@link Job}, its quest offers and its starter tool. {@link #WANDERER}
 * has no tool and no job.
 */
public enum Profession {
    /**
     * The null tag and job make isToolFor() always false here, so forTool() never returns WANDERER
     * and job() returns null for it.
     */
    WANDERER("wanderer", 0, null, null),
    FARMER("farmer", 0, TribeTags.FARMER_TOOLS, new FarmerJob()),
    HUNTER("hunter", 0, TribeTags.HUNTER_TOOLS, new HunterJob()),
    SMITH("smith", 1, TribeTags.SMITH_TOOLS, new SmithJob()),
    BUILDER("builder", 0, TribeTags.BUILDER_TOOLS, new BuilderJob()),
    SCOUT("scout", 0, TribeTags.SCOUT_TOOLS, new ScoutJob()),
    HEALER("healer", 0, TribeTags.HEALER_TOOLS, new HealerJob()),
    GUARD("guard", 0, TribeTags.GUARD_TOOLS, new GuardJob()),
    MINER("miner", 0, TribeTags.MINER_TOOLS, new MinerJob()),
    CARRIER("carrier", 1, TribeTags.CARRIER_TOOLS, new CarrierJob()),
    SCHOLAR("scholar", 1, TribeTags.SCHOLAR_TOOLS, new ScholarJob());

    private final String id;
    private final int minTier;
    private final TagKey<Item> tools;
    private final Job job;

    Profession(String id, int minTier, TagKey<Item> tools, Job job) {
        this.id = id;
        this.minTier = minTier;
        this.tools = tools;
        this.job = job;
    }

    public String id() { return id; }

    public int minTier() { return minTier; }

    public Job job() { return job; }

    public Component displayName() {
        return Component.translatable("profession.primalreborn." + id);
    }

    public boolean isToolFor(ItemStack stack) {
        // The null check keeps WANDERER from matching anything, and an empty stack never counts as
        // a tool.
        return tools != null && !stack.isEmpty() && stack.is(tools);
    }

    /** The starter tool for this profession, or empty if it has none. */
    public ItemStack starterTool() {
        return switch (this) {
            case FARMER -> new ItemStack(ModItems.FLINT_HOE.get());
            // HUNTER and GUARD share one tool. Every profession not listed here, including SMITH
            // and the other tier-1 ones, starts with ItemStack.EMPTY.
            case HUNTER, GUARD -> new ItemStack(ModItems.FLINT_SWORD.get());
            case MINER -> new ItemStack(ModItems.FLINT_PICKAXE.get());
            default -> ItemStack.EMPTY;
        };
    }

    /** This profession's standing errands. */
    public List<Quest.Offer> offers() {
        return switch (this) {
            case FARMER -> Quest.farmerOffers();
            case HUNTER -> Quest.hunterOffers();
            case SMITH -> Quest.smithOffers();
            case BUILDER -> Quest.builderOffers();
            case SCOUT -> Quest.scoutOffers();
            case HEALER -> Quest.healerOffers();
            case GUARD -> Quest.guardOffers();
            case MINER -> Quest.minerOffers();
            case CARRIER -> Quest.carrierOffers();
            case SCHOLAR -> Quest.scholarOffers();
            // Each of the ten working professions has its own case, so only WANDERER reaches this
            // and gets no errands.
            default -> List.of();
        };
    }

    /** The profession whose tool this is, or null if it isn't one. */
    public static Profession forTool(ItemStack stack) {
        // The first constant in declaration order wins. For example, an item tagged for both
        // HUNTER and GUARD resolves to HUNTER.
        for (Profession p : values()) if (p.isToolFor(stack)) return p;
        return null;
    }

    public static Profession byId(String id) {
        for (Profession p : values()) if (p.id.equals(id)) return p;
        // An unknown or null id falls back to WANDERER rather than null, so callers always get a
        // constant, though possibly one with no job.
        return WANDERER;
    }
}
