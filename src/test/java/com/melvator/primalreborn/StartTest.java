/*
 * Checks, through the shared booted game, that starting the mod binds its registry holders to the
 * game's registries, loads its config and turns the limited_crafting game rule on, and that client
 * start adds a config screen factory and fixed block tints. Both tests call Boot.game, so
 * whichever runs first boots the game and the other reuses that same instance.
 */
package com.melvator.primalreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.client.menu.ModMenuTypes;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.entity.ModEntities;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.Test;

class StartTest {

    /**
     * Builds an identifier in the mod's own namespace, so "stone_anvil" names the registry entry
     * the mod registered under MODID.
     */
    private static Identifier id(String path) { return Identifier.fromNamespaceAndPath(primalreborn.MODID, path); }

    @Test
    void modStartBindsEveryRegisterAndSwitchesLimitedCraftingOn() {
        ModLoader.Game game = Boot.game();
        // assertSame demands the holder resolve to the very instance the game registry holds, not
        // merely an equal object.
        assertSame(ModBlocks.STONE_ANVIL.get(), BuiltInRegistries.BLOCK.getValue(id("stone_anvil")));
        // Takes the first item entry of the register, whichever it is, and looks it up by its own
        // id, so the check names no particular item.
        assertSame(ModItems.ITEMS.getEntries().iterator().next().get(), BuiltInRegistries.ITEM.getValue(ModItems.ITEMS.getEntries().iterator().next().getId()));
        assertSame(ModBlockEntities.COMPOST_PIT_BE.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(id("compost_pit_be")));
        assertSame(ModMenuTypes.KNAPPING.get(), BuiltInRegistries.MENU.getValue(id("knapping")));
        // Non-emptiness is checked first because forEach over an empty entry list would pass
        // without checking anything.
        assertFalse(ModEntities.ENTITY_TYPES.getEntries().isEmpty());
        ModEntities.ENTITY_TYPES.getEntries().forEach(h -> assertSame(h.get(), BuiltInRegistries.ENTITY_TYPE.getValue(h.getId())));
        // One of the container's configs must carry PrimalConfig.SPEC itself, compared by
        // identity.
        assertTrue(game.loader().container().getConfigs().stream().anyMatch(c -> c.spec() == PrimalConfig.SPEC));
        assertTrue(PrimalConfig.SPEC.isLoaded());
        // The rule is read back in its string form, hence "true" rather than a boolean.
        assertEquals("true", game.server().getGameRules().get("limited_crafting"));
    }

    @Test
    void clientStartRegistersTheConfigScreenAndConstantTints() {
        ModLoader.Game game = Boot.game();
        assertTrue(game.loader().container().getCustomExtension(IConfigScreenFactory.class).isPresent());
        BlockState leaves = ModBlocks.APPLE_LEAVES.get().defaultBlockState();
        // The first tint source of each block is asked for the colour of its default state and
        // must return a fixed int whose top byte is 0xFF.
        assertEquals(0xFF458330, game.loader().blockTints().getSources(ModBlocks.APPLE_LEAVES.get()).get(0).color(leaves));
        assertEquals(0xFF3F76E4, game.loader().blockTints().getSources(ModBlocks.FLUID_TANK.get()).get(0).color(ModBlocks.FLUID_TANK.get().defaultBlockState()));
    }
}
