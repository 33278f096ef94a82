/*
 * Registers the default attribute sets for the deer, boar, bison, bear and tribe member entity
 * types when the attribute creation event fires, each built from its entity class's static
 * factory.
 */
package com.melvator.primalreborn.wildlife;

import com.melvator.primalreborn.entity.Bear;
import com.melvator.primalreborn.entity.Bison;
import com.melvator.primalreborn.entity.Boar;
import com.melvator.primalreborn.entity.Deer;
import com.melvator.primalreborn.entity.ModEntities;
import com.melvator.primalreborn.entity.TribeMember;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

/**
 * Registers the attributes of the wild species.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class WildlifeEvents {
    private WildlifeEvents() {
    }

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // Each living entity type needs its attributes supplied here before it can be spawned;
        // builders are built immediately into finished sets.
        event.put(ModEntities.DEER.get(), Deer.createDeerAttributes().build());
        event.put(ModEntities.BOAR.get(), Boar.createBoarAttributes().build());
        event.put(ModEntities.BISON.get(), Bison.createBisonAttributes().build());
        event.put(ModEntities.BEAR.get(), Bear.createBearAttributes().build());
        // Tribe members share this registration despite not being a wild species.
        event.put(ModEntities.TRIBE_MEMBER.get(), TribeMember.createTribeMemberAttributes().build());
    }

}
