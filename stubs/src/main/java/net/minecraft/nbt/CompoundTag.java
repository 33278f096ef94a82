// Stand-in for the host class net.minecraft.nbt.CompoundTag: only the members the mod calls.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte getId() { return TAG_COMPOUND; }

    public CompoundTag copy() {
        CompoundTag t = new CompoundTag();
        tags.forEach((k, v) -> t.tags.put(k, v.copy()));
        return t;
    }

    public Tag put(String key, Tag value) { return tags.put(key, value); }

    public void putByte(String key, byte v) { put(key, ByteTag.valueOf(v)); }

    public void putBoolean(String key, boolean v) { put(key, ByteTag.valueOf(v)); }

    public void putInt(String key, int v) { put(key, IntTag.valueOf(v)); }

    public void putLong(String key, long v) { put(key, LongTag.valueOf(v)); }

    public void putFloat(String key, float v) { put(key, FloatTag.valueOf(v)); }

    public void putDouble(String key, double v) { put(key, DoubleTag.valueOf(v)); }

    public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }

    public Tag get(String key) { return tags.get(key); }

    public boolean contains(String key) { return tags.containsKey(key); }

    public Tag remove(String key) { return tags.remove(key); }

    public Set<String> keySet() { return tags.keySet(); }

    public int size() { return tags.size(); }

    public boolean isEmpty() { return tags.isEmpty(); }

    private Optional<NumericTag> num(String key) {
        return tags.get(key) instanceof NumericTag n ? Optional.of(n) : Optional.empty();
    }

    public Optional<Byte> getByte(String key) { return num(key).map(NumericTag::byteValue); }

    public Optional<Boolean> getBoolean(String key) { return num(key).map(n -> n.byteValue() != 0); }

    public Optional<Integer> getInt(String key) { return num(key).map(NumericTag::intValue); }

    public Optional<Long> getLong(String key) { return num(key).map(NumericTag::longValue); }

    public Optional<Float> getFloat(String key) { return num(key).map(NumericTag::floatValue); }

    public Optional<Double> getDouble(String key) { return num(key).map(NumericTag::doubleValue); }

    public Optional<String> getString(String key) {
        return tags.get(key) instanceof StringTag s ? Optional.of(s.value()) : Optional.empty();
    }

    public Optional<CompoundTag> getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
    }

    public Optional<ListTag> getList(String key) {
        return tags.get(key) instanceof ListTag l ? Optional.of(l) : Optional.empty();
    }

    public byte getByteOr(String key, byte def) { return getByte(key).orElse(def); }

    public boolean getBooleanOr(String key, boolean def) { return getBoolean(key).orElse(def); }

    public int getIntOr(String key, int def) { return getInt(key).orElse(def); }

    public long getLongOr(String key, long def) { return getLong(key).orElse(def); }

    public float getFloatOr(String key, float def) { return getFloat(key).orElse(def); }

    public double getDoubleOr(String key, double def) { return getDouble(key).orElse(def); }

    public String getStringOr(String key, String def) { return getString(key).orElse(def); }

    public CompoundTag getCompoundOrEmpty(String key) { return getCompound(key).orElseGet(CompoundTag::new); }

    public ListTag getListOrEmpty(String key) { return getList(key).orElseGet(ListTag::new); }

    /** Writes the value through its codec, as ValueOutput does. */
    public <T> void store(String key, Codec<T> codec, T value) {
        put(key, codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow());
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag t = tags.get(key);
        return t == null ? Optional.empty() : codec.parse(NbtOps.INSTANCE, t).result();
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    /**
     * Gives the backing map's own text, such as {a=ByteTag[value=1]}, unlike the real CompoundTag,
     * whose toString prints the tag in SNBT form.
     */
    @Override
    public String toString() { return tags.toString(); }
}
