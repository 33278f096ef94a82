// Stand-in for the host class net.minecraft.world.level.block.state.BlockState: a block plus an immutable property
// map; the behaviour calls go to the block, as in the game.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    /** A state as its block id and property values, as the game writes it in data. */
    public static final com.mojang.serialization.Codec<BlockState> CODEC = com.mojang.serialization.Codec.unboundedMap(com.mojang.serialization.Codec.STRING, com.mojang.serialization.Codec.STRING).xmap(
            m -> {
                Block b = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getValue(net.minecraft.resources.Identifier.parse(m.get("Name")));
                BlockState s = b.defaultBlockState();
                for (Property<?> p : s.getProperties()) if (m.containsKey(p.getName())) s = withText(s, p, m.get(p.getName()));
                return s;
            },
            s -> {
                // The game writes the property values as a nested map under a separate Properties
                // key; here they sit beside Name in one flat string map, so the two data layouts
                // differ.
                Map<String, String> m = new java.util.LinkedHashMap<>();
                m.put("Name", String.valueOf(net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(s.block)));
                s.values.forEach((p, v) -> m.put(p.getName(), nameOf(p, v)));
                return m;
            });

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState withText(BlockState s, Property p, String text) { return (BlockState) p.getValue(text).map(v -> s.setValue(p, (Comparable) v)).orElse(s); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String nameOf(Property p, Comparable v) { return p.getName(v); }
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<?, ?> definition;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values, StateDefinition<?, ?> definition) {
        this.block = block;
        this.values = values;
        this.definition = definition;
    }

    public Block getBlock() { return block; }
    public Holder<Block> getBlockHolder() { return block.builtInRegistryHolder(); }
    public Collection<Property<?>> getProperties() { return definition.getProperties(); }
    public Map<Property<?>, Comparable<?>> getValues() { return values; }
    public boolean hasProperty(Property<?> p) { return values.containsKey(p); }

    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return p.getValueClass().cast(v);
    }

    public <T extends Comparable<T>> Optional<T> getOptionalValue(Property<T> p) { return Optional.ofNullable(values.get(p)).map(p.getValueClass()::cast); }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        if (!p.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + block);
        Map<Property<?>, Comparable<?>> m = new HashMap<>(values);
        m.put(p, value);
        return definition.lookup(m);
    }

    public <T extends Comparable<T>, V extends T> BlockState trySetValue(Property<T> p, V value) { return hasProperty(p) ? setValue(p, value) : this; }

    public <T extends Comparable<T>> BlockState cycle(Property<T> p) {
        List<T> all = p.getPossibleValues();
        return setValue(p, all.get((all.indexOf(getValue(p)) + 1) % all.size()));
    }

    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return TagKey.contains(tag, block); }
    public boolean is(Holder<Block> holder) { return block == holder.value(); }
    public boolean isAir() { return block.isAirBlock(); }
    public boolean liquid() { return block.isLiquidBlock(); }
    /**
     * The game works this out from the block's shape size and its forced-solid flags; this stub
     * uses only the collision flag.
     */
    public boolean isSolid() { return !isAir() && !liquid() && block.hasCollision(); }
    public boolean blocksMotion() { return isSolid(); }
    public boolean canBeReplaced() { return block.isReplaceable(); }
    public boolean requiresCorrectToolForDrops() { return block.properties().requiresCorrectToolForDrops; }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return block.properties().destroyTime; }
    public int getLightEmission() { return block.properties().lightEmission.applyAsInt(this); }
    public MapColor getMapColor(BlockGetter level, BlockPos pos) { return block.properties().mapColor.apply(this); }
    public FluidState getFluidState() { return block.getFluidState(this); }
    public boolean isRandomlyTicking() { return block.isRandomlyTicking(this); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return block.getShape(this, level, pos, CollisionContext.empty()); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return block.getShape(this, level, pos, ctx); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return block.getCollisionShape(this, level, pos, CollisionContext.empty()); }
    /**
     * The game also requires a full-cube occlusion shape; this stub checks only the occlusion flag
     * and the air and liquid tests.
     */
    public boolean isSolidRender() { return block.properties().canOcclude && !isAir() && !liquid(); }
    /**
     * The game tests the shape of the given face for support; this stub ignores the face and the
     * position.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return isSolidRender(); }
    public boolean canSurvive(LevelReader level, BlockPos pos) { return block.canSurvive(this, level, pos); }
    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { block.randomTick(this, level, pos, random); }
    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { block.tick(this, level, pos, random); }
    public net.minecraft.world.level.block.SoundType getSoundType() { return block.getSoundType(this); }
    public boolean hasBlockEntity() { return block instanceof net.minecraft.world.level.block.EntityBlock; }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(block));
        if (!values.isEmpty()) {
            sb.append('[');
            values.forEach((p, v) -> sb.append(p.getName()).append('=').append(v).append(','));
            sb.setCharAt(sb.length() - 1, ']');
        }
        return sb.toString();
    }
}
