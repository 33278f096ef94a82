package com.melvator.primalreborn.archaeologyjobs;

import com.melvator.primalreborn.epoch.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** What the player was told and what lies on the ground, read as the player would see it. */
final class Play {
    private Play() {}

    /** Chat and action-bar lines since the last call: keys with their arguments (no lang file exists), less "message.primalreborn.". */
    static List<String> said(ServerPlayer p) {
        List<String> out = new ArrayList<>();
        Stream.concat(p.getSystemMessages().stream(), p.getOverlayMessages().stream())
                .map(c -> c.getString().replace("message.primalreborn.", "")).forEach(out::add);
        p.getSystemMessages().clear();
        p.getOverlayMessages().clear();
        return out;
    }

    /** How many of an item lie on the ground around a position. */
    static int dropped(Level level, BlockPos at, Item item) {
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(2)).stream()
                .filter(e -> e.getItem().is(item)).mapToInt(e -> e.getItem().getCount()).sum();
    }

    /** The epochs the player has reached. */
    static Set<Epoch> epochs(ServerPlayer p) {
        Set<Epoch> out = EnumSet.noneOf(Epoch.class);
        for (Epoch e : Epoch.values()) if (EpochUtil.hasReached(p, e)) out.add(e);
        return out;
    }

    /** Puts the player's epoch advancements back to a known set (as /advancement grant|revoke would) and syncs the client. */
    static void setEpochs(ServerPlayer p, Set<Epoch> reached) {
        for (Epoch e : Epoch.values()) {
            AdvancementHolder h = p.getServer().getAdvancements().get(e.advancementId());
            if (h == null) continue;
            for (String c : h.value().criteria().keySet())
                if (reached.contains(e)) p.getAdvancements().award(h, c); else p.getAdvancements().revoke(h, c);
        }
        EpochUtil.sendState(p);
    }
}
