// Stand-in for the host class net.minecraft.client.renderer.item.ItemStackRenderState: only the members the mod calls.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** What an item model resolved to: the stack, its model id and display context. Not drawn. */
public class ItemStackRenderState {
    public ItemStack stack = ItemStack.EMPTY;
    public Identifier modelId;
    public ItemDisplayContext displayContext = null;

    public void clear() {
        stack = ItemStack.EMPTY;
        modelId = null;
        displayContext = null;
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords,
                       int outlineColor) {
    }
}
