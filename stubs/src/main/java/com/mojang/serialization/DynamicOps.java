// Stand-in for the host interface com.mojang.serialization.DynamicOps: a format the codecs write to and read from.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

/** Maps use string keys here; lists are streams of values. */
public interface DynamicOps<T> {
    T empty();

    T createBoolean(boolean value);

    T createInt(int value);

    T createLong(long value);

    T createFloat(float value);

    T createDouble(double value);

    T createString(String value);

    T createList(Stream<T> values);

    T createMap(Map<String, T> values);

    DataResult<Number> getNumberValue(T input);

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Map<String, T>> getMapValues(T input);
}
