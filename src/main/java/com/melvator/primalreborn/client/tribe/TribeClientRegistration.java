/*
 * On the client only, registers the renderer for tribe members when renderers are registered,
 * reusing the vanilla wandering trader renderer so they are drawn like wandering traders.
 */
package com.melvator.primalreborn.client.tribe;

import com.melvator.primalreborn.entity.ModEntities;

import net.minecraft.client.renderer.entity.WanderingTraderRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class TribeClientRegistration {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.TRIBE_MEMBER.get(), WanderingTraderRenderer::new);
    }
}
