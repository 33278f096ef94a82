// Stand-in for the host interface net.minecraft.data.CachedOutput: only the members the mod calls.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public interface CachedOutput {
    void writeIfNeeded(Path path, byte[] data);

    /** Keeps every written file in memory, by path. */
    final class Memory implements CachedOutput {
        private final Map<Path, byte[]> files = new LinkedHashMap<>();

        @Override
        public synchronized void writeIfNeeded(Path path, byte[] data) {
            files.put(path, data.clone());
        }

        public Map<Path, byte[]> files() {
            return files;
        }
    }
}
