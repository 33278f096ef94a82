// Stand-in for the host class net.minecraft.client.data.models.BlockModelGenerators: only the members the mod calls.
package net.minecraft.client.data.models;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.data.models.model.ModelTemplate;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

/** Records, per block, the template of its generated model and the texture it uses. */
public class BlockModelGenerators {
    public record BlockModel(ModelTemplate template, Identifier texture) {
    }

    private final Map<Block, BlockModel> models = new LinkedHashMap<>();

    public Map<Block, BlockModel> models() {
        return models;
    }

    private void put(Block block, ModelTemplate template, Identifier texture) {
        if (models.putIfAbsent(block, new BlockModel(template, texture)) != null) {
            throw new IllegalStateException("Duplicate blockstate definition for " + block);
        }
    }

    static Identifier blockTexture(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        return id.withPath("block/" + id.getPath());
    }

    public void createTrivialCube(Block block) {
        put(block, ModelTemplates.CUBE_ALL, blockTexture(block));
    }

    /** Stairs, slab and wall made from an existing full block take that block's texture. */
    public BlockFamilyProvider familyWithExistingFullBlock(Block full) {
        return new BlockFamilyProvider(blockTexture(full));
    }

    public class BlockFamilyProvider {
        private final Identifier texture;

        BlockFamilyProvider(Identifier texture) {
            this.texture = texture;
        }

        /**
         * Each block gets one template here; the game's family provider also makes inner and outer
         * stairs, top and double slabs and wall sides, with blockstates.
         */
        public BlockFamilyProvider stairs(Block block) {
            put(block, ModelTemplates.STAIRS, texture);
            return this;
        }

        public BlockFamilyProvider slab(Block block) {
            put(block, ModelTemplates.SLAB_BOTTOM, texture);
            return this;
        }

        public BlockFamilyProvider wall(Block block) {
            put(block, ModelTemplates.WALL_POST, texture);
            return this;
        }
    }
}
