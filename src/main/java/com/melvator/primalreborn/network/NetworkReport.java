/*
 * Snapshot record of one kinetic block's network totals and its own share, built from a
 * KineticBlockEntity by of(). Derived methods turn the numbers into a wasted amount, a reserve, a
 * Status and a lang key for advice. The same fields travel either through the buffer codec or
 * through prefixed keys in a CompoundTag, and a marker key lets readers test for a report before
 * decoding it.
 */
package com.melvator.primalreborn.network;

import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;

/**
 * A point-in-time snapshot of one kinetic block's network. The advice logic ({@link #status}, {@link #adviceKey}) is
 * pure data→key.
 *
 * <p>Transport:
 * <ul>
 *   <li>{@link #toTag}/{@link #fromTag} — stored in a {@link CompoundTag} under {@code pn_}-prefixed keys.
 *   <li>{@link #STREAM_CODEC} — the payload codec ({@link NetworkInfoPayload}).
 * </ul>
 * Field order is the wire order of the codec.
 */
public record NetworkReport(
        /** Description id of the block. */
        String blockKey,
        float speed,
        int torque,
        int rawTorque,
        int capacity,
        int load,
        float efficiency,
        int nodes,
        int sources,
        int consumers,
        /** This block's own contribution. */
        int ownProduced,
        int ownConsumed,
        int ownCapacity,
        /** Key of the bottleneck block, or empty. */
        String weakKey,
        boolean detailed) {

    /**
     * Every tag key shares this prefix, so report entries can sit in a CompoundTag that also holds
     * other data without clashing.
     */
    private static final String PREFIX = "pn_";

    /**
     * The order in status() decides which case wins when several apply.
     */
    public enum Status { IDLE, RUNNING, OVERLOADED, CAPPED }

    /** Builds the report for {@code be}; the level is used for its own production and consumption. */
    public static NetworkReport of(Level level, KineticBlockEntity be, boolean detailed) {
        // Constructor arguments are positional, so each getter must line up with the record
        // component it fills.
        return new NetworkReport(
                be.getBlockState().getBlock().getDescriptionId(),
                be.getSpeed(), be.getTorque(), be.getRawTorque(), be.getTorqueCapacity(), be.getLoad(),
                be.getEfficiency(), be.getNetworkNodes(), be.getNetworkSources(), be.getNetworkConsumers(),
                be.getOwnProduction(level), be.getOwnConsumption(level), be.getOwnCapacity(), be.getBottleneckKey(),
                detailed);
    }

    // ===== Derived values =====

    /** {@code true} when the capacity is finite. */
    public boolean hasLimit() {
        // Integer.MAX_VALUE stands for unlimited capacity, and fromTag uses it as the default when
        // the key is absent.
        return capacity != Integer.MAX_VALUE;
    }

    public int wasted() {
        // For example, raw 150 and capacity 100 give 50 wasted. An unlimited capacity makes the
        // difference negative, which clamps to 0.
        return Math.max(0, rawTorque - capacity);
    }

    public int reserve() {
        // The result can be negative. For example, torque 80 and load 100 give a reserve of -20,
        // which matches the OVERLOADED case.
        return torque - load;
    }

    /** The dominant situation. */
    public Status status() {
        // CAPPED is checked first and hides the others. For example, raw 150, capacity 100 and
        // torque 0 report CAPPED, not IDLE.
        if (rawTorque > capacity) return Status.CAPPED;
        if (torque <= 0) return Status.IDLE;
        // Reached only with positive torque that is not capped, so OVERLOADED means demand is
        // above a working supply.
        if (load > torque) return Status.OVERLOADED;
        return Status.RUNNING;
    }

    /** The one-line tip for this report, as a lang key. */
    public String adviceKey() {
        return switch (status()) {
            case CAPPED -> "hud.primalreborn.advice.capped";
            case OVERLOADED -> "hud.primalreborn.advice.overload";
            // An idle network is split by whether it has any source at all, to tell a missing
            // source from a stopped one.
            case IDLE -> sources <= 0 ? "hud.primalreborn.advice.no_source" : "hud.primalreborn.advice.stopped";
            // A running network with no load is quiet. Otherwise efficiency above 1.2 counts as
            // surplus; exactly 1.2 counts as balanced.
            case RUNNING -> load <= 0 ? "hud.primalreborn.advice.quiet"
                    : efficiency > 1.2f ? "hud.primalreborn.advice.surplus" : "hud.primalreborn.advice.balanced";
        };
    }

    public static final StreamCodec<RegistryFriendlyByteBuf, NetworkReport> STREAM_CODEC = StreamCodec.of(
            NetworkReport::write, NetworkReport::read);

    private static void write(RegistryFriendlyByteBuf buf, NetworkReport r) {
        // writeUtf without a length uses the buffer's default maximum, and readUtf on the other
        // side uses the same default.
        buf.writeUtf(r.blockKey);
        buf.writeFloat(r.speed);
        buf.writeInt(r.torque);
        buf.writeInt(r.rawTorque);
        buf.writeInt(r.capacity);
        buf.writeInt(r.load);
        buf.writeFloat(r.efficiency);
        buf.writeInt(r.nodes);
        buf.writeInt(r.sources);
        buf.writeInt(r.consumers);
        buf.writeInt(r.ownProduced);
        buf.writeInt(r.ownConsumed);
        buf.writeInt(r.ownCapacity);
        buf.writeUtf(r.weakKey);
        buf.writeBoolean(r.detailed);
    }

    private static NetworkReport read(RegistryFriendlyByteBuf buf) {
        // The reads follow the write order above exactly: string, float, four ints, float, six
        // ints, string, boolean.
        return new NetworkReport(buf.readUtf(), buf.readFloat(), buf.readInt(), buf.readInt(), buf.readInt(),
                buf.readInt(), buf.readFloat(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(),
                buf.readInt(), buf.readInt(), buf.readUtf(), buf.readBoolean());
    }

    // ===== Tag transport (prefixed keys) =====

    public void toTag(CompoundTag tag) {
        // The marker key "pn_v" is what hasTag looks for. It is written even though its value is
        // never read.
        tag.putBoolean(PREFIX + "v", true);
        tag.putString(PREFIX + "block", blockKey);
        tag.putFloat(PREFIX + "speed", speed);
        tag.putInt(PREFIX + "torque", torque);
        tag.putInt(PREFIX + "raw", rawTorque);
        tag.putInt(PREFIX + "cap", capacity);
        tag.putInt(PREFIX + "load", load);
        tag.putFloat(PREFIX + "eff", efficiency);
        tag.putInt(PREFIX + "nodes", nodes);
        tag.putInt(PREFIX + "src", sources);
        tag.putInt(PREFIX + "cons", consumers);
        tag.putInt(PREFIX + "own_p", ownProduced);
        tag.putInt(PREFIX + "own_c", ownConsumed);
        tag.putInt(PREFIX + "own_cap", ownCapacity);
        tag.putString(PREFIX + "weak", weakKey);
        tag.putBoolean(PREFIX + "detail", detailed);
    }

    public static boolean hasTag(CompoundTag tag) {
        // Only the marker is checked, so a tag passes even if some other report keys are missing;
        // fromTag then fills those in with defaults.
        return tag.contains(PREFIX + "v");
    }

    public static NetworkReport fromTag(CompoundTag tag) {
        // Missing keys fall back to neutral values: capacities default to unlimited, so hasLimit
        // is false, efficiency to 1, strings to empty, counts to 0.
        return new NetworkReport(
                tag.getStringOr(PREFIX + "block", ""),
                tag.getFloatOr(PREFIX + "speed", 0),
                tag.getIntOr(PREFIX + "torque", 0),
                tag.getIntOr(PREFIX + "raw", 0),
                tag.getIntOr(PREFIX + "cap", Integer.MAX_VALUE),
                tag.getIntOr(PREFIX + "load", 0),
                tag.getFloatOr(PREFIX + "eff", 1),
                tag.getIntOr(PREFIX + "nodes", 0),
                tag.getIntOr(PREFIX + "src", 0),
                tag.getIntOr(PREFIX + "cons", 0),
                tag.getIntOr(PREFIX + "own_p", 0),
                tag.getIntOr(PREFIX + "own_c", 0),
                tag.getIntOr(PREFIX + "own_cap", Integer.MAX_VALUE),
                tag.getStringOr(PREFIX + "weak", ""),
                tag.getBooleanOr(PREFIX + "detail", false));
    }
}
