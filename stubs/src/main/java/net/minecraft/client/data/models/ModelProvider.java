// Stand-in for the host class net.minecraft.client.data.models.ModelProvider: only the members the mod calls.
package net.minecraft.client.data.models;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Runs {@link #registerModels}, then demands a model for every known block and item (a block item is
 * covered by its block's model) and writes one JSON per model under assets/&lt;ns&gt;/models.
 */
public abstract class ModelProvider implements DataProvider {
    private final PackOutput output;
    protected final String modId;
    private BlockModelGenerators blockModels;
    private ItemModelGenerators itemModels;

    protected ModelProvider(PackOutput output, String modId) {
        this.output = output;
        this.modId = modId;
    }

    protected abstract void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels);

    protected Stream<? extends Holder<Block>> getKnownBlocks() {
        return BuiltInRegistries.BLOCK.listElements().filter(h -> h.key().location().getNamespace().equals(modId));
    }

    protected Stream<? extends Holder<Item>> getKnownItems() {
        return BuiltInRegistries.ITEM.listElements().filter(h -> h.key().location().getNamespace().equals(modId));
    }

    public BlockModelGenerators blockModels() {
        return blockModels;
    }

    public ItemModelGenerators itemModels() {
        return itemModels;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        blockModels = new BlockModelGenerators();
        itemModels = new ItemModelGenerators();
        registerModels(blockModels, itemModels);

        List<String> missing = new ArrayList<>();
        getKnownBlocks().forEach(h -> {
            if (!blockModels.models().containsKey(h.value())) missing.add("block " + BuiltInRegistries.BLOCK.getKey(h.value()));
        });
        getKnownItems().forEach(h -> {
            Item item = h.value();
            boolean viaBlock = item instanceof BlockItem bi && blockModels.models().containsKey(bi.getBlock());
            if (!viaBlock && !itemModels.models().containsKey(item)) missing.add("item " + BuiltInRegistries.ITEM.getKey(item));
        });
        if (!missing.isEmpty()) throw new IllegalStateException("Missing model definitions for: " + missing);

        // Only model JSONs are written; the game's provider also writes a blockstate file per
        // block and an item model definition under assets/<ns>/items per item.
        Path root = output.getOutputFolder().resolve("assets");
        blockModels.models().forEach((block, model) -> {
            Identifier id = BuiltInRegistries.BLOCK.getKey(block);
            JsonObject json = new JsonObject();
            json.addProperty("parent", model.template().parent().toString());
            JsonObject textures = new JsonObject();
            // Every block model gets a single all texture whatever its template, while the game's
            // stairs and slab templates take bottom, top and side, and its wall templates take
            // wall.
            textures.addProperty("all", model.texture().toString());
            json.add("textures", textures);
            DataProvider.saveStable(cache, json, root.resolve(id.getNamespace()).resolve("models/block/" + id.getPath() + ".json"));
        });
        itemModels.models().forEach((item, template) -> {
            Identifier id = BuiltInRegistries.ITEM.getKey(item);
            JsonObject json = new JsonObject();
            json.addProperty("parent", template.parent().toString());
            JsonObject textures = new JsonObject();
            textures.addProperty("layer0", id.withPath("item/" + id.getPath()).toString());
            json.add("textures", textures);
            DataProvider.saveStable(cache, json, root.resolve(id.getNamespace()).resolve("models/item/" + id.getPath() + ".json"));
        });
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String getName() {
        return "Model Definitions - " + modId;
    }
}
