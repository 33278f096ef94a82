package com.melvator.primalreborn;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;

/** Starts the mod once per test JVM through the stand-in loader, and acts in its world as the game would. */
public final class Boot {
    private static int nextArea;
    private static ModLoader.Game game;

    private Boot() {}

    public static synchronized ModLoader.Game game() {
        if (game == null) {
            try {
                game = ModLoader.boot(primalreborn.MODID, "com.melvator.primalreborn", Files.createTempDirectory("primalreborn-world"), 0L);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return game;
    }

    public static ServerLevel level() { return game().level(); }

    /** The player with empty hands and inventory, standing at the given position. */
    public static ServerPlayer player(BlockPos at) {
        ServerPlayer p = game().player();
        p.getInventory().clearContent();
        p.setShiftKeyDown(false);
        p.closeContainer();
        p.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        return p;
    }

    /** A fresh, empty part of the world for one test: tests share one world, so each works in its own area. */
    public static synchronized BlockPos area() {
        return new BlockPos(1000 + 200 * nextArea++, 64, 1000);
    }

    public static void tick(int n) {
        for (int i = 0; i < n; i++) game().server().tickServer();
    }

    public static InteractionResult useOn(ServerPlayer player, ItemStack held, BlockPos pos, Direction face) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND, pos, face);
    }
}
