/*
 * Handles player use of a half-height ice pit whose stored ice and straw live in an
 * IcePitBlockEntity. Using ice chunks, dry grass or a straw block passes them to the entity's
 * addIce or addStraw and spends from the held stack what was accepted. With an empty hand, a click
 * takes one chunk back out; a sneaking click reports ice, straw, local ColdStorage temperature and
 * melt interval. In the handled cases the client returns SUCCESS at once and the server makes
 * every change, while the entity ticks through IcePitBlockEntity.tick.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.IcePitBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.cellar.ColdStorage;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Ледяная яма. Колотым льдом — долить, сухой травой или блоком соломы —
 * подстелить. ПКМ пустой рукой — достать кусок льда; с шифтом — подробная
 * сводка (лёд, солома, температура, скорость таяния).
 */
public class IcePitBlock extends BaseEntityBlock {

    /**
     * Block-state fill level, inclusive range 0 to 3, defaulting to 0 in the constructor.
     */
    public static final IntegerProperty FILL = IntegerProperty.create("fill", 0, 3);
    public static final BooleanProperty STRAW = BooleanProperty.create("straw");

    /**
     * Half-block box, 0.5 high, returned for every state; the ice drop below is spawned at y +
     * 0.6, just above it.
     */
    private static final VoxelShape SHAPE = Shapes.box(0, 0, 0, 1, 0.5, 1);

    public IcePitBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FILL, 0).setValue(STRAW, false));
    }

    /** Сообщение над хотбаром. */
    private static void say(Player player, Component message) {
        // Players other than server players get nothing; the true argument sends the text to the
        // action bar above the hotbar rather than to chat.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.sendSystemMessage(message, true);
        }
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FILL, STRAW);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                          BlockPos pos, Player player, InteractionHand hand,
                                          BlockHitResult hitResult) {
        // Exactly one of these three flags picks the branch below; any other item falls through to
        // the default handling.
        boolean ice = stack.is(ModItems.ICE_CHUNK.get());
        boolean grass = stack.is(ModItems.DRY_GRASS.get());
        boolean strawBlock = stack.is(ModItems.STRAW_BLOCK_ITEM.get());
        if (!ice && !grass && !strawBlock) return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
        // The client answers SUCCESS straight away and changes nothing; only the server touches
        // the pit.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Without the expected block entity the click is consumed and nothing changes.
        if (!(level.getBlockEntity(pos) instanceof IcePitBlockEntity pit)) {
            return InteractionResult.CONSUME;
        }
        int moved;
        if (ice) {
            // addIce is offered the whole stack count and returns how many it took, e.g. 10 held
            // with room for 3 gives moved = 3.
            moved = pit.addIce(stack.getCount());
        } else if (grass) {
            moved = pit.addStraw(1);
        } else {
            // Блок соломы стоит четырёх пучков травы.
            moved = pit.addStraw(4) > 0 ? 1 : 0;
        }
        if (moved > 0) {
            // Creative players keep their stack; otherwise ice shrinks by moved (10 becomes 7 in
            // the example above), while grass and a straw block always cost one item.
            if (!player.getAbilities().instabuild) stack.shrink(ice ? moved : 1);
            level.playSound(null, pos, ice ? SoundEvents.GLASS_PLACE : SoundEvents.GRASS_PLACE,
                    SoundSource.BLOCKS, 0.8f, 1f);
            // The status shows the entity's current ice and straw next to the fixed numbers 16 and
            // 8 passed into the message.
            say(player, Component.translatable("message.primalreborn.ice_pit_status",
                    pit.getIce(), 16,
                    pit.getStraw(), 8));
        } else {
            // moved == 0 means nothing was accepted; it is reported as full and no item is spent.
            say(player, Component.translatable("message.primalreborn.ice_pit_full"));
        }
        return InteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        // Client side returns at once; the info text and the drop are produced on the server only.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (!(level.getBlockEntity(pos) instanceof IcePitBlockEntity pit)) {
            return InteractionResult.CONSUME;
        }
        if (player.isShiftKeyDown()) {
            // A negative interval is shown as frozen; otherwise ticks are divided by 24000, the
            // length of a day, so 36000 prints as 1.5.
            double interval = pit.meltInterval(level);
            Component melt = interval < 0
                    ? Component.translatable("message.primalreborn.ice_pit_frozen")
                    : Component.translatable("message.primalreborn.ice_pit_melt",
                            String.format("%.1f", interval / 24000.0));
            // Temperature comes from the ColdStorage climate at this position and is printed with
            // one decimal.
            float temp = ColdStorage.climate(level, pos).temp();
            say(player, Component.translatable("message.primalreborn.ice_pit_info",
                    pit.getIce(), 16,
                    pit.getStraw(), 8,
                    String.format("%.1f", temp), melt));
        } else if (pit.takeIce()) {
            // Reached only when not sneaking and takeIce reports success; one chunk is spawned at
            // the block centre, 0.6 up.
            ItemEntity drop = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.6,
                    pos.getZ() + 0.5, new ItemStack(ModItems.ICE_CHUNK.get()));
            level.addFreshEntity(drop);
            level.playSound(null, pos, SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 0.5f, 1.4f);
        }
        // Both empty-hand paths are consumed, even when no ice could be taken.
        return InteractionResult.CONSUME;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState blockState) {
        // Each pit gets its own entity, which holds its ice and straw counts.
        return new IcePitBlockEntity(pos, blockState);
    }

    /**
     * There is no side check here, so the ticker is offered to whichever level asks and
     * IcePitBlockEntity.tick receives that level.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The helper gives a ticker only when the type is the ice pit type.
        return createTickerHelper(type, ModBlockEntities.ICE_PIT_BE.get(),
                (lvl, p, st, be) -> IcePitBlockEntity.tick(lvl, p, st, be));
    }
}
