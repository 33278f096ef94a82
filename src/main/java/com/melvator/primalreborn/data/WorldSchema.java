package com.melvator.primalreborn.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Записанные в мире версии: схема данных primalreborn и версия геологии.
 */
public record WorldSchema(int data, int geology) {

    // Значение для мира, в котором запись о версиях ещё не сделана
    public static final WorldSchema UNSET = new WorldSchema(-1, -1);

    /**
     * Only data decides. A negative data counts as unset whatever geology holds.
     */
    public boolean isUnset() {
        return data < 0;
    }

    /**
     * Both fields are required. A stored record lacking either one fails to decode.
     */
    public static final Codec<WorldSchema> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("data").forGetter(WorldSchema::data),
            Codec.INT.fieldOf("geology").forGetter(WorldSchema::geology)
    ).apply(i, WorldSchema::new));
}
