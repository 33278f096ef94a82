/*
 * Checks that named block and item textures exist and gathers every absent one, so generation
 * stops once with the full list. Callers register names through block and item, then call
 * failIfMissing. require asks the resource manager first, when one is given, and then each root
 * directory in turn.
 */
package com.melvator.primalreborn.datagen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Проверка наличия текстур мода: сначала через менеджер ресурсов,
 * затем по папкам resources/ исходников.
 * Если какой-то файл отсутствует — генерация останавливается с полным
 * списком отсутствующих.
 */
final class TextureGuard {
  private final ResourceManager resources;
  /**
   * Searched in order: the directory from the primalreborn.assets property if it is set, then
   * src/main/resources relative to the working directory, then the same path one and two levels
   * up.
   */
  private final List<Path> roots = new ArrayList<>();
  private final Set<String> missing = new LinkedHashSet<>();

  TextureGuard(ResourceManager resources) {
    this.resources = resources;
    String custom = System.getProperty("primalreborn.assets");
    if (custom != null) roots.add(Path.of(custom));
    roots.add(Path.of("src/main/resources"));
    roots.add(Path.of("../src/main/resources"));
    roots.add(Path.of("../../src/main/resources"));
  }

  void block(String name) {
    require("block/" + name);
  }

  void item(String name) {
    require("item/" + name);
  }

  private void require(String path) {
    String rel = "textures/" + path + ".png";
    if (resources != null
        && resources.getResource(Identifier.fromNamespaceAndPath("primalreborn", rel))
            .isPresent()) return;
    String onDisk = "assets/primalreborn/" + rel;
    for (Path root : roots) if (Files.isRegularFile(root.resolve(onDisk))) return;
    // For example, block("stone") looks for textures/block/stone.png and, when it is absent,
    // records primalreborn:block/stone; the linked set keeps first-seen order and drops repeats.
    missing.add("primalreborn:" + path);
  }

  void failIfMissing() {
    if (missing.isEmpty()) return;
    StringBuilder sb = new StringBuilder("Датаген остановлен: не найдено текстур - ")
        .append(missing.size()).append(":\n");
    for (String m : missing) sb.append("  - ").append(m).append(".png\n");
    sb.append("Добавьте png в src/main/resources/assets/")
        .append("primalreborn")
        .append("/textures/ или уберите имя из AssetManifest.");
    throw new IllegalStateException(sb.toString());
  }
}
