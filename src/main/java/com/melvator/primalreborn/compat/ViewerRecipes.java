/*
 * Builds display-only recipe cards for each machine of this mod, for a recipe viewer to render
 * without depending on it. Every public method returns a list of Station records, where each inner
 * list is one input slot's "any of" choices. The records come from three kinds of source: recipe
 * tables (loom, blast furnace, rolling mill, milling, crushing, camp trades), a scan of the item
 * registry (batch kiln), or item lists and tick counts written out here. The methods keep no
 * state, build new lists on every call and may be called in any order; the private helpers only
 * assemble slot lists and single-input cards.
 */
package com.melvator.primalreborn.compat;

import com.melvator.primalreborn.block.blockentity.UrnBrew;
import com.melvator.primalreborn.camp.CampRole;
import com.melvator.primalreborn.camp.CampTrade;
import com.melvator.primalreborn.item.recipe.BlastFurnaceRecipes;
import com.melvator.primalreborn.item.recipe.LoomRecipes;
import com.melvator.primalreborn.item.recipe.RollingMillRecipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Maps each mod machine to a JEI-agnostic {@link Station} card: what it takes
 * (one ingredient list per required inventory slot, OR-lists shown as "any of"), what it
 * makes, and how long it takes (timed recipes only; instant ones report 0). No JEI types.
 */
public final class ViewerRecipes {

    /** One machine recipe. {@code inputs[i]} is slot i's accepted stacks. */
    public record Station(List<List<ItemStack>> inputs, ItemStack output, int ticks) {}

    /**
     * Only static members exist, so the private constructor keeps the class from being
     * instantiated.
     */
    private ViewerRecipes() {}

    /** Loom: one card per weave, thread in, cloth out; instant. */
    public static List<Station> loom() {
        // Each weave gives a single slot holding one thread stack sized by threadCount. The output
        // uses resultCount, and ticks of 0 marks the card as instant.
        List<Station> out = new ArrayList<>();
        for (LoomRecipes.Weave w : LoomRecipes.all()) {
            out.add(new Station(
                    List.of(List.of(new ItemStack(w.thread().get(), w.threadCount()))),
                    new ItemStack(w.result().get(), w.resultCount()), 0));
        }
        return out;
    }

    /**
     * Returns a new mutable list of count-1 stacks in argument order, which forms one slot's
     * alternatives. With no arguments it returns an empty list. stacks() reuses it for lists that
     * are not fuels.
     */
    private static List<ItemStack> fuels(Item... items) {
        java.util.List<ItemStack> list = new java.util.ArrayList<>();
        for (Item i : items) list.add(new ItemStack(i));
        return list;
    }

    /** Batch kiln: every unfired clay item of this mod plus fuel, fired into its result. */
    public static List<Station> batchKiln() {
        // The cards follow registry iteration order, with the glass batch card, if any, placed
        // last.
        List<Station> out = new java.util.ArrayList<>();
        // Scans every registered item rather than a recipe table, so a new UnfiredClayItem shows
        // up here without further changes. Every such card uses a fixed 600 ticks (30 seconds at
        // 20 ticks per second), whatever the item.
        for (net.minecraft.world.item.Item item : net.minecraft.core.registries.BuiltInRegistries.ITEM) {
            // Skips items from other namespaces before the type check. A non-matching namespace,
            // e.g. a vanilla item, is dropped even if it were an UnfiredClayItem subclass.
            if (!"primalreborn".equals(net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(item).getNamespace())) continue;
            // The pattern binding gives access to firedResult() for the output stack.
            if (!(item instanceof com.melvator.primalreborn.item.items.UnfiredClayItem unfired)) continue;
            out.add(new Station(
                    java.util.List.of(java.util.List.of(new ItemStack(item)),
                            fuels(net.minecraft.world.item.Items.CHARCOAL,
                                    net.minecraft.world.item.Items.COAL,
                                    com.melvator.primalreborn.item.ModItems.PEAT_ITEM.get())),
                    new ItemStack(unfired.firedResult()), 600));
        }
        // glass batch, shown only if the kiln has a recipe for it
        com.melvator.primalreborn.item.recipe.BatchKilnRecipes.Batch glass =
                com.melvator.primalreborn.item.recipe.BatchKilnRecipes.forStack(
                        new ItemStack(com.melvator.primalreborn.item.ModItems.GLASS_BATCH.get()));
        // forStack returns null when the kiln has no batch for this item, and then no card is
        // added. When it does, the card takes its output and time from the batch (result,
        // holdTicks) instead of the 600 ticks used for clay items.
        if (glass != null) {
            out.add(new Station(
                    java.util.List.of(java.util.List.of(new ItemStack(
                                    com.melvator.primalreborn.item.ModItems.GLASS_BATCH.get())),
                            fuels(net.minecraft.world.item.Items.CHARCOAL,
                                    net.minecraft.world.item.Items.COAL,
                                    com.melvator.primalreborn.item.ModItems.PEAT_ITEM.get())),
                    new ItemStack(glass.result()), glass.holdTicks()));
        }
        return out;
    }

    /** Glass furnace: one glass batch + fuel, held ~7s for any of the three outcomes. */
    public static List<Station> glassFurnace() {
        // A single input list is shared by all three cards: slot 0 is the glass batch, and slot 1
        // offers charcoal, coal or a blaze rod. Here a blaze rod stands in for the peat that the
        // kiln accepts.
        java.util.List<java.util.List<ItemStack>> in = java.util.List.of(
                java.util.List.of(new ItemStack(
                        com.melvator.primalreborn.item.ModItems.GLASS_BATCH.get())),
                fuels(net.minecraft.world.item.Items.CHARCOAL,
                        net.minecraft.world.item.Items.COAL,
                        net.minecraft.world.item.Items.BLAZE_ROD));
        // 140 ticks is 7 seconds at 20 ticks per second, the same for every outcome.
        int ticks = 140;
        java.util.List<Station> out = new java.util.ArrayList<>();
        // Modes 0, 1 and 2 each produce one card, with identical inputs and time. Only the product
        // item and count, taken from the block entity for that mode, differ between them.
        for (int mode = 0; mode < 3; mode++) {
            out.add(new Station(in, new ItemStack(
                    com.melvator.primalreborn.block.blockentity.GlassFurnaceBlockEntity
                            .productItem(mode),
                    com.melvator.primalreborn.block.blockentity.GlassFurnaceBlockEntity
                            .productCount(mode)), ticks));
        }
        return out;
    }

    /** Bloomery: iron ore + charcoal + bellows -> one iron bloom. */
    public static List<Station> bloomery() {
        List<Station> out = new ArrayList<>();
        // Raw iron and crushed iron each get their own card. Both need three slots (ore, charcoal,
        // bellows) and give one bloom in 200 ticks.
        for (Item ore : new Item[] { Items.RAW_IRON, com.melvator.primalreborn.item.ModItems.CRUSHED_IRON.get() }) {
            out.add(new Station(
                    List.of(List.of(new ItemStack(ore)),
                            List.of(new ItemStack(Items.CHARCOAL)),
                            List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.FORGE_BELLOWS_ITEM.get()))),
                    new ItemStack(com.melvator.primalreborn.item.ModItems.IRON_BLOOM.get()), 200));
        }
        return out;
    }

    /** Blast furnace: input + flux + fuel. One card per recipe. */
    public static List<Station> blastFurnace() {
        List<Station> out = new ArrayList<>();
        // The time is 400 divided by the recipe's speed, using integer division. For example,
        // speed 1 gives 400 ticks, speed 2 gives 200 and speed 3 gives 133. The speed must be
        // positive, since 0 would throw ArithmeticException.
        for (BlastFurnaceRecipes.BlastRecipe r : BlastFurnaceRecipes.ALL) {
            out.add(new Station(
                    List.of(List.of(new ItemStack(r.input().get())),
                            List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.FLUX.get())),
                            fuels(Items.COAL, Items.CHARCOAL)),
                    new ItemStack(r.output().get(), r.count()), 400 / r.speed()));
        }
        return out;
    }

    /** Crucible: alloy ingots (bronze + brass) from metal ingots. */
    public static List<Station> crucible() {
        // Both alloy cards report 0 ticks, so they show as instant even though they have a fuel
        // slot. The output count equals the number of input ingots: 3 copper + 1 tin give 4
        // bronze, and 2 copper + 1 zinc give 3 brass.
        List<Station> out = new ArrayList<>();
        // bronze: three copper + one tin
        out.add(new Station(List.of(List.of(new ItemStack(Items.COPPER_INGOT, 3)),
                List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.TIN_INGOT.get(), 1)),
                fuels(Items.COAL, Items.CHARCOAL)),
                new ItemStack(com.melvator.primalreborn.item.ModItems.BRONZE_INGOT.get(), 4), 0));
        // brass: two copper + one zinc
        out.add(new Station(List.of(List.of(new ItemStack(Items.COPPER_INGOT, 2)),
                List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.ZINC_INGOT.get(), 1)),
                fuels(Items.COAL, Items.CHARCOAL)),
                new ItemStack(com.melvator.primalreborn.item.ModItems.BRASS_INGOT.get(), 3), 0));
        return out;
    }

    /** Enriching furnace: iron ingot + fuel into blister iron. */
    public static List<Station> enrichingFurnace() {
        // The card has three slots, and slots 1 and 2 are two separate fuel slots, each accepting
        // charcoal or coal. One iron ingot becomes one blister iron in 300 ticks.
        return List.of(new Station(
                List.of(List.of(new ItemStack(Items.IRON_INGOT)),
                        fuels(Items.CHARCOAL, Items.COAL),
                        fuels(Items.CHARCOAL, Items.COAL)),
                new ItemStack(com.melvator.primalreborn.item.ModItems.BLISTER_IRON.get()), 300));
    }

    /** Rolling mill: ingot + die -> rolled product, one card per die and ingot with a recipe. */
    public static List<Station> rollingMill() {
        List<Station> out = new ArrayList<>();
        // Only these seven ingots are tried. An ingot missing from this array gets no card even if
        // the mill has a recipe for it.
        Item[] ingots = { Items.COPPER_INGOT, Items.IRON_INGOT,
                com.melvator.primalreborn.item.ModItems.TIN_INGOT.get(),
                com.melvator.primalreborn.item.ModItems.ZINC_INGOT.get(),
                com.melvator.primalreborn.item.ModItems.BRONZE_INGOT.get(),
                com.melvator.primalreborn.item.ModItems.BRASS_INGOT.get(),
                com.melvator.primalreborn.item.ModItems.STEEL_INGOT.get() };
        // Cards are ordered by die, then by ingot. The total is the number of die/ingot pairs for
        // which find returns a result, each taking 60 ticks with the die shown as a second slot.
        for (RollingMillRecipes.Die die : RollingMillRecipes.Die.values()) {
            for (Item ingot : ingots) {
                RollingMillRecipes.Result r = RollingMillRecipes.find(die, new ItemStack(ingot));
                // A null result means this die cannot roll this ingot, so the pair is skipped.
                if (r != null) {
                    out.add(new Station(List.of(List.of(new ItemStack(ingot)),
                            List.of(new ItemStack(RollingMillRecipes.dieItem(die)))),
                            new ItemStack(r.item(), r.count()), 60));
                }
            }
        }
        return out;
    }

    /** Oven: one dough baked into bread. */
    public static List<Station> oven() {
        // A single dough becomes vanilla bread in 500 ticks, which is 25 seconds.
        return List.of(new Station(List.of(List.of(new ItemStack(
                com.melvator.primalreborn.item.ModItems.DOUGH.get()))),
                new ItemStack(Items.BREAD), 500));
    }

    /** Press: raw rubber pressed into rubber. */
    public static List<Station> rubberPress() {
        // A single raw rubber becomes a single rubber in 80 ticks, which is 4 seconds.
        return List.of(new Station(List.of(List.of(new ItemStack(
                com.melvator.primalreborn.item.ModItems.RAW_RUBBER.get()))),
                new ItemStack(com.melvator.primalreborn.item.ModItems.RUBBER.get()), 80));
    }

    // ---- small helpers ----
    private static List<ItemStack> stacks(Item... items) {
        // Delegates to fuels(), so these lists are mutable and hold count-1 stacks in argument
        // order.
        return fuels(items);
    }

    /**
     * Wraps one stack as a single required slot with exactly one choice. The milling, crushing,
     * barter and smelt cards all use this shape.
     */
    private static List<List<ItemStack>> one(ItemStack stack) {
        return List.of(List.of(stack));
    }

    /** Compost bin: any of the listed compostables turned into fertilizer. */
    public static List<Station> compost() {
        // The card has one slot with eighteen alternatives, and any one of them yields a
        // fertilizer. The time is 3600 ticks, which is 3 minutes.
        return List.of(new Station(List.of(stacks(
                com.melvator.primalreborn.item.ModItems.PLANT_FIBER.get(),
                com.melvator.primalreborn.item.ModItems.DRY_GRASS.get(),
                com.melvator.primalreborn.item.ModItems.WILD_GRAIN.get(),
                com.melvator.primalreborn.item.ModItems.WILD_BERRIES.get(),
                com.melvator.primalreborn.item.ModItems.TOMATO.get(),
                com.melvator.primalreborn.item.ModItems.CABBAGE.get(),
                com.melvator.primalreborn.item.ModItems.CUCUMBER.get(),
                com.melvator.primalreborn.item.ModItems.ONION.get(),
                com.melvator.primalreborn.item.ModItems.GARLIC.get(),
                net.minecraft.world.item.Items.WHEAT_SEEDS,
                net.minecraft.world.item.Items.BEETROOT_SEEDS,
                net.minecraft.world.item.Items.PUMPKIN_SEEDS,
                net.minecraft.world.item.Items.MELON_SEEDS,
                net.minecraft.world.item.Items.ROTTEN_FLESH,
                net.minecraft.world.item.Items.BONE_MEAL,
                net.minecraft.world.item.Items.OAK_LEAVES,
                net.minecraft.world.item.Items.OAK_SAPLING,
                com.melvator.primalreborn.item.ModItems.MANURE.get())),
                new ItemStack(com.melvator.primalreborn.item.ModItems.FERTILIZER.get()), 3600));
    }

    /** Hide vat: a raw hide with wood ash + bark becomes tanned leather. */
    public static List<Station> tanning() {
        // All three slots are required at once: one hide, one wood ash and one bark give one
        // tanned leather in 2400 ticks, which is 2 minutes.
        return List.of(new Station(List.of(
                List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.RAW_HIDE.get())),
                List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.WOOD_ASH.get())),
                List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.TREE_BARK.get()))),
                new ItemStack(com.melvator.primalreborn.item.ModItems.TANNED_LEATHER.get()), 2400));
    }

    /** Drying rack: meat dries to jerky; salted meat and fish are smoked over a campfire. */
    public static List<Station> drying() {
        java.util.List<Station> out = new java.util.ArrayList<>();
        // The first card has a single "any of" slot holding seven raw meats and fish, and each of
        // them dries to jerky.
        out.add(new Station(List.of(stacks(Items.BEEF, Items.PORKCHOP, Items.CHICKEN,
                Items.MUTTON, Items.RABBIT, Items.COD, Items.SALMON)),
                new ItemStack(com.melvator.primalreborn.item.ModItems.JERKY.get()), 3600));
        // The smoked cards show the campfire as a second input slot. Both take the same 3600 ticks
        // as jerky.
        out.add(new Station(List.of(
                List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.SALTED_MEAT.get())),
                List.of(new ItemStack(Items.CAMPFIRE))),
                new ItemStack(com.melvator.primalreborn.item.ModItems.SMOKED_MEAT.get()), 3600));
        out.add(new Station(List.of(
                List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.SALTED_FISH.get())),
                List.of(new ItemStack(Items.CAMPFIRE))),
                new ItemStack(com.melvator.primalreborn.item.ModItems.SMOKED_FISH.get()), 3600));
        return out;
    }

    /** Pickling urn: vegetable + salt, grain + dough → beer, honey + beeswax → mead,
     *  beer or mead + apple → vinegar. Brew times come from UrnBrew. */
    public static List<Station> fermenting() {
        // The vegetable pickles use this fixed 36000 ticks, which is 30 minutes. Beer, mead and
        // vinegar instead read their times from UrnBrew and cast them to the int that Station
        // stores. In the beer card, slot 0 accepts either 2 wild grain or 2 rice. Mead yields 2,
        // and vinegar accepts either beer or mead in its first slot.
        int f = 36000;
        return List.of(
                new Station(List.of(
                        List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.CABBAGE.get())),
                        List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.SALT.get()))),
                        new ItemStack(com.melvator.primalreborn.item.ModItems.SAUERKRAUT.get()), f),
                new Station(List.of(
                        List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.CUCUMBER.get())),
                        List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.SALT.get()))),
                        new ItemStack(com.melvator.primalreborn.item.ModItems.PICKLED_CUCUMBER.get()), f),
                new Station(List.of(
                        List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.WILD_GRAIN.get(), 2),
                                new ItemStack(com.melvator.primalreborn.item.ModItems.RICE.get(), 2)),
                        List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.DOUGH.get()))),
                        new ItemStack(com.melvator.primalreborn.item.ModItems.BEER.get()),
                        (int) UrnBrew.BEER.ticks()),
                new Station(List.of(
                        List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.HONEY_BOWL.get())),
                        List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.BEESWAX.get()))),
                        new ItemStack(com.melvator.primalreborn.item.ModItems.MEAD.get(), 2),
                        (int) UrnBrew.MEAD.ticks()),
                new Station(List.of(
                        List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.BEER.get()),
                                new ItemStack(com.melvator.primalreborn.item.ModItems.MEAD.get())),
                        List.of(new ItemStack(Items.APPLE))),
                        new ItemStack(com.melvator.primalreborn.item.ModItems.VINEGAR.get()),
                        (int) UrnBrew.VINEGAR.ticks()));
    }

    /** One-input smelt station card. */
    private static Station smelt(Item in, Item out, int ticks) {
        // Builds a single-slot card in which one input item gives one output item, so both stacks
        // have a count of 1.
        return new Station(one(new ItemStack(in)), new ItemStack(out), ticks);
    }

    /** Brick furnace: ore smelting; iron and nickel need bellows and take half the time. */
    public static List<Station> brickFurnace() {
        // The ores that need bellows (raw and crushed iron, raw and crushed nickel) use cook / 2,
        // which is 70 ticks. All other ores use the full 140 ticks. The bellows cards have two
        // slots, unlike the single-slot smelt() cards.
        int cook = 140;
        return List.of(
                smelt(Items.RAW_COPPER, Items.COPPER_INGOT, cook),
                smelt(com.melvator.primalreborn.item.ModItems.RAW_TIN.get(),
                        com.melvator.primalreborn.item.ModItems.TIN_INGOT.get(), cook),
                smelt(com.melvator.primalreborn.item.ModItems.CRUSHED_COPPER.get(),
                        Items.COPPER_INGOT, cook),
                smelt(com.melvator.primalreborn.item.ModItems.CRUSHED_TIN.get(),
                        com.melvator.primalreborn.item.ModItems.TIN_INGOT.get(), cook),
                smelt(com.melvator.primalreborn.item.ModItems.RAW_ZINC.get(),
                        com.melvator.primalreborn.item.ModItems.ZINC_INGOT.get(), cook),
                smelt(com.melvator.primalreborn.item.ModItems.CRUSHED_ZINC.get(),
                        com.melvator.primalreborn.item.ModItems.ZINC_INGOT.get(), cook),
                // iron reduces to a bloom with bellows in the brick furnace
                new Station(List.of(List.of(new ItemStack(Items.RAW_IRON)),
                        List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.FORGE_BELLOWS_ITEM.get()))),
                        new ItemStack(com.melvator.primalreborn.item.ModItems.IRON_BLOOM.get()), cook / 2),
                new Station(List.of(List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.CRUSHED_IRON.get())),
                        List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.FORGE_BELLOWS_ITEM.get()))),
                        new ItemStack(com.melvator.primalreborn.item.ModItems.IRON_BLOOM.get()), cook / 2),
                smelt(com.melvator.primalreborn.item.ModItems.RAW_LEAD.get(),
                        com.melvator.primalreborn.item.ModItems.LEAD_INGOT.get(), cook),
                smelt(com.melvator.primalreborn.item.ModItems.CRUSHED_LEAD.get(),
                        com.melvator.primalreborn.item.ModItems.LEAD_INGOT.get(), cook),
                smelt(com.melvator.primalreborn.item.ModItems.SILVER_PRILL.get(),
                        com.melvator.primalreborn.item.ModItems.SILVER_INGOT.get(), cook),
                new Station(List.of(List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.RAW_NICKEL.get())),
                        List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.FORGE_BELLOWS_ITEM.get()))),
                        new ItemStack(com.melvator.primalreborn.item.ModItems.NICKEL_INGOT.get()), cook / 2),
                new Station(List.of(List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.CRUSHED_NICKEL.get())),
                        List.of(new ItemStack(com.melvator.primalreborn.item.ModItems.FORGE_BELLOWS_ITEM.get()))),
                        new ItemStack(com.melvator.primalreborn.item.ModItems.NICKEL_INGOT.get()), cook / 2));
    }

    /** Milling stations — one card per recipe, each with its own time. */
    public static List<Station> milling() {
        List<Station> out = new ArrayList<>();
        // Each recipe supplies its own input, result count and tick time. The cards follow the
        // order of MillingRecipes.ALL.
        for (com.melvator.primalreborn.item.recipe.MillingRecipes.MillingRecipe r
                : com.melvator.primalreborn.item.recipe.MillingRecipes.ALL) {
            out.add(new Station(one(new ItemStack(r.input().get())),
                    new ItemStack(r.result().get(), r.count()), r.ticks()));
        }
        return out;
    }

    /** Crushing station cards — one per recipe, instant. */
    public static List<Station> crushing() {
        List<Station> out = new ArrayList<>();
        // Every crushing card reports 0 ticks, even though the recipes carry their own counts. The
        // cards follow the order of CrushingRecipes.ALL.
        for (com.melvator.primalreborn.item.recipe.CrushingRecipes.CrushingRecipe r
                : com.melvator.primalreborn.item.recipe.CrushingRecipes.ALL) {
            out.add(new Station(one(new ItemStack(r.input().get())),
                    new ItemStack(r.result().get(), r.count()), 0));
        }
        return out;
    }

    /** Camp barter: every role's trades as "want -> give" cards. */
    public static List<Station> barter() {
        List<Station> out = new ArrayList<>();
        // Walks every role in declaration order and each of its trades, giving one single-slot
        // card per trade with the wanted stack as input and the given stack as output. A role with
        // no trades adds nothing, and a trade listed under two roles appears twice.
        for (CampRole role : CampRole.values()) {
            for (CampTrade t : role.trades()) {
                out.add(new Station(one(t.wantStack()), t.giveStack(), 0));
            }
        }
        return out;
    }
}
