package com.melvator.primalreborn.datagen;

import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.client.data.models.ModelProvider;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class PrimalModelProvider extends ModelProvider {
    private final TextureGuard textures;
    /**
     * Computed once at construction, so the registries must already be filled.
     */
    private final Set<Block> generatedBlocks = PrimalAssets.generatedBlocks();

    /** @param resources the client resource manager, used to validate
     *  that every texture a model references actually exists. Coming
     *  from {@link net.neoforged.neoforge.data.event.GatherDataEvent.Client}. */
    public PrimalModelProvider(PackOutput output, ResourceManager resources) {
        super(output, "primalreborn");
        this.textures = new TextureGuard(resources);
    }

    /** Only blocks whose models are generated here are checked by the base provider. */
    @Override
    protected Stream<? extends Holder<Block>> getKnownBlocks() {
        // Blocks outside this set keep their hand-written models, and the base provider does not
        // demand generated ones.
        return super.getKnownBlocks().filter(h -> generatedBlocks.contains(h.value()));
    }

    /** Only items whose models are generated here; items in
     *  {@link AssetManifest#MANUAL_ITEMS} are excluded. */
    @Override
    protected Stream<? extends Holder<Item>> getKnownItems() {
        // Must agree with the item loop in registerModels; a mismatch leaves a model that is
        // expected but never generated, or one that is generated but not expected.
        return super.getKnownItems().filter(h -> PrimalAssets.isGeneratedItem(h.value(), generatedBlocks));
    }

    @Override
    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
        // cube blocks: simple cube-all model. Each call records whether
        // textures/block/<name>.png exists.
        for (Block block : PrimalAssets.cubeBlocks()) {
            String name = PrimalAssets.modName(block);
            // The model is still created if the texture is absent; the decision is left to
            // failIfMissing at the end, so all gaps are reported together.
            textures.block(name);
            blockModels.createTrivialCube(block);
        }

        // stairs/slab/wall derived from the family's existing full block, reusing
        // its texture, so no separate texture check here.
        for (PrimalAssets.Family f : PrimalAssets.families()) {
            blockModels.familyWithExistingFullBlock(f.full())
                       .stairs(f.stairs())
                       .slab(f.slab())
                       .wall(f.wall());
        }

        // items: have only an item texture (tools/materials/drops) -> flat model
        for (Item item : BuiltInRegistries.ITEM) {
            // Block items are skipped; this loop only covers plain items.
            if (!PrimalAssets.isOurs(item) || item instanceof BlockItem) continue;
            String name = PrimalAssets.modName(item);
            if (AssetManifest.MANUAL_ITEMS.contains(name)) continue; // hand-written model / not generated
            textures.item(name);
            // Items listed in HANDHELD_ITEMS use the handheld template; all others get the plain
            // flat item model.
            if (AssetManifest.HANDHELD_ITEMS.contains(name)) {
                itemModels.generateFlatItem(item, ModelTemplates.FLAT_HANDHELD_ITEM);
            } else {
                itemModels.generateFlatItem(item, ModelTemplates.FLAT_ITEM);
            }
        }

        // Fail the whole generation pass if any referenced texture was missing.
        // Missing textures show as bright-purple in-game; generation should be loud instead.
        textures.failIfMissing();
    }
}
