/*
 * Registers the mod's recipes during data generation: shaped and shapeless crafting, stonecutting,
 * furnace smelting, campfire cooking and smithing upgrades. buildRecipes calls part0 through part9
 * in numeric order, and every line inside them passes plain strings to one of six private builder
 * helpers. Those helpers resolve ids to registry items and turn ingredient strings into
 * Ingredients through a small syntax: a leading '#' for an item tag, '|' between alternative
 * items. They derive an unlock criterion and its name from one ingredient and save each recipe
 * through the inherited output under a primalreborn key. An unknown item id throws, which ends the
 * run at that recipe.
 */
package com.melvator.primalreborn.datagen;

import java.util.Arrays;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.data.recipes.SingleItemRecipeBuilder;
import net.minecraft.data.recipes.SmithingTransformRecipeBuilder;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

/**
 * Subclassing RecipeProvider gives the helpers below unqualified access to its builder factories
 * (the three-argument shaped and shapeless, has and tag) and to the output field that every save
 * call writes to. The overloads declared here take a recipe name first and are separate methods
 * that wrap those factories.
 */
public class PrimalRecipes extends RecipeProvider {
    /**
     * Both bootstrap contexts go straight to RecipeProvider, and this class declares no field of
     * its own. Every recipe leaves through the inherited output used in each helper's save call.
     */
    public PrimalRecipes(BootstrapContext<Recipe<?>> recipes, BootstrapContext<Advancement> advancements) {
        super(recipes, advancements);
    }

    @Override
    protected void buildRecipes() {
        // The parts run in numeric order even though part9 is written before part8 below. They
        // share no state besides the output they all write to. Because item() throws on the first
        // unknown id, the call order decides which recipes were already saved when a run fails.
        part0();
        part1();
        part2();
        part3();
        part4();
        part5();
        part6();
        part7();
        part8();
        part9();
    }

    /**
     * Every recipe id goes into the primalreborn namespace with the given name as its path, even
     * when the result is a vanilla item such as minecraft:arrow. Names passed to the helpers must
     * therefore be unique across all parts, since two calls with the same name would produce the
     * same key. Example: "bronze_sword" becomes primalreborn:bronze_sword.
     */
    private static ResourceKey<Recipe<?>> key(String name) {
        return ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("primalreborn", name));
    }

    /**
     * Resolves a full id such as "primalreborn:bronze_gear" to its registered Item. The item
     * registry answers an unregistered id with air rather than null, so air is the only sign of a
     * typo. It is turned into an IllegalStateException whose message carries the bad id. A recipe
     * that names minecraft:air on purpose would be rejected the same way.
     */
    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        if (item == Items.AIR) {
            throw new IllegalStateException("Неизвестный предмет в рецепте: " + id);
        }
        return item;
    }

    /**
     * Only the first character counts. "#c:cobblestones" is a tag, while a '#' anywhere else
     * leaves the string treated as an item id.
     */
    private static boolean isTag(String s) {
        return s.startsWith("#");
    }

    /**
     * Drops the leading '#' and builds an item-registry tag key from the rest, so
     * "#minecraft:logs" becomes the tag minecraft:logs. Callers check isTag first, because passing
     * a string without '#' would cut off its first real character.
     */
    private static TagKey<Item> tagKey(String s) {
        return TagKey.create(Registries.ITEM, Identifier.parse(s.substring(1)));
    }

    // "#ns:path" is an item tag, "a|b|c" lists alternative items, anything else is a single item id
    private Ingredient ing(String s) {
        // Tag strings never pass through item(), so the air check does not cover them. The tag
        // test runs before the '|' test, so an alternative list has to consist of plain item ids;
        // a string starting with '#' is read whole as one tag name.
        if (isTag(s)) {
            return tag(tagKey(s));
        }
        if (s.indexOf('|') >= 0) {
            // String.split takes a regular expression, where a bare '|' means alternation, so it
            // is escaped. Each piece is resolved with item(), so one unknown alternative fails the
            // whole ingredient. Example: "minecraft:cod|minecraft:salmon" gives an Ingredient
            // accepting either fish.
            return Ingredient.of(Arrays.stream(s.split("\\|")).map(PrimalRecipes::item).toArray(Item[]::new));
        }
        // A single id yields an Ingredient matching exactly that item, after the same air check.
        return Ingredient.of(item(s));
    }

    /**
     * Builds the criterion the recipe unlocks on. For an alternative list only the first option
     * counts, so "minecraft:cod|minecraft:salmon" is met by having cod, and salmon alone does not
     * meet it. A tag string yields a criterion over the whole tag. A plain id goes through item()
     * and so throws on an unknown id, just as the ingredient would.
     */
    private Criterion<?> unlock(String s) {
        String first = s.indexOf('|') >= 0 ? s.substring(0, s.indexOf('|')) : s;
        return isTag(first) ? has(tagKey(first)) : has(item(first));
    }

    private static String hasName(String s) {
        String first = s.indexOf('|') >= 0 ? s.substring(0, s.indexOf('|')) : s;
        // Takes the same first option as unlock, so each criterion is named after the item or tag
        // it tests. Every '#' is removed, and both ':' and '/' become '_' to give a flat name. For
        // example, "#c:cobblestones" becomes has_c_cobblestones, and
        // "minecraft:beef|minecraft:porkchop" becomes has_minecraft_beef.
        return "has_" + first.replace("#", "").replace(':', '_').replace('/', '_');
    }

    /**
     * Builds a shaped crafting recipe. rows are the pattern lines from top to bottom, with one
     * character per grid cell and a space for an empty cell. keys alternate a char and an
     * ingredient string, for example 'P', "minecraft:oak_planks", 'R', "primalreborn:plant_rope".
     * The unlock criterion comes from the first key pair given, not from the first symbol in the
     * pattern.
     */
    private void shaped(String name, RecipeCategory cat, String result, int count, String[] rows, Object... keys) {
        ShapedRecipeBuilder b = shaped(cat, item(result), count);
        String firstIng = null;
        // Steps two entries at a time through the pairs. An odd number of entries makes keys[i +
        // 1] run past the end, and a pair written ingredient-first fails the casts, so the order
        // must be char then String.
        for (int i = 0; i < keys.length; i += 2) {
            String v = (String) keys[i + 1];
            // A char literal passed through the Object varargs arrives boxed as Character, which
            // is why the cast is to Character rather than char.
            b.define((Character) keys[i], ing(v));
            // Remembers only the first pair's ingredient. With no pairs at all it stays null, and
            // hasName then fails on it, so every shaped call needs at least one key pair.
            if (firstIng == null) {
                firstIng = v;
            }
        }
        // Patterns are added in array order, so the first string is the top row of the grid and
        // the row count sets the recipe's height.
        for (String r : rows) {
            b.pattern(r);
        }
        // For example, trading_post's first pair is 'P' with oak planks, so it unlocks on having
        // oak planks under the name has_minecraft_oak_planks.
        b.unlockedBy(hasName(firstIng), unlock(firstIng)).save(output, key(name));
    }

    /**
     * Builds a shapeless recipe whose ingredients may sit anywhere in the grid. Each string adds
     * one required slot, so repeats mean repeated items: "minecraft:stick", "minecraft:stick" asks
     * for two sticks. count is how many result items one craft yields.
     */
    private void shapeless(String name, RecipeCategory cat, String result, int count, String... ingredients) {
        ShapelessRecipeBuilder b = shapeless(cat, item(result), count);
        for (String s : ingredients) {
            b.requires(ing(s));
        }
        // The first ingredient string drives the unlock. An empty ingredient list fails here on
        // ingredients[0].
        b.unlockedBy(hasName(ingredients[0]), unlock(ingredients[0])).save(output, key(name));
    }

    /**
     * Builds a stonecutter recipe that turns one input into count copies of result. The book
     * category is fixed to BUILDING_BLOCKS for every stonecutting recipe here. The unlock follows
     * the input, so bricks_andesite_slab_stonecutting unlocks on having
     * primalreborn:bricks_andesite, named has_primalreborn_bricks_andesite.
     */
    private void stonecutting(String name, String ingredient, String result, int count) {
        SingleItemRecipeBuilder
                .stonecutting(ing(ingredient), RecipeCategory.BUILDING_BLOCKS, new ItemStackTemplate(item(result), count))
                .unlockedBy(hasName(ingredient), unlock(ingredient))
                .save(output, key(name));
    }

    /**
     * Builds a furnace smelting recipe. cat and cook are the two book categories. xp is the
     * experience for each smelted item, and time is the cooking duration in ticks, so 200 is ten
     * seconds at twenty ticks per second.
     */
    private void smelting(String name, RecipeCategory cat, CookingBookCategory cook, String ingredient, String result, int count, float xp, int time) {
        SimpleCookingRecipeBuilder
                .smelting(ing(ingredient), cat, cook, new ItemStackTemplate(item(result), count), xp, time)
                .unlockedBy(hasName(ingredient), unlock(ingredient))
                .save(output, key(name));
    }

    /**
     * Builds a campfire cooking recipe, which takes no cooking-book category of its own. Callers
     * here pass 400 ticks, twice the 200 used for the furnace versions. For example, latex to
     * rubber gives 0.1 xp either way.
     */
    private void campfire(String name, RecipeCategory cat, String ingredient, String result, int count, float xp, int time) {
        SimpleCookingRecipeBuilder
                .campfireCooking(ing(ingredient), cat, new ItemStackTemplate(item(result), count), xp, time)
                .unlockedBy(hasName(ingredient), unlock(ingredient))
                .save(output, key(name));
    }

    /**
     * Builds a smithing-table upgrade. template, base and addition are each ingredient strings,
     * and the result is a single item with no count argument. The category is fixed to MISC.
     * Unlike the other helpers, the unlock is keyed on the addition, so an upgrade unlocks on
     * having the ingot, not the item being upgraded.
     */
    private void smithing(String name, String template, String base, String addition, String result) {
        // This builder names its unlock step unlocks rather than unlockedBy. It takes the same
        // name and criterion pair the other helpers build.
        SmithingTransformRecipeBuilder
                .smithing(ing(template), ing(base), ing(addition), RecipeCategory.MISC, item(result))
                .unlocks(hasName(addition), unlock(addition))
                .save(output, key(name));
    }

    /**
     * Mostly alphabetical by recipe name, from trading_post and accumulator at the top through the
     * andesite brick cuts. Each call saves one recipe, and an unknown id here stops buildRecipes
     * before part1 runs.
     */
    private void part0() {
        // Six planks in the top and bottom rows, with rope, bronze gear and rope across the
        // middle.
        shaped("trading_post", RecipeCategory.DECORATIONS, "primalreborn:trading_post", 1, new String[]{"PPP", "RGR", "PPP"},
            'P', "minecraft:oak_planks", 'R', "primalreborn:plant_rope", 'G', "primalreborn:bronze_gear");
        // Four zinc ingots at the corners, copper above and below the centre, salt at the sides
        // and a rubber gasket in the middle. It unlocks on zinc ingot, the first key pair.
        shaped("accumulator", RecipeCategory.BUILDING_BLOCKS, "primalreborn:accumulator", 1, new String[]{"ZCZ", "SGS", "ZCZ"},
            'Z', "primalreborn:zinc_ingot", 'C', "minecraft:copper_ingot", 'S', "primalreborn:salt", 'G', "primalreborn:rubber_gasket");
        // Stone tools are shapeless: a pre-made head plus handle parts. For all six stone types,
        // axes and shovels take a stick and plant rope, hoes take two sticks, and pickaxes and
        // swords take one stick. The unlock follows the head, which is always listed first.
        shapeless("andesite_axe", RecipeCategory.TOOLS, "primalreborn:andesite_axe", 1, "primalreborn:andesite_axe_head", "minecraft:stick", "primalreborn:plant_rope");
        shapeless("andesite_hoe", RecipeCategory.TOOLS, "primalreborn:andesite_hoe", 1, "primalreborn:andesite_hoe_head", "minecraft:stick", "minecraft:stick");
        shapeless("andesite_pickaxe", RecipeCategory.TOOLS, "primalreborn:andesite_pickaxe", 1, "primalreborn:andesite_pickaxe_head", "minecraft:stick");
        shapeless("andesite_shovel", RecipeCategory.TOOLS, "primalreborn:andesite_shovel", 1, "primalreborn:andesite_shovel_head", "minecraft:stick", "primalreborn:plant_rope");
        shapeless("andesite_sword", RecipeCategory.TOOLS, "primalreborn:andesite_sword", 1, "primalreborn:andesite_sword_head", "minecraft:stick");
        // The two-by-two pattern needs a plank, two shafts placed diagonally and a rope. Being
        // smaller than the grid, it can sit in any corner of a crafting table.
        shaped("angled_gearbox", RecipeCategory.BUILDING_BLOCKS, "primalreborn:angled_gearbox", 1, new String[]{"#S", "SR"},
            '#', "minecraft:oak_planks", 'S', "primalreborn:shaft", 'R', "primalreborn:plant_rope");
        // This is a second route to the same block under its own name, angled_gearbox_cast. A
        // single row of shaft then bronze gear replaces the wooden build. Distinct names keep both
        // recipes, since the key comes from the name and not from the result.
        shaped("angled_gearbox_cast", RecipeCategory.MISC, "primalreborn:angled_gearbox", 1, new String[]{"SG"},
            'S', "primalreborn:shaft", 'G', "primalreborn:bronze_gear");
        // A result count of 4: one flint shard, stick and rope stacked in a column give four
        // vanilla arrows, saved under primalreborn:arrow.
        shaped("arrow", RecipeCategory.TOOLS, "minecraft:arrow", 4, new String[]{"F", "#", "R"},
            'F', "primalreborn:flint_shard", '#', "minecraft:stick", 'R', "primalreborn:plant_rope");
        // There are two bandage routes. Two cloth and a herb give 2 bandages, while the linen
        // version with the same amounts gives 3.
        shapeless("bandage", RecipeCategory.MISC, "primalreborn:bandage", 2, "primalreborn:cloth", "primalreborn:cloth", "primalreborn:herb");
        shapeless("bandage_from_linen", RecipeCategory.MISC, "primalreborn:bandage", 3, "primalreborn:linen_cloth", "primalreborn:linen_cloth", "primalreborn:herb");
        shapeless("basalt_axe", RecipeCategory.TOOLS, "primalreborn:basalt_axe", 1, "primalreborn:basalt_axe_head", "minecraft:stick", "primalreborn:plant_rope");
        shapeless("basalt_hoe", RecipeCategory.TOOLS, "primalreborn:basalt_hoe", 1, "primalreborn:basalt_hoe_head", "minecraft:stick", "minecraft:stick");
        shapeless("basalt_pickaxe", RecipeCategory.TOOLS, "primalreborn:basalt_pickaxe", 1, "primalreborn:basalt_pickaxe_head", "minecraft:stick");
        shapeless("basalt_shovel", RecipeCategory.TOOLS, "primalreborn:basalt_shovel", 1, "primalreborn:basalt_shovel_head", "minecraft:stick", "primalreborn:plant_rope");
        shapeless("basalt_sword", RecipeCategory.TOOLS, "primalreborn:basalt_sword", 1, "primalreborn:basalt_sword_head", "minecraft:stick");
        // The kiln is a plus shape: four casings around a campfire, with the corners left empty.
        // The casing recipe below yields 4, so one casing craft covers exactly one kiln.
        shaped("batch_kiln", RecipeCategory.BUILDING_BLOCKS, "primalreborn:batch_kiln", 1, new String[]{" C ", "CKC", " C "},
            'C', "primalreborn:batch_kiln_casing", 'K', "minecraft:campfire");
        // 'B' is the c:cobblestones tag, so any block in that tag fills the corners. Because 'B'
        // is the first key pair, the unlock is the tag criterion named has_c_cobblestones.
        shaped("batch_kiln_casing", RecipeCategory.BUILDING_BLOCKS, "primalreborn:batch_kiln_casing", 4, new String[]{"BCB", "CKC", "BCB"},
            'B', "#c:cobblestones", 'C', "minecraft:clay_ball", 'K', "minecraft:clay");
        shapeless("beeswax", RecipeCategory.MISC, "primalreborn:beeswax", 2, "minecraft:honeycomb");
        shaped("bellows", RecipeCategory.MISC, "primalreborn:bellows", 1, new String[]{"L L", "LSL", " S "},
            'L', "primalreborn:tanned_leather", 'S', "minecraft:stick");
        shapeless("belt_sorter", RecipeCategory.MISC, "primalreborn:belt_sorter", 1, "primalreborn:conveyor_belt", "primalreborn:wood_pole", "primalreborn:wood_pole", "primalreborn:plant_fiber");
        // The blast furnace encloses an enriching furnace, which in turn encloses a brick furnace
        // in part2. The furnaces form a chain that repeats the same four-casing plus shape.
        shaped("blast_furnace", RecipeCategory.BUILDING_BLOCKS, "primalreborn:blast_furnace", 1, new String[]{" C ", "CFC", " C "},
            'C', "primalreborn:blast_furnace_casing", 'F', "primalreborn:enriching_furnace");
        shaped("blast_furnace_casing", RecipeCategory.BUILDING_BLOCKS, "primalreborn:blast_furnace_casing", 4, new String[]{"BIB", "ISI", "BIB"},
            'B', "minecraft:brick", 'I', "minecraft:iron_ingot", 'S', "primalreborn:slag_brick");
        shaped("bloomery", RecipeCategory.BUILDING_BLOCKS, "primalreborn:bloomery", 1, new String[]{" C ", "CFC", " C "},
            'C', "primalreborn:bloomery_casing", 'F', "primalreborn:brick_furnace");
        shaped("bloomery_casing", RecipeCategory.BUILDING_BLOCKS, "primalreborn:bloomery_casing", 4, new String[]{"BCB", "CBC", "BCB"},
            'B', "minecraft:brick", 'C', "minecraft:clay");
        // The boiled egg is cooked only on a campfire, taking 400 ticks and giving 0.2 xp. It
        // unlocks on the raw vanilla egg.
        campfire("boiled_egg_campfire", RecipeCategory.FOOD, "minecraft:egg", "primalreborn:boiled_egg", 1, 0.2F, 400);
        shaped("boiler_firebox", RecipeCategory.BUILDING_BLOCKS, "primalreborn:boiler_firebox", 1, new String[]{"###", "#C#", "###"},
            '#', "minecraft:brick", 'C', "minecraft:campfire");
        shaped("boiler_tank", RecipeCategory.BUILDING_BLOCKS, "primalreborn:boiler_tank", 1, new String[]{"CBC", "CGC", "CBC"},
            'C', "minecraft:copper_ingot", 'B', "primalreborn:lead_ingot", 'G', "minecraft:glass");
        shapeless("bone_hook", RecipeCategory.MISC, "primalreborn:bone_hook", 1, "minecraft:bone", "primalreborn:flint_shard", "primalreborn:plant_fiber");
        // A bone above string, one column wide, so it can go in any column of the grid.
        shaped("bone_knife", RecipeCategory.MISC, "primalreborn:bone_knife", 1, new String[]{"B", "S"},
            'B', "minecraft:bone", 'S', "minecraft:string");
        shapeless("bone_needle", RecipeCategory.MISC, "primalreborn:bone_needle", 3, "minecraft:bone", "primalreborn:flint_shard");
        shapeless("bone_tip", RecipeCategory.MISC, "primalreborn:bone_tip", 2, "minecraft:bone", "primalreborn:flint_shard");
        // Three ropes down the right column form the string side, two sticks form the curve, and a
        // flint shard sits in the middle of the left column.
        shaped("bow", RecipeCategory.TOOLS, "minecraft:bow", 1, new String[]{" #R", "F R", " #R"},
            '#', "minecraft:stick", 'R', "primalreborn:plant_rope", 'F', "primalreborn:flint_shard");
        shaped("bread_from_flour", RecipeCategory.MISC, "minecraft:bread", 1, new String[]{"FFF"},
            'F', "minecraft:barrier");
        shaped("brick_furnace", RecipeCategory.BUILDING_BLOCKS, "primalreborn:brick_furnace", 1, new String[]{"###", "#C#", "###"},
            '#', "minecraft:brick", 'C', "minecraft:campfire");
        shapeless("brick_unfired", RecipeCategory.MISC, "primalreborn:brick_unfired", 1, "minecraft:clay_ball");
        // This is the stonecutting chain for one stone type. The smooth block cuts into bricks one
        // for one, and bricks cut into 2 slabs, 1 stairs or 1 wall. The same counts repeat for all
        // six stones and for the cobble, polished and smooth families below.
        stonecutting("bricks_andesite_from_smooth_stonecutting", "primalreborn:smooth_andesite", "primalreborn:bricks_andesite", 1);
        stonecutting("bricks_andesite_slab_stonecutting", "primalreborn:bricks_andesite", "primalreborn:bricks_andesite_slab", 2);
        stonecutting("bricks_andesite_stairs_stonecutting", "primalreborn:bricks_andesite", "primalreborn:bricks_andesite_stairs", 1);
        stonecutting("bricks_andesite_wall_stonecutting", "primalreborn:bricks_andesite", "primalreborn:bricks_andesite_wall", 1);
    }

    /**
     * Finishes the brick cuts for the remaining five stones, then covers the bronze mechanics,
     * bronze armour and tools, and early wood, clay and fibre recipes up to cloth.
     */
    private void part1() {
        stonecutting("bricks_basalt_from_smooth_stonecutting", "primalreborn:smooth_basalt", "primalreborn:bricks_basalt", 1);
        stonecutting("bricks_basalt_slab_stonecutting", "primalreborn:bricks_basalt", "primalreborn:bricks_basalt_slab", 2);
        stonecutting("bricks_basalt_stairs_stonecutting", "primalreborn:bricks_basalt", "primalreborn:bricks_basalt_stairs", 1);
        stonecutting("bricks_basalt_wall_stonecutting", "primalreborn:bricks_basalt", "primalreborn:bricks_basalt_wall", 1);
        stonecutting("bricks_granite_from_smooth_stonecutting", "primalreborn:smooth_granite", "primalreborn:bricks_granite", 1);
        stonecutting("bricks_granite_slab_stonecutting", "primalreborn:bricks_granite", "primalreborn:bricks_granite_slab", 2);
        stonecutting("bricks_granite_stairs_stonecutting", "primalreborn:bricks_granite", "primalreborn:bricks_granite_stairs", 1);
        stonecutting("bricks_granite_wall_stonecutting", "primalreborn:bricks_granite", "primalreborn:bricks_granite_wall", 1);
        stonecutting("bricks_limestone_from_smooth_stonecutting", "primalreborn:smooth_limestone", "primalreborn:bricks_limestone", 1);
        stonecutting("bricks_limestone_slab_stonecutting", "primalreborn:bricks_limestone", "primalreborn:bricks_limestone_slab", 2);
        stonecutting("bricks_limestone_stairs_stonecutting", "primalreborn:bricks_limestone", "primalreborn:bricks_limestone_stairs", 1);
        stonecutting("bricks_limestone_wall_stonecutting", "primalreborn:bricks_limestone", "primalreborn:bricks_limestone_wall", 1);
        stonecutting("bricks_sandstone_from_smooth_stonecutting", "primalreborn:smooth_sandstone", "primalreborn:bricks_sandstone", 1);
        stonecutting("bricks_sandstone_slab_stonecutting", "primalreborn:bricks_sandstone", "primalreborn:bricks_sandstone_slab", 2);
        stonecutting("bricks_sandstone_stairs_stonecutting", "primalreborn:bricks_sandstone", "primalreborn:bricks_sandstone_stairs", 1);
        stonecutting("bricks_sandstone_wall_stonecutting", "primalreborn:bricks_sandstone", "primalreborn:bricks_sandstone_wall", 1);
        stonecutting("bricks_shale_from_smooth_stonecutting", "primalreborn:smooth_shale", "primalreborn:bricks_shale", 1);
        stonecutting("bricks_shale_slab_stonecutting", "primalreborn:bricks_shale", "primalreborn:bricks_shale_slab", 2);
        stonecutting("bricks_shale_stairs_stonecutting", "primalreborn:bricks_shale", "primalreborn:bricks_shale_stairs", 1);
        stonecutting("bricks_shale_wall_stonecutting", "primalreborn:bricks_shale", "primalreborn:bricks_shale_wall", 1);
        // Bronze versions of wooden mechanics put the wooden block in a column between two bronze
        // gears. bronze_gearbox, two recipes down, does the same with the gearbox.
        shaped("bronze_angled_gearbox", RecipeCategory.BUILDING_BLOCKS, "primalreborn:bronze_angled_gearbox", 1, new String[]{"G", "X", "G"},
            'G', "primalreborn:bronze_gear", 'X', "primalreborn:angled_gearbox");
        // Bronze, iron and steel tools are shaped, unlike the stone ones. Each is a head over two
        // sticks, except the sword head, which sits over one stick. The unlock follows the head,
        // the first key pair.
        shaped("bronze_axe", RecipeCategory.TOOLS, "primalreborn:bronze_axe", 1, new String[]{"H", "S", "S"},
            'H', "primalreborn:bronze_axe_head", 'S', "minecraft:stick");
        // Four ingots in a diamond around an empty centre yield 2 bearings.
        shaped("bronze_bearing", RecipeCategory.BUILDING_BLOCKS, "primalreborn:bronze_bearing", 2, new String[]{" I ", "I I", " I "},
            'I', "primalreborn:bronze_ingot");
        // Armour uses four fixed shapes: boots take 4 ingots, the helmet 5, leggings 7 and the
        // chestplate 8. Linen, tanned leather and wool armour later reuse the same four patterns.
        shaped("bronze_boots", RecipeCategory.TOOLS, "primalreborn:bronze_boots", 1, new String[]{"b b", "b b"},
            'b', "primalreborn:bronze_ingot");
        shaped("bronze_chestplate", RecipeCategory.TOOLS, "primalreborn:bronze_chestplate", 1, new String[]{"b b", "bbb", "bbb"},
            'b', "primalreborn:bronze_ingot");
        shaped("bronze_gearbox", RecipeCategory.BUILDING_BLOCKS, "primalreborn:bronze_gearbox", 1, new String[]{"G", "X", "G"},
            'G', "primalreborn:bronze_gear", 'X', "primalreborn:gearbox");
        shaped("bronze_helmet", RecipeCategory.TOOLS, "primalreborn:bronze_helmet", 1, new String[]{"bbb", "b b"},
            'b', "primalreborn:bronze_ingot");
        shaped("bronze_hoe", RecipeCategory.TOOLS, "primalreborn:bronze_hoe", 1, new String[]{"H", "S", "S"},
            'H', "primalreborn:bronze_hoe_head", 'S', "minecraft:stick");
        shaped("bronze_leggings", RecipeCategory.TOOLS, "primalreborn:bronze_leggings", 1, new String[]{"bbb", "b b", "b b"},
            'b', "primalreborn:bronze_ingot");
        shaped("bronze_pickaxe", RecipeCategory.TOOLS, "primalreborn:bronze_pickaxe", 1, new String[]{"H", "S", "S"},
            'H', "primalreborn:bronze_pickaxe_head", 'S', "minecraft:stick");
        // A bronze bearing above and below a wooden shaft. The bronze shaft then feeds the dynamo
        // and the steam blocks.
        shaped("bronze_shaft", RecipeCategory.BUILDING_BLOCKS, "primalreborn:bronze_shaft", 1, new String[]{"B", "S", "B"},
            'B', "primalreborn:bronze_bearing", 'S', "primalreborn:shaft");
        shaped("bronze_shovel", RecipeCategory.TOOLS, "primalreborn:bronze_shovel", 1, new String[]{"H", "S", "S"},
            'H', "primalreborn:bronze_shovel_head", 'S', "minecraft:stick");
        shaped("bronze_sword", RecipeCategory.TOOLS, "primalreborn:bronze_sword", 1, new String[]{"H", "S"},
            'H', "primalreborn:bronze_sword_head", 'S', "minecraft:stick");
        // The first ingredient is the minecraft:logs tag, so any log counts and the unlock is
        // named has_minecraft_logs. The three sticks are three separate slots.
        shapeless("campfire_primal", RecipeCategory.MISC, "primalreborn:primitive_campfire", 1, "#minecraft:logs", "minecraft:stick", "minecraft:stick", "minecraft:stick");
        shaped("canvas_pack", RecipeCategory.MISC, "primalreborn:canvas_pack", 1, new String[]{"r r", "ccc", "ccc"},
            'r', "primalreborn:plant_rope", 'c', "primalreborn:canvas");
        shaped("cellar_barrel", RecipeCategory.BUILDING_BLOCKS, "primalreborn:cellar_barrel", 1, new String[]{"P P", "P P", "PSP"},
            'P', "minecraft:oak_planks", 'S', "primalreborn:plant_rope");
        // Two logs from the tag stacked vertically. A one-column pattern can sit in any column.
        shaped("chopping_block", RecipeCategory.BUILDING_BLOCKS, "primalreborn:chopping_block", 1, new String[]{"L", "L"},
            'L', "#minecraft:logs");
        // Four ceramic shards, placed anywhere, return one clay ball.
        shapeless("clay_from_ceramic_shards", RecipeCategory.MISC, "minecraft:clay_ball", 1, "primalreborn:ceramic_shards", "primalreborn:ceramic_shards", "primalreborn:ceramic_shards", "primalreborn:ceramic_shards");
        shaped("clay_oven", RecipeCategory.BUILDING_BLOCKS, "primalreborn:clay_oven", 1, new String[]{"CCC", "C C", "BBB"},
            'C', "minecraft:clay_ball", 'B', "minecraft:brick");
        // Four plant fibres in a square make one cloth. The two-by-two shape also fits the
        // player's inventory crafting grid.
        shaped("cloth", RecipeCategory.MISC, "primalreborn:cloth", 1, new String[]{"ff", "ff"},
            'f', "primalreborn:plant_fiber");
    }

    /**
     * Covers clutches, cobble from pebbles with its cuts, wooden and powered machines, the
     * electric versions and the first casings.
     */
    private void part2() {
        shaped("clutch", RecipeCategory.BUILDING_BLOCKS, "primalreborn:clutch", 1, new String[]{"PLP", "RSR"},
            'P', "primalreborn:wood_pole", 'L', "minecraft:lever", 'R', "primalreborn:plant_rope", 'S', "primalreborn:shaft");
        // The lever sits alone in the middle of the top row above shaft, gear and shaft, giving
        // the same clutch block as the wooden recipe above.
        shaped("clutch_cast", RecipeCategory.MISC, "primalreborn:clutch", 1, new String[]{" L ", "SGS"},
            'S', "primalreborn:shaft", 'G', "primalreborn:bronze_gear", 'L', "minecraft:lever");
        // Four pebbles of one stone make one cobble. In part6 the same cobble splits into 4
        // shards, while a single pebble gives 2.
        shaped("cobble_andesite_from_pebbles", RecipeCategory.BUILDING_BLOCKS, "primalreborn:cobble_andesite", 1, new String[]{"PP", "PP"},
            'P', "primalreborn:pebble_andesite");
        stonecutting("cobble_andesite_slab_stonecutting", "primalreborn:cobble_andesite", "primalreborn:cobble_andesite_slab", 2);
        stonecutting("cobble_andesite_stairs_stonecutting", "primalreborn:cobble_andesite", "primalreborn:cobble_andesite_stairs", 1);
        stonecutting("cobble_andesite_wall_stonecutting", "primalreborn:cobble_andesite", "primalreborn:cobble_andesite_wall", 1);
        shaped("cobble_basalt_from_pebbles", RecipeCategory.BUILDING_BLOCKS, "primalreborn:cobble_basalt", 1, new String[]{"PP", "PP"},
            'P', "primalreborn:pebble_basalt");
        stonecutting("cobble_basalt_slab_stonecutting", "primalreborn:cobble_basalt", "primalreborn:cobble_basalt_slab", 2);
        stonecutting("cobble_basalt_stairs_stonecutting", "primalreborn:cobble_basalt", "primalreborn:cobble_basalt_stairs", 1);
        stonecutting("cobble_basalt_wall_stonecutting", "primalreborn:cobble_basalt", "primalreborn:cobble_basalt_wall", 1);
        shaped("cobble_granite_from_pebbles", RecipeCategory.BUILDING_BLOCKS, "primalreborn:cobble_granite", 1, new String[]{"PP", "PP"},
            'P', "primalreborn:pebble_granite");
        stonecutting("cobble_granite_slab_stonecutting", "primalreborn:cobble_granite", "primalreborn:cobble_granite_slab", 2);
        stonecutting("cobble_granite_stairs_stonecutting", "primalreborn:cobble_granite", "primalreborn:cobble_granite_stairs", 1);
        stonecutting("cobble_granite_wall_stonecutting", "primalreborn:cobble_granite", "primalreborn:cobble_granite_wall", 1);
        shaped("cobble_limestone_from_pebbles", RecipeCategory.BUILDING_BLOCKS, "primalreborn:cobble_limestone", 1, new String[]{"PP", "PP"},
            'P', "primalreborn:pebble_limestone");
        stonecutting("cobble_limestone_slab_stonecutting", "primalreborn:cobble_limestone", "primalreborn:cobble_limestone_slab", 2);
        stonecutting("cobble_limestone_stairs_stonecutting", "primalreborn:cobble_limestone", "primalreborn:cobble_limestone_stairs", 1);
        stonecutting("cobble_limestone_wall_stonecutting", "primalreborn:cobble_limestone", "primalreborn:cobble_limestone_wall", 1);
        shaped("cobble_sandstone_from_pebbles", RecipeCategory.BUILDING_BLOCKS, "primalreborn:cobble_sandstone", 1, new String[]{"PP", "PP"},
            'P', "primalreborn:pebble_sandstone");
        stonecutting("cobble_sandstone_slab_stonecutting", "primalreborn:cobble_sandstone", "primalreborn:cobble_sandstone_slab", 2);
        stonecutting("cobble_sandstone_stairs_stonecutting", "primalreborn:cobble_sandstone", "primalreborn:cobble_sandstone_stairs", 1);
        stonecutting("cobble_sandstone_wall_stonecutting", "primalreborn:cobble_sandstone", "primalreborn:cobble_sandstone_wall", 1);
        shaped("cobble_shale_from_pebbles", RecipeCategory.BUILDING_BLOCKS, "primalreborn:cobble_shale", 1, new String[]{"PP", "PP"},
            'P', "primalreborn:pebble_shale");
        stonecutting("cobble_shale_slab_stonecutting", "primalreborn:cobble_shale", "primalreborn:cobble_shale_slab", 2);
        stonecutting("cobble_shale_stairs_stonecutting", "primalreborn:cobble_shale", "primalreborn:cobble_shale_stairs", 1);
        stonecutting("cobble_shale_wall_stonecutting", "primalreborn:cobble_shale", "primalreborn:cobble_shale_wall", 1);
        shaped("compost_pit", RecipeCategory.BUILDING_BLOCKS, "primalreborn:compost_pit", 1, new String[]{"W W", " D "},
            'W', "primalreborn:wood_pole", 'D', "minecraft:dirt");
        // Three vulcanized rubber over pole, fibre and pole make three belts. The unlock is
        // vulcanized rubber, which part9 makes from rubber and sulfur.
        shaped("conveyor_belt", RecipeCategory.BUILDING_BLOCKS, "primalreborn:conveyor_belt", 3, new String[]{"RRR", "PFP"},
            'R', "primalreborn:vulcanized_rubber", 'P', "primalreborn:wood_pole", 'F', "primalreborn:plant_fiber");
        // Rubber above and below a copper ingot yields 6 wire, the main input of the electrical
        // blocks that follow.
        shaped("copper_wire", RecipeCategory.BUILDING_BLOCKS, "primalreborn:copper_wire", 6, new String[]{"R", "C", "R"},
            'R', "primalreborn:rubber", 'C', "minecraft:copper_ingot");
        shaped("crucible_furnace", RecipeCategory.BUILDING_BLOCKS, "primalreborn:crucible_furnace", 1, new String[]{" C ", "CPC", " C "},
            'C', "primalreborn:crucible_furnace_casing", 'P', "primalreborn:clay_pot");
        shaped("crucible_furnace_casing", RecipeCategory.BUILDING_BLOCKS, "primalreborn:crucible_furnace_casing", 4, new String[]{"BCB", "CSC", "BCB"},
            'B', "minecraft:brick", 'C', "minecraft:copper_ingot", 'S', "minecraft:clay");
        // Poles sit at the top corners and shafts at the side edges, and the cobblestones tag
        // fills the rest. 'P' comes first, so the unlock is on wood pole, not the tag.
        shaped("crusher", RecipeCategory.BUILDING_BLOCKS, "primalreborn:crusher", 1, new String[]{"P#P", "S#S", "###"},
            'P', "primalreborn:wood_pole", '#', "#c:cobblestones", 'S', "primalreborn:shaft");
        // Dry grass has two routes, each giving one: six short grass in a two-row pattern, or two
        // dead bushes in any arrangement.
        shaped("dry_grass", RecipeCategory.MISC, "primalreborn:dry_grass", 1, new String[]{"ggg", "ggg"},
            'g', "minecraft:short_grass");
        shapeless("dry_grass_from_dead_bush", RecipeCategory.MISC, "primalreborn:dry_grass", 1, "minecraft:dead_bush", "minecraft:dead_bush");
        shaped("drying_rack", RecipeCategory.BUILDING_BLOCKS, "primalreborn:drying_rack", 1, new String[]{"S#S", "#P#"},
            '#', "minecraft:stick", 'S', "primalreborn:plant_rope", 'P', "minecraft:oak_planks");
        shaped("dynamo", RecipeCategory.BUILDING_BLOCKS, "primalreborn:dynamo", 1, new String[]{"WWW", "BXB", "III"},
            'W', "primalreborn:copper_wire", 'B', "primalreborn:bronze_bearing", 'X', "primalreborn:bronze_shaft", 'I', "minecraft:iron_ingot");
        // The middle pattern row is three spaces, so the grid row between the two copper rows must
        // stay empty. Six ingots yield 8 pipes.
        shaped("fluid_pipe", RecipeCategory.BUILDING_BLOCKS, "primalreborn:fluid_pipe", 8, new String[]{"CCC", "   ", "CCC"},
            'C', "minecraft:copper_ingot");
        shaped("fluid_tank", RecipeCategory.BUILDING_BLOCKS, "primalreborn:fluid_tank", 1, new String[]{"ISI", "S S", "ISI"},
            'I', "minecraft:iron_ingot", 'S', "primalreborn:iron_sheet");
        // Power blocks build on earlier machines. The steam generator pairs a dynamo with a steam
        // engine, the water turbine a dynamo with a water wheel, and the wind generator a dynamo
        // with a windmill. The electric furnace, crusher, sawmill and pump each surround the brick
        // furnace, crusher, sawmill or water pump with copper wire and iron.
        shaped("steam_generator", RecipeCategory.BUILDING_BLOCKS, "primalreborn:steam_generator", 1, new String[]{"WWW", "IDI", "SES"},
            'W', "primalreborn:copper_wire", 'I', "minecraft:iron_ingot", 'D', "primalreborn:dynamo", 'E', "primalreborn:steam_engine", 'S', "primalreborn:steel_ingot");
        shaped("water_turbine", RecipeCategory.BUILDING_BLOCKS, "primalreborn:water_turbine", 1, new String[]{"WWW", "IDI", "BAB"},
            'W', "primalreborn:copper_wire", 'I', "minecraft:iron_ingot", 'D', "primalreborn:dynamo", 'B', "primalreborn:bronze_ingot", 'A', "primalreborn:water_wheel");
        shaped("solar_panel", RecipeCategory.BUILDING_BLOCKS, "primalreborn:solar_panel", 1, new String[]{"GGG", "CZC", "WIW"},
            'G', "minecraft:glass", 'C', "minecraft:copper_ingot", 'Z', "primalreborn:zinc_ingot", 'W', "primalreborn:copper_wire", 'I', "primalreborn:iron_sheet");
        shaped("wind_generator", RecipeCategory.BUILDING_BLOCKS, "primalreborn:wind_generator", 1, new String[]{"SSS", "WMW", "IDI"},
            'S', "primalreborn:steel_ingot", 'W', "primalreborn:copper_wire", 'M', "primalreborn:windmill", 'I', "minecraft:iron_ingot", 'D', "primalreborn:dynamo");
        shaped("electric_furnace", RecipeCategory.BUILDING_BLOCKS, "primalreborn:electric_furnace", 1, new String[]{"IWI", "WFW", "BBB"},
            'I', "minecraft:iron_ingot", 'W', "primalreborn:copper_wire", 'F', "primalreborn:brick_furnace", 'B', "minecraft:brick");
        shaped("electric_crusher", RecipeCategory.BUILDING_BLOCKS, "primalreborn:electric_crusher", 1, new String[]{"WWW", "ICI", "III"},
            'W', "primalreborn:copper_wire", 'I', "minecraft:iron_ingot", 'C', "primalreborn:crusher");
        shaped("electric_sawmill", RecipeCategory.BUILDING_BLOCKS, "primalreborn:electric_sawmill", 1, new String[]{"WWW", "ISI", "BBB"},
            'W', "primalreborn:copper_wire", 'I', "minecraft:iron_ingot", 'S', "primalreborn:sawmill", 'B', "primalreborn:bronze_ingot");
        shaped("electric_pump", RecipeCategory.BUILDING_BLOCKS, "primalreborn:electric_pump", 1, new String[]{"WWW", "IPI", "III"},
            'W', "primalreborn:copper_wire", 'I', "minecraft:iron_ingot", 'P', "primalreborn:water_pump");
        // The fridge wraps a cellar barrel from part1 in iron sheets, with gaskets at the sides
        // and copper wire below the centre.
        shaped("industrial_fridge", RecipeCategory.BUILDING_BLOCKS, "primalreborn:industrial_fridge", 1, new String[]{"SSS", "GCG", "SWS"},
            'S', "primalreborn:iron_sheet", 'G', "primalreborn:rubber_gasket", 'C', "primalreborn:cellar_barrel", 'W', "primalreborn:copper_wire");
        shaped("high_dynamo", RecipeCategory.BUILDING_BLOCKS, "primalreborn:high_dynamo", 1, new String[]{"WWW", "BDB", "SSS"},
            'W', "primalreborn:copper_wire", 'B', "primalreborn:bronze_bearing", 'D', "primalreborn:dynamo", 'S', "primalreborn:steel_ingot");
        // The charcoal lamp yields 2. electric_lamp_graphite in part9 uses the same column with
        // graphite and yields 4.
        shaped("electric_lamp", RecipeCategory.BUILDING_BLOCKS, "primalreborn:electric_lamp", 2, new String[]{"G", "F", "C"},
            'G', "minecraft:glass", 'F', "minecraft:charcoal", 'C', "minecraft:copper_ingot");
        // Copper above and below, bricks at the sides and copper wire in the centre yield 2 fuses.
        shaped("fuse", RecipeCategory.BUILDING_BLOCKS, "primalreborn:fuse", 2, new String[]{" C ", "BWB", " C "},
            'C', "minecraft:copper_ingot", 'B', "minecraft:brick", 'W', "primalreborn:copper_wire");
        // Four enriching casings around a brick furnace. Its casing recipe yields 4, and the
        // silica variant in part9 yields 8 from the same layout.
        shaped("enriching_furnace", RecipeCategory.BUILDING_BLOCKS, "primalreborn:enriching_furnace", 1, new String[]{" C ", "CFC", " C "},
            'C', "primalreborn:enriching_furnace_casing", 'F', "primalreborn:brick_furnace");
        shaped("enriching_furnace_casing", RecipeCategory.BUILDING_BLOCKS, "primalreborn:enriching_furnace_casing", 4, new String[]{"BIB", "IBI", "BIB"},
            'B', "minecraft:brick", 'I', "minecraft:iron_ingot");
        // Three ropes in any arrangement make a fishing net, which part5 combines with a fishing
        // weight into the reinforced net.
        shapeless("fishing_net", RecipeCategory.TOOLS, "primalreborn:fishing_net", 1, "primalreborn:plant_rope", "primalreborn:plant_rope", "primalreborn:plant_rope");
    }

    /**
     * Covers flint tools, forge blocks, gearboxes, glass, granite tools, iron tools from heads,
     * the iron upgrade template and the first limestone tools.
     */
    private void part3() {
        shapeless("fishing_weight", RecipeCategory.TOOLS, "primalreborn:fishing_weight", 1, "primalreborn:slag", "primalreborn:slag", "primalreborn:plant_rope");
        // Flint tools use shards directly instead of a head. The knife and shovel take one shard,
        // the axe, hoe and sword two, and the pickaxe three. A shard is listed first in each, so
        // all of them unlock on flint shard.
        shapeless("flint_axe", RecipeCategory.TOOLS, "primalreborn:flint_axe", 1, "primalreborn:flint_shard", "primalreborn:flint_shard", "minecraft:stick", "primalreborn:plant_rope");
        shapeless("flint_hoe", RecipeCategory.TOOLS, "primalreborn:flint_hoe", 1, "primalreborn:flint_shard", "primalreborn:flint_shard", "minecraft:stick", "minecraft:stick");
        shapeless("flint_knife", RecipeCategory.TOOLS, "primalreborn:flint_knife", 1, "primalreborn:flint_shard", "minecraft:stick");
        shapeless("flint_pickaxe", RecipeCategory.TOOLS, "primalreborn:flint_pickaxe", 1, "primalreborn:flint_shard", "primalreborn:flint_shard", "primalreborn:flint_shard", "minecraft:stick");
        shapeless("flint_shovel", RecipeCategory.TOOLS, "primalreborn:flint_shovel", 1, "primalreborn:flint_shard", "minecraft:stick", "primalreborn:plant_rope");
        shapeless("flint_sword", RecipeCategory.TOOLS, "primalreborn:flint_sword", 1, "primalreborn:flint_shard", "primalreborn:flint_shard", "minecraft:stick");
        // 'P' is the minecraft:planks tag, so any plank works here. Recipes keyed to
        // minecraft:oak_planks accept only oak.
        shaped("forge_bellows", RecipeCategory.BUILDING_BLOCKS, "primalreborn:forge_bellows", 1, new String[]{"PPP", "LSL", "PPP"},
            'P', "#minecraft:planks", 'L', "primalreborn:rough_leather", 'S', "primalreborn:shaft");
        shaped("forge_hammer", RecipeCategory.BUILDING_BLOCKS, "primalreborn:forge_hammer", 1, new String[]{"PSP", "#R#", "P P"},
            'P', "primalreborn:wood_pole", 'S', "primalreborn:shaft", '#', "#c:cobblestones", 'R', "primalreborn:plant_rope");
        shaped("forge_hearth", RecipeCategory.BUILDING_BLOCKS, "primalreborn:forge_hearth", 1, new String[]{"B B", "BCB", "BBB"},
            'B', "minecraft:brick", 'C', "minecraft:charcoal");
        shapeless("fresh_cheese", RecipeCategory.MISC, "primalreborn:fresh_cheese", 2, "minecraft:milk_bucket", "primalreborn:salt");
        shaped("gearbox", RecipeCategory.BUILDING_BLOCKS, "primalreborn:gearbox", 1, new String[]{"P#P", "S#S", "P#P"},
            'P', "primalreborn:wood_pole", '#', "minecraft:oak_planks", 'S', "primalreborn:shaft");
        // A single shaft, gear, shaft row gives a gearbox without the wooden frame. The
        // gearbox_cast name keeps it apart from the wooden gearbox recipe key.
        shaped("gearbox_cast", RecipeCategory.MISC, "primalreborn:gearbox", 1, new String[]{"SGS"},
            'S', "primalreborn:shaft", 'G', "primalreborn:bronze_gear");
        // Two sand and wood ash give 2 glass batch. The quartz-sand version in part9 gives 4 from
        // the same amounts.
        shapeless("glass_batch", RecipeCategory.MISC, "primalreborn:glass_batch", 2, "minecraft:sand", "minecraft:sand", "primalreborn:wood_ash");
        shaped("glass_furnace", RecipeCategory.BUILDING_BLOCKS, "primalreborn:glass_furnace", 1, new String[]{" C ", "CKC", " C "},
            'C', "primalreborn:glass_furnace_casing", 'K', "minecraft:campfire");
        shaped("glass_furnace_casing", RecipeCategory.BUILDING_BLOCKS, "primalreborn:glass_furnace_casing", 4, new String[]{"BIB", "IGI", "BIB"},
            'B', "minecraft:brick", 'I', "minecraft:iron_ingot", 'G', "minecraft:glass");
        shapeless("granite_axe", RecipeCategory.TOOLS, "primalreborn:granite_axe", 1, "primalreborn:granite_axe_head", "minecraft:stick", "primalreborn:plant_rope");
        shapeless("granite_hoe", RecipeCategory.TOOLS, "primalreborn:granite_hoe", 1, "primalreborn:granite_hoe_head", "minecraft:stick", "minecraft:stick");
        shapeless("granite_pickaxe", RecipeCategory.TOOLS, "primalreborn:granite_pickaxe", 1, "primalreborn:granite_pickaxe_head", "minecraft:stick");
        shapeless("granite_shovel", RecipeCategory.TOOLS, "primalreborn:granite_shovel", 1, "primalreborn:granite_shovel_head", "minecraft:stick", "primalreborn:plant_rope");
        shapeless("granite_sword", RecipeCategory.TOOLS, "primalreborn:granite_sword", 1, "primalreborn:granite_sword_head", "minecraft:stick");
        shapeless("guide_book", RecipeCategory.MISC, "primalreborn:guide_book", 1, "primalreborn:tree_bark", "primalreborn:tree_bark", "primalreborn:tree_bark", "primalreborn:plant_rope");
        shapeless("herbal_decoction", RecipeCategory.MISC, "primalreborn:herbal_decoction", 1, "primalreborn:herb", "primalreborn:herb", "primalreborn:clay_bowl", "primalreborn:cooking_pot");
        shapeless("honey_bowl", RecipeCategory.MISC, "primalreborn:honey_bowl", 1, "primalreborn:clay_bowl", "minecraft:honey_bottle");
        // The ice pit is like the compost pit but with straw blocks beside the dirt. Straw comes
        // from four plant fibres in part8.
        shaped("ice_pit", RecipeCategory.BUILDING_BLOCKS, "primalreborn:ice_pit", 1, new String[]{"W W", "SDS"},
            'W', "primalreborn:wood_pole", 'S', "primalreborn:straw_block", 'D', "minecraft:dirt");
        // The results are vanilla iron tools, while the keys stay in primalreborn with an
        // _from_head suffix.
        shaped("iron_axe_from_head", RecipeCategory.TOOLS, "minecraft:iron_axe", 1, new String[]{"H", "S", "S"},
            'H', "primalreborn:iron_axe_head", 'S', "minecraft:stick");
        shaped("iron_hoe_from_head", RecipeCategory.TOOLS, "minecraft:iron_hoe", 1, new String[]{"H", "S", "S"},
            'H', "primalreborn:iron_hoe_head", 'S', "minecraft:stick");
        shaped("iron_pickaxe_from_head", RecipeCategory.TOOLS, "minecraft:iron_pickaxe", 1, new String[]{"H", "S", "S"},
            'H', "primalreborn:iron_pickaxe_head", 'S', "minecraft:stick");
        shaped("iron_shovel_from_head", RecipeCategory.TOOLS, "minecraft:iron_shovel", 1, new String[]{"H", "S", "S"},
            'H', "primalreborn:iron_shovel_head", 'S', "minecraft:stick");
        shaped("iron_sword_from_head", RecipeCategory.TOOLS, "minecraft:iron_sword", 1, new String[]{"H", "S"},
            'H', "primalreborn:iron_sword_head", 'S', "minecraft:stick");
        // The first iron upgrade template comes from bronze, iron and a bronze gear. The copy
        // recipe below puts an existing template in the centre and yields 2, so each copy nets one
        // extra template for four bronze and four iron ingots.
        shaped("iron_upgrade_template", RecipeCategory.MISC, "primalreborn:iron_upgrade_template", 1, new String[]{"BIB", "IGI", "BIB"},
            'B', "primalreborn:bronze_ingot", 'I', "minecraft:iron_ingot", 'G', "primalreborn:bronze_gear");
        shaped("iron_upgrade_template_copy", RecipeCategory.MISC, "primalreborn:iron_upgrade_template", 2, new String[]{"BIB", "ITI", "BIB"},
            'B', "primalreborn:bronze_ingot", 'I', "minecraft:iron_ingot", 'T', "primalreborn:iron_upgrade_template");
        // Five planks in a U, two rows tall, yield 3 irrigation channels.
        shaped("irrigation_channel", RecipeCategory.BUILDING_BLOCKS, "primalreborn:irrigation_channel", 3, new String[]{"# #", "###"},
            '#', "minecraft:oak_planks");
        // Three bronze ingots in a V shape make the kazan.
        shaped("kazan", RecipeCategory.MISC, "primalreborn:kazan", 1, new String[]{"I I", " I "},
            'I', "primalreborn:bronze_ingot");
        shapeless("latex_cup", RecipeCategory.MISC, "primalreborn:latex_cup", 1, "primalreborn:clay_bowl", "minecraft:stick", "primalreborn:plant_fiber");
        shapeless("leather_map", RecipeCategory.MISC, "primalreborn:leather_map", 1, "primalreborn:tanned_leather", "minecraft:charcoal");
        shapeless("limestone_axe", RecipeCategory.TOOLS, "primalreborn:limestone_axe", 1, "primalreborn:limestone_axe_head", "minecraft:stick", "primalreborn:plant_rope");
        shapeless("limestone_hoe", RecipeCategory.TOOLS, "primalreborn:limestone_hoe", 1, "primalreborn:limestone_hoe_head", "minecraft:stick", "minecraft:stick");
        shapeless("limestone_pickaxe", RecipeCategory.TOOLS, "primalreborn:limestone_pickaxe", 1, "primalreborn:limestone_pickaxe_head", "minecraft:stick");
        shapeless("limestone_shovel", RecipeCategory.TOOLS, "primalreborn:limestone_shovel", 1, "primalreborn:limestone_shovel_head", "minecraft:stick", "primalreborn:plant_rope");
    }

    /**
     * Covers the last limestone tool, linen armour and goods, the loom, tool-head moulds, the
     * plant rope variants and the first polished stone cuts.
     */
    private void part4() {
        shapeless("limestone_sword", RecipeCategory.TOOLS, "primalreborn:limestone_sword", 1, "primalreborn:limestone_sword_head", "minecraft:stick");
        shaped("linen_boots", RecipeCategory.TOOLS, "primalreborn:linen_boots", 1, new String[]{"c c", "c c"},
            'c', "primalreborn:linen_cloth");
        shaped("linen_chestplate", RecipeCategory.TOOLS, "primalreborn:linen_chestplate", 1, new String[]{"c c", "ccc", "ccc"},
            'c', "primalreborn:linen_cloth");
        // Four flax fibres make one linen cloth, which the linen armour and satchel around it
        // consume.
        shaped("linen_cloth", RecipeCategory.MISC, "primalreborn:linen_cloth", 1, new String[]{"ff", "ff"},
            'f', "primalreborn:flax_fiber");
        shaped("linen_helmet", RecipeCategory.TOOLS, "primalreborn:linen_helmet", 1, new String[]{"ccc", "c c"},
            'c', "primalreborn:linen_cloth");
        shaped("linen_leggings", RecipeCategory.TOOLS, "primalreborn:linen_leggings", 1, new String[]{"ccc", "c c", "c c"},
            'c', "primalreborn:linen_cloth");
        shaped("linen_satchel", RecipeCategory.MISC, "primalreborn:linen_satchel", 1, new String[]{"r r", "ccc", "ccc"},
            'r', "primalreborn:plant_rope", 'c', "primalreborn:linen_cloth");
        // Two flax fibres give one thread. The loom then needs two threads on top of four planks
        // from the planks tag.
        shapeless("linen_thread", RecipeCategory.MISC, "primalreborn:linen_thread", 1, "primalreborn:flax_fiber", "primalreborn:flax_fiber");
        shaped("loom", RecipeCategory.MISC, "primalreborn:loom", 1, new String[]{"tt ", "pp ", "pp "},
            't', "primalreborn:linen_thread", 'p', "#minecraft:planks");
        // Rope, bearing and rope across the top, with a glass pane centred underneath.
        shaped("mechanic_loupe", RecipeCategory.TOOLS, "primalreborn:mechanic_loupe", 1, new String[]{"RBR", " G "},
            'R', "primalreborn:plant_rope", 'B', "primalreborn:bronze_bearing", 'G', "minecraft:glass_pane");
        shaped("millstone", RecipeCategory.BUILDING_BLOCKS, "primalreborn:millstone", 1, new String[]{" S ", "###", "###"},
            'S', "primalreborn:shaft", '#', "#c:cobblestones");
        // Each mould is a clay mould plus the bronze part whose shape it copies, saved under the
        // mould's name. The gear mould takes a shaft and the nail mould an iron nugget instead.
        shapeless("mold_axe_head", RecipeCategory.TOOLS, "primalreborn:mold_axe_head", 1, "primalreborn:clay_mold", "primalreborn:bronze_axe_head");
        shapeless("mold_gear", RecipeCategory.TOOLS, "primalreborn:mold_gear", 1, "primalreborn:clay_mold", "primalreborn:shaft");
        shapeless("mold_hoe_head", RecipeCategory.TOOLS, "primalreborn:mold_hoe_head", 1, "primalreborn:clay_mold", "primalreborn:bronze_hoe_head");
        shapeless("mold_nails", RecipeCategory.TOOLS, "primalreborn:mold_nails", 1, "primalreborn:clay_mold", "minecraft:iron_nugget");
        shapeless("mold_pickaxe_head", RecipeCategory.TOOLS, "primalreborn:mold_pickaxe_head", 1, "primalreborn:clay_mold", "primalreborn:bronze_pickaxe_head");
        shapeless("mold_shovel_head", RecipeCategory.TOOLS, "primalreborn:mold_shovel_head", 1, "primalreborn:clay_mold", "primalreborn:bronze_shovel_head");
        shapeless("mold_sword_blade", RecipeCategory.TOOLS, "primalreborn:mold_sword_blade", 1, "primalreborn:clay_mold", "primalreborn:bronze_sword_head");
        // Eight planks from the tag around bronze nails yield 2 vanilla chests.
        shaped("nailed_chest", RecipeCategory.MISC, "minecraft:chest", 2, new String[]{"PPP", "PNP", "PPP"},
            'P', "#minecraft:planks", 'N', "primalreborn:bronze_nails");
        // A clay bowl, tallow, a wick and a glass pane in any arrangement. The wick comes from two
        // plant fibres in part8.
        shapeless("oil_lamp", RecipeCategory.BUILDING_BLOCKS, "primalreborn:oil_lamp", 1, "primalreborn:clay_bowl", "primalreborn:tallow", "primalreborn:wick", "minecraft:glass_pane");
        shaped("plant_fiber_basket", RecipeCategory.TOOLS, "primalreborn:plant_fiber_basket", 1, new String[]{"f f", "fff", "fff"},
            'f', "primalreborn:plant_fiber");
        // Plant rope has four sources with different yields. Three plant fibres give 1, three pig
        // bristles 1, three flax fibres 2 and three wool yarn 2. The fibre, flax and yarn recipes
        // are a single shaped row, and the bristle recipe is shapeless.
        shaped("plant_rope", RecipeCategory.MISC, "primalreborn:plant_rope", 1, new String[]{"fff"},
            'f', "primalreborn:plant_fiber");
        shapeless("plant_rope_from_bristle", RecipeCategory.MISC, "primalreborn:plant_rope", 1, "primalreborn:pig_bristle", "primalreborn:pig_bristle", "primalreborn:pig_bristle");
        shaped("plant_rope_from_flax", RecipeCategory.MISC, "primalreborn:plant_rope", 2, new String[]{"fff"},
            'f', "primalreborn:flax_fiber");
        shaped("plant_rope_from_wool", RecipeCategory.MISC, "primalreborn:plant_rope", 2, new String[]{"yyy"},
            'y', "primalreborn:wool_yarn");
        // Polished stones are cut one for one from the smooth block, like the bricks, and then
        // into slabs, stairs and walls.
        stonecutting("polished_andesite_from_smooth_stonecutting", "primalreborn:smooth_andesite", "primalreborn:polished_andesite", 1);
        stonecutting("polished_andesite_slab_stonecutting", "primalreborn:polished_andesite", "primalreborn:polished_andesite_slab", 2);
        stonecutting("polished_andesite_stairs_stonecutting", "primalreborn:polished_andesite", "primalreborn:polished_andesite_stairs", 1);
        stonecutting("polished_andesite_wall_stonecutting", "primalreborn:polished_andesite", "primalreborn:polished_andesite_wall", 1);
        stonecutting("polished_basalt_from_smooth_stonecutting", "primalreborn:smooth_basalt", "primalreborn:polished_basalt", 1);
        stonecutting("polished_basalt_slab_stonecutting", "primalreborn:polished_basalt", "primalreborn:polished_basalt_slab", 2);
        stonecutting("polished_basalt_stairs_stonecutting", "primalreborn:polished_basalt", "primalreborn:polished_basalt_stairs", 1);
        stonecutting("polished_basalt_wall_stonecutting", "primalreborn:polished_basalt", "primalreborn:polished_basalt_wall", 1);
        stonecutting("polished_granite_from_smooth_stonecutting", "primalreborn:smooth_granite", "primalreborn:polished_granite", 1);
        stonecutting("polished_granite_slab_stonecutting", "primalreborn:polished_granite", "primalreborn:polished_granite_slab", 2);
        stonecutting("polished_granite_stairs_stonecutting", "primalreborn:polished_granite", "primalreborn:polished_granite_stairs", 1);
        stonecutting("polished_granite_wall_stonecutting", "primalreborn:polished_granite", "primalreborn:polished_granite_wall", 1);
        stonecutting("polished_limestone_from_smooth_stonecutting", "primalreborn:smooth_limestone", "primalreborn:polished_limestone", 1);
        stonecutting("polished_limestone_slab_stonecutting", "primalreborn:polished_limestone", "primalreborn:polished_limestone_slab", 2);
        stonecutting("polished_limestone_stairs_stonecutting", "primalreborn:polished_limestone", "primalreborn:polished_limestone_stairs", 1);
    }

    /**
     * Finishes the polished cuts, then covers rubber wood and rubber goods, the rollers, the
     * rolling mill and the first salted food.
     */
    private void part5() {
        stonecutting("polished_limestone_wall_stonecutting", "primalreborn:polished_limestone", "primalreborn:polished_limestone_wall", 1);
        stonecutting("polished_sandstone_from_smooth_stonecutting", "primalreborn:smooth_sandstone", "primalreborn:polished_sandstone", 1);
        stonecutting("polished_sandstone_slab_stonecutting", "primalreborn:polished_sandstone", "primalreborn:polished_sandstone_slab", 2);
        stonecutting("polished_sandstone_stairs_stonecutting", "primalreborn:polished_sandstone", "primalreborn:polished_sandstone_stairs", 1);
        stonecutting("polished_sandstone_wall_stonecutting", "primalreborn:polished_sandstone", "primalreborn:polished_sandstone_wall", 1);
        stonecutting("polished_shale_from_smooth_stonecutting", "primalreborn:smooth_shale", "primalreborn:polished_shale", 1);
        stonecutting("polished_shale_slab_stonecutting", "primalreborn:polished_shale", "primalreborn:polished_shale_slab", 2);
        stonecutting("polished_shale_stairs_stonecutting", "primalreborn:polished_shale", "primalreborn:polished_shale_stairs", 1);
        stonecutting("polished_shale_wall_stonecutting", "primalreborn:polished_shale", "primalreborn:polished_shale_wall", 1);
        // A stick, resin and tallow give four primitive torches.
        shapeless("primitive_torch", RecipeCategory.BUILDING_BLOCKS, "primalreborn:primitive_torch", 4, "minecraft:stick", "primalreborn:tree_resin", "primalreborn:tallow");
        shaped("pulley", RecipeCategory.BUILDING_BLOCKS, "primalreborn:pulley", 1, new String[]{" # ", "#S#", " # "},
            '#', "minecraft:oak_planks", 'S', "primalreborn:shaft");
        shapeless("quick_pickles", RecipeCategory.MISC, "primalreborn:pickled_cucumber", 2, "primalreborn:vinegar", "primalreborn:cucumber", "primalreborn:cucumber");
        // The fifth slot is an alternative list, so any one of the five cooked meats fills it. The
        // unlock still comes from the clay bowl listed first.
        shapeless("ragu", RecipeCategory.MISC, "primalreborn:ragu", 1, "primalreborn:clay_bowl", "primalreborn:tomato", "primalreborn:onion", "primalreborn:garlic", "minecraft:cooked_beef|minecraft:cooked_porkchop|minecraft:cooked_chicken|minecraft:cooked_mutton|minecraft:cooked_rabbit", "primalreborn:cooking_pot");
        shapeless("reinforced_fishing_net", RecipeCategory.TOOLS, "primalreborn:reinforced_fishing_net", 1, "primalreborn:fishing_net", "primalreborn:fishing_weight");
        shapeless("roller_sheet", RecipeCategory.TOOLS, "primalreborn:roller_sheet", 1, "minecraft:iron_ingot", "minecraft:iron_ingot", "primalreborn:bronze_bearing");
        shapeless("roller_spool", RecipeCategory.TOOLS, "primalreborn:roller_spool", 1, "minecraft:iron_ingot", "minecraft:stick", "primalreborn:bronze_bearing");
        shapeless("roller_wire", RecipeCategory.TOOLS, "primalreborn:roller_wire", 1, "minecraft:iron_ingot", "minecraft:copper_ingot", "primalreborn:bronze_bearing");
        // Same four-casing plus shape as the furnaces, with a vanilla piston in the centre.
        shaped("rolling_mill", RecipeCategory.BUILDING_BLOCKS, "primalreborn:rolling_mill", 1, new String[]{" C ", "CPC", " C "},
            'C', "primalreborn:rolling_mill_casing", 'P', "minecraft:piston");
        shaped("rolling_mill_casing", RecipeCategory.BUILDING_BLOCKS, "primalreborn:rolling_mill_casing", 4, new String[]{"III", "IBI", "III"},
            'I', "minecraft:iron_ingot", 'B', "primalreborn:bronze_bearing");
        shapeless("rough_leather", RecipeCategory.MISC, "primalreborn:rough_leather", 1, "primalreborn:raw_hide");
        shaped("rubber_belt", RecipeCategory.MISC, "primalreborn:rubber_belt", 1, new String[]{"RRR"},
            'R', "primalreborn:rubber");
        shapeless("rubber_button", RecipeCategory.REDSTONE, "primalreborn:rubber_button", 1, "primalreborn:rubber_planks");
        shaped("rubber_door", RecipeCategory.REDSTONE, "primalreborn:rubber_door", 3, new String[]{"##", "##", "##"},
            '#', "primalreborn:rubber_planks");
        shaped("rubber_fence", RecipeCategory.BUILDING_BLOCKS, "primalreborn:rubber_fence", 3, new String[]{"W#W", "W#W"},
            'W', "primalreborn:rubber_planks", '#', "minecraft:stick");
        shaped("rubber_fence_gate", RecipeCategory.REDSTONE, "primalreborn:rubber_fence_gate", 1, new String[]{"#W#", "#W#"},
            '#', "minecraft:stick", 'W', "primalreborn:rubber_planks");
        // Latex cooks to rubber either way: 200 ticks in a furnace here or 400 on a campfire
        // below, 0.1 xp each.
        smelting("rubber_from_latex", RecipeCategory.MISC, CookingBookCategory.MISC, "primalreborn:latex", "primalreborn:rubber", 1, 0.1F, 200);
        campfire("rubber_from_latex_campfire", RecipeCategory.MISC, "primalreborn:latex", "primalreborn:rubber", 1, 0.1F, 400);
        shaped("rubber_gasket", RecipeCategory.MISC, "primalreborn:rubber_gasket", 2, new String[]{" R ", "R R", " R "},
            'R', "primalreborn:rubber");
        // A rubber log or its stripped form each give 4 planks. The planks then feed the button,
        // door, fence, gate, pressure plate, slab, stairs and trapdoor.
        shapeless("rubber_planks", RecipeCategory.BUILDING_BLOCKS, "primalreborn:rubber_planks", 4, "primalreborn:rubber_log");
        shapeless("rubber_planks_from_stripped_log", RecipeCategory.BUILDING_BLOCKS, "primalreborn:rubber_planks", 4, "primalreborn:stripped_rubber_log");
        shaped("rubber_press", RecipeCategory.BUILDING_BLOCKS, "primalreborn:rubber_press", 1, new String[]{"#S#", "W W", "CCC"},
            '#', "#minecraft:planks", 'S', "primalreborn:shaft", 'W', "primalreborn:wood_pole", 'C', "#c:cobblestones");
        shaped("rubber_pressure_plate", RecipeCategory.REDSTONE, "primalreborn:rubber_pressure_plate", 1, new String[]{"##"},
            '#', "primalreborn:rubber_planks");
        // One row of three planks yields 6 slabs, half a plank each. The stairs below use six
        // planks in a staircase for 4.
        shaped("rubber_slab", RecipeCategory.BUILDING_BLOCKS, "primalreborn:rubber_slab", 6, new String[]{"###"},
            '#', "primalreborn:rubber_planks");
        shaped("rubber_stairs", RecipeCategory.BUILDING_BLOCKS, "primalreborn:rubber_stairs", 4, new String[]{"#  ", "## ", "###"},
            '#', "primalreborn:rubber_planks");
        shaped("rubber_trapdoor", RecipeCategory.REDSTONE, "primalreborn:rubber_trapdoor", 2, new String[]{"###", "###"},
            '#', "primalreborn:rubber_planks");
        // Rubberized boots and coat put tanned leather on top and rubber below. They take 4 and 8
        // pieces, matching the boots and chestplate counts.
        shaped("rubberized_boots", RecipeCategory.TOOLS, "primalreborn:rubberized_boots", 1, new String[]{"T T", "R R"},
            'T', "primalreborn:tanned_leather", 'R', "primalreborn:rubber");
        shaped("rubberized_coat", RecipeCategory.TOOLS, "primalreborn:rubberized_coat", 1, new String[]{"T T", "RRR", "RRR"},
            'T', "primalreborn:tanned_leather", 'R', "primalreborn:rubber");
        // A canoe, two canvas, two ropes and a stick, six slots in any arrangement.
        shapeless("sail_boat", RecipeCategory.MISC, "primalreborn:sail_boat", 1, "primalreborn:canoe", "primalreborn:canvas", "primalreborn:canvas", "primalreborn:plant_rope", "primalreborn:plant_rope", "minecraft:stick");
        shapeless("salt", RecipeCategory.MISC, "primalreborn:salt", 1, "minecraft:dried_kelp", "minecraft:dried_kelp");
        // The first ingredient is an alternative list, so the recipe accepts cod or salmon but
        // unlocks only on cod, under has_minecraft_cod.
        shapeless("salted_fish", RecipeCategory.MISC, "primalreborn:salted_fish", 1, "minecraft:cod|minecraft:salmon", "primalreborn:salt");
    }

    /**
     * Covers salted meat, sandstone and shale tools, shafts, stone shards, traps and slings, and
     * the smithing upgrades to iron plus the first two to steel.
     */
    private void part6() {
        // Any one of five raw meats fills the first slot. The unlock name and criterion come from
        // beef, the first option, giving has_minecraft_beef.
        shapeless("salted_meat", RecipeCategory.MISC, "primalreborn:salted_meat", 1, "minecraft:beef|minecraft:porkchop|minecraft:chicken|minecraft:mutton|minecraft:rabbit", "primalreborn:salt");
        shapeless("sandstone_axe", RecipeCategory.TOOLS, "primalreborn:sandstone_axe", 1, "primalreborn:sandstone_axe_head", "minecraft:stick", "primalreborn:plant_rope");
        shapeless("sandstone_hoe", RecipeCategory.TOOLS, "primalreborn:sandstone_hoe", 1, "primalreborn:sandstone_hoe_head", "minecraft:stick", "minecraft:stick");
        shapeless("sandstone_pickaxe", RecipeCategory.TOOLS, "primalreborn:sandstone_pickaxe", 1, "primalreborn:sandstone_pickaxe_head", "minecraft:stick");
        shapeless("sandstone_shovel", RecipeCategory.TOOLS, "primalreborn:sandstone_shovel", 1, "primalreborn:sandstone_shovel_head", "minecraft:stick", "primalreborn:plant_rope");
        shapeless("sandstone_sword", RecipeCategory.TOOLS, "primalreborn:sandstone_sword", 1, "primalreborn:sandstone_sword_head", "minecraft:stick");
        shaped("sawmill", RecipeCategory.BUILDING_BLOCKS, "primalreborn:sawmill", 1, new String[]{"PSP", "BBB", "###"},
            'P', "primalreborn:wood_pole", 'S', "primalreborn:shaft", 'B', "primalreborn:bronze_ingot", '#', "minecraft:oak_planks");
        // Two poles stacked give 2 shafts, and part8 makes 2 poles from two sticks, so each shaft
        // costs one stick.
        shaped("shaft", RecipeCategory.BUILDING_BLOCKS, "primalreborn:shaft", 2, new String[]{"P", "P"},
            'P', "primalreborn:wood_pole");
        shapeless("shale_axe", RecipeCategory.TOOLS, "primalreborn:shale_axe", 1, "primalreborn:shale_axe_head", "minecraft:stick", "primalreborn:plant_rope");
        shapeless("shale_hoe", RecipeCategory.TOOLS, "primalreborn:shale_hoe", 1, "primalreborn:shale_hoe_head", "minecraft:stick", "minecraft:stick");
        shapeless("shale_pickaxe", RecipeCategory.TOOLS, "primalreborn:shale_pickaxe", 1, "primalreborn:shale_pickaxe_head", "minecraft:stick");
        shapeless("shale_shovel", RecipeCategory.TOOLS, "primalreborn:shale_shovel", 1, "primalreborn:shale_shovel_head", "minecraft:stick", "primalreborn:plant_rope");
        shapeless("shale_sword", RecipeCategory.TOOLS, "primalreborn:shale_sword", 1, "primalreborn:shale_sword_head", "minecraft:stick");
        // Breaking stone down is shapeless: one cobble gives 4 shards and one pebble gives 2, for
        // all six stones. Since four pebbles make a cobble, splitting the pebbles directly gives 8
        // shards where going through the cobble gives 4.
        shapeless("shard_andesite_from_cobble", RecipeCategory.MISC, "primalreborn:shard_andesite", 4, "primalreborn:cobble_andesite");
        shapeless("shard_andesite_from_pebble", RecipeCategory.MISC, "primalreborn:shard_andesite", 2, "primalreborn:pebble_andesite");
        shapeless("shard_basalt_from_cobble", RecipeCategory.MISC, "primalreborn:shard_basalt", 4, "primalreborn:cobble_basalt");
        shapeless("shard_basalt_from_pebble", RecipeCategory.MISC, "primalreborn:shard_basalt", 2, "primalreborn:pebble_basalt");
        shapeless("shard_granite_from_cobble", RecipeCategory.MISC, "primalreborn:shard_granite", 4, "primalreborn:cobble_granite");
        shapeless("shard_granite_from_pebble", RecipeCategory.MISC, "primalreborn:shard_granite", 2, "primalreborn:pebble_granite");
        shapeless("shard_limestone_from_cobble", RecipeCategory.MISC, "primalreborn:shard_limestone", 4, "primalreborn:cobble_limestone");
        shapeless("shard_limestone_from_pebble", RecipeCategory.MISC, "primalreborn:shard_limestone", 2, "primalreborn:pebble_limestone");
        shapeless("shard_sandstone_from_cobble", RecipeCategory.MISC, "primalreborn:shard_sandstone", 4, "primalreborn:cobble_sandstone");
        shapeless("shard_sandstone_from_pebble", RecipeCategory.MISC, "primalreborn:shard_sandstone", 2, "primalreborn:pebble_sandstone");
        shapeless("shard_shale_from_cobble", RecipeCategory.MISC, "primalreborn:shard_shale", 4, "primalreborn:cobble_shale");
        shapeless("shard_shale_from_pebble", RecipeCategory.MISC, "primalreborn:shard_shale", 2, "primalreborn:pebble_shale");
        // Four slag in a square make one slag brick, which goes into both blast furnace casing
        // recipes.
        shaped("slag_brick", RecipeCategory.BUILDING_BLOCKS, "primalreborn:slag_brick", 1, new String[]{"SS", "SS"},
            'S', "primalreborn:slag");
        // Five dry grass around a plant fibre in the bottom middle, two rows tall.
        shaped("sleeping_mat", RecipeCategory.MISC, "primalreborn:sleeping_mat", 1, new String[]{"GGG", "GFG"},
            'G', "primalreborn:dry_grass", 'F', "primalreborn:plant_fiber");
        shaped("sling", RecipeCategory.TOOLS, "primalreborn:sling", 1, new String[]{"r r", "rlr"},
            'r', "primalreborn:plant_rope", 'l', "minecraft:leather");
        shapeless("small_animal_trap", RecipeCategory.TOOLS, "primalreborn:small_animal_trap", 1, "primalreborn:plant_rope", "primalreborn:plant_rope", "minecraft:stick", "minecraft:stick");
        // At the smithing table, bronze gear becomes iron using the iron template and an iron
        // ingot. The addition decides the unlock, so all nine iron upgrades share the criterion
        // name has_minecraft_iron_ingot.
        smithing("smithing_iron_axe", "primalreborn:iron_upgrade_template", "primalreborn:bronze_axe", "minecraft:iron_ingot", "minecraft:iron_axe");
        smithing("smithing_iron_boots", "primalreborn:iron_upgrade_template", "primalreborn:bronze_boots", "minecraft:iron_ingot", "minecraft:iron_boots");
        smithing("smithing_iron_chestplate", "primalreborn:iron_upgrade_template", "primalreborn:bronze_chestplate", "minecraft:iron_ingot", "minecraft:iron_chestplate");
        smithing("smithing_iron_helmet", "primalreborn:iron_upgrade_template", "primalreborn:bronze_helmet", "minecraft:iron_ingot", "minecraft:iron_helmet");
        smithing("smithing_iron_hoe", "primalreborn:iron_upgrade_template", "primalreborn:bronze_hoe", "minecraft:iron_ingot", "minecraft:iron_hoe");
        smithing("smithing_iron_leggings", "primalreborn:iron_upgrade_template", "primalreborn:bronze_leggings", "minecraft:iron_ingot", "minecraft:iron_leggings");
        smithing("smithing_iron_pickaxe", "primalreborn:iron_upgrade_template", "primalreborn:bronze_pickaxe", "minecraft:iron_ingot", "minecraft:iron_pickaxe");
        smithing("smithing_iron_shovel", "primalreborn:iron_upgrade_template", "primalreborn:bronze_shovel", "minecraft:iron_ingot", "minecraft:iron_shovel");
        smithing("smithing_iron_sword", "primalreborn:iron_upgrade_template", "primalreborn:bronze_sword", "minecraft:iron_ingot", "minecraft:iron_sword");
        // Steel upgrades start from the vanilla iron items with the steel template and a steel
        // ingot, and they unlock on the steel ingot. The other seven follow at the start of part7.
        smithing("smithing_steel_axe", "primalreborn:steel_upgrade_template", "minecraft:iron_axe", "primalreborn:steel_ingot", "primalreborn:steel_axe");
        smithing("smithing_steel_boots", "primalreborn:steel_upgrade_template", "minecraft:iron_boots", "primalreborn:steel_ingot", "primalreborn:steel_boots");
    }

    /**
     * Covers the remaining steel upgrades, furnace smoothing of each cobble with its cuts, snare
     * traps, the steam blocks and the first steel tool from a head.
     */
    private void part7() {
        smithing("smithing_steel_chestplate", "primalreborn:steel_upgrade_template", "minecraft:iron_chestplate", "primalreborn:steel_ingot", "primalreborn:steel_chestplate");
        smithing("smithing_steel_helmet", "primalreborn:steel_upgrade_template", "minecraft:iron_helmet", "primalreborn:steel_ingot", "primalreborn:steel_helmet");
        smithing("smithing_steel_hoe", "primalreborn:steel_upgrade_template", "minecraft:iron_hoe", "primalreborn:steel_ingot", "primalreborn:steel_hoe");
        smithing("smithing_steel_leggings", "primalreborn:steel_upgrade_template", "minecraft:iron_leggings", "primalreborn:steel_ingot", "primalreborn:steel_leggings");
        smithing("smithing_steel_pickaxe", "primalreborn:steel_upgrade_template", "minecraft:iron_pickaxe", "primalreborn:steel_ingot", "primalreborn:steel_pickaxe");
        smithing("smithing_steel_shovel", "primalreborn:steel_upgrade_template", "minecraft:iron_shovel", "primalreborn:steel_ingot", "primalreborn:steel_shovel");
        smithing("smithing_steel_sword", "primalreborn:steel_upgrade_template", "minecraft:iron_sword", "primalreborn:steel_ingot", "primalreborn:steel_sword");
        // Each cobble smelts into its smooth block in 200 ticks for 0.1 xp, on the blocks book
        // tab. The smooth block then feeds the brick and polished cuts as well as its own slabs,
        // stairs and walls.
        smelting("smooth_andesite", RecipeCategory.BUILDING_BLOCKS, CookingBookCategory.BLOCKS, "primalreborn:cobble_andesite", "primalreborn:smooth_andesite", 1, 0.1F, 200);
        stonecutting("smooth_andesite_slab_stonecutting", "primalreborn:smooth_andesite", "primalreborn:smooth_andesite_slab", 2);
        stonecutting("smooth_andesite_stairs_stonecutting", "primalreborn:smooth_andesite", "primalreborn:smooth_andesite_stairs", 1);
        stonecutting("smooth_andesite_wall_stonecutting", "primalreborn:smooth_andesite", "primalreborn:smooth_andesite_wall", 1);
        smelting("smooth_basalt", RecipeCategory.BUILDING_BLOCKS, CookingBookCategory.BLOCKS, "primalreborn:cobble_basalt", "primalreborn:smooth_basalt", 1, 0.1F, 200);
        stonecutting("smooth_basalt_slab_stonecutting", "primalreborn:smooth_basalt", "primalreborn:smooth_basalt_slab", 2);
        stonecutting("smooth_basalt_stairs_stonecutting", "primalreborn:smooth_basalt", "primalreborn:smooth_basalt_stairs", 1);
        stonecutting("smooth_basalt_wall_stonecutting", "primalreborn:smooth_basalt", "primalreborn:smooth_basalt_wall", 1);
        smelting("smooth_granite", RecipeCategory.BUILDING_BLOCKS, CookingBookCategory.BLOCKS, "primalreborn:cobble_granite", "primalreborn:smooth_granite", 1, 0.1F, 200);
        stonecutting("smooth_granite_slab_stonecutting", "primalreborn:smooth_granite", "primalreborn:smooth_granite_slab", 2);
        stonecutting("smooth_granite_stairs_stonecutting", "primalreborn:smooth_granite", "primalreborn:smooth_granite_stairs", 1);
        stonecutting("smooth_granite_wall_stonecutting", "primalreborn:smooth_granite", "primalreborn:smooth_granite_wall", 1);
        smelting("smooth_limestone", RecipeCategory.BUILDING_BLOCKS, CookingBookCategory.BLOCKS, "primalreborn:cobble_limestone", "primalreborn:smooth_limestone", 1, 0.1F, 200);
        stonecutting("smooth_limestone_slab_stonecutting", "primalreborn:smooth_limestone", "primalreborn:smooth_limestone_slab", 2);
        stonecutting("smooth_limestone_stairs_stonecutting", "primalreborn:smooth_limestone", "primalreborn:smooth_limestone_stairs", 1);
        stonecutting("smooth_limestone_wall_stonecutting", "primalreborn:smooth_limestone", "primalreborn:smooth_limestone_wall", 1);
        smelting("smooth_sandstone", RecipeCategory.BUILDING_BLOCKS, CookingBookCategory.BLOCKS, "primalreborn:cobble_sandstone", "primalreborn:smooth_sandstone", 1, 0.1F, 200);
        stonecutting("smooth_sandstone_slab_stonecutting", "primalreborn:smooth_sandstone", "primalreborn:smooth_sandstone_slab", 2);
        stonecutting("smooth_sandstone_stairs_stonecutting", "primalreborn:smooth_sandstone", "primalreborn:smooth_sandstone_stairs", 1);
        stonecutting("smooth_sandstone_wall_stonecutting", "primalreborn:smooth_sandstone", "primalreborn:smooth_sandstone_wall", 1);
        smelting("smooth_shale", RecipeCategory.BUILDING_BLOCKS, CookingBookCategory.BLOCKS, "primalreborn:cobble_shale", "primalreborn:smooth_shale", 1, 0.1F, 200);
        stonecutting("smooth_shale_slab_stonecutting", "primalreborn:smooth_shale", "primalreborn:smooth_shale_slab", 2);
        stonecutting("smooth_shale_stairs_stonecutting", "primalreborn:smooth_shale", "primalreborn:smooth_shale_stairs", 1);
        stonecutting("smooth_shale_wall_stonecutting", "primalreborn:smooth_shale", "primalreborn:smooth_shale_wall", 1);
        // Four ropes in a diamond give 2 snare traps, the same shape the bronze bearing uses with
        // ingots.
        shaped("snare_trap", RecipeCategory.MISC, "primalreborn:snare_trap", 2, new String[]{" R ", "R R", " R "},
            'R', "primalreborn:plant_rope");
        // The steam blocks share bronze ingots, gears, the bronze shaft and rubber gaskets. The
        // steam hammer below wraps the forge hammer from part3.
        shaped("steam_engine", RecipeCategory.BUILDING_BLOCKS, "primalreborn:steam_engine", 1, new String[]{"BBB", "GXG", "BPB"},
            'B', "primalreborn:bronze_ingot", 'G', "primalreborn:bronze_gear", 'X', "primalreborn:bronze_shaft", 'P', "minecraft:glass_pane");
        shaped("steam_hammer", RecipeCategory.BUILDING_BLOCKS, "primalreborn:steam_hammer", 1, new String[]{"BXB", "GHG", "B B"},
            'B', "primalreborn:bronze_ingot", 'X', "primalreborn:bronze_shaft", 'G', "primalreborn:bronze_gear", 'H', "primalreborn:forge_hammer");
        // One row of rubber, copper and rubber yields 2 hoses.
        shaped("steam_hose", RecipeCategory.BUILDING_BLOCKS, "primalreborn:steam_hose", 2, new String[]{"RCR"},
            'R', "primalreborn:rubber", 'C', "minecraft:copper_ingot");
        shaped("steam_lift", RecipeCategory.BUILDING_BLOCKS, "primalreborn:steam_lift", 1, new String[]{"GBG", "BKB", "BBB"},
            'G', "primalreborn:bronze_gear", 'B', "primalreborn:bronze_ingot", 'K', "primalreborn:rubber_gasket");
        // The copper-nickel centre column comes from part9, where three copper and one nickel give
        // 4 ingots.
        shaped("steam_radiator", RecipeCategory.BUILDING_BLOCKS, "primalreborn:steam_radiator", 1, new String[]{"BCB", "BCB", "BKB"},
            'B', "primalreborn:bronze_ingot", 'C', "primalreborn:cupronickel_ingot", 'K', "primalreborn:rubber_gasket");
        shaped("steam_whistle", RecipeCategory.BUILDING_BLOCKS, "primalreborn:steam_whistle", 1, new String[]{"B", "X", "K"},
            'B', "primalreborn:bronze_ingot", 'X', "primalreborn:bronze_shaft", 'K', "primalreborn:rubber_gasket");
        shaped("steam_winch", RecipeCategory.BUILDING_BLOCKS, "primalreborn:steam_winch", 1, new String[]{"BGB", "RXR", "BBB"},
            'B', "primalreborn:bronze_ingot", 'G', "primalreborn:bronze_gear", 'X', "primalreborn:bronze_shaft", 'R', "primalreborn:plant_rope");
        shaped("steel_axe_from_head", RecipeCategory.TOOLS, "primalreborn:steel_axe", 1, new String[]{"H", "S", "S"},
            'H', "primalreborn:steel_axe_head", 'S', "minecraft:stick");
    }

    /**
     * Written before part8 but run after it. Adds later-tier materials (solder, vulcanized rubber,
     * gunpowder, silica and porcelain), silver goods, and higher-yield alternatives for several
     * casings, the wire connector and the lamp.
     */
    private void part9() {
        // One lead and one tin ingot give 4 solder, which the telegraph sounder in part8 uses.
        shapeless("solder", RecipeCategory.MISC, "primalreborn:solder", 4, "primalreborn:lead_ingot", "primalreborn:tin_ingot");
        shapeless("vulcanized_rubber", RecipeCategory.MISC, "primalreborn:vulcanized_rubber", 2, "primalreborn:rubber", "primalreborn:rubber", "primalreborn:sulfur");
        // Two saltpeter, sulfur and charcoal give 3 vanilla gunpowder, unlocking on saltpeter.
        shapeless("gunpowder", RecipeCategory.MISC, "minecraft:gunpowder", 3, "primalreborn:saltpeter", "primalreborn:saltpeter", "primalreborn:sulfur", "minecraft:charcoal");
        shapeless("glass_batch_from_quartz", RecipeCategory.MISC, "primalreborn:glass_batch", 4, "primalreborn:quartz_sand", "primalreborn:quartz_sand", "primalreborn:wood_ash");
        shapeless("silica_brick", RecipeCategory.MISC, "primalreborn:silica_brick", 2, "primalreborn:quartz_sand", "primalreborn:quartz_sand", "minecraft:brick");
        shapeless("porcelain_blank", RecipeCategory.MISC, "primalreborn:porcelain_blank", 2, "primalreborn:kaolin", "primalreborn:kaolin", "primalreborn:quartz_sand");
        // The only furnace recipe in this part: a porcelain blank fires to one insulator in 200
        // ticks for 0.1 xp. The insulator feeds the porcelain wire connector and the wire relay.
        smelting("porcelain_insulator", RecipeCategory.MISC, CookingBookCategory.MISC, "primalreborn:porcelain_blank", "primalreborn:porcelain_insulator", 1, 0.1F, 200);
        // Three copper and one nickel ingot give 4 copper-nickel ingots, one out for each ingot
        // in.
        shapeless("cupronickel_ingot", RecipeCategory.MISC, "primalreborn:cupronickel_ingot", 4, "minecraft:copper_ingot", "minecraft:copper_ingot", "minecraft:copper_ingot", "primalreborn:nickel_ingot");
        shaped("lead_accumulator", RecipeCategory.BUILDING_BLOCKS, "primalreborn:lead_accumulator", 1, new String[]{"LBL", "SGS", "LBL"},
            'L', "primalreborn:lead_sheet", 'B', "primalreborn:brass_ingot", 'S', "primalreborn:sulfur", 'G', "primalreborn:rubber_gasket");
        // Four bandages and one silver ingot give 4 silver bandages, so the silver is the only
        // added cost.
        shapeless("silver_bandage", RecipeCategory.MISC, "primalreborn:silver_bandage", 4, "primalreborn:bandage", "primalreborn:bandage", "primalreborn:bandage", "primalreborn:bandage", "primalreborn:silver_ingot");
        shapeless("silver_water_filter", RecipeCategory.MISC, "primalreborn:silver_water_filter", 1, "primalreborn:water_filter", "primalreborn:silver_ingot");
        // Same column as wire_connector in part8, but a porcelain insulator in place of the brick
        // raises the yield from 2 to 4.
        shaped("wire_connector_porcelain", RecipeCategory.BUILDING_BLOCKS, "primalreborn:wire_connector", 4, new String[]{"B", "K"},
            'B', "primalreborn:brass_ingot", 'K', "primalreborn:porcelain_insulator");
        // The silica variants of four casings keep the original layouts, put silica brick where
        // brick was, and yield 8 instead of 4. In the enriching casing that means silica brick at
        // both the corners and the centre.
        shaped("blast_furnace_casing_silica", RecipeCategory.BUILDING_BLOCKS, "primalreborn:blast_furnace_casing", 8, new String[]{"BIB", "ISI", "BIB"},
            'B', "primalreborn:silica_brick", 'I', "minecraft:iron_ingot", 'S', "primalreborn:slag_brick");
        shaped("crucible_furnace_casing_silica", RecipeCategory.BUILDING_BLOCKS, "primalreborn:crucible_furnace_casing", 8, new String[]{"BCB", "CSC", "BCB"},
            'B', "primalreborn:silica_brick", 'C', "minecraft:copper_ingot", 'S', "minecraft:clay");
        shaped("glass_furnace_casing_silica", RecipeCategory.BUILDING_BLOCKS, "primalreborn:glass_furnace_casing", 8, new String[]{"BIB", "IGI", "BIB"},
            'B', "primalreborn:silica_brick", 'I', "minecraft:iron_ingot", 'G', "minecraft:glass");
        shaped("enriching_furnace_casing_silica", RecipeCategory.BUILDING_BLOCKS, "primalreborn:enriching_furnace_casing", 8, new String[]{"BIB", "IBI", "BIB"},
            'B', "primalreborn:silica_brick", 'I', "minecraft:iron_ingot");
        shaped("electric_lamp_graphite", RecipeCategory.BUILDING_BLOCKS, "primalreborn:electric_lamp", 4, new String[]{"G", "F", "C"},
            'G', "minecraft:glass", 'F', "primalreborn:graphite", 'C', "minecraft:copper_ingot");
    }

    /**
     * Covers steel tools from heads, the steel template, tanned leather armour, telegraph parts,
     * bark and resin, water and wind blocks, wire parts and wool.
     */
    private void part8() {
        shaped("steel_hoe_from_head", RecipeCategory.TOOLS, "primalreborn:steel_hoe", 1, new String[]{"H", "S", "S"},
            'H', "primalreborn:steel_hoe_head", 'S', "minecraft:stick");
        shaped("steel_pickaxe_from_head", RecipeCategory.TOOLS, "primalreborn:steel_pickaxe", 1, new String[]{"H", "S", "S"},
            'H', "primalreborn:steel_pickaxe_head", 'S', "minecraft:stick");
        shaped("steel_shovel_from_head", RecipeCategory.TOOLS, "primalreborn:steel_shovel", 1, new String[]{"H", "S", "S"},
            'H', "primalreborn:steel_shovel_head", 'S', "minecraft:stick");
        shaped("steel_sword_from_head", RecipeCategory.TOOLS, "primalreborn:steel_sword", 1, new String[]{"H", "S"},
            'H', "primalreborn:steel_sword_head", 'S', "minecraft:stick");
        // The steel template uses up an iron template in the centre, surrounded by steel and iron
        // ingots. Its copy recipe swaps the steel and iron positions, uses up one steel template
        // and yields 2.
        shaped("steel_upgrade_template", RecipeCategory.MISC, "primalreborn:steel_upgrade_template", 1, new String[]{"SIS", "ITI", "SIS"},
            'S', "primalreborn:steel_ingot", 'I', "minecraft:iron_ingot", 'T', "primalreborn:iron_upgrade_template");
        shaped("steel_upgrade_template_copy", RecipeCategory.MISC, "primalreborn:steel_upgrade_template", 2, new String[]{"ISI", "STS", "ISI"},
            'S', "primalreborn:steel_ingot", 'I', "minecraft:iron_ingot", 'T', "primalreborn:steel_upgrade_template");
        // Four plant fibres in any arrangement give one straw block.
        shapeless("straw_block", RecipeCategory.BUILDING_BLOCKS, "primalreborn:straw_block", 1, "primalreborn:plant_fiber", "primalreborn:plant_fiber", "primalreborn:plant_fiber", "primalreborn:plant_fiber");
        shaped("tanned_leather_boots", RecipeCategory.TOOLS, "primalreborn:tanned_leather_boots", 1, new String[]{"l l", "l l"},
            'l', "primalreborn:tanned_leather");
        shaped("tanned_leather_chestplate", RecipeCategory.TOOLS, "primalreborn:tanned_leather_chestplate", 1, new String[]{"l l", "lll", "lll"},
            'l', "primalreborn:tanned_leather");
        shaped("tanned_leather_helmet", RecipeCategory.TOOLS, "primalreborn:tanned_leather_helmet", 1, new String[]{"lll", "l l"},
            'l', "primalreborn:tanned_leather");
        shaped("tanned_leather_leggings", RecipeCategory.TOOLS, "primalreborn:tanned_leather_leggings", 1, new String[]{"lll", "l l", "l l"},
            'l', "primalreborn:tanned_leather");
        // Three dirt, two on top at the edges and one below in the middle, give a tanning pit.
        // compost_pit uses the same shape with poles on top.
        shaped("tanning_pit", RecipeCategory.BUILDING_BLOCKS, "primalreborn:tanning_pit", 1, new String[]{"D D", " D "},
            'D', "minecraft:dirt");
        // Silver ingot centred on top, copper, wire and copper across the middle, and planks from
        // the tag along the bottom. The unlock is silver ingot, the first key pair.
        shaped("telegraph_key", RecipeCategory.BUILDING_BLOCKS, "primalreborn:telegraph_key", 1, new String[]{" V ", "CWC", "PPP"},
            'V', "primalreborn:silver_ingot", 'C', "minecraft:copper_ingot", 'W', "primalreborn:copper_wire", 'P', "#minecraft:planks");
        shaped("telegraph_sounder", RecipeCategory.BUILDING_BLOCKS, "primalreborn:telegraph_sounder", 1, new String[]{"WIW", "PSP"},
            'W', "primalreborn:copper_wire", 'I', "minecraft:iron_ingot", 'S', "primalreborn:solder", 'P', "#minecraft:planks");
        shapeless("thin_leather", RecipeCategory.MISC, "primalreborn:thin_leather", 3, "primalreborn:tanned_leather", "primalreborn:tanned_leather");
        // Any log from the tag plus a flint knife gives 2 bark. One bark then gives one resin, and
        // three bark with a rope make the guide book in part3.
        shapeless("tree_bark", RecipeCategory.MISC, "primalreborn:tree_bark", 2, "#minecraft:logs", "primalreborn:flint_knife");
        shapeless("tree_resin", RecipeCategory.MISC, "primalreborn:tree_resin", 1, "primalreborn:tree_bark");
        shaped("tribal_totem", RecipeCategory.BUILDING_BLOCKS, "primalreborn:tribal_totem", 1, new String[]{" B ", "RPR", " P "},
            'B', "minecraft:bone", 'R', "primalreborn:plant_rope", 'P', "primalreborn:wood_pole");
        shapeless("vegetable_soup", RecipeCategory.MISC, "primalreborn:vegetable_soup", 1, "primalreborn:clay_bowl", "primalreborn:tomato", "primalreborn:cabbage", "primalreborn:onion", "primalreborn:cooking_pot");
        // Charcoal over sand over cloth in one column. part9 adds silver to the result for the
        // silver filter.
        shaped("water_filter", RecipeCategory.MISC, "primalreborn:water_filter", 1, new String[]{"c", "s", "C"},
            'c', "minecraft:charcoal", 's', "minecraft:sand", 'C', "primalreborn:cloth");
        shaped("water_pump", RecipeCategory.BUILDING_BLOCKS, "primalreborn:water_pump", 1, new String[]{"PSP", "#R#", "###"},
            'P', "primalreborn:wood_pole", 'S', "primalreborn:shaft", '#', "minecraft:oak_planks", 'R', "primalreborn:plant_rope");
        // Ropes at the corners, planks on the edges and a wood pole in the centre. The water
        // turbine in part2 builds on this block.
        shaped("water_wheel", RecipeCategory.BUILDING_BLOCKS, "primalreborn:water_wheel", 1, new String[]{"R#R", "#P#", "R#R"},
            'R', "primalreborn:plant_rope", '#', "minecraft:oak_planks", 'P', "primalreborn:wood_pole");
        shaped("waterskin", RecipeCategory.TOOLS, "primalreborn:waterskin", 1, new String[]{"l l", "lll", " R "},
            'l', "primalreborn:tanned_leather", 'R', "primalreborn:plant_rope");
        shapeless("wattle_wall", RecipeCategory.BUILDING_BLOCKS, "primalreborn:wattle_wall", 2, "primalreborn:wood_pole", "primalreborn:wood_pole", "primalreborn:plant_rope");
        // Seven cobblestones from the c:cobblestones tag around a rope in the centre, with the top
        // middle cell left empty.
        shaped("well", RecipeCategory.BUILDING_BLOCKS, "primalreborn:well", 1, new String[]{"c c", "cRc", "ccc"},
            'c', "#c:cobblestones", 'R', "primalreborn:plant_rope");
        // Five vanilla stone in a plus shape, corners empty.
        shaped("whetstone", RecipeCategory.TOOLS, "primalreborn:whetstone", 1, new String[]{" s ", "sss", " s "},
            's', "minecraft:stone");
        shapeless("wick", RecipeCategory.MISC, "primalreborn:wick", 1, "primalreborn:plant_fiber", "primalreborn:plant_fiber");
        shaped("windmill", RecipeCategory.BUILDING_BLOCKS, "primalreborn:windmill", 1, new String[]{"FPF", "PSP", "FPF"},
            'F', "primalreborn:plant_fiber", 'P', "primalreborn:wood_pole", 'S', "primalreborn:shaft");
        // Cloth at the corners, poles on the edges and a rope in the centre, a different layout
        // from the windmill above it.
        shaped("windmill_sails", RecipeCategory.BUILDING_BLOCKS, "primalreborn:windmill_sails", 1, new String[]{"CPC", "PRP", "CPC"},
            'C', "primalreborn:cloth", 'P', "primalreborn:wood_pole", 'R', "primalreborn:plant_rope");
        // Brass over brick gives 2 connectors. The porcelain recipe in part9 gives 4 for the same
        // column.
        shaped("wire_connector", RecipeCategory.BUILDING_BLOCKS, "primalreborn:wire_connector", 2, new String[]{"B", "K"},
            'B', "primalreborn:brass_ingot", 'K', "minecraft:brick");
        shaped("wire_relay", RecipeCategory.BUILDING_BLOCKS, "primalreborn:wire_relay", 2, new String[]{"KSK", " B "},
            'K', "primalreborn:porcelain_insulator", 'S', "primalreborn:silver_ingot", 'B', "primalreborn:brass_ingot");
        shaped("wire_spool", RecipeCategory.BUILDING_BLOCKS, "primalreborn:wire_spool", 2, new String[]{" W ", "WSW", " W "},
            'W', "primalreborn:copper_wire", 'S', "minecraft:stick");
        shapeless("wood_ash", RecipeCategory.MISC, "primalreborn:wood_ash", 2, "minecraft:charcoal");
        // Two sticks give 2 poles. Poles appear in many mechanical recipes across the parts, two
        // per shaft craft among them.
        shapeless("wood_pole", RecipeCategory.BUILDING_BLOCKS, "primalreborn:wood_pole", 2, "minecraft:stick", "minecraft:stick");
        shaped("wool_boots", RecipeCategory.TOOLS, "primalreborn:wool_boots", 1, new String[]{"y y", "y y"},
            'y', "primalreborn:wool_yarn");
        shaped("wool_chestplate", RecipeCategory.TOOLS, "primalreborn:wool_chestplate", 1, new String[]{"y y", "yyy", "yyy"},
            'y', "primalreborn:wool_yarn");
        shaped("wool_helmet", RecipeCategory.TOOLS, "primalreborn:wool_helmet", 1, new String[]{"yyy", "y y"},
            'y', "primalreborn:wool_yarn");
        shaped("wool_leggings", RecipeCategory.TOOLS, "primalreborn:wool_leggings", 1, new String[]{"yyy", "y y", "y y"},
            'y', "primalreborn:wool_yarn");
        // Any block in the minecraft:wool tag gives 3 yarn. The yarn feeds the wool armour above
        // it and the rope variant in part4.
        shapeless("wool_yarn", RecipeCategory.MISC, "primalreborn:wool_yarn", 3, "#minecraft:wool");
        // The orchard fruit tag fills three separate slots, so any three fruits from that tag
        // work, mixed or not. The unlock is the honey bowl listed first, which part3 makes.
        shapeless("fruit_jam", RecipeCategory.FOOD, "primalreborn:fruit_jam", 2, "primalreborn:honey_bowl", "#primalreborn:orchard_fruits", "#primalreborn:orchard_fruits", "#primalreborn:orchard_fruits");
    }
}
