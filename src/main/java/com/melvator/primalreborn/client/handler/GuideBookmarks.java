package com.melvator.primalreborn.client.handler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Client-side guide bookmarks, persisted to
 * {@code config/primalreborn-bookmarks.txt} (one {@code chapter:page} per
 * line). The first colon in a line is the separator.
 */
public final class GuideBookmarks {
    private GuideBookmarks() {}

    /**
     * Insertion order is kept, so the file and all() list bookmarks in the order they were added.
     * Duplicate entries in the file collapse into one.
     */
    private static final Set<String> MARKS = new LinkedHashSet<>();
    private static boolean loaded;
    private static boolean readFailed;

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("primalreborn-bookmarks.txt");
    }

    private static void ensureLoaded() {
        if (loaded) return;
        // The flag is set before reading. A missing or unreadable file is not tried again, and an
        // IO error leaves the set empty.
        loaded = true;
        try {
            Path f = file();
            if (!Files.exists(f)) return;
            for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
                String s = line.trim();
                // Only lines of the form lowercase id, colon, digits are kept. Malformed lines are
                // dropped.
                if (s.matches("[a-z0-9_]+:\\d+")) MARKS.add(s);
            }
        } catch (IOException e) {
            readFailed = true;
        }
    }

    /**
     * The key is not checked here. A chapter id outside the load pattern is saved, but it is
     * discarded on the next load.
     */
    private static String key(String chapterId, int page) {
        return chapterId + ":" + page;
    }

    public static boolean has(String chapterId, int page) {
        ensureLoaded();
        return MARKS.contains(key(chapterId, page));
    }

    /** Adds or removes the bookmark.
     * @return true if it is now bookmarked */
    public static boolean toggle(String chapterId, int page) {
        ensureLoaded();
        String k = key(chapterId, page);
        // add returns false when the key is already present. The toggle then removes it.
        boolean on = MARKS.add(k);
        if (!on) MARKS.remove(k);
        save();
        return on;
    }

    /** All bookmarks in insertion order, as {@code [chapterId, pageIndex]} pairs. */
    public static List<String[]> all() {
        ensureLoaded();
        List<String[]> out = new ArrayList<>();
        for (String k : MARKS) {
            // The split is at the first colon. The page comes back as a string.
            int i = k.indexOf(':');
            out.add(new String[] {k.substring(0, i), k.substring(i + 1)});
        }
        return out;
    }

    private static void save() {
        // An existing file that could not be read is left untouched.
        if (readFailed) return;
        try {
            // The whole file is rewritten on every toggle. A failed write is ignored and the
            // in-memory set stays changed.
            Files.write(file(), new ArrayList<>(MARKS), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }
}
