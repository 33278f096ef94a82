// Stand-in for the host interface net.minecraft.server.packs.resources.ResourceManager: resources read from the
// class path, as the game reads its packs.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;

public interface ResourceManager {
    Optional<URL> getResource(Identifier id);

    /** The resources of one pack type on the class path. */
    static ResourceManager classpath(PackType type) {
        return id -> Optional.ofNullable(ResourceManager.class.getClassLoader()
                .getResource(type.getDirectory() + "/" + id.getNamespace() + "/" + id.getPath()));
    }
}
