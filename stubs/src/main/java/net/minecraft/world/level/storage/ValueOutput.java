// Stand-in for the host interface net.minecraft.world.level.storage.ValueOutput: a map-backed save record.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;

public class ValueOutput {
    final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int v) { values.put(key, v); }
    public void putLong(String key, long v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putDouble(String key, double v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, v); }
    public void putString(String key, String v) { values.put(key, v); }
    public void putIntArray(String key, int[] v) { values.put(key, v.clone()); }
    public <T> void store(String key, Codec<T> codec, T value) { values.put(key, value); }
    public <T> void storeNullable(String key, Codec<T> codec, T value) { if (value != null) store(key, codec, value); }
    public void discard(String key) { values.remove(key); }

    public ValueOutput child(String key) {
        ValueOutput child = new ValueOutput();
        values.put(key, child);
        return child;
    }

    /** What was written, readable back as a ValueInput (a save and load round trip). */
    public ValueInput toInput() { return new ValueInput(values); }
}
