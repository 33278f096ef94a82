// Stand-in for the host class net.minecraft.world.entity.ai.attributes.AttributeSupplier: the attributes a type has, with base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> baseValues;

    private AttributeSupplier(Map<Holder<Attribute>, Double> baseValues) { this.baseValues = Map.copyOf(baseValues); }

    public static Builder builder() { return new Builder(); }

    public boolean hasAttribute(Holder<Attribute> attribute) { return baseValues.containsKey(attribute); }
    public double getBaseValue(Holder<Attribute> attribute) {
        Double v = baseValues.get(attribute);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + attribute.getRegisteredName());
        return v;
    }
    public double getValue(Holder<Attribute> attribute) { return getBaseValue(attribute); }
    /**
     * Takes no change callback, unlike Minecraft's createInstance, which also takes a Consumer
     * that the new instance calls when it turns dirty.
     */
    public AttributeInstance createInstance(Holder<Attribute> attribute) {
        return hasAttribute(attribute) ? new AttributeInstance(attribute, baseValues.get(attribute)) : null;
    }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> baseValues = new LinkedHashMap<>();

        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }
        public Builder add(Holder<Attribute> attribute, double value) { baseValues.put(attribute, value); return this; }
        public Builder combine(Builder other) { baseValues.putAll(other.baseValues); return this; }
        public AttributeSupplier build() { return new AttributeSupplier(baseValues); }
    }
}
