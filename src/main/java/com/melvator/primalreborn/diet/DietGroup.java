/*
 * Sorts a food stack into diet groups by keyword matching on its registry path, and carries
 * per-group tuning: display colour, daily decay, gain multiplier and an icon. Each of the four
 * keyword lists is tested on its own, so one stack can land in several groups. Non-food items and
 * spoiled or rotten ones yield an empty set.
 */
package com.melvator.primalreborn.diet;

import com.melvator.primalreborn.item.ModItems;

import java.util.EnumSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Группы продуктов. Принадлежность продукта к группам определяется по его id
 * (вложенные ключевые слова) с учётом съедобности (FoodProperties). Одна еда
 * может относиться к нескольким группам — очки делятся поровну.
 */
public enum DietGroup {
  /**
   * Arguments are the id for the language key, the ARGB colour, the points lost per day, the gain
   * multiplier and the icon supplier.
   */
  MEAT("meat", 0xFFC0504A, 12f, 1.0f, () -> Items.COOKED_BEEF),
  GREENS("greens", 0xFF6FA84A, 14f, 1.0f, () -> Items.CARROT),
  GRAIN("grain", 0xFFD9B35A, 10f, 1.0f, () -> Items.BREAD),
  /**
   * The supplier defers reading the registered tallow item until an icon stack is built.
   */
  FAT("fat", 0xFFE8D9A0, 9f, 1.5f, () -> ModItems.TALLOW.get());

  private final String id;
  private final int color;
  private final float decayPerDay;
  private final float gainMultiplier;
  private final Supplier<? extends Item> icon;

  DietGroup(
      String id, int color, float decayPerDay, float gainMultiplier, Supplier<? extends Item> icon) {
    this.id = id;
    this.color = color;
    this.decayPerDay = decayPerDay;
    this.gainMultiplier = gainMultiplier;
    this.icon = icon;
  }

  public String langKey() {
    return "diet.primalreborn.group." + id;
  }

  public int color() {
    return color;
  }

  public float decayPerDay() {
    return decayPerDay;
  }

  /** Сколько очков реально начисляется за 1 условное очко еды. */
  public float gainMultiplier() {
    return gainMultiplier;
  }

  public ItemStack iconStack() {
    return new ItemStack(icon.get());
  }

  // --- классификация ---

  private static final String[] MEAT_WORDS = {
    "beef", "porkchop", "chicken", "mutton", "rabbit", "cod", "salmon", "fish",
    "meat", "egg", "jerky", "steak", "ragu", "hearty", "bacon", "pufferfish"
  };
  /**
   * Some words appear in more than one list, such as ragu and hearty, so those foods score in
   * several groups.
   */
  private static final String[] GREENS_WORDS = {
    "apple", "carrot", "potato", "beetroot", "melon", "berry", "berries", "tomato",
    "cabbage", "cucumber", "onion", "garlic", "sauerkraut", "pickled", "vegetable",
    "mushroom", "kelp", "pumpkin", "chorus", "herb", "salad", "stew", "soup",
    "ragu", "hearty", "pear", "cherr", "plum", "currant", "asparagus", "rhubarb",
    "horseradish", "jam"
  };
  private static final String[] GRAIN_WORDS = {
    "bread", "cookie", "cake", "pie", "wheat", "porridge", "flour", "corn",
    "oat", "barley", "rice", "grain", "pastry"
  };
  private static final String[] FAT_WORDS = {
    "tallow", "fat", "lard", "butter", "oil", "cheese", "porkchop", "mutton",
    "salmon", "smoked", "bacon", "hearty", "ragu"
  };

  /** Классифицировать стек. Не съедобное и любое «spoiled»/«rotten» → пусто. */
  public static Set<DietGroup> of(ItemStack stack) {
    // EnumSet keeps the groups in declaration order, and each call builds a new mutable set.
    EnumSet<DietGroup> groups = EnumSet.noneOf(DietGroup.class);
    if (stack.isEmpty() || !stack.has(DataComponents.FOOD)) return groups;
    String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
    // This runs before any keyword match, so a spoiled or rotten food counts for no group at all.
    if (path.contains("spoiled") || path.contains("rotten")) return groups;
    // Matching is plain substring search, so cooked_porkchop hits porkchop in both the meat and
    // fat lists and returns MEAT and FAT.
    if (matches(path, MEAT_WORDS)) groups.add(MEAT);
    if (matches(path, GREENS_WORDS)) groups.add(GREENS);
    if (matches(path, GRAIN_WORDS)) groups.add(GRAIN);
    if (matches(path, FAT_WORDS)) groups.add(FAT);
    return groups;
  }

  /**
   * Returns true at the first word contained in the path; an empty array gives false.
   */
  private static boolean matches(String path, String[] words) {
    for (String w : words) {
      if (path.contains(w)) return true;
    }
    return false;
  }
}
