// Stand-in for the host class net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public abstract class LivingEntityUseItemEvent extends LivingEvent {
    private final ItemStack item;

    /**
     * No use duration is kept; NeoForge's event carries one, read through getDuration.
     */
    protected LivingEntityUseItemEvent(LivingEntity entity, ItemStack item) { super(entity); this.item = item; }

    public ItemStack getItem() { return item; }

    /** Posted when the entity finishes using (eating, drinking) the item. */
    public static class Finish extends LivingEntityUseItemEvent {
        private ItemStack result;

        public Finish(LivingEntity entity, ItemStack item, ItemStack result) { super(entity, item); this.result = result; }

        public ItemStack getResultStack() { return result; }
        public void setResultStack(ItemStack result) { this.result = result; }
    }
}
