// Stand-in for the host record net.minecraft.world.item.ToolMaterial: a tool tier and the components it gives a tool.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.block.Block;

public record ToolMaterial(TagKey<Block> incorrectBlocksForDrops, int durability, float speed, float attackDamageBonus,
                           int enchantmentValue, TagKey<Item> repairItems) {

    Item.Properties applyCommonProperties(Item.Properties p) {
        // The enchantment value is never applied; the game also makes the tool enchantable with
        // it.
        return p.durability(durability).component(DataComponents.REPAIRABLE_TAG, repairItems);
    }

    Item.Properties applyToolProperties(Item.Properties p, TagKey<Block> mineable, float attackDamage, float attackSpeed) {
        return applyCommonProperties(p)
                .component(DataComponents.TOOL, new Tool(java.util.List.of(
                        Tool.Rule.deniesDrops(incorrectBlocksForDrops), Tool.Rule.minesAndDrops(mineable, speed)), 1.0F, 1))
                .attributes(attackModifiers(attackDamage, attackSpeed));
    }

    Item.Properties applySwordProperties(Item.Properties p, float attackDamage, float attackSpeed) {
        // Only one rule is set; the game's sword also mines cobwebs quickly.
        return applyCommonProperties(p)
                .component(DataComponents.TOOL, new Tool(java.util.List.of(
                        Tool.Rule.minesAndDrops(Tool.SWORD_EFFICIENT, 1.5F)), 1.0F, 2))
                .attributes(attackModifiers(attackDamage, attackSpeed));
    }

    private ItemAttributeModifiers attackModifiers(float attackDamage, float attackSpeed) {
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, attackDamage + attackDamageBonus,
                        AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(Item.BASE_ATTACK_SPEED_ID, attackSpeed,
                        AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .build();
    }
}
