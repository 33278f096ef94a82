package com.melvator.primalreborn.archaeologyjobs;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** What the player was told and what lies on the ground, read as the player would see it. */
final class Play {
    private Play() {}

    /** Chat and action-bar lines since the last call (keys with their arguments, as no lang file exists). */
    static List<String> said(ServerPlayer p) {
        List<String> out = new ArrayList<>();
        Stream.concat(p.getSystemMessages().stream(), p.getOverlayMessages().stream()).map(Component::getString).forEach(out::add);
        p.getSystemMessages().clear();
        p.getOverlayMessages().clear();
        return out;
    }

    /** How many of an item lie on the ground around a position. */
    static int dropped(Level level, BlockPos at, Item item) {
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(2)).stream()
                .filter(e -> e.getItem().is(item)).mapToInt(e -> e.getItem().getCount()).sum();
    }
}
