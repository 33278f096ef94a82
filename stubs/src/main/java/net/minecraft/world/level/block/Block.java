// Stand-in for the host class net.minecraft.world.level.block.Block: only the members the mod calls.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_INVISIBLE = 4;
    public static final int UPDATE_IMMEDIATE = 8;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_ALL_IMMEDIATE = 11;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;
    Item item;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create();
        registerDefaultState(stateDefinition.any());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void registerDefaultState(BlockState state) { defaultBlockState = state; }
    public final BlockState defaultBlockState() { return defaultBlockState; }
    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }
    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, net.minecraft.world.entity.player.Player player) { return state; }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    public static Block byItem(Item item) { return item instanceof BlockItem bi ? bi.getBlock() : Blocks.AIR; }
    /**
     * Uses the state's identity hash instead of the game's index in its block-state registry, so
     * ids are not small or dense and do not match between runs; null still gives 0.
     */
    public static int getId(BlockState state) { return state == null ? 0 : System.identityHashCode(state); }

    @Override
    public Item asItem() {
        // Resolved once and cached by looking up an item with the same registry id as the block,
        // where the game uses its block-to-item map; anything that is not a BlockItem caches as
        // air.
        if (item == null) {
            Identifier id = BuiltInRegistries.BLOCK.getKey(this);
            Item found = id == null ? null : BuiltInRegistries.ITEM.getValue(id);
            item = found instanceof BlockItem ? found : Items.AIR;
        }
        return item;
    }

    /* The level's hooks into the protected behaviour, as the game's own state calls are. */
    public void onRemovedFrom(BlockState old, ServerLevel level, BlockPos pos) { affectNeighborsAfterRemoval(old, level, pos, false); }
    public void onPlacedIn(BlockState state, Level level, BlockPos pos, BlockState old) { onPlace(state, level, pos, old, false); }
    public BlockState updateShapeFor(BlockState state, net.minecraft.world.level.LevelReader level, net.minecraft.world.level.ScheduledTickAccess ticks, BlockPos pos, net.minecraft.core.Direction dir, BlockPos neighborPos, BlockState neighbor, net.minecraft.util.RandomSource random) {
        return updateShape(state, level, ticks, pos, dir, neighborPos, neighbor, random);
    }
    public net.minecraft.world.InteractionResult useItemOnFor(ItemStack stack, BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        return useItemOn(stack, state, level, pos, player, hand, hit);
    }
    public net.minecraft.world.InteractionResult useWithoutItemFor(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.player.Player player, net.minecraft.world.phys.BlockHitResult hit) {
        return useWithoutItem(state, level, pos, player, hit);
    }
    public void spawnAfterBreakFor(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool) { spawnAfterBreak(state, level, pos, tool, true); }
    public void entityInsideFor(BlockState state, Level level, BlockPos pos, Entity entity) { entityInside(state, level, pos, entity, null, true); }
    public int signalOf(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos, net.minecraft.core.Direction dir) { return getSignal(state, level, pos, dir); }
    public boolean letsSkyThrough(BlockState state) { return propagatesSkylightDown(state); }

    public Holder<Block> builtInRegistryHolder() { return BuiltInRegistries.BLOCK.wrapAsHolder(this); }

    public String getDescriptionId() {
        Identifier id = properties.id != null ? properties.id.location() : BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unregistered" : id.toLanguageKey("block");
    }

    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }
    public boolean isAirBlock() { return properties.isAir; }
    public boolean isLiquidBlock() { return properties.liquid; }
    public boolean isReplaceable() { return properties.replaceable || properties.isAir; }
    public float defaultDestroyTime() { return properties.destroyTime; }
    public float getExplosionResistance() { return properties.explosionResistance; }
    public SoundType getSoundType(BlockState state) { return properties.soundType; }

    /**
     * A block's loot: its table shipped as data/<ns>/loot_table/blocks/<path>.json when there is one. Without one a
     * mod's block drops nothing, as in the game; a vanilla block (its tables are the host's data) drops its own item,
     * but leaves and short grass nothing of their own (no shears in the stand-in). The global loot modifiers run over
     * the result, as the game's loot does.
     */
    public List<ItemStack> defaultDrops(BlockState state, LootParams.Builder params) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        if (id == null) return new ArrayList<>();
        Identifier tableId = id.withPrefix("blocks/");
        LootTable table = LootTable.read(ResourceKey.create(Registries.LOOT_TABLE, tableId));
        LootParams lp = params.withParameter(LootContextParams.BLOCK_STATE, state).create(LootContextParamSets.BLOCK);
        if (table != LootTable.EMPTY) return new ArrayList<>(table.getRandomItems(lp));
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        Item it = asItem();
        boolean own = id.getNamespace().equals("minecraft") && !state.is(net.minecraft.tags.BlockTags.LEAVES) && !state.is(Blocks.SHORT_GRASS);
        if (own && it != Items.AIR) out.add(new ItemStack(it));
        return new ArrayList<>(LootModifierManager.apply(out, new LootContext(lp, params.getLevel().getRandom(), tableId)));
    }

    public List<ItemStack> getDropsFor(BlockState state, LootParams.Builder params) { return getDrops(state, params); }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity be) {
        return getDrops(state, level, pos, be, null, ItemStack.EMPTY);
    }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool) {
        LootParams.Builder params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withParameter(LootContextParams.TOOL, tool)
                .withOptionalParameter(LootContextParams.THIS_ENTITY, breaker)
                .withOptionalParameter(LootContextParams.BLOCK_ENTITY, be);
        return state.getBlock().getDropsFor(state, params);
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        if (level instanceof ServerLevel sl) getDrops(state, sl, pos, level.getBlockEntity(pos)).forEach(s -> popResource(level, pos, s));
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool) {
        // Unlike the game's version, this drops items but does not go on to call spawnAfterBreak
        // for the state.
        if (level instanceof ServerLevel sl) getDrops(state, sl, pos, be, breaker, tool).forEach(s -> popResource(level, pos, s));
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide() || stack.isEmpty()) return;
        // Spawns exactly at the block's centre and checks no block-drop game rule, where the
        // game's popResource jitters the spawn point randomly and honours that rule.
        ItemEntity e = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        e.setDefaultPickUpDelay();
        level.addFreshEntity(e);
    }

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        return "Block{" + (id != null ? id : properties.id != null ? properties.id.location() : getClass().getSimpleName()) + "}";
    }
}
