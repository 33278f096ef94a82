package com.melvator.primalreborn.block.blockentity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Kinetic node that can be joined to other nodes by belts. Linked positions
 * are serialized to a comma-separated {@code belts} string of
 * {@link BlockPos#asLong} values; the single {@code linked}/{@code link_x/y/z}
 * fields are only read as a legacy fallback when that string is empty.
 *
 * <p>Both ends of a belt hold a reference to each other.
 */
public abstract class BeltNodeBlockEntity extends KineticBlockEntity {
    public static final int MAX_BELT_LENGTH = 8;

    /** Maximum direct links a node can hold. */
    public static final int MAX_BELTS = 4;

    private final List<BlockPos> belts = new ArrayList<>();
    /**
     * Live read-only view of belts: callers see later changes but cannot add or remove links
     * through it.
     */
    private final List<BlockPos> beltsView = Collections.unmodifiableList(belts);
    /**
     * Counts ticks between validity sweeps. It is not saved, so the count restarts at zero on
     * load.
     */
    private int beltTick = 0;

    protected BeltNodeBlockEntity(net.minecraft.world.level.block.entity.BlockEntityType<?> type,
                                  BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        super(type, pos, state);
    }

    /** The axis the belt extends along. */
    public abstract net.minecraft.core.Direction.Axis beltAxis();
    /** Radial distance from the shaft to the belt's run. */
    public abstract double beltRadius();

    @Override
    protected List<BlockPos> remoteLinks() {
        // Hands the superclass the backing list itself, not the read-only view.
        return belts;
    }

    public List<BlockPos> getBelts() {
        return beltsView;
    }

    public boolean hasBelt(BlockPos other) {
        return belts.contains(other);
    }

    /** True if another belt link can still be added on this node. */
    public boolean canAddBelt() {
        return belts.size() < MAX_BELTS;
    }

    private boolean addBelt(BlockPos other) {
        if (!canAddBelt() || belts.contains(other)) return false;
        // Stored immutable so a mutable position passed by the caller cannot shift the link
        // afterwards.
        belts.add(other.immutable());
        changed();
        return true;
    }

    /**
     * Connects two node block entities and joins their kinetic networks. Returns
     * false (leaving both link lists as they were) if either side is full or
     * already linked to the other.
     */
    public static boolean connect(Level level, BeltNodeBlockEntity a, BeltNodeBlockEntity b) {
        // a is linked first. If b refuses, a's new entry is removed again so no one-way link is
        // left behind.
        if (!a.addBelt(b.getBlockPos())) return false;
        if (!b.addBelt(a.getBlockPos())) {
            a.belts.remove(b.getBlockPos());
            a.changed();
            return false;
        }
        // One network update from a suffices, since the link now joins both ends.
        updateNetwork(level, a.getBlockPos());
        return true;
    }

    /** Severs the link to {@code partner} on both ends and rebuilds the network. */
    public boolean unlink(Level level, BlockPos partner) {
        if (!belts.remove(partner)) return false;
        changed();
        // An unloaded partner keeps its back-reference. Its own tickBelts sweep drops it once both
        // are loaded and this side no longer points back.
        if (level.isLoaded(partner)
                && level.getBlockEntity(partner) instanceof BeltNodeBlockEntity other
                && other.belts.remove(worldPosition)) {
            other.changed();
            updateNetwork(level, partner);
        }
        // Both ends are rebuilt separately because the cut may split one network into two.
        updateNetwork(level, worldPosition);
        return true;
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        // Links are copied before the superclass runs, and the loop works only from this copy.
        List<BlockPos> partners = new ArrayList<>(belts);
        super.preRemoveSideEffects(pos, state);
        Level lvl = this.level;
        if (lvl == null || lvl.isClientSide() || partners.isEmpty()) return;
        for (BlockPos partner : partners) {
            if (lvl.isLoaded(partner)
                    && lvl.getBlockEntity(partner) instanceof BeltNodeBlockEntity other
                    && other.belts.remove(pos)) {
                other.changed();
            }
            // One belt item drops per link, even when the partner is unloaded. Removing a loaded
            // partner's back-reference keeps it from dropping a second item for the same belt when
            // it is removed later.
            net.minecraft.world.level.block.Block.popResource(lvl, pos,
                    new net.minecraft.world.item.ItemStack(
                            com.melvator.primalreborn.item.ModItems.RUBBER_BELT.get()));
        }
    }

    /**
     * Periodic validity sweep: drops any linked partner that is loaded but is no
     * longer a belt node or no longer holds our back-reference.
     */
    protected void tickBelts(Level level, BlockPos pos) {
        // The sweep runs once every 20 ticks.
        if (++beltTick < 20) return;
        beltTick = 0;
        boolean dirty = false;
        var it = belts.iterator();
        while (it.hasNext()) {
            BlockPos partner = it.next();
            // Unloaded partners are kept. Only loaded ones are checked for a matching
            // back-reference.
            if (level.isLoaded(partner)
                    && (!(level.getBlockEntity(partner) instanceof BeltNodeBlockEntity other)
                        || !other.belts.contains(pos))) {
                it.remove();
                dirty = true;
            }
        }
        if (dirty) changed();
    }

    protected void changed() {
        setChanged();
        // setChanged marks the entity for saving. On the server, sendBlockUpdated also pushes the
        // new link list to clients.
        if (this.level != null && !this.level.isClientSide()) {
            net.minecraft.world.level.block.state.BlockState st = this.getBlockState();
            this.level.sendBlockUpdated(this.worldPosition, st, st, net.minecraft.world.level.block.Block.UPDATE_ALL);
        }
    }

    /** The render bounding box spans every linked position, not just our own. */
    public net.minecraft.world.phys.AABB getRenderBoundingBox() {
        // Union of this block and every partner block, grown by 1 on all sides. Node at (0,0,0)
        // linked to (5,0,0): (0,0,0)-(6,1,1) becomes (-1,-1,-1)-(7,2,2).
        net.minecraft.world.phys.AABB box = new net.minecraft.world.phys.AABB(this.worldPosition);
        for (BlockPos partner : belts) {
            box = box.minmax(new net.minecraft.world.phys.AABB(partner));
        }
        return box.inflate(1.0);
    }

    @Override
    protected void loadAdditional(net.minecraft.world.level.storage.ValueInput input) {
        super.loadAdditional(input);
        // Cleared first so a reload replaces the list instead of appending to it.
        belts.clear();
        String raw = input.getStringOr("belts", "");
        boolean hasBelts = !raw.isEmpty();
        if (hasBelts) {
            // Malformed entries are skipped silently. No MAX_BELTS limit or duplicate check
            // applies here.
            for (String part : raw.split(",")) {
                try {
                    belts.add(BlockPos.of(Long.parseLong(part.trim())));
                } catch (NumberFormatException ignored) {
                }
            }
        } else if (input.getBooleanOr("linked", false)) {
            // Legacy single-link format.
            belts.add(new BlockPos(
                    input.getIntOr("link_x", 0),
                    input.getIntOr("link_y", 0),
                    input.getIntOr("link_z", 0)));
        }
    }

    @Override
    protected void saveAdditional(net.minecraft.world.level.storage.ValueOutput output) {
        super.saveAdditional(output);
        StringBuilder sb = new StringBuilder();
        for (BlockPos p : belts) {
            // No leading or trailing comma. An empty list saves "", which load treats as no
            // entries; it then consults the legacy "linked" flag, which is never written here.
            if (sb.length() > 0) sb.append(',');
            sb.append(p.asLong());
        }
        output.putString("belts", sb.toString());
    }

    // Update packet round-trip.
    @Override
    public net.minecraft.nbt.CompoundTag getUpdateTag(net.minecraft.core.HolderLookup.Provider registries) {
        // Carries the belt list so clients can render the links.
        return saveCustomOnly(registries);
    }

    @Nullable
    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> getUpdatePacket() {
        return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this);
    }
}
