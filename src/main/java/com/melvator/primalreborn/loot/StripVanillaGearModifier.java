/*
 * A global loot modifier that filters generated loot by item tag. Banned vanilla gear is removed
 * from every table it runs on. Tables whose id contains "chests/" also lose chest-banned items and
 * any enchanted stack. isEnchanted is shared with LootChestSanitizer, which applies the same test
 * to containers unpacked on open or break.
 */
package com.melvator.primalreborn.loot;

import com.melvator.primalreborn.item.ItemTagsCompat;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

public class StripVanillaGearModifier extends LootModifier {
    /**
     * Decodes only the shared conditions and priority fields.
     */
    public static final MapCodec<StripVanillaGearModifier> CODEC = RecordCodecBuilder.mapCodec(inst ->
            codecStart(inst).apply(inst, StripVanillaGearModifier::new));

    private static final boolean STRIP_ENCHANTED_BOOKS = true;

    public StripVanillaGearModifier(Optional<Holder<LootItemCondition>> conditions, int priority) {
        super(conditions, priority);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // banned gear is stripped from all loot
        generatedLoot.removeIf(stack -> stack.is(ItemTagsCompat.BANNED_VANILLA_GEAR));
        // chest loot additionally loses chest-banned items and anything enchanted
        if (String.valueOf(context.getQueriedLootTableId()).contains("chests/")) {
            generatedLoot.removeIf(stack -> stack.is(ItemTagsCompat.CHEST_LOOT_BANNED));
            generatedLoot.removeIf(StripVanillaGearModifier::isEnchanted);
        }
        return generatedLoot;
    }

    /** True for any item carrying a non-empty ENCHANTMENTS or STORED_ENCHANTMENTS
     *  component (vanilla tools/armor get ENCHANTMENTS; books get
     *  STORED_ENCHANTMENTS). Also used by LootChestSanitizer. */
    public static boolean isEnchanted(ItemStack stack) {
        // getOrDefault falls back to an empty list, so a stack lacking the component counts as not
        // enchanted. Either component alone is enough to return true.
        if (!stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty()) return true;
        return !stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
