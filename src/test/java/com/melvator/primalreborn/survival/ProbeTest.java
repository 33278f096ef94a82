package com.melvator.primalreborn.survival;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.farming.SeasonClimate;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ProbeTest {
    @Test
    void probe() {
        var level = Boot.level();
        BlockPos a = Boot.area();
        var p = Boot.player(a);
        System.out.println("PROBE id=" + p.getId() + " tick=" + p.tickCount + " time=" + level.getGameTime() + " day=" + level.getDayTime());
        System.out.println("PROBE outdoor=" + SeasonClimate.outdoorTemp(level, a) + " cold=" + SeasonClimate.coldBonus(level, a) + " spoil=" + SeasonClimate.spoilRate(level, a) + " bright=" + level.getMaxLocalRawBrightness(a) + " sky=" + level.canSeeSky(a.above()));
        System.out.println("PROBE thirst=" + p.getData(ModAttachments.THIRST) + " temp=" + p.getData(ModAttachments.TEMPERATURE) + " diet=" + p.getData(ModAttachments.DIET) + " schema=" + level.getData(ModAttachments.WORLD_SCHEMA.get()));
        long t0 = System.nanoTime();
        Boot.tick(1000);
        System.out.println("PROBE 1000 ticks ms=" + (System.nanoTime() - t0) / 1e6);
        System.out.println("PROBE thirst=" + p.getData(ModAttachments.THIRST) + " temp=" + p.getData(ModAttachments.TEMPERATURE) + " diet=" + p.getData(ModAttachments.DIET) + " wet=" + p.getData(ModAttachments.WETNESS) + " msgs=" + p.getSystemMessages() + p.getOverlayMessages());
        java.util.Set<net.minecraft.world.item.Item> listed = new java.util.HashSet<>();
        for (var h : com.melvator.primalreborn.item.ModCreativeTabs.CREATIVE_MODE_TABS.getEntries()) {
            CreativeModeTab t = h.get();
            System.out.println("PROBE tab " + h.getId() + " " + t.getDisplayName().getString() + " icon=" + t.getIconItem() + " n=" + t.getDisplayItems().size());
            t.getDisplayItems().forEach(s -> listed.add(s.getItem()));
        }
        int miss = 0;
        for (var h : ModItems.ITEMS.getEntries()) if (!listed.contains(h.get())) { miss++; System.out.println("PROBE unlisted " + h.getId()); }
        System.out.println("PROBE unlisted total " + miss + " of " + ModItems.ITEMS.getEntries().size());
    }
}
