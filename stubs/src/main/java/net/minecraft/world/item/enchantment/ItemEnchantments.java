// Stand-in for the host class net.minecraft.world.item.enchantment.ItemEnchantments: enchantment levels on a stack.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(Codec.STRING, Codec.INT).xmap(ItemEnchantments::fromIds, ItemEnchantments::toIds);

    private final Map<Holder<Enchantment>, Integer> levels;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) { this.levels = Map.copyOf(levels); }

    public boolean isEmpty() { return levels.isEmpty(); }
    public int size() { return levels.size(); }
    public Set<Holder<Enchantment>> keySet() { return levels.keySet(); }
    public int getLevel(Holder<Enchantment> enchantment) {
        for (var e : levels.entrySet()) if (same(e.getKey(), enchantment)) return e.getValue();
        return 0;
    }

    private static boolean same(Holder<Enchantment> a, Holder<Enchantment> b) {
        return a == b || a.value() == b.value() || a.unwrapKey().isPresent() && a.unwrapKey().equals(b.unwrapKey());
    }

    public Mutable toMutable() { return new Mutable(this); }

    private static ItemEnchantments fromIds(Map<String, Integer> ids) {
        Registry<Enchantment> registry = RegistryAccess.INSTANCE.registry(Registries.ENCHANTMENT);
        Map<Holder<Enchantment>, Integer> m = new LinkedHashMap<>();
        ids.forEach((id, lvl) -> registry.get(Identifier.parse(id)).ifPresent(h -> m.put(h, lvl)));
        return new ItemEnchantments(m);
    }

    private static Map<String, Integer> toIds(ItemEnchantments e) {
        Map<String, Integer> m = new LinkedHashMap<>();
        e.levels.forEach((h, lvl) -> h.unwrapKey().ifPresent(k -> m.put(k.location().toString(), lvl)));
        return m;
    }

    @Override public boolean equals(Object o) { return o instanceof ItemEnchantments e && levels.equals(e.levels); }
    @Override public int hashCode() { return levels.hashCode(); }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;

        public Mutable(ItemEnchantments from) { this.levels = new LinkedHashMap<>(from.levels); }

        /**
         * Keeps any positive level as given, whereas vanilla caps stored levels at 255.
         */
        public void set(Holder<Enchantment> enchantment, int level) {
            if (level <= 0) levels.remove(enchantment); else levels.put(enchantment, level);
        }
        public void upgrade(Holder<Enchantment> enchantment, int level) { if (level > getLevel(enchantment)) set(enchantment, level); }
        public int getLevel(Holder<Enchantment> enchantment) { return levels.getOrDefault(enchantment, 0); }
        public ItemEnchantments toImmutable() { return new ItemEnchantments(levels); }
    }
}
