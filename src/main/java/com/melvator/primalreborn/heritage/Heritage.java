package com.melvator.primalreborn.heritage;

import com.melvator.primalreborn.block.RuinKind;
import com.melvator.primalreborn.camp.CampRole;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.Provenance;
import com.melvator.primalreborn.item.items.ToolQuality;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;

/**
 * Heritage policy: what counts as a craft tool, the seasoning refund, the
 * appraisal of a tool offered for trade, and recipe grants.
 */
public final class Heritage {
    /**
     * Matched by path suffix, so any path ending in "axe", pickaxe included, counts.
     */
    private static final String[] TOOL_SUFFIXES = {
            "pickaxe", "axe", "shovel", "hoe", "sword", "knife"};
    private static final int MAX_PAYOUT = 12;

    private Heritage() {}

    /**
     * Is this a craft tool? A damageable item from this mod or a vanilla
     * {@code iron_} item, whose path ends in one of the tool suffixes.
     */
    public static boolean isCraftTool(ItemStack stack) {
        // Only damageable items qualify; an empty stack never does.
        if (stack.isEmpty() || !stack.isDamageableItem()) return false;
        Identifier key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        boolean ours = "primalreborn".equals(key.getNamespace());
        // Vanilla items count only with an iron_ prefix: iron_pickaxe does, diamond_pickaxe does
        // not.
        boolean vanillaIron = "minecraft".equals(key.getNamespace())
                && key.getPath().startsWith("iron_");
        if (!ours && !vanillaIron) return false;
        String path = key.getPath();
        for (String suffix : TOOL_SUFFIXES) if (path.endsWith(suffix)) return true;
        return false;
    }

    /** Chance per point of wear that it is refunded, by seasoning level. */
    public static float refundChance(int seasoningLevel) {
        // Level 0 and any level above 3 refund nothing.
        return switch (seasoningLevel) {
            case 1 -> 0.08F;
            case 2 -> 0.16F;
            case 3 -> 0.25F;
            default -> 0.0F;
        };
    }

    /** The offer: how many fragments, and why (for the chat line). */
    public record Appraisal(int count, float multiplier, boolean recognizedMaster) {}

    /** Price multiplier for a tool's quality; 1 when it has none. */
    public static float qualityMultiplier(ToolQuality quality) {
        if (quality == null) return 1.0F;
        return switch (quality) {
            case POOR -> 0.6F;
            case NORMAL -> 1.0F;
            case GOOD -> 1.5F;
            case EXCELLENT -> 2.2F;
        };
    }

    /**
     * Appraise a tool offered by {@code seller}: a material base price scaled by
     * quality, seasoning, signature, wear and the camp role's preferences.
     */
    public static Appraisal appraise(ItemStack stack, Player seller, CampRole role) {
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        // Base price by material prefix: bronze 2, flint 1, anything else 0.8.
        float base = path.startsWith("bronze_") ? 2.0F : path.startsWith("flint_") ? 1.0F : 0.8F;

        Provenance prov = stack.get(ModDataComponents.PROVENANCE.get());
        ToolQuality quality = stack.get(ModDataComponents.QUALITY.get());
        float mult = qualityMultiplier(quality);
        boolean recognized = false;

        if (prov != null) {
            // Each stage of seasoning adds to the price.
            mult *= 1.0F + 0.15F * prov.seasoning();
            if (prov.signed()) {
                mult *= 1.5F;
                // The maker bonus applies only on top of a signature.
                if (prov.madeBy(seller)) {
                    mult *= 1.2F;
                    recognized = true;
                }
            }
        }
        int max = stack.getMaxDamage();
        // Wear can at most halve the price; items with no max damage skip this, avoiding a
        // division by zero.
        if (max > 0) mult *= 1.0F - 0.5F * ((float) stack.getDamageValue() / max);
        if (role.favours(path)) mult *= 1.25F;

        // Clamped to 1..MAX_PAYOUT; the returned multiplier is not. E.g. an undamaged excellent
        // bronze pickaxe, seasoning 3, signed by the seller, favoured: 2 × 2.2 × 1.45 × 1.5 × 1.2
        // × 1.25 ≈ 14.4, paid as 12.
        int count = Math.max(1, Math.min(MAX_PAYOUT, Math.round(base * mult)));
        return new Appraisal(count, mult, recognized);
    }

    /** Grant a discovered ruin's recipes. */
    public static void grantBlueprint(ServerPlayer player, RuinKind kind) {
        // Recipe names are taken as paths in the primalreborn namespace.
        List<ResourceKey<Recipe<?>>> keys = new ArrayList<>();
        for (String name : kind.recipes()) {
            keys.add(ResourceKey.create(Registries.RECIPE,
                    Identifier.fromNamespaceAndPath("primalreborn", name)));
        }
        player.awardRecipesByKey(keys);
    }

    /** Grant named {@code primalreborn:} recipes by path. */
    public static void grantRecipes(ServerPlayer player, List<String> names) {
        List<ResourceKey<Recipe<?>>> keys = new ArrayList<>();
        for (String name : names) {
            keys.add(ResourceKey.create(Registries.RECIPE,
                    Identifier.fromNamespaceAndPath("primalreborn", name)));
        }
        player.awardRecipesByKey(keys);
    }
}
