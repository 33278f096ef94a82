/*
 * Defines the mod's armour materials as static constants, each paired with its own equipment asset
 * key naming the textures shown when the armour is worn. Every ArmorMaterial is built from a
 * durability multiplier, per-piece defense points, an enchantment value, an equip sound,
 * toughness, knockback resistance, a repair item tag and that asset key.
 */
package com.melvator.primalreborn.item;

import java.util.EnumMap;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;

/**
 * Armour tiers.
 */
public class ModArmorMaterials {
    /**
     * Resolves to primalreborn:tanned_leather under the equipment asset root, which is where the
     * worn look of this material is looked up.
     */
    public static final ResourceKey<EquipmentAsset> TANNED_LEATHER_ASSET = ResourceKey.create(
            EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("primalreborn", "tanned_leather"));
    /**
     * Durability multiplier 8, scaled per piece by each armor type's own durability factor;
     * enchantment value 8; no toughness or knockback resistance; repaired with items in the tanned
     * leather tag.
     */
    public static final ArmorMaterial TANNED_LEATHER = new ArmorMaterial(
            8,
            Util.make(new EnumMap<>(ArmorType.class), map -> {
                // Defense points per piece; only the chestplate is above 1, giving 5 points across
                // helmet, chestplate, leggings and boots.
                map.put(ArmorType.BOOTS, 1);
                map.put(ArmorType.LEGGINGS, 1);
                map.put(ArmorType.CHESTPLATE, 2);
                map.put(ArmorType.HELMET, 1);
                // BODY is the slot for body armour worn by animals rather than players; every
                // material here fills it, so each map covers all five armor types.
                map.put(ArmorType.BODY, 1);
            }),
            8, SoundEvents.ARMOR_EQUIP_LEATHER, 0.0f, 0.0f,
            ItemTagsCompat.TANNED_LEATHER_ITEMS, TANNED_LEATHER_ASSET);

    public static final ResourceKey<EquipmentAsset> WOOL_ASSET = ResourceKey.create(
            EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("primalreborn", "wool"));
    /**
     * Weakest cloth tier: multiplier 5, 1 point on every piece, enchantment value 6.
     */
    public static final ArmorMaterial WOOL = new ArmorMaterial(
            5,
            Util.make(new EnumMap<>(ArmorType.class), map -> {
                map.put(ArmorType.BOOTS, 1);
                map.put(ArmorType.LEGGINGS, 1);
                map.put(ArmorType.CHESTPLATE, 1);
                map.put(ArmorType.HELMET, 1);
                map.put(ArmorType.BODY, 1);
            }),
            6, SoundEvents.ARMOR_EQUIP_LEATHER, 0.0f, 0.0f,
            ItemTagsCompat.WOOL_ITEMS, WOOL_ASSET);

    public static final ResourceKey<EquipmentAsset> LINEN_ASSET = ResourceKey.create(
            EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("primalreborn", "linen"));
    /**
     * Between wool and tanned leather: multiplier 6 and enchantment value 7, with the same 1 point
     * per piece as wool.
     */
    public static final ArmorMaterial LINEN = new ArmorMaterial(
            6,
            Util.make(new EnumMap<>(ArmorType.class), map -> {
                map.put(ArmorType.BOOTS, 1);
                map.put(ArmorType.LEGGINGS, 1);
                map.put(ArmorType.CHESTPLATE, 1);
                map.put(ArmorType.HELMET, 1);
                map.put(ArmorType.BODY, 1);
            }),
            7, SoundEvents.ARMOR_EQUIP_LEATHER, 0.0f, 0.0f,
            ItemTagsCompat.LINEN_ITEMS, LINEN_ASSET);

    public static final ResourceKey<EquipmentAsset> BRONZE_ASSET = ResourceKey.create(
            EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("primalreborn", "bronze"));
    /**
     * Multiplier 20, 14 defense across the four player pieces (2+4+6+2), enchantment value 10,
     * toughness 0.5 and the iron equip sound; repaired with bronze ingots.
     */
    public static final ArmorMaterial BRONZE = new ArmorMaterial(
            20,
            Util.make(new EnumMap<>(ArmorType.class), map -> {
                map.put(ArmorType.BOOTS, 2);
                map.put(ArmorType.LEGGINGS, 4);
                map.put(ArmorType.CHESTPLATE, 6);
                map.put(ArmorType.HELMET, 2);
                map.put(ArmorType.BODY, 4);
            }),
            10, SoundEvents.ARMOR_EQUIP_IRON, 0.5f, 0.0f,
            ItemTagsCompat.BRONZE_INGOTS, BRONZE_ASSET);

    public static final ResourceKey<EquipmentAsset> MECHANIC_LOUPE_ASSET = ResourceKey.create(
            EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("primalreborn", "mechanic_loupe"));
    /**
     * Defense is 0 for every piece, so this material adds no armour points; it still has
     * multiplier 12 and enchantment value 12, and repairs with bronze ingots.
     */
    public static final ArmorMaterial MECHANIC_LOUPE = new ArmorMaterial(
            12,
            Util.make(new EnumMap<>(ArmorType.class), map -> {
                map.put(ArmorType.BOOTS, 0);
                map.put(ArmorType.LEGGINGS, 0);
                map.put(ArmorType.CHESTPLATE, 0);
                map.put(ArmorType.HELMET, 0);
                map.put(ArmorType.BODY, 0);
            }),
            12, SoundEvents.ARMOR_EQUIP_IRON, 0.0f, 0.0f,
            ItemTagsCompat.BRONZE_INGOTS, MECHANIC_LOUPE_ASSET);

    public static final ResourceKey<EquipmentAsset> RUBBERIZED_ASSET = ResourceKey.create(
            EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("primalreborn", "rubberized"));
    /**
     * Same defense spread as tanned leather, but multiplier 10 and enchantment value 6; repaired
     * with items in the rubber repair tag.
     */
    public static final ArmorMaterial RUBBERIZED = new ArmorMaterial(
            10,
            Util.make(new EnumMap<>(ArmorType.class), map -> {
                map.put(ArmorType.BOOTS, 1);
                map.put(ArmorType.LEGGINGS, 1);
                map.put(ArmorType.CHESTPLATE, 2);
                map.put(ArmorType.HELMET, 1);
                map.put(ArmorType.BODY, 1);
            }),
            6, SoundEvents.ARMOR_EQUIP_LEATHER, 0.0f, 0.0f,
            ItemTagsCompat.RUBBER_REPAIR, RUBBERIZED_ASSET);

    public static final ResourceKey<EquipmentAsset> STEEL_ASSET = ResourceKey.create(
            EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("primalreborn", "steel"));
    /**
     * Highest tier here: multiplier 26, 19 defense across the four player pieces (3+6+7+3),
     * toughness 1.0, and 7 points on body armour.
     */
    public static final ArmorMaterial STEEL = new ArmorMaterial(
            26,
            Util.make(new EnumMap<>(ArmorType.class), map -> {
                map.put(ArmorType.BOOTS, 3);
                map.put(ArmorType.LEGGINGS, 6);
                map.put(ArmorType.CHESTPLATE, 7);
                map.put(ArmorType.HELMET, 3);
                map.put(ArmorType.BODY, 7);
            }),
            10, SoundEvents.ARMOR_EQUIP_IRON, 1.0f, 0.0f,
            ItemTagsCompat.STEEL_INGOTS, STEEL_ASSET);
}
