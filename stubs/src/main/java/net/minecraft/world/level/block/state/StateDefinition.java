// Stand-in for the host class net.minecraft.world.level.block.state.StateDefinition: a block's properties and its
// interned states (one object per value combination, so states compare by identity as in the game).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final Map<String, Property<?>> properties;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final List<BlockState> possible = new ArrayList<>();

    private StateDefinition(O owner, Map<String, Property<?>> properties) {
        this.owner = owner;
        this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos)
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> c : combos) {
            BlockState s = new BlockState((Block) owner, Map.copyOf(c), this);
            states.put(c, s);
            possible.add(s);
        }
    }

    BlockState lookup(Map<Property<?>, Comparable<?>> values) { return states.get(values); }

    @SuppressWarnings("unchecked")
    public S any() { return (S) possible.get(0); }

    @SuppressWarnings("unchecked")
    public List<S> getPossibleStates() { return (List<S>) possible; }

    public Collection<Property<?>> getProperties() { return properties.values(); }
    public Property<?> getProperty(String name) { return properties.get(name); }
    public O getOwner() { return owner; }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... props) {
            for (Property<?> p : props) {
                if (properties.containsKey(p.getName())) throw new IllegalArgumentException(owner + " has duplicate property " + p.getName());
                properties.put(p.getName(), p);
            }
            return this;
        }

        /**
         * The game's create also rejects property names that are not lower-case letters, digits
         * and underscores, and properties with fewer than two values; this stub checks neither.
         */
        public StateDefinition<O, S> create() { return new StateDefinition<>(owner, properties); }
    }
}
