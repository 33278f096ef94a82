/*
 * Draws storm-front weather around the local player on each client tick. It runs only when a level
 * and player exist, the game isn't paused, and hazards are enabled. StormFronts supplies the front
 * kind and intensity for the player's position and current rain state. Particles scatter over a
 * 24-block square centered on the player, and hail also plays a periodic glass-tap sound.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.hazard.HazardEvents;
import com.melvator.primalreborn.hazard.StormFronts;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class StormClientHandler {

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        LocalPlayer player = mc.player;
        if (level == null || player == null || mc.isPaused() || !HazardEvents.enabled(level))
            return;

        StormFronts.Front front = StormFronts.at(level.getGameTime(),
                player.getX(), player.getZ(), level.isRaining());
        if (front.kind() == StormFronts.Kind.NONE)
            return;

        RandomSource random = level.getRandom();
        boolean hail = front.kind() == StormFronts.Kind.HAIL;
        // Hail spawns more particles than rain at the same intensity. Intensity 0.5 gives round(5)
        // = 5 hail or round(3) = 3 rain particles per tick.
        int count = Math.round(front.intensity() * (hail ? 10 : 6));
        for (int i = 0; i < count; i++) {
            double x = player.getX() + (random.nextDouble() - 0.5) * 24;
            double z = player.getZ() + (random.nextDouble() - 0.5) * 24;
            // Columns without sky at eye height are skipped, so nothing appears under roofs; a
            // skipped column still uses up one of the count.
            if (!level.canSeeSky(BlockPos.containing(x, player.getEyeY(), z)))
                continue;
            // Particles spawn 4 to 10 blocks above the eyes. Hail gets a downward velocity of 0.9,
            // while rain particles are given zero velocity.
            double y = player.getEyeY() + 4 + random.nextDouble() * 6;
            if (hail)
                level.addParticle(ParticleTypes.ITEM_SNOWBALL, x, y, z, 0, -0.9, 0);
            else
                level.addParticle(ParticleTypes.RAIN, x, y, z, 0, 0, 0);
        }

        // The sound plays on every fifth game tick, and only when the player's own block sees the
        // sky. Volume scales with intensity, and pitch ranges from 1.5 to 1.9.
        if (hail && level.getGameTime() % 5 == 0 && level.canSeeSky(player.blockPosition())) {
            level.playLocalSound(player.getX(), player.getY(), player.getZ(),
                    SoundEvents.GLASS_HIT, SoundSource.WEATHER,
                    0.3f * front.intensity(), 1.5f + random.nextFloat() * 0.4f, false);
        }
    }
}
