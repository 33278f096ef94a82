/*
 * Spawns wild animals with a feed level and home, moves the clock to a chosen season and ticks the
 * level to check wildlife behaviour. The tests cover each species' health and scale, feed rising
 * through grazing and falling while a hurt animal heals, graded drops on player kills, a bear
 * hunting a deer and a herd turning on its attacker. They also cover breeding, which is refused in
 * spring and in summer yields a young with an inherited bond, and feeding that builds a bond until
 * the animal turns domestic. Animal feedback is read from the player's overlay messages through
 * TribeTest's keys, and ground and click also come from TribeTest.
 */
package com.melvator.primalreborn.tribejobs;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.attachment.*;
import com.melvator.primalreborn.entity.ModEntities;
import com.melvator.primalreborn.farming.Season;
import com.melvator.primalreborn.item.*;
import com.melvator.primalreborn.item.items.ToolQuality;
import com.melvator.primalreborn.wildlife.WildlifeLife;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** G3 wildlife (stats, goals, breeding gate, graded drops) and G4 domestication. */
class WildlifeTest {

    static <T extends Animal> T spawn(ServerLevel level, EntityType<T> type, BlockPos at, float fed) {
        // Created as a natural spawn, centred on the block and added to the level; WildState is
        // set only afterwards, with the first flag true, the given feed and the spawn block packed
        // as a long.
        T a = type.create(level, EntitySpawnReason.NATURAL);
        a.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        level.addFreshEntity(a);
        a.setData(ModAttachments.WILD_STATE, new WildState(true, fed, at.asLong()));
        return a;
    }

    /** Moves the clock forward to a morning in the given season. */
    static void season(ServerLevel level, Season s) {
        // Starts at 1000 ticks into the next day and moves a whole day at a time until Season.at
        // gives the wanted season.
        long t = (level.getGameTime() / 24000 + 1) * 24000 + 1000;
        while (Season.at(t) != s) t += 24000;
        level.setGameTime(t);
    }

    static List<ItemStack> drops(ServerLevel level, Animal a) {
        // Collects the item stacks lying within 3 blocks of the animal's block, which the tests
        // read right after a kill.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(a.blockPosition()).inflate(3)).stream().map(ItemEntity::getItem).toList();
    }

    static int count(List<ItemStack> items, net.minecraft.world.item.Item item) {
        // Adds up the counts of every matching stack, as a drop may be split into several item
        // entities.
        return items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void wildSpeciesSpawnWithTheirStatsHungryOnesForageAndFedOnesHeal() {
        ServerLevel level = Boot.level();
        BlockPos c = TribeTest.ground(level, 24, 24);
        season(level, Season.SUMMER);
        // The deer starts at feed 10 so it forages; the others start at 90.
        Animal deer = spawn(level, ModEntities.DEER.get(), c, 10);
        Animal bear = spawn(level, ModEntities.BEAR.get(), c.east(12), 90);
        Animal boar = spawn(level, ModEntities.BOAR.get(), c.west(12), 90);
        Animal bison = spawn(level, ModEntities.BISON.get(), c.north(12), 90);
        // Expected max health is 14 for the deer, 40 for the bear, 16 for the boar and 30 for the
        // bison, and the bear's scale is 1.1.
        assertEquals(List.of(14f, 40f, 16f, 30f), List.of(deer.getMaxHealth(), bear.getMaxHealth(), boar.getMaxHealth(), bison.getMaxHealth()));
        assertEquals(1.1, bear.getAttributeValue(Attributes.SCALE), 1e-6);
        // Up to 40 times 20 ticks for the deer's feed to pass 10.
        for (int i = 0; i < 40 && WildlifeLife.fed(deer) <= 10; i++) Boot.tick(20);
        assertTrue(WildlifeLife.fed(deer) > 10, "the deer grazed");
        // The bear is hurt to 30 of its 40 health; after 200 ticks its feed is below 90 and its
        // health above 30.
        bear.setHealth(30);
        Boot.tick(200);
        assertTrue(WildlifeLife.fed(bear) < 90 && bear.getHealth() > 30, "a well-fed bear burns feed and heals");
        assertTrue(List.of(deer, bear, boar, bison).stream().allMatch(Animal::isAlive));
    }

    @Test
    void killsDropGradedHidesMeatAndTallow() {
        ServerLevel level = Boot.level();
        BlockPos c = TribeTest.ground(level, 24, 24);
        season(level, Season.WINTER);
        ServerPlayer p = Boot.player(c.south(3));
        Animal bison = spawn(level, ModEntities.BISON.get(), c, 90);
        Animal calf = spawn(level, ModEntities.DEER.get(), c.east(10), 90);
        ((net.minecraft.world.entity.AgeableMob) calf).setBaby(true);
        // 100 damage from the player kills both animals in one hit, so their drops lie on the
        // ground at once.
        bison.hurtServer(level, level.damageSources().playerAttack(p), 100);
        calf.hurtServer(level, level.damageSources().playerAttack(p), 100);
        List<ItemStack> big = drops(level, bison), small = drops(level, calf);
        ItemStack hide = big.stream().filter(s -> s.is(ModItems.RAW_HIDE.get())).findFirst().orElseThrow();
        // The bison's hide carries the EXCELLENT quality component, with at least two hides, one
        // tallow and two or more beef.
        assertEquals(ToolQuality.EXCELLENT, hide.get(ModDataComponents.QUALITY.get()));
        assertTrue(hide.getCount() >= 2, "an excellent hide dresses out one more");
        assertEquals(1, count(big, ModItems.TALLOW.get()));
        assertTrue(count(big, Items.BEEF) >= 2);
        // The calf drops exactly one beef and no hide or antler.
        assertEquals(List.of(1, 0, 0), List.of(count(small, Items.BEEF), count(small, ModItems.RAW_HIDE.get()), count(small, ModItems.ANTLER.get())));
    }

    @Test
    void bearsHuntPreyAndAHurtHerdTurnsOnTheAttacker() {
        ServerLevel level = Boot.level();
        // A small clearing: the deer flees at 1.2-1.7 times its speed 0.27 and outruns the bear (1.25 times 0.25)
        // in the open, so the bear runs it down only where an edge corners it.
        BlockPos c = TribeTest.ground(level, 8, 8);
        season(level, Season.SUMMER);
        // The player stands 20 blocks south, near the two boars.
        ServerPlayer p = Boot.player(c.south(20));
        Animal bear = spawn(level, ModEntities.BEAR.get(), c, 30);
        Animal deer = spawn(level, ModEntities.DEER.get(), c.east(5), 80);
        Animal boar = spawn(level, ModEntities.BOAR.get(), c.south(18), 80), mate = spawn(level, ModEntities.BOAR.get(), c.south(16).east(3), 80);
        // One point of player damage to one boar makes the other boar, about 3.6 blocks away,
        // target the player.
        boar.hurtServer(level, level.damageSources().playerAttack(p), 1);
        assertSame(p, mate.getTarget(), "the herd charges the attacker");
        // Both boars are removed so only the bear and the deer are left in the clearing.
        boar.discard();
        mate.discard();
        // Up to 30 times 20 ticks for the bear to kill the deer.
        for (int i = 0; i < 30 && deer.isAlive(); i++) Boot.tick(20);
        assertFalse(deer.isAlive(), "the bear ran the deer down");
        // Feed goes from 30 to about 85 (within 1), so one kill is worth roughly 55 feed.
        assertEquals(85, WildlifeLife.fed(bear), 1f, "a kill feeds the bear");
    }

    @Test
    void breedingWaitsForTheSeasonAndNewbornsInheritTheBond() {
        ServerLevel level = Boot.level();
        BlockPos c = TribeTest.ground(level, 24, 24);
        ServerPlayer p = Boot.player(c.south(40));
        Animal a = spawn(level, ModEntities.DEER.get(), c, 80), b = spawn(level, ModEntities.DEER.get(), c.east(2), 80);
        // Only parent a gets a bond; the young is later checked for generation 3 and familiarity
        // 26.
        a.setData(ModAttachments.ANIMAL_BOND, new AnimalBond(true, 40, 2, -1, AnimalBond.NO_CAMP, .2f, .2f, .2f, AnimalBond.NEVER));
        p.getOverlayMessages().clear();
        // In spring the in-love pair gives only no_offspring and the animal count stays at 2.
        season(level, Season.SPRING);
        List.of(a, b).forEach(d -> d.setInLove(p));
        Boot.tick(100);
        assertEquals(List.of("message.primalreborn.no_offspring"), TribeTest.keys(p.getOverlayMessages()));
        AABB box = new AABB(c).inflate(25); // the whole ground, as a newborn may stray 20 blocks from the pair
        assertEquals(2, level.getEntitiesOfClass(Animal.class, box).size());
        // In summer the pair gets up to 5 tries of 200 single ticks; before keeps parent a's feed
        // from just before the tick of the birth, so the 25-point drop is measured over one tick.
        season(level, Season.SUMMER);
        List<Animal> young = List.of();
        float before = 0;
        for (int i = 0; i < 5 && young.isEmpty(); i++) {
            // The pair strolls apart between tries, and in-love deer seek a mate only within 8 blocks.
            a.setPos(c.getX() + 0.5, c.getY(), c.getZ() + 0.5);
            b.setPos(c.getX() + 2.5, c.getY(), c.getZ() + 0.5);
            // Age 0 clears any breeding cooldown left by an earlier try, so setInLove can take
            // effect again.
            List.of(a, b).forEach(d -> { d.setAge(0); d.setInLove(p); });
            for (int t = 0; t < 200 && young.isEmpty(); t++) {
                before = WildlifeLife.fed(a);
                Boot.tick(1);
                young = level.getEntitiesOfClass(Animal.class, box, Animal::isBaby);
            }
        }
        Animal baby = young.get(0);
        AnimalBond bond = baby.getData(ModAttachments.ANIMAL_BOND);
        assertEquals(3, bond.generation());
        assertEquals(26, bond.familiarity(), 0.01);
        assertEquals(before - 25, WildlifeLife.fed(a), 1f, "a birth costs the parents feed");
    }

    @Test
    void feedingBuildsABondUntilTheAnimalTurnsDomesticAndWildOnesFlee() {
        ServerLevel level = Boot.level();
        BlockPos c = TribeTest.ground(level, 24, 24);
        ServerPlayer p = Boot.player(c.south(2));
        Animal deer = spawn(level, ModEntities.DEER.get(), c, 80);
        AnimalBond wild = deer.getData(ModAttachments.ANIMAL_BOND);
        // A freshly spawned animal already has its bond rolled.
        assertTrue(wild.rolled());
        p.getOverlayMessages().clear();
        // The first click feeds one wheat and founds a new camp; the second is refused with
        // full_today, so 2 wheat remain and familiarity is 6.
        TribeTest.click(p, deer, new ItemStack(Items.WHEAT, 3));
        TribeTest.click(p, deer, p.getMainHandItem());
        assertEquals(List.of("message.primalreborn.animal.new_camp", "message.primalreborn.animal.fed", "message.primalreborn.animal.full_today"), TribeTest.keys(p.getOverlayMessages()));
        assertEquals(2, p.getMainHandItem().getCount());
        assertEquals(6, deer.getData(ModAttachments.ANIMAL_BOND).familiarity(), 1e-4);
        long yesterday = level.getGameTime() / 24000 - 1;
        // A bond fed last on the previous day (a day number, game time / 24000 - 1) with its camp
        // at the player's block lets the next feeding turn the deer domestic.
        deer.setData(ModAttachments.ANIMAL_BOND, new AnimalBond(true, 47, 3, yesterday, p.blockPosition().asLong(), .4f, .4f, .4f, AnimalBond.NEVER));
        TribeTest.click(p, deer, p.getMainHandItem());
        // Index 3 because the three earlier messages were not cleared.
        assertEquals("message.primalreborn.animal.domestic", TribeTest.keys(p.getOverlayMessages()).get(3));
        assertEquals(14 * 1.2, deer.getMaxHealth(), 1e-4, "strength 0.4 adds a fifth to health");
        assertTrue(deer.isInLove());
        // A wild cow 6 blocks off has moved more than 7 away from the player within 40 ticks.
        Animal cow = spawn(level, EntityType.COW, c.south(6), 80);
        Boot.tick(40);
        assertTrue(cow.distanceTo(p) > 7, "a wild cow bolts from the player");
    }
}
