// Stand-in for the host class net.minecraft.nbt.NbtOps: codecs over tags.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    public Tag empty() { return EndTag.INSTANCE; }

    public Tag createBoolean(boolean v) { return ByteTag.valueOf(v); }

    public Tag createInt(int v) { return IntTag.valueOf(v); }

    public Tag createLong(long v) { return LongTag.valueOf(v); }

    public Tag createFloat(float v) { return FloatTag.valueOf(v); }

    public Tag createDouble(double v) { return DoubleTag.valueOf(v); }

    public Tag createString(String v) { return StringTag.valueOf(v); }

    public Tag createList(Stream<Tag> values) {
        ListTag l = new ListTag();
        values.forEach(l::add);
        return l;
    }

    public Tag createMap(Map<String, Tag> values) {
        CompoundTag c = new CompoundTag();
        values.forEach(c::put);
        return c;
    }

    public DataResult<Number> getNumberValue(Tag in) {
        return in instanceof NumericTag n ? DataResult.success(n.box()) : DataResult.error(() -> "Not a number: " + in);
    }

    public DataResult<String> getStringValue(Tag in) {
        return in instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + in);
    }

    /**
     * Only a ListTag gives a stream in this stub, unlike the game's NbtOps, which also streams the
     * elements of byte, int and long array tags.
     */
    public DataResult<Stream<Tag>> getStream(Tag in) {
        return in instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + in);
    }

    public DataResult<Map<String, Tag>> getMapValues(Tag in) {
        if (!(in instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + in);
        Map<String, Tag> m = new LinkedHashMap<>();
        for (String k : c.keySet()) m.put(k, c.get(k));
        return DataResult.success(m);
    }
}
