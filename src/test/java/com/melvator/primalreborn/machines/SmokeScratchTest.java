package com.melvator.primalreborn.machines;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class SmokeScratchTest {
    @Test
    void validity() {
        Boot.game();
        for (var h : ModBlocks.BLOCKS.getEntries()) {
            Block b = h.get();
            if (b instanceof net.minecraft.world.level.block.EntityBlock eb) {
                for (var st : b.getStateDefinition().getPossibleStates()) {
                    var be = eb.newBlockEntity(BlockPos.ZERO, st);
                    if (be != null && !be.getType().isValid(st)) { System.out.println("INVALID " + h.getId() + " -> " + net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType())); break; }
                }
            }
        }
    }

    @Test
    void smoke() {
        ServerLevel level = Boot.level();
        Boot.game(); BlockPos base = Boot.area();
        int i = 0;
        StringBuilder sb = new StringBuilder();
        for (var h : ModBlocks.BLOCKS.getEntries()) {
            Block b = h.get();
            BlockPos pos = base.offset((i % 20) * 6, 0, (i / 20) * 6);
            i++;
            String stage = "place";
            try {
                level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
                level.setBlock(pos, b.defaultBlockState(), 3);
                stage = "tick";
                Boot.tick(3);
                stage = "use";
                ServerPlayer p = Boot.player(pos.north(2));
                ServerPlayerGameMode.useItemOn(p, InteractionHand.MAIN_HAND, pos, Direction.UP);
                if (p.containerMenu != p.inventoryMenu) {
                    sb.append("  menu ").append(h.getId()).append(' ').append(p.containerMenu.getClass().getSimpleName())
                      .append(" screen=").append(net.minecraft.client.Minecraft.getInstance().screen == null ? null : net.minecraft.client.Minecraft.getInstance().screen.getClass().getSimpleName()).append('\n');
                }
                p.closeContainer();
                stage = "tick2";
                Boot.tick(2);
                stage = "break";
                ServerPlayerGameMode.destroyBlock(p, pos);
                Boot.tick(1);
            } catch (Throwable t) {
                sb.append("FAIL ").append(h.getId()).append(" at ").append(stage).append(": ").append(t).append(" @ ")
                  .append(t.getStackTrace().length > 0 ? t.getStackTrace()[0] : "").append('\n');
                Throwable c = t; int d = 0;
                for (StackTraceElement e : t.getStackTrace()) { if (d++ > 8) break; sb.append("     ").append(e).append('\n'); }
            }
        }
        System.out.println("SMOKE\n" + sb);
    }
}
