// Stand-in for the host interface net.minecraft.world.level.storage.ValueInput: reads what a ValueOutput wrote.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.Map;
import java.util.Optional;

public class ValueInput {
    private final Map<String, Object> values;

    ValueInput(Map<String, Object> values) { this.values = values; }

    public static ValueInput empty() { return new ValueInput(Map.of()); }

    private <T> T get(String key, Class<T> type, T fallback) {
        Object v = values.get(key);
        return type.isInstance(v) ? type.cast(v) : fallback;
    }

    public int getIntOr(String key, int fallback) { return get(key, Integer.class, fallback); }
    public long getLongOr(String key, long fallback) { return get(key, Long.class, fallback); }
    public float getFloatOr(String key, float fallback) { return get(key, Float.class, fallback); }
    public double getDoubleOr(String key, double fallback) { return get(key, Double.class, fallback); }
    public boolean getBooleanOr(String key, boolean fallback) { return get(key, Boolean.class, fallback); }
    public String getStringOr(String key, String fallback) { return get(key, String.class, fallback); }
    public Optional<String> getString(String key) { return Optional.ofNullable(get(key, String.class, null)); }
    public Optional<Integer> getInt(String key) { return Optional.ofNullable(get(key, Integer.class, null)); }
    public Optional<Long> getLong(String key) { return Optional.ofNullable(get(key, Long.class, null)); }
    public Optional<int[]> getIntArray(String key) { return Optional.ofNullable(get(key, int[].class, null)).map(int[]::clone); }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> read(String key, Codec<T> codec) { return Optional.ofNullable((T) values.get(key)); }

    public Optional<ValueInput> child(String key) { return Optional.ofNullable(get(key, ValueOutput.class, null)).map(ValueOutput::toInput); }
    public ValueInput childOrEmpty(String key) { return child(key).orElse(empty()); }
    public boolean contains(String key) { return values.containsKey(key); }
}
