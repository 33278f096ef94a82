package com.melvator.primalreborn.block;

import com.melvator.primalreborn.item.ModItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;

/**
 * Which machine a ruin is, the two parts (with counts) its restoration stages ask for, and the
 * recipe names tied to it.
 */
public enum RuinKind implements StringRepresentable {
    /**
     * The arguments are: serialized name, stage-0 part and count, stage-1 part and count, recipe
     * names, and the vault flag.
     */
    CRUSHER("crusher", () -> ModItems.PLANT_ROPE.get(), 2, () -> ModItems.BRONZE_GEAR.get(), 1,
            List.of("crusher", "conveyor_belt"), false),
    SAWMILL("sawmill", () -> ModItems.TREE_RESIN.get(), 2, () -> ModItems.BRONZE_NAILS.get(), 4,
            List.of("sawmill"), false),
    WINDMILL("windmill", () -> ModItems.PLANT_ROPE.get(), 3, () -> ModItems.BRONZE_BEARING.get(), 1,
            List.of("windmill", "pulley"), false),
    /** Shaft, gearbox, angled gearbox, clutch - the mechanical plumbing. */
    GEARWORKS("gearworks", () -> ModItems.TALLOW.get(), 1, () -> ModItems.BRONZE_GEAR.get(), 2,
            List.of("shaft", "gearbox", "angled_gearbox", "clutch"), false),
    /** Boiler firebox, boiler tank and steam engine. */
    BOILER("boiler", () -> ModItems.TREE_RESIN.get(), 1, () -> ModItems.BRONZE_NAILS.get(), 6,
            List.of("boiler_firebox", "boiler_tank", "steam_engine"), false),
    /** Restoring the vault also drops bronze and tin ingots. */
    VAULT("vault", () -> ModItems.PLANT_ROPE.get(), 2, () -> ModItems.BRONZE_NAILS.get(), 3,
            List.of("forge_hammer", "forge_bellows", "mechanic_loupe"), true);

    private final String name;
    /**
     * The suppliers defer item lookup until a stage asks for its part.
     */
    private final Supplier<? extends Item> first;
    private final int firstCount;
    private final Supplier<? extends Item> second;
    private final int secondCount;
    private final List<String> recipes;
    private final boolean vault;

    RuinKind(String name, Supplier<? extends Item> first, int firstCount,
             Supplier<? extends Item> second, int secondCount,
             List<String> recipes, boolean vault) {
        this.name = name;
        this.first = first;
        this.firstCount = firstCount;
        this.second = second;
        this.secondCount = secondCount;
        this.recipes = recipes;
        this.vault = vault;
    }

    /** The part asked for on the ruin's current stage (0 first, then 1). */
    public Item partForStage(int stage) {
        // Every stage other than 0 maps to the second part. Callers stop at stage 2 before asking.
        return stage == 0 ? first.get() : second.get();
    }

    /** How many of that part the ruin wants on its current stage. */
    public int countForStage(int stage) {
        return stage == 0 ? firstCount : secondCount;
    }

    public List<String> recipes() {
        // This returns the List.of list itself, which cannot be modified.
        return recipes;
    }

    public boolean isVault() {
        return vault;
    }

    @Override
    public String getSerializedName() {
        // This name is the value of the KIND block-state property, so renaming it changes how
        // stored ruin states read back.
        return name;
    }
}
