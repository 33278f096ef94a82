package com.melvator.primalreborn.machines;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.ShaftBlock;
import com.melvator.primalreborn.block.WindmillBlock;
import com.melvator.primalreborn.block.CrusherBlock;
import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** D4: the kinetic network and the machines on it. */
class KineticTest {

    static ServerLevel level() { return Boot.level(); }
    static BlockPos area() { Boot.game(); return Boot.area(); }
    static void set(BlockPos pos, BlockState s) { level().setBlock(pos, s, 3); }

    @Test
    void windmillDrivesACrusherThroughShaftAndGearbox() {
        BlockPos mill = area().above(45);
        set(mill, ModBlocks.WINDMILL.get().defaultBlockState().setValue(WindmillBlock.FACING, Direction.WEST));
        set(mill.east(), ModBlocks.SHAFT.get().defaultBlockState().setValue(ShaftBlock.AXIS, Direction.Axis.X));
        set(mill.east(2), ModBlocks.GEARBOX.get().defaultBlockState());
        set(mill.east(3), ModBlocks.CRUSHER.get().defaultBlockState().setValue(CrusherBlock.AXIS, Direction.Axis.X));
        ServerPlayer p = Boot.player(mill.south(2));
        Boot.useOn(p, ItemStack.EMPTY, mill, Direction.WEST);
        System.out.println("msgs " + p.getSystemMessages());
        Boot.useOn(p, new ItemStack(ModItems.WINDMILL_SAILS.get()), mill, Direction.WEST);
        Boot.useOn(p, new ItemStack(Items.RAW_COPPER, 3), mill.east(3), Direction.UP);
        assertEquals(0, p.getMainHandItem().getCount());
        Boot.tick(80);
        KineticBlockEntity crusher = (KineticBlockEntity) level().getBlockEntity(mill.east(3));
        System.out.println("speed " + crusher.getSpeed() + " torque " + crusher.getTorque() + " load " + crusher.getLoad() + " state " + level().getBlockState(mill.east(1)));
        assertTrue(level().getBlockState(mill.east()).getValue(KineticBlockEntity.SPINNING));
        Boot.useOn(p, ItemStack.EMPTY, mill.east(3), Direction.UP);
        System.out.println("inv " + p.getInventory().getItem(0) + " msgs " + p.getSystemMessages());
        assertTrue(p.getInventory().contains(new ItemStack(ModItems.CRUSHED_COPPER.get())));
    }

    @Test
    void wrenchHolderSeesTheNetworkPanel() {
        BlockPos mill = area().above(45);
        set(mill, ModBlocks.WINDMILL.get().defaultBlockState().setValue(WindmillBlock.FACING, Direction.WEST).setValue(WindmillBlock.SAILS, true));
        set(mill.east(), ModBlocks.SHAFT.get().defaultBlockState().setValue(ShaftBlock.AXIS, Direction.Axis.X));
        ServerPlayer p = Boot.player(mill.east().south(2).below());
        p.setYRot(180); p.setXRot(0);
        p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(ModItems.BRONZE_WRENCH.get()));
        Boot.tick(20);
        var g = new net.minecraft.client.gui.GuiGraphicsExtractor(320, 240);
        net.minecraft.client.Minecraft.getInstance().gui.render(g, net.minecraft.client.DeltaTracker.ZERO);
        System.out.println("HUD " + g.texts());
    }
}
