// Stand-in for the host interface com.mojang.datafixers.kinds.Applicative: combines boxed parts into one result.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F extends K1, Mu> {
    /** Joins the parts; {@code fn} receives one value per part, in order. */
    <R> App<F, R> combine(List<? extends App<F, ?>> parts, Function<Object[], R> fn);
}
