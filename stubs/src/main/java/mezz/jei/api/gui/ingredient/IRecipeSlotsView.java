// Stand-in for the host interface mezz.jei.api.gui.ingredient.IRecipeSlotsView: only the members the mod calls.
package mezz.jei.api.gui.ingredient;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotsView {
    /** The stacks of each slot, in the order the slots were added. */
    List<List<ItemStack>> getSlotStacks();
}
