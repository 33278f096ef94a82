// Stand-in for the host class net.minecraft.util.random.WeightedList: weighted entries with a random pick.
package net.minecraft.util.random;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

public final class WeightedList<E> {
    public record Weighted<E>(E value, int weight) {}

    private final List<Weighted<E>> entries;

    private WeightedList(List<Weighted<E>> entries) { this.entries = entries; }

    @SafeVarargs
    public static <E> WeightedList<E> of(E... values) {
        List<Weighted<E>> l = new ArrayList<>();
        for (E v : values) l.add(new Weighted<>(v, 1));
        return new WeightedList<>(l);
    }

    public boolean isEmpty() { return entries.isEmpty(); }
    public List<Weighted<E>> unwrap() { return entries; }

    public Optional<E> getRandom(RandomSource random) {
        int total = entries.stream().mapToInt(Weighted::weight).sum();
        if (total <= 0) return Optional.empty();
        int pick = random.nextInt(total);
        for (Weighted<E> w : entries) {
            pick -= w.weight();
            if (pick < 0) return Optional.of(w.value());
        }
        return Optional.empty();
    }
}
