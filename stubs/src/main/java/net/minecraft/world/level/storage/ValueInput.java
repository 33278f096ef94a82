// Stand-in for the host interface net.minecraft.world.level.storage.ValueInput: reads a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;

/**
 * A class reading one CompoundTag directly; in the host, ValueInput is an interface.
 */
public class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) { this.tag = tag; }

    public static ValueInput empty() { return new ValueInput(new CompoundTag()); }

    public int getIntOr(String key, int fallback) { return tag.getIntOr(key, fallback); }
    public long getLongOr(String key, long fallback) { return tag.getLongOr(key, fallback); }
    public float getFloatOr(String key, float fallback) { return tag.getFloatOr(key, fallback); }
    public double getDoubleOr(String key, double fallback) { return tag.getDoubleOr(key, fallback); }
    public boolean getBooleanOr(String key, boolean fallback) { return tag.getBooleanOr(key, fallback); }
    public String getStringOr(String key, String fallback) { return tag.getStringOr(key, fallback); }
    public Optional<String> getString(String key) { return tag.getString(key); }
    public Optional<Integer> getInt(String key) { return tag.getInt(key); }
    public Optional<Long> getLong(String key) { return tag.getLong(key); }
    public <T> Optional<T> read(String key, Codec<T> codec) { return tag.read(key, codec); }
    public Optional<ValueInput> child(String key) { return tag.getCompound(key).map(ValueInput::new); }
    public ValueInput childOrEmpty(String key) { return child(key).orElse(empty()); }
    public boolean contains(String key) { return tag.contains(key); }
}
