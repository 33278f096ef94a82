// Stand-in for the host class net.minecraft.world.level.block.entity.CampfireBlockEntity: four cooking slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class CampfireBlockEntity extends BlockEntity {
    private final NonNullList<ItemStack> items = NonNullList.withSize(4, ItemStack.EMPTY);

    public CampfireBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CAMPFIRE, pos, state); }

    public NonNullList<ItemStack> getItems() { return items; }
    public void clearContent() { items.clear(); }

    /**
     * Only items are kept; the real campfire also saves each slot's cooking progress and total
     * time.
     */
    @Override
    protected void loadAdditional(ValueInput input) {
        items.clear();
        ContainerHelper.loadAllItems(input, items);
    }

    @Override
    protected void saveAdditional(ValueOutput output) { ContainerHelper.saveAllItems(output, items); }
}
