/*
 * Registers the mod's menu types in a deferred menu registry under the primalreborn namespace.
 * Each entry wraps a factory that builds the menu on the client from the window id, the player
 * inventory and the extra-data buffer. Block-backed menus read a BlockPos from that buffer, so the
 * server must write exactly one position when opening them. Hand-held menus ignore the buffer and
 * always use the main hand, and the rest take no extra data. The holders resolve only after
 * MENU_TYPES has been registered with the mod event bus.
 */
package com.melvator.primalreborn.item;

import com.melvator.primalreborn.knapping.KnappingMenu;
import com.melvator.primalreborn.pottery.PotteryMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {
    /**
     * Registry names below combine with this namespace into ids such as primalreborn:knapping.
     */
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, "primalreborn");

    /**
     * Knapping and pottery menus take only the window id and inventory, so the buffer goes unread.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<KnappingMenu>> KNAPPING =
            MENU_TYPES.register("knapping", () ->
                    IMenuTypeExtension.create((windowId, inv, data) -> new KnappingMenu(windowId, inv))
            );

    public static final DeferredHolder<MenuType<?>, MenuType<PotteryMenu>> POTTERY =
            MENU_TYPES.register("pottery", () ->
                    IMenuTypeExtension.create((windowId, inv, data) -> new PotteryMenu(windowId, inv))
            );

    // The buf is ignored; the hand is always the player's main hand.
    public static final DeferredHolder<MenuType<?>, MenuType<ClayPotMenu>> CLAY_POT =
            MENU_TYPES.register("clay_pot", () ->
                    IMenuTypeExtension.create((windowId, inv, data) ->
                            new ClayPotMenu(windowId, inv, InteractionHand.MAIN_HAND))
            );

    // CompostPitMenu reads the block position from the buf.
    public static final DeferredHolder<MenuType<?>, MenuType<CompostPitMenu>> COMPOST_PIT =
            MENU_TYPES.register("compost_pit", () ->
                    IMenuTypeExtension.create((windowId, inv, data) ->
                            new CompostPitMenu(windowId, inv, data.readBlockPos()))
            );

    // AlloyPotMenu ignores the buf and always opens from the player's held main-hand item.
    public static final DeferredHolder<MenuType<?>, MenuType<AlloyPotMenu>> ALLOY_POT =
            MENU_TYPES.register("alloy_pot", () ->
                    IMenuTypeExtension.create((windowId, inv, data) ->
                            new AlloyPotMenu(windowId, inv, InteractionHand.MAIN_HAND))
            );

    /**
     * Reads one position, and BrickFurnaceMenu then looks up the furnace block entity there in the
     * client level.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<BrickFurnaceMenu>> BRICK_FURNACE =
            MENU_TYPES.register("brick_furnace", () ->
                    IMenuTypeExtension.create((windowId, inv, data) ->
                            new BrickFurnaceMenu(windowId, inv, data.readBlockPos()))
            );

    /**
     * Like the pot menus, the basket always binds to the main hand, so it opens correctly only
     * from a main-hand item.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<BasketMenu>> BASKET =
            MENU_TYPES.register("basket", () ->
                    IMenuTypeExtension.create((windowId, inv, data) ->
                            new BasketMenu(windowId, inv, InteractionHand.MAIN_HAND))
            );

    /**
     * No extra data, so each open starts from a fresh work state.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<AnvilMenu>> ANVIL =
            MENU_TYPES.register("anvil", () ->
                    IMenuTypeExtension.create((windowId, inv, data) -> new AnvilMenu(windowId, inv))
            );

    /**
     * Tanning pit, drying rack, campfire and urn menus each read one block position, which the
     * opener must write first.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<TanningPitMenu>> TANNING_PIT =
            MENU_TYPES.register("tanning_pit", () ->
                    IMenuTypeExtension.create((windowId, inv, data) ->
                            new TanningPitMenu(windowId, inv, data.readBlockPos()))
            );

    public static final DeferredHolder<MenuType<?>, MenuType<DryingRackMenu>> DRYING_RACK =
            MENU_TYPES.register("drying_rack", () ->
                    IMenuTypeExtension.create((windowId, inv, data) ->
                            new DryingRackMenu(windowId, inv, data.readBlockPos()))
            );

    /**
     * Same single-position buffer as the other block-backed menus.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<PrimitiveCampfireMenu>> PRIMITIVE_CAMPFIRE =
            MENU_TYPES.register("primitive_campfire", () ->
                    IMenuTypeExtension.create((windowId, inv, data) ->
                            new PrimitiveCampfireMenu(windowId, inv, data.readBlockPos()))
            );

    /**
     * Last entry; it reads the urn's position like the other block menus.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ClayUrnMenu>> CLAY_URN =
            MENU_TYPES.register("clay_urn", () ->
                    IMenuTypeExtension.create((windowId, inv, data) ->
                            new ClayUrnMenu(windowId, inv, data.readBlockPos()))
            );
}
