// Stand-in for the host interface mezz.jei.api.gui.builder.IRecipeSlotBuilder: only the members the mod calls.
package mezz.jei.api.gui.builder;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder add(ItemStack stack);
}
