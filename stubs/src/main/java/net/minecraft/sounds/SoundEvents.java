// Stand-in for the host class net.minecraft.sounds.SoundEvents: the vanilla sounds the mod plays (sound is not rebuilt).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("amethyst_block_chime");
    public static final SoundEvent ANVIL_BREAK = register("anvil_break");
    public static final SoundEvent ANVIL_LAND = register("anvil_land");
    public static final SoundEvent ANVIL_PLACE = register("anvil_place");
    public static final SoundEvent ANVIL_USE = register("anvil_use");
    public static final SoundEvent ARMOR_EQUIP_IRON = register("armor_equip_iron");
    public static final SoundEvent ARMOR_EQUIP_LEATHER = register("armor_equip_leather");
    public static final Holder.Reference<SoundEvent> AXE_STRIP = holder("axe_strip");
    public static final SoundEvent BARREL_CLOSE = register("barrel_close");
    public static final SoundEvent BARREL_OPEN = register("barrel_open");
    public static final SoundEvent BLASTFURNACE_FIRE_CRACKLE = register("blastfurnace_fire_crackle");
    public static final SoundEvent BOTTLE_FILL = register("bottle_fill");
    public static final SoundEvent BUCKET_EMPTY = register("bucket_empty");
    public static final SoundEvent BUCKET_EMPTY_LAVA = register("bucket_empty_lava");
    public static final SoundEvent BUCKET_FILL = register("bucket_fill");
    public static final SoundEvent BUCKET_FILL_LAVA = register("bucket_fill_lava");
    public static final SoundEvent CAMPFIRE_CRACKLE = register("campfire_crackle");
    public static final SoundEvent COMPOSTER_FILL_SUCCESS = register("composter_fill_success");
    public static final SoundEvent CROP_BREAK = register("crop_break");
    public static final SoundEvent DECORATED_POT_BREAK = register("decorated_pot_break");
    public static final SoundEvent DECORATED_POT_PLACE = register("decorated_pot_place");
    public static final SoundEvent DECORATED_POT_SHATTER = register("decorated_pot_shatter");
    public static final SoundEvent DISPENSER_FAIL = register("dispenser_fail");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = register("experience_orb_pickup");
    public static final SoundEvent FIRECHARGE_USE = register("firecharge_use");
    public static final SoundEvent FIRE_AMBIENT = register("fire_ambient");
    public static final SoundEvent FIRE_EXTINGUISH = register("fire_extinguish");
    public static final SoundEvent FISH_SWIM = register("fish_swim");
    public static final SoundEvent FLINTANDSTEEL_USE = register("flintandsteel_use");
    public static final SoundEvent FOX_EAT = register("fox_eat");
    public static final SoundEvent GENERIC_BURN = register("generic_burn");
    public static final Holder.Reference<SoundEvent> GENERIC_DRINK = holder("generic_drink");
    public static final SoundEvent GENERIC_SMALL_FALL = register("generic_small_fall");
    public static final SoundEvent GENERIC_SPLASH = register("generic_splash");
    public static final SoundEvent GLASS_BREAK = register("glass_break");
    public static final SoundEvent GLASS_HIT = register("glass_hit");
    public static final SoundEvent GLASS_PLACE = register("glass_place");
    public static final SoundEvent GRASS_BREAK = register("grass_break");
    public static final SoundEvent GRASS_PLACE = register("grass_place");
    public static final SoundEvent GRAVEL_HIT = register("gravel_hit");
    public static final SoundEvent GRINDSTONE_USE = register("grindstone_use");
    public static final SoundEvent HONEY_BLOCK_PLACE = register("honey_block_place");
    public static final Holder.Reference<SoundEvent> ITEM_BREAK = holder("item_break");
    public static final SoundEvent ITEM_FRAME_ADD_ITEM = register("item_frame_add_item");
    public static final SoundEvent ITEM_FRAME_REMOVE_ITEM = register("item_frame_remove_item");
    public static final SoundEvent ITEM_PICKUP = register("item_pickup");
    public static final SoundEvent LAVA_POP = register("lava_pop");
    public static final SoundEvent MUD_BREAK = register("mud_break");
    public static final SoundEvent PISTON_CONTRACT = register("piston_contract");
    public static final SoundEvent PISTON_EXTEND = register("piston_extend");
    public static final SoundEvent SHIELD_BLOCK = register("shield_block");
    public static final SoundEvent SLIME_BLOCK_PLACE = register("slime_block_place");
    public static final SoundEvent STONE_HIT = register("stone_hit");
    public static final SoundEvent SWEET_BERRY_BUSH_PICK_BERRIES = register("sweet_berry_bush_pick_berries");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = register("ui_toast_challenge_complete");
    public static final SoundEvent VILLAGER_AMBIENT = register("villager_ambient");
    public static final SoundEvent VILLAGER_CELEBRATE = register("villager_celebrate");
    public static final SoundEvent VILLAGER_NO = register("villager_no");
    public static final SoundEvent VILLAGER_YES = register("villager_yes");
    public static final SoundEvent WOOD_BREAK = register("wood_break");
    public static final SoundEvent WOOD_HIT = register("wood_hit");
    public static final SoundEvent WOOD_PLACE = register("wood_place");
    public static final SoundEvent WOOL_PLACE = register("wool_place");

    private SoundEvents() {}

    /**
     * Only builds the event: unlike the game's SoundEvents.register, nothing is added to the sound
     * event registry.
     */
    private static SoundEvent register(String name) { return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(name)); }

    /**
     * Wraps the unregistered event in a reference built here, where the game gets the reference
     * back from the sound event registry.
     */
    private static Holder.Reference<SoundEvent> holder(String name) {
        SoundEvent e = register(name);
        return new Holder.Reference<>(ResourceKey.create(Registries.SOUND_EVENT, e.location()), e);
    }
}
