// Stand-in for the host interface net.minecraft.world.item.equipment.EquipmentAsset: the key type of equipment models.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {}
