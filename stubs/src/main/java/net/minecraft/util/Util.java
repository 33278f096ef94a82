// Stand-in for the host class net.minecraft.util.Util: only the members the mod calls.
package net.minecraft.util;

import java.util.function.Consumer;
import java.util.function.Supplier;

public final class Util {
    private Util() {}

    public static <T> T make(T object, Consumer<? super T> init) { init.accept(object); return object; }
    public static <T> T make(Supplier<T> factory) { return factory.get(); }
    public static long getMillis() { return System.nanoTime() / 1_000_000L; }
}
