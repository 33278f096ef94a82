// Stand-in for the host class net.neoforged.neoforge.attachment.AttachmentHolder: attachments kept in a map,
// saved and loaded through their codecs.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder implements IAttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault(this));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) { return (T) attachments.put(type, data); }

    @Override public boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T removeData(AttachmentType<T> type) { return (T) attachments.remove(type); }

    /** Writes every attachment that has a save codec, keyed by its registry id (what the game stores on disk). */
    public JsonObject serializeAttachments() {
        JsonObject out = new JsonObject();
        attachments.forEach((type, value) -> {
            if (type.codec() == null) return;
            Identifier id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            DataResult<JsonElement> r = encode(type, value);
            r.result().ifPresent(json -> out.add(String.valueOf(id), json));
        });
        return out;
    }

    /** Reads attachments written by {@link #serializeAttachments}. */
    public void deserializeAttachments(JsonObject in) {
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.getValue(Identifier.parse(e.getKey()));
            if (type != null && type.codec() != null) decodeInto(type, e.getValue());
        }
    }

    /** Copies the attachments marked copyOnDeath to a respawned holder. */
    public void copyOnDeathTo(AttachmentHolder other) {
        // Puts the same value object into the other holder, so both share it, unlike NeoForge,
        // which makes a separate copy through the type's copy handler.
        attachments.forEach((type, value) -> { if (type.copyOnDeath()) other.attachments.put(type, value); });
    }

    @SuppressWarnings("unchecked")
    private static <T> DataResult<JsonElement> encode(AttachmentType<T> type, Object value) {
        return type.codec().codec().encodeStart(JsonOps.INSTANCE, (T) value);
    }

    private <T> void decodeInto(AttachmentType<T> type, JsonElement json) {
        type.codec().codec().parse(JsonOps.INSTANCE, json).result().ifPresent(v -> attachments.put(type, v));
    }
}
