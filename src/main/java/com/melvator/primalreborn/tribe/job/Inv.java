package com.melvator.primalreborn.tribe.job;

import com.melvator.primalreborn.entity.TribeMember;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;

/** Mecanica de inventario de NPC: contagem, entrega ao inventario e drop de overflow. */
public final class Inv {

    private Inv() {
    }

    /** Total de itens no inventario do NPC (soma das pilhas). */
    public static int count(TribeMember npc) {
        Container inv = npc.getInventory();
        int n = 0;
        // Counts items, not slots: 24 single items in 24 slots count the same as one stack of 24.
        for (int i = 0; i < inv.getContainerSize(); i++) n += inv.getItem(i).getCount();
        return n;
    }

    /** Guarda no inventario do NPC; o que sobrar cai no chao aos pes dele. */
    public static void add(ServerLevel level, TribeMember npc, ItemStack stack) {
        if (stack.isEmpty()) return;
        // addItem returns whatever did not fit.
        ItemStack rest = npc.getInventory().addItem(stack);
        if (!rest.isEmpty()) {
            // Overflow is dropped at the NPC's position instead of being discarded.
            Containers.dropItemStack(level, npc.getX(), npc.getY(), npc.getZ(), rest);
        }
    }
}
