/*
 * Datagen provider that checks translation keys and writes no files. run() loads the top-level
 * keys of two bundled lang files, builds the set of keys the guide and epoch code refer to, and
 * gathers every problem before throwing once, so a single run reports all gaps instead of only the
 * first. When nothing is wrong it returns an already-completed future.
 */
package com.melvator.primalreborn.datagen;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvator.primalreborn.epoch.EpochLadder;
import com.melvator.primalreborn.epoch.EpochTutorial;
import com.melvator.primalreborn.guide.GuideCategories;
import com.melvator.primalreborn.guide.GuideContent;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;

/**
 * Проверка i18n во время datagen.
 *
 * <p>Обходит набор ключей ({@link GuideCategories} + {@link GuideContent} +
 * {@link EpochTutorial} + {@link EpochLadder}), читает {@code en_us} и {@code ru_ru}
 * и падает на любой недостающий ключ, а также на ключ, который есть только в одной
 * из двух локалей.</p>
 */
public final class PrimalLangCheck implements DataProvider {

    /**
     * Must hold exactly two entries: the sync check pairs index i with 1 - i.
     */
    private static final String[] LOCALES = {"en_us", "ru_ru"};

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        List<String> problems = new ArrayList<>();
        List<Set<String>> keys = new ArrayList<>();
        // A missing or unreadable file yields an empty set plus a recorded problem, so the checks
        // still run.
        for (String locale : LOCALES) keys.add(load(locale, problems));

        // 1) недостающий перевод — ключ используется, но нет в локали
        Set<String> used = usedKeys();
        for (int i = 0; i < LOCALES.length; i++) {
            Set<String> have = keys.get(i);
            // A used key that exists in only one locale is reported here and again by the sync
            // check below.
            for (String k : used) if (!have.contains(k)) problems.add(LOCALES[i] + ": нет ключа " + k);
            // 2) рассинхрон двух локалей — ключ есть в одной, в другой его нет
            Set<String> other = keys.get(1 - i);
            // Iterating a sorted copy makes the sync messages appear in key order.
            for (String k : new TreeSet<>(have)) {
                if (!other.contains(k)) problems.add(LOCALES[1 - i] + ": нет перевода для " + k + " (есть в " + LOCALES[i] + ")");
            }
        }

        if (!problems.isEmpty()) {
            // At most 40 problems are listed; with 55, the message gives the count 55, the first
            // 40 lines and a trailing ellipsis.
            int shown = Math.min(problems.size(), 40);
            throw new IllegalStateException("Проверка lang: проблем " + problems.size()
                    + "\n  " + String.join("\n  ", problems.subList(0, shown))
                    + (problems.size() > shown ? "\n  ..." : ""));
        }
        return CompletableFuture.completedFuture(null);
    }

    /** Грузит ключи {@code locale.json} из ресурсов мода, записывая проблемы. */
    private static Set<String> load(String locale, List<String> problems) {
        String path = "/assets/primalreborn/lang/" + locale + ".json";
        // Loaded from the classpath, so the check sees the lang files packaged with the mod's
        // resources.
        try (InputStream in = PrimalLangCheck.class.getResourceAsStream(path)) {
            if (in == null) {
                problems.add("не найден файл " + path);
                return Set.of();
            }
            JsonObject json = new Gson().fromJson(
                    new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            // Only top-level keys are taken.
            return new LinkedHashSet<>(json.keySet());
        } catch (IOException | RuntimeException e) {
            problems.add(path + ": " + e.getMessage());
            return Set.of();
        }
    }

    /** Все используемые ключи языка — должны существовать в обеих локалях. */
    private static Set<String> usedKeys() {
        Set<String> used = new LinkedHashSet<>();
        for (GuideCategories.Category c : GuideCategories.all()) used.add(c.titleKey());
        for (GuideContent.Chapter ch : GuideContent.chapters()) {
            used.add(ch.titleKey());
            for (GuideContent.Page p : ch.pages()) {
                used.add(p.titleKey());
                // аргумент заголовка с префиксом '#' — не ключ перевода
                if (p.titleArgKey() != null && !p.titleArgKey().startsWith("#")) {
                    used.add(p.titleArgKey());
                }
                for (GuideContent.Element e : p.elements()) {
                    if (e instanceof GuideContent.Text t) used.add(t.key());
                    else if (e instanceof GuideContent.Callout c) used.add(c.key());
                    else if (e instanceof GuideContent.Entry en) { used.add(en.nameKey()); used.add(en.descKey()); }
                }
            }
        }
        for (EpochTutorial.Act act : EpochTutorial.acts()) {
            // Acts reuse the ladder stage key prefix, so an act sharing a stage id adds no second
            // key to the set.
            used.add("guide.primalreborn.epochs.ladder.stage." + act.id());
            for (EpochTutorial.Step s : act.steps()) { used.add(s.titleKey()); used.add(s.hintKey()); }
        }
        List<EpochLadder.Stage> stages = EpochLadder.stages();
        for (int i = 0; i < stages.size(); i++) {
            EpochLadder.Stage s = stages.get(i);
            used.add("guide.primalreborn.epochs.ladder.stage." + s.id());
            // The last stage has no next stage, so only earlier stages require a next key.
            if (i < stages.size() - 1) used.add("guide.primalreborn.epochs.ladder.next." + s.id());
            // For a goal g the required key is advancement.primalreborn.epoch.g.title.
            for (String g : s.goals()) used.add("advancement.primalreborn.epoch." + g + ".title");
        }
        return used;
    }

    @Override
    public String getName() { return "Primal Reborn lang check"; }
}
