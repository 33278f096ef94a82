/*
 * A global loot modifier that adds sticks to leaf drops. It reads the broken block's state from
 * the loot context and leaves the loot unchanged unless the block is in the leaves tag and did not
 * drop its own item. Otherwise it rolls for one or two sticks. Its codec is registered in
 * ModLootModifiers as leaf_sticks.
 */
package com.melvator.primalreborn.loot;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * Leaves that don't drop themselves have a chance to drop one or two sticks.
 */
public class LeafStickModifier extends LootModifier {
    /**
     * Decodes only the shared conditions and priority fields; the modifier has no settings of its
     * own.
     */
    public static final MapCodec<LeafStickModifier> CODEC = RecordCodecBuilder.mapCodec(inst ->
            codecStart(inst).apply(inst, LeafStickModifier::new));

    /**
     * Chance per eligible leaf drop, compared against a float in [0, 1).
     */
    private static final float CHANCE = 0.20F;

    public LeafStickModifier(Optional<Holder<LootItemCondition>> conditions, int priority) {
        super(conditions, priority);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Loot not generated by a block, such as entity or chest loot, has no block state here.
        // That gives null, and the loot passes through untouched.
        BlockState state = context.getOptional(LootContextParams.BLOCK_STATE);
        if (state == null || !state.is(BlockTags.LEAVES)) {
            return generatedLoot;
        }
        for (ItemStack stack : generatedLoot) {
            // the leaf block drops itself (e.g. sheared) — no extra sticks
            if (stack.is(state.getBlock().asItem())) {
                return generatedLoot;
            }
        }
        // nextInt(2) yields 0 or 1, so a hit adds one stack of 1 or 2 sticks with equal odds. At
        // 0.20, roughly one eligible drop in five gets sticks.
        if (context.getRandom().nextFloat() < CHANCE) {
            int sticks = 1 + context.getRandom().nextInt(2);
            generatedLoot.add(new ItemStack(Items.STICK, sticks));
        }
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
