// Stand-in for the host class net.minecraft.world.food.FoodData: food level, saturation and exhaustion.
package net.minecraft.world.food;

import net.minecraft.server.level.ServerPlayer;

public class FoodData {
    public static final int MAX_FOOD = 20;

    private int foodLevel = MAX_FOOD;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;
    private int tickTimer;

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int level) { foodLevel = Math.max(0, Math.min(MAX_FOOD, level)); }
    public float getSaturationLevel() { return saturationLevel; }
    public void setSaturation(float saturation) { saturationLevel = Math.max(0.0F, Math.min(foodLevel, saturation)); }
    public float getExhaustionLevel() { return exhaustionLevel; }
    public boolean needsFood() { return foodLevel < MAX_FOOD; }

    public void eat(int nutrition, float saturation) {
        foodLevel = Math.max(0, Math.min(MAX_FOOD, foodLevel + nutrition));
        saturationLevel = Math.max(0.0F, Math.min(foodLevel, saturationLevel + saturation));
    }
    public void eat(FoodProperties food) { eat(food.nutrition(), food.saturation()); }

    public void addExhaustion(float amount) { exhaustionLevel = Math.min(exhaustionLevel + amount, 40.0F); }

    /** One tick: exhaustion uses up saturation then food; a full bar heals, an empty one starves. */
    public void tick(ServerPlayer player) {
        if (exhaustionLevel > 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
        // The game also heals from saturation every 10 ticks when food is full, and obeys its
        // natural-regeneration rule; this stub does neither.
        if (foodLevel >= 18 && player.isHurt()) {
            if (++tickTimer >= 80) { player.heal(1.0F); addExhaustion(6.0F); tickTimer = 0; }
        } else if (foodLevel <= 0) {
            if (++tickTimer >= 80) {
                // Starving stops at 10 health on every difficulty here; the game lets normal and
                // hard difficulty starve lower.
                if (player.getHealth() > 10.0F) player.hurtServer(player.level(), player.damageSources().starve(), 1.0F);
                tickTimer = 0;
            }
        } else {
            tickTimer = 0;
        }
    }
}
