/*
 * Client-only entry point. It adds the NeoForge configuration screen for this mod and attaches
 * registerBlockTints to the mod bus, where each listed block gets one fixed colour whatever its
 * state.
 */
package com.melvator.primalreborn;

import com.melvator.primalreborn.block.ModBlocks;

import java.util.List;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = primalreborn.MODID, dist = Dist.CLIENT)
public class primalrebornClient {

    public primalrebornClient(ModContainer container, IEventBus modEventBus) {
        // ConfigurationScreen::new serves as the factory that builds the screen from the config
        // registered in the common entry class.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        modEventBus.addListener(primalrebornClient::registerBlockTints);
    }

    // Постоянный тинт для листвы и бака.
    private static void registerBlockTints(RegisterColorHandlersEvent.BlockTintSources event) {
        // Each call pairs a one-element tint list from constant with a single block.
        event.register(constant(0x2C6D26), new Block[]{ModBlocks.RUBBER_LEAVES.get()});
        event.register(constant(0x458330), new Block[]{ModBlocks.APPLE_LEAVES.get()});
        event.register(constant(0x498B33), new Block[]{ModBlocks.PEAR_LEAVES.get()});
        event.register(constant(0x3D7B2E), new Block[]{ModBlocks.CHERRY_LEAVES.get()});
        event.register(constant(0x407635), new Block[]{ModBlocks.PLUM_LEAVES.get()});
        event.register(constant(0x3F76E4), new Block[]{ModBlocks.FLUID_TANK.get()});
    }

    private static List<BlockTintSource> constant(int rgb) {
        // Setting the top byte makes the colour fully opaque; for example, 0x2C6D26 becomes
        // 0xFF2C6D26. The returned source ignores the block state.
        int argb = 0xFF000000 | rgb;
        return List.of(new BlockTintSource() {
            @Override
            public int color(BlockState state) {
                return argb;
            }
        });
    }
}
