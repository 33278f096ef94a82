// Stand-in for the host class net.neoforged.neoforge.common.ModConfigSpec: only the members the mod calls.
package net.neoforged.neoforge.common;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** Values defined under dotted paths; each reads its default until the loader passes a value that fits. */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        values.forEach(v -> v.spec = this);
    }

    public boolean isLoaded() { return loaded; }

    /** Loads the config: keys are dotted paths; a missing or unfit value takes its default. */
    public void acceptConfig(Map<String, ?> config) {
        for (ConfigValue<?> v : values) v.load(config.get(String.join(".", v.path)));
        loaded = true;
    }

    public static class Builder {
        private final Deque<String> path = new ArrayDeque<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The lines are dropped; NeoForge's builder writes them as comments above the next value
         * or section in the config file.
         */
        public Builder comment(String... lines) { return this; }

        /**
         * The key is dropped; NeoForge uses it to label the next value or section on the
         * configuration screen.
         */
        public Builder translation(String key) { return this; }

        public Builder push(String name) {
            path.addLast(name);
            return this;
        }

        public Builder pop() {
            path.removeLast();
            return this;
        }

        private <V extends ConfigValue<?>> V add(V v) {
            if (values.stream().anyMatch(o -> o.path.equals(v.path))) throw new IllegalArgumentException("Duplicate config key " + v.path);
            values.add(v);
            return v;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return List.copyOf(p);
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(path(name), def));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(path(name), def, min, max));
        }

        public LongValue defineInRange(String name, long def, long min, long max) {
            return add(new LongValue(path(name), def, min, max));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(path(name), def, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V def) {
            return add(new EnumValue<>(path(name), def));
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Unbalanced push/pop: " + path);
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        private final T def;
        private final Predicate<Object> fits;
        private ModConfigSpec spec;
        private T value;

        ConfigValue(List<String> path, T def, Predicate<Object> fits) {
            this.path = path;
            this.def = def;
            this.fits = fits;
            this.value = def;
        }

        @SuppressWarnings("unchecked")
        void load(Object raw) {
            Object v = convert(raw);
            value = v != null && fits.test(v) ? (T) v : def;
        }

        Object convert(Object raw) { return raw; }

        @Override
        public T get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def) {
            super(path, def, v -> v instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, int min, int max) {
            super(path, def, v -> v instanceof Integer i && i >= min && i <= max);
        }

        Object convert(Object raw) {
            return raw instanceof Number n && n.doubleValue() == n.intValue() ? (Object) n.intValue() : raw;
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, long def, long min, long max) {
            super(path, def, v -> v instanceof Long l && l >= min && l <= max);
        }

        Object convert(Object raw) {
            return raw instanceof Number n && n.doubleValue() == n.longValue() ? (Object) n.longValue() : raw;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, double min, double max) {
            super(path, def, v -> v instanceof Double d && d >= min && d <= max);
        }

        Object convert(Object raw) {
            return raw instanceof Number n ? (Object) n.doubleValue() : raw;
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> type;

        EnumValue(List<String> path, T def) {
            super(path, def, v -> def.getDeclaringClass().isInstance(v));
            this.type = def.getDeclaringClass();
        }

        Object convert(Object raw) {
            if (raw instanceof String s) {
                for (T c : type.getEnumConstants()) if (c.name().equalsIgnoreCase(s)) return c;
            }
            return raw;
        }
    }
}
