// Stand-in for the host interface net.minecraft.server.packs.resources.ResourceManager: resources read from the
// class path, as the game reads its packs.
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;

public interface ResourceManager {
    /**
     * Gives the URL of the first matching class path entry, where the game's ResourceManager gives
     * an Optional Resource taken from its loaded packs.
     */
    Optional<URL> getResource(Identifier id);

    /** The resources of one pack type on the class path. */
    static ResourceManager classpath(PackType type) {
        return id -> Optional.ofNullable(ResourceManager.class.getClassLoader()
                .getResource(type.getDirectory() + "/" + id.getNamespace() + "/" + id.getPath()));
    }

    /**
     * Every <type>/<ns>/<dir>/**.json on the class path (folders and jars), keyed <ns>:<path below dir, without
     * .json>, as the game lists a folder of its packs.
     */
    static Map<Identifier, URL> listJson(PackType type, String dir) {
        Map<Identifier, URL> out = new TreeMap<>();
        ClassLoader loader = ResourceManager.class.getClassLoader();
        String root = type.getDirectory() + "/";
        try {
            Enumeration<URL> roots = loader.getResources(type.getDirectory());
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path base = new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8)).toPath();
                    try (var files = Files.walk(base)) {
                        for (Path f : (Iterable<Path>) files::iterator)
                            add(out, root + base.relativize(f).toString().replace(File.separatorChar, '/'), dir, f.toUri().toURL());
                    }
                } else if (url.openConnection() instanceof JarURLConnection jar) {
                    for (JarEntry e : java.util.Collections.list(jar.getJarFile().entries()))
                        if (e.getName().startsWith(root)) add(out, e.getName(), dir, loader.getResource(e.getName()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot list " + root + "*/" + dir, e);
        }
        return out;
    }

    private static void add(Map<Identifier, URL> out, String name, String dir, URL url) {
        String[] parts = name.split("/", 3);
        if (parts.length < 3 || !parts[2].startsWith(dir + "/") || !parts[2].endsWith(".json")) return;
        out.put(Identifier.fromNamespaceAndPath(parts[1], parts[2].substring(dir.length() + 1, parts[2].length() - 5)), url);
    }
}
