package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.electric.ElectricBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Common base for electric wire nodes: they own a link list (with a per-link terminal value) and a
 * load tier, both persisted and synced to clients so the cables can be rendered.
 *
 * <p>Links are capped at {@value #MAX_LINKS} per node. Full state rides
 * {@link #getUpdatePacket}/{@link #getUpdateTag} so the cables re-render on clients.</p>
 */
public abstract class WireNodeBlockEntity extends ElectricBlockEntity {
    /** Max links per node; when full, another {@code addLink} is rejected. */
    public static final int MAX_LINKS = 4;

    /** Maximum span length in blocks between two nodes. */
    public static final double MAX_RANGE = 16.0;

    // ---- Wire load tiers ----------------------------------------------------------------------
    // Recomputed on the electric step and synced to the client.

    /** Wire load tiers. */
    public static final int LOAD_IDLE = 0;  // no flow
    public static final int LOAD_LIVE = 1;  // carrying flow
    public static final int LOAD_HOT = 2;   // the port reports an overload

    /**
     * Index i in links pairs with index i in terminals. Every add and remove must touch both lists
     * to keep them aligned.
     */
    private final List<BlockPos> links = new ArrayList<>();
    /** Persisted per-link terminal value, parallel to {@link #links}. */
    private final List<Integer> terminals = new ArrayList<>();
    private int load = LOAD_IDLE;

    protected WireNodeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** {@link #LOAD_IDLE}/{@link #LOAD_LIVE}/{@link #LOAD_HOT}. */
    public int load() { return load; }

    /** The cable's droop depth (blocks) for a span of length {@code d}: grows with length and is
     *  capped at 2 blocks. */
    public static double sag(double d) {
        // Example: a span of 8 gives 0.025 × 8 × 0.9 = 0.18. A span of 16 (MAX_RANGE) gives 0.025
        // × 16 × 1.4 = 0.56. The 2-block cap is only reached past about 32.7 blocks.
        double k = 0.025;
        double scale = 0.4 + d / 16.0; // deeper as the span lengthens
        return Math.min(2.0, k * d * scale);
    }

    /** Position at fraction {@code t} ∈ [0,1] along the a→b cable — a parabola with no sag at the
     *  ends and {@code -4·sag·t(1-t)} in between. */
    public static Vec3 wirePoint(Vec3 a, Vec3 b, double t) {
        double d = a.distanceTo(b);
        // Zero at t = 0 and t = 1, and the full sag at t = 0.5. The negative sign makes the cable
        // droop downward.
        double mid = -4.0 * sag(d) * t * (1.0 - t);
        return new Vec3(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t + mid, a.z + (b.z - a.z) * t);
    }

    /** World anchor point of this node's cable end facing {@code partner}. */
    public abstract Vec3 anchorFor(BlockPos partner);

    /** The live cable link list. */
    @Override
    public List<BlockPos> electricLinks() {
        // This is the list itself, not a copy. Changes made through it bypass terminals and
        // changed().
        return links;
    }

    /** The terminal value stored for the link to {@code other}, or 0 if there is none. */
    public int terminalOf(BlockPos other) {
        int i = links.indexOf(other);
        // The size check covers a terminals list shorter than links and returns 0 in that case.
        return (i >= 0 && i < terminals.size()) ? terminals.get(i) : 0;
    }

    /** Add a link tagged with {@code terminal}. Returns {@code false} (and adds nothing) if the node
     *  is full or already has a link to {@code other}. */
    public boolean addLink(BlockPos other, int terminal) {
        // Duplicates are checked by BlockPos equality. A full node rejects the link even if it is
        // new.
        if (links.size() >= MAX_LINKS || links.contains(other)) return false;
        // The position is stored immutable so a caller's mutable position can't shift the link
        // later.
        links.add(other.immutable());
        terminals.add(terminal);
        changed();
        return true;
    }

    /** Add a link with terminal 0. */
    public boolean addLink(BlockPos other) { return addLink(other, 0); }

    @Override
    public void dropElectricLink(BlockPos pos) {
        int i = links.indexOf(pos);
        if (i >= 0) {
            links.remove(i);
            // Removing the same index from both lists keeps the pairing.
            if (i < terminals.size()) terminals.remove(i);
            changed();
        }
    }

    /** Clear every link. Returns how many were dropped. */
    public int clearLinks() {
        int n = links.size();
        // An update is only broadcast if something was actually removed.
        if (n > 0) { links.clear(); terminals.clear(); changed(); }
        return n;
    }

    /** Electric step: recompute the load tier from the port's overload and flow, then emit sparks
     *  by tier (hot most, live a trickle, idle none). Server-side only; particles go through
     *  ServerLevel.sendParticles so they reach tracking clients. */
    @Override
    public void onElectricStep(Level level) {
        if (!(level instanceof ServerLevel server)) return;
        int overload = port().overload();
        boolean flowing = port().flow(level) > 0;
        // A node with no links is always idle. Overload takes precedence over flow, so an
        // overloaded node is HOT even with no flow.
        int next = links.isEmpty() ? LOAD_IDLE : (overload > 0 ? LOAD_HOT : flowing ? LOAD_LIVE : LOAD_IDLE);
        // changed() runs only on a tier change, not on every step.
        if (next != load) { load = next; changed(); }
        if (next == LOAD_IDLE) return;
        RandomSource r = level.getRandom();
        // Live nodes spark on about 1 step in 5.
        if (next == LOAD_LIVE && r.nextInt(5) != 0) return; // live → a light trickle, not every step
        // links is non-empty here because an empty list always gives LOAD_IDLE.
        BlockPos part = links.get(r.nextInt(links.size()));
        Vec3 a = anchorFor(part);
        // About half of hot sparks land on the cable itself. This only happens when the partner is
        // a wire node; t falls in [0.2, 0.8), away from both ends.
        if (next == LOAD_HOT && r.nextBoolean()
                && level.getBlockEntity(part) instanceof WireNodeBlockEntity other) {
            // Sometimes place the spark at a random point along the sagged cable instead of the end.
            Vec3 b = other.anchorFor(worldPosition);
            a = wirePoint(a, b, 0.2 + r.nextDouble() * 0.6);
        }
        server.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                a.x, a.y, a.z,
                next == LOAD_HOT ? 4 : 1, 0.06, 0.06, 0.06, 0.03);
    }

    /** Mark dirty + broadcast a block update (flags 3) so clients get the new link list without
     *  waiting for a chunk resend. */
    protected void changed() {
        setChanged();
        if (this.level != null && !this.level.isClientSide()) {
            BlockState st = this.getBlockState();
            // Flag 3 sends the block update to clients, which then receive getUpdatePacket.
            this.level.sendBlockUpdated(this.worldPosition, st, st, 3);
        }
    }

    /** Grow the render bound to span every link so the cables aren't frustum-culled when only this
     *  node's own block is on-screen. */
    public AABB getRenderBoundingBox() {
        AABB box = new AABB(this.worldPosition);
        // The box grows to cover every linked block, then adds a one-block margin.
        for (BlockPos l : links) box = box.minmax(new AABB(l));
        return box.inflate(1.0);
    }

    // --- Persistence: link list and load tier in the BE save tag. ---

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < links.size(); k++) {
            if (sb.length() > 0) sb.append(',');
            // Example output: two links give "<posLong>:0,<posLong>:2". A missing terminal is
            // written as 0.
            sb.append(links.get(k).asLong()).append(':').append(k < terminals.size() ? terminals.get(k) : 0);
        }
        output.putString("links", sb.toString());   // "longPos:terminal,…" pairs
        output.putInt("load", load);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Both lists are cleared first so a reload replaces the links rather than appending to
        // them.
        links.clear();
        terminals.clear();
        load = input.getIntOr("load", LOAD_IDLE);
        String s = input.getStringOr("links", "");
        // An empty or absent string means no links.
        if (s.isEmpty()) return;
        for (String tok : s.split(",")) {
            // Entries whose numbers fail to parse are skipped.
            try {
                String[] kv = tok.trim().split(":");
                links.add(BlockPos.of(Long.parseLong(kv[0])));
                terminals.add(kv.length > 1 ? Integer.parseInt(kv[1]) : 0); // entries without a terminal default to 0
            } catch (NumberFormatException ignored) { }
        }
    }

    // --- Client sync: push the saved state on chunk load and on every changed() block update. ---

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client receives the same links and load that are saved to disk.
        return saveCustomOnly(registries);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries getUpdateTag. It goes out on chunk load and after every changed().
        return ClientboundBlockEntityDataPacket.create(this);
    }

}
