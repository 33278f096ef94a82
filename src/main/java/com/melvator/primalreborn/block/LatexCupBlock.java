/*
 * Models a tapping spot on a rubber log as one block whose state holds the facing, whether a bowl
 * hangs there, how many latex portions it holds and how many rest steps remain. Growth runs on
 * scheduled ticks: scheduleNext picks a rest step or a fill check from the current state, tick
 * advances one of them and calls scheduleNext again, and randomTick re-arms the loop if no tick is
 * pending. Players act through useItemOn, which hangs a cup on a bare cut, and useWithoutItem,
 * which collects latex and can take the bowl back. Both end by calling scheduleNext so the loop
 * continues from the new state, and the block exists only while a rubber log is behind it.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.item.ModItems;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

// "Кружка с латексом" — один блок на каучуковом бревне, состояния:
//   • только насечка, без чаши         → bowl=false, latex=0, rest=0
//   • чаша стоит и наполняется         → bowl=true,  latex 0..3, rest=0
//   • сок только что собрали           → bowl=true,  latex 0, rest>0 (дерево отдыхает REST_STEPS шагов)
// Сок течёт в любое время: при свете x2.0, под дождём ещё x1.5.
//
// При разрушении чаша выпадает, только если она стоит; сок выпадает лишь при rest==0.
public class LatexCupBlock extends Block {

    private static final Logger LOGGER = LogUtils.getLogger();

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    // 0..MAX_LATEX — столько порций натекло и не собрано
    public static final int MAX_LATEX = 3;
    /**
     * LATEX never goes above MAX_LATEX, because tick stops scheduling fill checks once it reaches
     * 3, so a full bowl sits idle until it is harvested.
     */
    public static final IntegerProperty LATEX = IntegerProperty.create("latex", 0, MAX_LATEX);
    public static final BooleanProperty BOWL = BooleanProperty.create("bowl");
    // 0 — обычная чаша; >0 — сколько шагов отдыха осталось после сбора
    public static final int REST_STEPS = 5;
    /**
     * REST drops by one per scheduled rest step, and fill checks are skipped while it is above
     * zero.
     */
    public static final IntegerProperty REST = IntegerProperty.create("rest", 0, REST_STEPS);

    private static final int FILL_CHECK_TICKS = 100;    // период проверки наполнения
    // среднее число тиков на одну порцию без множителей
    private static final float BASE_TICKS_PER_PORTION = 4800.0F;
    private static final float DAY_MULTIPLIER = 2.0F;    // при свете сок течёт быстрее
    private static final float RAIN_MULTIPLIER = 1.5F;   // под дождём сок течёт быстрее
    private static final int DAY_LIGHT_LEVEL = 8;

    private static final int REST_STEP_BASE_TICKS = 1500;   // длительность шага отдыха: база + случайная добавка
    private static final int REST_STEP_RANDOM_TICKS = 600;

    // чаша висит на бревне, сдвинута в сторону, противоположную facing
    private static final VoxelShape SHAPE_NORTH = Block.box(5, 3, 9, 11, 8.5, 16);
    private static final VoxelShape SHAPE_EAST  = Block.box(0, 3, 5, 7, 8.5, 11);
    private static final VoxelShape SHAPE_SOUTH = Block.box(5, 3, 0, 11, 8.5, 7);
    private static final VoxelShape SHAPE_WEST  = Block.box(9, 3, 5, 16, 8.5, 11);

    // насечка на бревне без чаши
    private static final VoxelShape CUT_NORTH = Block.box(6.5, 5.5, 14, 9.5, 9, 16);
    private static final VoxelShape CUT_EAST  = Block.box(0, 5.5, 6.5, 2, 9, 9.5);
    private static final VoxelShape CUT_SOUTH = Block.box(6.5, 5.5, 0, 9.5, 9, 2);
    private static final VoxelShape CUT_WEST  = Block.box(14, 5.5, 6.5, 16, 9, 9.5);

    public LatexCupBlock(Properties props) {
        super(props);
        // The default state is an empty bowl that is not resting; cutState derives the bowl-less
        // variant from it.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(LATEX, 0)
                .setValue(BOWL, true)
                .setValue(REST, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, LATEX, BOWL, REST);
    }

    // обычной установкой блок не ставится
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return null;
    }

    /**
     * Returns the only state here with BOWL false, with latex and rest cleared, for the given
     * facing.
     */
    public BlockState cutState(Direction facing) {
        return this.defaultBlockState()
                .setValue(FACING, facing)
                .setValue(BOWL, false)
                .setValue(LATEX, 0)
                .setValue(REST, 0);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        Direction facing = state.getValue(FACING);
        // The bare cut and the bowl use separate shape sets, and each falls back to its NORTH
        // shape for any facing other than EAST, SOUTH or WEST.
        if (!state.getValue(BOWL)) {
            return switch (facing) {
                case EAST -> CUT_EAST;
                case SOUTH -> CUT_SOUTH;
                case WEST -> CUT_WEST;
                default -> CUT_NORTH;
            };
        }
        return switch (facing) {
            case EAST -> SHAPE_EAST;
            case SOUTH -> SHAPE_SOUTH;
            case WEST -> SHAPE_WEST;
            default -> SHAPE_NORTH;
        };
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // у насечки без чаши коллизии нет
        return state.getValue(BOWL) ? this.getShape(state, level, pos, ctx) : Shapes.empty();
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // держится только на каучуковом бревне позади
        return level.getBlockState(pos.relative(state.getValue(FACING).getOpposite()))
                .is(ModBlocks.RUBBER_LOG.get());
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess sticks, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // Only a change on the log side triggers the survival check; updates from other neighbours
        // go to the default handling, so the block turns to air only when the log behind it goes.
        if (direction == state.getValue(FACING).getOpposite() && !state.canSurvive(level, pos)) {
            return Blocks.AIR.defaultBlockState();  // бревна больше нет — блок пропадает
        }
        return super.updateShape(state, level, sticks, pos, direction, neighborPos, neighborState, random);
    }

    // день/дождь ускоряют; ночью mult остаётся 1.0 — просто медленнее
    public static float flowMultiplier(Level level, BlockPos pos) {
        float mult = 1.0F;
        // The multipliers stack: a bright spot in rain gives 2.0 × 1.5 = 3.0, while a dark, dry
        // spot stays at 1.0.
        if (level.getMaxLocalRawBrightness(pos) >= DAY_LIGHT_LEVEL) mult *= DAY_MULTIPLIER;
        if (level.isRaining()) mult *= RAIN_MULTIPLIER;
        return mult;
    }

    // отдых — шаг отдыха; чаша не полна — проверка наполнения; полная чаша тиков не планирует
    public void scheduleNext(Level level, BlockPos pos, BlockState state) {
        // Scheduling happens only on the server, so calls from the client side of the interaction
        // methods have no effect.
        if (level.isClientSide()) return;
        if (state.getValue(REST) > 0) {
            // A rest step lasts 1500 to 2099 ticks, since nextInt(600) yields 0..599, so the five
            // steps take about 7500 to 10495 ticks in total.
            level.scheduleTick(pos, this, REST_STEP_BASE_TICKS + level.getRandom().nextInt(REST_STEP_RANDOM_TICKS));
        } else if (state.getValue(BOWL) && state.getValue(LATEX) < MAX_LATEX) {
            level.scheduleTick(pos, this, FILL_CHECK_TICKS);
        }
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Resting takes priority over filling, so a resting spot never gains latex even if a bowl
        // is present.
        int rest = state.getValue(REST);
        if (rest > 0) {
            // Each rest tick lowers REST by one and reschedules from the new state; at 0 with a
            // bowl, scheduleNext switches to fill checks, and without a bowl the loop stops.
            BlockState restState = state.setValue(REST, rest - 1);
            level.setBlock(pos, restState, Block.UPDATE_CLIENTS);
            scheduleNext(level, pos, restState);
            return;
        }
        // A bare cut or a full bowl ends the loop here without scheduling another tick.
        if (!state.getValue(BOWL)) return;
        int latex = state.getValue(LATEX);
        if (latex >= MAX_LATEX) return;
        // chance is the per-check probability of one portion, 100 × mult / 4800: about 0.0208 when
        // dark and dry, 0.0417 in daylight and 0.0625 in daylight rain, which averages one portion
        // per 4800, 2400 or 1600 ticks.
        float chance = ((float) FILL_CHECK_TICKS) * flowMultiplier(level, pos) / BASE_TICKS_PER_PORTION;
        BlockState next = state;
        // The block is rewritten only when a portion is added, but the next check is scheduled
        // either way from the possibly updated state, so reaching MAX_LATEX stops further checks.
        if (random.nextFloat() < chance) {
            next = state.setValue(LATEX, latex + 1);
            level.setBlock(pos, next, Block.UPDATE_CLIENTS);
        }
        scheduleNext(level, pos, next);
    }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // если запланированного тика нет, ставим его заново
        if (!level.getBlockTicks().hasScheduledTick(pos, this)) scheduleNext(level, pos, state);
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        List<ItemStack> drops = new ArrayList<>();
        boolean bowl = state.getValue(BOWL);
        int latex = state.getValue(LATEX);
        int rest = state.getValue(REST);
        LOGGER.info("LatexCup drops: bowl={}, latex={}, rest={}", bowl, latex, rest);
        if (bowl) {
            drops.add(new ItemStack(ModItems.LATEX_CUP_ITEM.get()));
            // Latex drops only from a bowl that is not resting; for example, bowl=true, latex=2,
            // rest=0 drops the cup and two latex, while a bare cut drops nothing.
            if (rest == 0 && latex > 0) drops.add(new ItemStack(ModItems.LATEX.get(), latex));
        }
        return drops;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // Only a cup item on a bare cut is handled here; anything else, including a cup on a spot
        // that already has a bowl, goes to the default behaviour.
        if (stack.is(ModItems.LATEX_CUP_ITEM.get()) && !state.getValue(BOWL)) {
            if (level.isClientSide()) return InteractionResult.SUCCESS;
            // LATEX is reset but REST is kept, so if the spot is still resting, scheduleNext
            // resumes the rest countdown instead of filling.
            BlockState cupState = state.setValue(BOWL, true).setValue(LATEX, 0);
            level.setBlock(pos, cupState, Block.UPDATE_ALL);
            level.playSound(null, pos, SoundEvents.DECORATED_POT_PLACE, SoundSource.BLOCKS, 0.8F, 1.0F);
            scheduleNext(level, pos, cupState);
            // Players in creative mode keep the item.
            if (!player.getAbilities().instabuild) stack.shrink(1);
            return InteractionResult.CONSUME;
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    // сбор сока пустой рукой; с шифтом заодно снимается чаша
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Any item in the main hand makes the click pass, leaving it to other handlers.
        if (!player.getMainHandItem().isEmpty()) return InteractionResult.PASS;
        boolean bowl = state.getValue(BOWL);
        int latex = state.getValue(LATEX);
        boolean rest = state.getValue(REST) > 0;
        // The method goes on only for a bowl that holds latex or is being removed with shift. An
        // empty, non-shift click on a bowl reports why (resting or empty) and returns SUCCESS,
        // while a click on a bare cut returns PASS.
        if (!(player.isShiftKeyDown() && bowl) && (!bowl || latex <= 0)) {
            if (!level.isClientSide() && bowl) {
                player.sendSystemMessage(Component.translatable(rest ? "message.primalreborn.latex_resting" : "message.primalreborn.latex_empty"));
            }
            return bowl ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }
        // The client returns SUCCESS here; inventory, sound and state changes happen only on the
        // server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (latex > 0) {  // отдаём накопленный сок
            give(player, new ItemStack(ModItems.LATEX.get(), latex));
            level.playSound(null, pos, SoundEvents.HONEY_BLOCK_PLACE, SoundSource.BLOCKS, 0.8F, 1.1F);
        }
        // после сбора дерево отдыхает REST_STEPS шагов
        BlockState newState = state.setValue(LATEX, 0);
        // Rest starts only when latex was actually collected; removing an empty bowl with shift
        // keeps the current REST value.
        if (latex > 0) newState = newState.setValue(REST, REST_STEPS);
        if (player.isShiftKeyDown() && bowl) {
            give(player, new ItemStack(ModItems.LATEX_CUP_ITEM.get()));
            // Removing the bowl right after a harvest leaves REST at 5, so the rest steps still
            // count down on the bare cut and then stop, because scheduleNext needs a bowl to
            // schedule fill checks.
            newState = newState.setValue(BOWL, false);
            level.playSound(null, pos, SoundEvents.DECORATED_POT_BREAK, SoundSource.BLOCKS, 0.6F, 1.2F);
        }
        level.setBlock(pos, newState, Block.UPDATE_ALL);
        // Restarts the cycle from the state just written, for example a rest step after a harvest
        // or a fill check after a new bowl.
        scheduleNext(level, pos, newState);
        return InteractionResult.SUCCESS;
    }

    // если инвентарь полон — предмет выбрасывается рядом с игроком
    private static void give(Player player, ItemStack stack) {
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false, Prediction.SERVER_ONLY);
        }
    }
}
