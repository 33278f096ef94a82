// Stand-in for the host interface net.minecraft.world.level.storage.ValueOutput: writes into a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import net.minecraft.nbt.CompoundTag;

/**
 * A class writing into one CompoundTag; in the host, ValueOutput is an interface.
 */
public class ValueOutput {
    private final CompoundTag tag;

    public ValueOutput() { this(new CompoundTag()); }
    public ValueOutput(CompoundTag tag) { this.tag = tag; }

    public void putInt(String key, int v) { tag.putInt(key, v); }
    public void putLong(String key, long v) { tag.putLong(key, v); }
    public void putFloat(String key, float v) { tag.putFloat(key, v); }
    public void putDouble(String key, double v) { tag.putDouble(key, v); }
    public void putBoolean(String key, boolean v) { tag.putBoolean(key, v); }
    public void putString(String key, String v) { tag.putString(key, v); }
    public <T> void store(String key, Codec<T> codec, T value) { tag.store(key, codec, value); }
    public <T> void storeNullable(String key, Codec<T> codec, T value) { if (value != null) store(key, codec, value); }
    public void discard(String key) { tag.remove(key); }

    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        tag.put(key, child);
        return new ValueOutput(child);
    }

    public CompoundTag tag() { return tag; }

    /** What was written, readable back as a ValueInput (a save and load round trip). */
    public ValueInput toInput() { return new ValueInput(tag); }
}
