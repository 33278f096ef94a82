// Stand-in for the host class net.minecraft.world.level.storage.loot.LootParams: the level and the parameters a loot roll reads.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextKeySet;

public final class LootParams {
    private final ServerLevel level;
    private final Map<ContextKey<?>, Object> params;

    private LootParams(ServerLevel level, Map<ContextKey<?>, Object> params) {
        this.level = level;
        this.params = Map.copyOf(params);
    }

    public ServerLevel getLevel() { return level; }
    public boolean hasParameter(ContextKey<?> key) { return params.containsKey(key); }

    @SuppressWarnings("unchecked")
    public <T> T getOptionalParameter(ContextKey<T> key) { return (T) params.get(key); }

    /**
     * A missing key throws IllegalStateException here and in the builder's getParameter, whereas
     * the host throws NoSuchElementException.
     */
    public <T> T getParameter(ContextKey<T> key) {
        T v = getOptionalParameter(key);
        if (v == null) throw new IllegalStateException("Missing loot parameter " + key);
        return v;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<ContextKey<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) { this.level = level; }

        public ServerLevel getLevel() { return level; }

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            params.put(key, value);
            return this;
        }

        public <T> Builder withOptionalParameter(ContextKey<T> key, T value) {
            if (value == null) params.remove(key);
            else params.put(key, value);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T getOptionalParameter(ContextKey<T> key) { return (T) params.get(key); }

        public <T> T getParameter(ContextKey<T> key) {
            T v = getOptionalParameter(key);
            if (v == null) throw new IllegalStateException("Missing loot parameter " + key);
            return v;
        }

        /** Fails when a parameter the set requires is missing, or one it does not allow is given. */
        public LootParams create(ContextKeySet set) {
            for (ContextKey<?> k : set.required())
                if (!params.containsKey(k)) throw new IllegalArgumentException("Missing required loot parameter " + k);
            for (ContextKey<?> k : params.keySet())
                if (!set.allowed().contains(k)) throw new IllegalArgumentException("Loot parameter not allowed here: " + k);
            return new LootParams(level, params);
        }
    }
}
