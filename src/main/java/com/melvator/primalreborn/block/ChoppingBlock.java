package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ChoppingBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The Chopping Block: a log or planks item is placed onto it and then chopped
 * with an axe. A log becomes planks after {@link #LOG_HITS} hits, planks become
 * sticks after {@link #PLANK_HITS} hits.
 *
 * <p>{@link WoodKind} names the log/planks items of known woods; any other log
 * or planks item is stored as {@link WoodKind#CUSTOM} on the block entity. The
 * {@link #WOOD} property holds the placed kind ({@code none} = empty) and
 * {@link #PLANKS} whether the placed piece is planks.
 */
public class ChoppingBlock extends Block implements EntityBlock {

    // Common log tags accepted in addition to #minecraft:logs.
    private static final TagKey<Item> STRIPPED_LOGS   = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "stripped_logs"));
    /**
     * Besides #minecraft:logs, these common tags also count as logs in isAnyLog.
     */
    private static final TagKey<Item> STRIPPED_WOODS  = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "stripped_woods"));
    private static final TagKey<Item> COMMON_LOGS     = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "logs"));
    /** Log-item suffixes stripped to derive a wood's name for its planks ({@code spruce_log}/{@code crimson_stem}/...). */
    private static final String[] LOG_SUFFIXES = {"_log", "_wood", "_stem", "_hyphae", "_block"};

    /** Which wood is placed (or {@code none} = empty). */
    public static final EnumProperty<WoodKind> WOOD = EnumProperty.create("wood", WoodKind.class);
    /** Is the placed piece planks rather than a log? */
    public static final BooleanProperty PLANKS = BooleanProperty.create("planks");
    /** Chop progress: hits accumulated on the current piece. */
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 2);

    /** Hits to log→planks, and to planks→sticks. */
    public static final int LOG_HITS = 3;
    /**
     * STAGE is capped at 2, so neither hit count may exceed 3. chop stores stage values up to
     * hitsNeeded - 1, and a higher value would be out of the property's range.
     */
    public static final int PLANK_HITS = 2;
    /** Planks yielded per log. */
    public static final int PLANKS_PER_LOG = 4;
    /** Sticks yielded per plank. */
    public static final int STICKS_PER_PLANK = 2;

    // Empty block.
    private static final VoxelShape SHAPE = Shapes.box(1 / 16.0, 0.0, 1 / 16.0, 15 / 16.0, 10 / 16.0, 15 / 16.0);
    // Loaded with planks.
    private static final VoxelShape SHAPE_PLANKS = Shapes.box(1 / 16.0, 0.0, 1 / 16.0, 15 / 16.0, 12 / 16.0, 15 / 16.0);
    // Loaded with a log.
    private static final VoxelShape SHAPE_LOG = Shapes.box(1 / 16.0, 0.0, 1 / 16.0, 15 / 16.0, 1.0, 15 / 16.0);

    public ChoppingBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A freshly placed block is empty: no wood, not planks, no progress.
        registerDefaultState(this.stateDefinition.any()
                .setValue(WOOD, WoodKind.NONE).setValue(PLANKS, false).setValue(STAGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(WOOD, PLANKS, STAGE);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The outline height depends on the load: 10/16 empty, 12/16 with planks, and a full block
        // with a log.
        if (!isLoaded(state)) return SHAPE;
        return state.getValue(PLANKS) ? SHAPE_PLANKS : SHAPE_LOG;
    }

    /** Whether a piece is placed on the block. */
    public static boolean isLoaded(BlockState state) {
        // The other handlers rely on this check. heldItem and chop only make sense for a loaded
        // state.
        return state.getValue(WOOD) != WoodKind.NONE;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChoppingBlockEntity(pos, state);
    }

    // ── Generic any-log detection ────────────────────────────────────────────

    /** True for any log: {@code #minecraft:logs}, {@code #c:logs}, or the common stripped logs/woods tags. */
    public static boolean isAnyLog(ItemStack stack) {
        return !stack.isEmpty() && (stack.is(ItemTags.LOGS) || stack.is(COMMON_LOGS)
                || stack.is(STRIPPED_LOGS) || stack.is(STRIPPED_WOODS));
    }

    /** Generic any-planks detection via {@code #minecraft:planks}. */
    public static boolean isAnyPlanks(ItemStack stack) {
        return !stack.isEmpty() && stack.is(ItemTags.PLANKS);
    }

    /**
     * The planks a log becomes, derived from the item id: strip the
     * {@code stripped_} prefix and a log suffix to get the wood name, then look
     * for a planks item ({@code <wood>_planks}, {@code <wood>planks} or
     * {@code <wood>_plank}) in the log's namespace.
     */
    @Nullable
    public static Item planksOf(ItemStack log) {
        // Only the first matching suffix is stripped. For example, "stripped_crimson_stem" becomes
        // "crimson", and the lookup then tries "crimson_planks".
        Identifier id = BuiltInRegistries.ITEM.getKey(log.getItem());
        String path = id.getPath();
        if (path.startsWith("stripped_")) path = path.substring("stripped_".length());
        for (String suffix : LOG_SUFFIXES) if (path.endsWith(suffix)) { path = path.substring(0, path.length() - suffix.length()); break; }
        // A bare suffix id such as "_log" leaves no wood name to search with.
        if (path.isEmpty()) return null;
        // These candidates only count if the item turns out to BE planks.
        for (String candidate : new String[]{path + "_planks", path + "planks", path + "_plank"}) {
            Identifier cid = Identifier.fromNamespaceAndPath(id.getNamespace(), candidate);
            if (BuiltInRegistries.ITEM.containsKey(cid)) {
                Item item = BuiltInRegistries.ITEM.getValue(cid);
                // An id that merely matches a name pattern is rejected unless the item is in
                // #minecraft:planks.
                if (isAnyPlanks(new ItemStack(item))) return item;
            }
        }
        // Last resort: any planks item in the log's namespace whose path
        // starts with this wood's name.
        for (Item item : BuiltInRegistries.ITEM) {
            Identifier did = BuiltInRegistries.ITEM.getKey(item);
            // The first match in registry iteration order wins. A short wood name can also match
            // longer paths that begin with it.
            if (did.getNamespace().equals(id.getNamespace()) && did.getPath().startsWith(path)
                    && isAnyPlanks(new ItemStack(item))) return item;
        }
        return null;
    }

    // ── Interaction ──────────────────────────────────────────────────────────

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                          BlockPos pos, Player player, InteractionHand hand,
                                          BlockHitResult hitResult) {
        // Only intercept while EMPTY so an empty-hand right-click still ejects a
        // loaded piece; a loaded block falls through to the default.
        if (isLoaded(state)) return super.useItemOn(stack, state, level, pos, player, hand, hitResult);

        // Known woods are checked as logs first, then as planks. planks is true only when the
        // planks lookup matched.
        WoodKind kind = WoodKind.ofLog(stack);
        boolean planks = false;
        if (kind == null) {
            kind = WoodKind.ofPlanks(stack);
            planks = kind != null;
        }

        // Unknown woods: any log whose planks can be derived, or any planks item,
        // is stored as CUSTOM on the block entity.
        Item customResult = null;
        if (kind == null) {
            if (isAnyLog(stack)) {
                customResult = planksOf(stack);
                if (customResult == null) {
                    // The message is sent only on the server. SUCCESS is still returned on both
                    // sides, so the click is consumed and nothing is placed.
                    if (!level.isClientSide() && player instanceof ServerPlayer sp)
                        sp.sendSystemMessage(Component.translatable("message.primalreborn.chopping_unknown_planks"), true);
                    return InteractionResult.SUCCESS;
                }
                kind = WoodKind.CUSTOM;
            } else if (isAnyPlanks(stack)) {
                kind = WoodKind.CUSTOM;
                planks = true;   // a custom plank starts at the plank stage
            }
        }

        // Items that are neither logs nor planks fall through to the default handling.
        if (kind == null) return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
        // The client reports success without changing anything. The server applies the placement.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        // The custom item is passed to the block entity before shrink(1) below, while the stack
        // still holds the placed item.
        if (kind == WoodKind.CUSTOM && level.getBlockEntity(pos) instanceof ChoppingBlockEntity be) {
            // Held piece = the item in hand; result = the planks it becomes (empty for planks).
            be.load(stack, customResult == null ? ItemStack.EMPTY : new ItemStack(customResult));
        }
        // Creative players keep their item.
        if (!player.getAbilities().instabuild) stack.shrink(1);
        // Flag 3 triggers a block update and sends the change to clients. Stage resets to 0 for
        // the new piece.
        level.setBlock(pos, state.setValue(WOOD, kind).setValue(PLANKS, planks).setValue(STAGE, 0), 3);
        level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        // An empty hand on an empty block does nothing here.
        if (!isLoaded(state)) return InteractionResult.PASS;
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // The held item is read before clear(), because clear() wipes both the state and the block
        // entity data.
        ItemStack back = heldItem(level, pos, state);
        // If the inventory has no room, the piece is dropped on top of the block instead.
        if (!back.isEmpty() && !player.getInventory().add(back)) spawn(level, pos, back);
        clear(level, pos, state);
        level.playSound(null, pos, SoundEvents.WOOD_HIT, SoundSource.BLOCKS, 0.8F, 1.2F);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void spawnAfterBreak(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean dropExperience) {
        super.spawnAfterBreak(state, level, pos, tool, dropExperience);
        // The loaded piece drops in addition to the normal drops.
        if (isLoaded(state)) {
            ItemStack held = heldItem(level, pos, state);
            if (!held.isEmpty()) spawn(level, pos, held);
        }
    }

    /**
     * One axe hit: a log turns into planks after {@link #LOG_HITS} hits, planks
     * into sticks after {@link #PLANK_HITS} hits. Progress is kept in {@link #STAGE}.
     */
    public static void chop(ServerLevel level, BlockPos pos, BlockState state, Player player,
                            InteractionHand hand, ItemStack tool) {
        WoodKind kind = state.getValue(WOOD);
        boolean onPlanks = state.getValue(PLANKS);
        int hitsNeeded = onPlanks ? PLANK_HITS : LOG_HITS;
        // This is the hit being applied now. For example, on a log the stored stages 0, 1 and 2
        // become hits 1, 2 and 3, and hit 3 completes the chop.
        int stage = state.getValue(STAGE) + 1;

        // Particles and drop depend on the wood; CUSTOM reads them from the block entity.
        ItemStack drop;
        BlockState chips;
        // For CUSTOM, both the drop and the chips must be computed before clear(), which erases
        // the block entity data. A custom log with no stored result drops nothing.
        if (kind == WoodKind.CUSTOM) {
            ItemStack held = heldItem(level, pos, state);
            ItemStack result = level.getBlockEntity(pos) instanceof ChoppingBlockEntity be
                    ? be.result() : ItemStack.EMPTY;
            // Chips use the result planks if there are any, otherwise the held item itself.
            Block chipBlock = Block.byItem(result.isEmpty() ? held.getItem() : result.getItem());
            // Block.byItem gives AIR for an item without a block, so oak planks are used for the
            // chips instead.
            chips = (chipBlock == Blocks.AIR ? Blocks.OAK_PLANKS : chipBlock).defaultBlockState();
            drop = onPlanks ? new ItemStack(Items.STICK, STICKS_PER_PLANK)
                    : result.isEmpty() ? ItemStack.EMPTY : new ItemStack(result.getItem(), PLANKS_PER_LOG);
        } else {
            chips = Block.byItem(kind.planksItem()).defaultBlockState();
            drop = onPlanks ? new ItemStack(Items.STICK, STICKS_PER_PLANK)
                    : new ItemStack(kind.planksItem(), PLANKS_PER_LOG);
        }
        // Ten chip particles at about 0.7 blocks high, spread 0.25/0.1/0.25, speed 0.05.
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, chips),
                pos.getX() + 0.5, pos.getY() + 0.7, pos.getZ() + 0.5, 10, 0.25, 0.1, 0.25, 0.05);

        if (stage >= hitsNeeded) {
            clear(level, pos, state);
            if (!drop.isEmpty()) spawn(level, pos, drop);
            level.playSound(null, pos, SoundEvents.WOOD_BREAK, SoundSource.BLOCKS, 1.0F, 0.9F);
        } else {
            level.setBlock(pos, state.setValue(STAGE, stage), 3);
            // The pitch rises with progress. Stage 1 plays at 0.95 and stage 2 at 1.1.
            level.playSound(null, pos, SoundEvents.WOOD_HIT, SoundSource.BLOCKS, 1.0F, 0.8F + stage * 0.15F);
        }
        // Every hit costs one durability, including the finishing hit, except for creative
        // players.
        if (!player.getAbilities().instabuild) tool.hurtAndBreak(1, player, hand);
    }

    private static void clear(Level level, BlockPos pos, BlockState state) {
        if (level.getBlockEntity(pos) instanceof ChoppingBlockEntity be) be.clearAll();
        // This resets the block to its empty default state.
        level.setBlock(pos, state.setValue(WOOD, WoodKind.NONE).setValue(PLANKS, false)
                .setValue(STAGE, 0), 3);
    }

    /** The item the block currently holds (for ejecting). */
    private static ItemStack heldItem(Level level, BlockPos pos, BlockState state) {
        WoodKind kind = state.getValue(WOOD);
        // CUSTOM: the item the player actually placed, saved on the block entity.
        if (kind == WoodKind.CUSTOM)
            return level.getBlockEntity(pos) instanceof ChoppingBlockEntity be ? be.held().copy() : ItemStack.EMPTY;
        // Precondition: the state is loaded. NONE has no item to return.
        return new ItemStack(state.getValue(PLANKS) ? kind.planksItem() : kind.logItem());
    }

    private static void spawn(Level level, BlockPos pos, ItemStack stack) {
        // The item spawns at the block's center, 0.8 blocks up.
        ItemEntity entity = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.8, pos.getZ() + 0.5, stack);
        level.addFreshEntity(entity);
    }
}
