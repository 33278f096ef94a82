// Stand-in for the host class net.minecraft.world.level.block.entity.BlockEntity: only the members the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    protected Level level;
    private BlockState blockState;
    protected boolean remove;
    private boolean changed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }
    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    public void setBlockState(BlockState state) { blockState = state; }
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public boolean hasLevel() { return level != null; }
    public boolean isRemoved() { return remove; }
    public void setRemoved() { remove = true; }
    public void clearRemoved() { remove = false; }
    public void onLoad() {}

    /** Marks the entity as changed, so the chunk saves it; and refreshes the cached state from the level. */
    public void setChanged() {
        // Unlike the real method, this neither tells the level nor updates neighbouring
        // comparators.
        changed = true;
        if (level != null) blockState = level.getBlockState(worldPosition);
    }

    public boolean isChanged() { return changed; }

    protected void loadAdditional(ValueInput input) {}
    protected void saveAdditional(ValueOutput output) {}

    /** Saves this entity's own data (what the game writes to the chunk). */
    public final CompoundTag saveCustomOnly(HolderLookup.Provider registries) {
        // The registries argument is ignored here.
        ValueOutput out = new ValueOutput();
        saveAdditional(out);
        return out.tag();
    }

    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) { return saveCustomOnly(registries); }

    /**
     * Reads no data components, only the entity's own data, unlike the real method.
     */
    public final void loadWithComponents(ValueInput input) { loadAdditional(input); }
    public final void loadCustomOnly(CompoundTag tag) { loadAdditional(new ValueInput(tag)); }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }
    public Packet<ClientGamePacketListener> getUpdatePacket() { return null; }
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {}
    public boolean triggerEvent(int id, int param) { return false; }
}
