// Stand-in for the host class net.minecraft.client.data.models.ItemModelGenerators: only the members the mod calls.
package net.minecraft.client.data.models;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.data.models.model.ModelTemplate;
import net.minecraft.world.item.Item;

/** Records, per item, the template of its generated model. */
public class ItemModelGenerators {
    private final Map<Item, ModelTemplate> models = new LinkedHashMap<>();

    public Map<Item, ModelTemplate> models() {
        return models;
    }

    public void generateFlatItem(Item item, ModelTemplate template) {
        if (models.putIfAbsent(item, template) != null) {
            throw new IllegalStateException("Duplicate item model definition for " + item);
        }
    }
}
