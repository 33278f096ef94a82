// Stand-in for the host class net.neoforged.neoforge.client.event.RegisterColorHandlersEvent: only the members the mod calls.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    /** Block tint sources by block; one list per block, index = tint index. */
    public static class BlockTintSources extends RegisterColorHandlersEvent {
        private final Map<Block, List<BlockTintSource>> sources = new HashMap<>();

        public void register(List<BlockTintSource> tintSources, Block... blocks) {
            for (Block block : blocks) sources.put(block, List.copyOf(tintSources));
        }

        public List<BlockTintSource> getSources(Block block) {
            return sources.getOrDefault(block, List.of());
        }

        public Map<Block, List<BlockTintSource>> getAll() {
            return sources;
        }
    }
}
