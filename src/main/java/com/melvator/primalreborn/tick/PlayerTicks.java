package com.melvator.primalreborn.tick;

import com.melvator.primalreborn.archaeology.Relics;
import com.melvator.primalreborn.client.handler.SpoilageHandler;
import com.melvator.primalreborn.client.handler.TemperatureHandler;
import com.melvator.primalreborn.client.handler.ThirstHandler;
import com.melvator.primalreborn.client.handler.VanillaSmeltingLock;
import com.melvator.primalreborn.client.handler.WrenchHudHandler;
import com.melvator.primalreborn.diet.DietHandler;
import com.melvator.primalreborn.heat.HeatEvents;
import com.melvator.primalreborn.heritage.HeritageEvents;
import com.melvator.primalreborn.illness.IllnessHandler;
import com.melvator.primalreborn.map.LeatherMapUpdater;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The single per-player tick schedule. One PlayerTickEvent.Post subscriber
 * fans out to every task at its own interval. Each task gets a phase offset
 * and each player is offset by its entity id, so periodic work is spread
 * across ticks.
 *
 * Run order within a tick follows the static array order.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class PlayerTicks {

    private PlayerTicks() {}

    /** A per-player task run by the schedule. */
    @FunctionalInterface
    public interface Task {
        void run(ServerPlayer player);
    }

    /**
     * Phase is always 0 from task() until build() assigns it.
     */
    private record Entry(int interval, int phase, boolean survivalOnly, Task task) {}

    private static Entry task(int interval, boolean survivalOnly, Task task) {
        return new Entry(interval, 0, survivalOnly, task);
    }

    /** Gives each task a stable phase offset within its interval, in array order. */
    private static Entry[] build(Entry... entries) {
        Entry[] result = new Entry[entries.length];
        for (int i = 0; i < entries.length; i++) {
            Entry e = entries[i];
            // Phase is index * 7 and wraps through the modulo. For example, SpoilageHandler sits
            // at index 11 with phase 77 and interval 40, so it runs when ticks % 40 == 3.
            // Inserting an entry shifts the phase of every later one.
            result[i] = new Entry(e.interval(), i * 7, e.survivalOnly(), e.task());
        }
        return result;
    }

    /**
     * Array order is both the run order within a tick and the source of each phase.
     */
    private static final Entry[] TASKS = build(
            // Every tick.
            task(1, false, VanillaSmeltingLock::tick),
            task(1, false, HeritageEvents::trackWear),
            task(1, true, TemperatureHandler::tickOverlay),
            task(5, false, WrenchHudHandler::tick),
            task(10, false, HeritageEvents::adopt),
            task(10, true, DietHandler::tickSprint),
            task(20, true, ThirstHandler::tick),
            task(20, true, TemperatureHandler::tick),
            task(20, true, IllnessHandler::tick),
            task(20, false, LeatherMapUpdater::tick),
            // Slower housekeeping.
            task(60, true, DietHandler::tickEffects),
            task(40, false, SpoilageHandler::tick),
            task(40, false, HeatEvents::tick),
            task(40, true, Relics::tick),
            task(100, true, DietHandler::tickDecay));

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Adding the entity id offsets players whose tickCount is equal, so their periodic tasks
        // land on different ticks.
        final int ticks = player.tickCount + player.getId();

        // Computed on first need, then shared among every survival-only task
        // whose interval gate lets a pass through this tick.
        int mode = -1; // -1 unresolved, 0 survival, 1 creative or spectator

        for (Entry entry : TASKS) {
            // Interval 1 skips the modulo, so it runs every tick whatever its phase.
            if (entry.interval() > 1 && (ticks + entry.phase()) % entry.interval() != 0) continue;
            if (entry.survivalOnly()) {
                // Resolved at most once per tick and only when a survival-only task is due.
                // Creative and spectator players skip all such tasks.
                if (mode < 0) mode = (!player.isCreative() && !player.isSpectator()) ? 0 : 1;
                if (mode == 1) continue;
            }
            entry.task().run(player);
        }
    }
}
