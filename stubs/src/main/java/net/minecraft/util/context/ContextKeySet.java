// Stand-in for the host class net.minecraft.util.context.ContextKeySet: required and allowed context keys.
package net.minecraft.util.context;

import java.util.HashSet;
import java.util.Set;

public final class ContextKeySet {
    private final Set<ContextKey<?>> required;
    private final Set<ContextKey<?>> allowed;

    private ContextKeySet(Set<ContextKey<?>> required, Set<ContextKey<?>> allowed) {
        this.required = Set.copyOf(required);
        this.allowed = Set.copyOf(allowed);
    }

    public Set<ContextKey<?>> required() { return required; }
    public Set<ContextKey<?>> allowed() { return allowed; }

    public static final class Builder {
        private final Set<ContextKey<?>> required = new HashSet<>();
        private final Set<ContextKey<?>> allowed = new HashSet<>();

        public Builder required(ContextKey<?> key) { required.add(key); allowed.add(key); return this; }
        public Builder optional(ContextKey<?> key) { allowed.add(key); return this; }
        public ContextKeySet build() { return new ContextKeySet(required, allowed); }
    }
}
