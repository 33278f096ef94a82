// Stand-in for the host class net.minecraft.world.entity.ai.attributes.AttributeMap: an entity's live attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Holder<Attribute>, AttributeInstance> instances = new HashMap<>();

    /**
     * This map keeps no record of changed instances, unlike the game's map, which collects them
     * for syncing.
     */
    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.computeIfAbsent(attribute, supplier::createInstance);
    }
    public boolean hasAttribute(Holder<Attribute> attribute) { return instances.get(attribute) != null || supplier.hasAttribute(attribute); }
    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance i = getInstance(attribute);
        return i != null ? i.getValue() : supplier.getValue(attribute);
    }
    public double getBaseValue(Holder<Attribute> attribute) {
        AttributeInstance i = getInstance(attribute);
        return i != null ? i.getBaseValue() : supplier.getBaseValue(attribute);
    }
    public Collection<AttributeInstance> getInstances() { return instances.values(); }
}
