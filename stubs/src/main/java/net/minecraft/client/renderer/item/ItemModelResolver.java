// Stand-in for the host class net.minecraft.client.renderer.item.ItemModelResolver: only the members the mod calls.
package net.minecraft.client.renderer.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemModelResolver {
    /** Fills the state with the stack and the model id it names (its item_model component). */
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context,
                                 Level level, LivingEntity owner, int seed) {
        state.clear();
        if (stack.isEmpty()) return;
        state.stack = stack.copy();
        state.modelId = stack.get(DataComponents.ITEM_MODEL);
        state.displayContext = context;
    }
}
