// Stand-in for the host class net.minecraft.world.entity.animal.sheep.Sheep: only the members the mod calls.
package net.minecraft.world.entity.animal.sheep;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Sheep extends Animal {
    public Sheep(EntityType<? extends Sheep> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes().add(Attributes.MAX_HEALTH, 8.0).add(Attributes.MOVEMENT_SPEED, 0.23);
    }

    /**
     * Plain field here, not saved or synced; the game's sheep keeps it in synced data and saves
     * it.
     */
    private boolean sheared;

    @Override public boolean isFood(ItemStack stack) { return stack.is(net.minecraft.world.item.Items.WHEAT); }
    public boolean isSheared() { return sheared; }
    public void setSheared(boolean sheared) { this.sheared = sheared; }
    public boolean readyForShearing() { return isAlive() && !sheared && !isBaby(); }
}
