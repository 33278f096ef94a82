// Stand-in for the host class net.minecraft.world.entity.animal.Animal: love mode and breeding.
package net.minecraft.world.entity.animal;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;

public class Animal extends AgeableMob {
    private int inLove;
    private UUID loveCause;

    public Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAnimalAttributes() {
        return Mob.createMobAttributes().add(Attributes.TEMPT_RANGE, 10.0);
    }

    /**
     * This returns null, and isFood returns false, so this class alone makes no baby and is never
     * fed; the game's Animal is abstract and each kind supplies both.
     */
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }

    public boolean isFood(ItemStack stack) { return false; }

    /** Feeding: an adult's food puts it in love, a baby's food makes it grow. */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!isFood(stack)) return super.mobInteract(player, hand);
        if (getAge() == 0 && canFallInLove()) {
            if (!level().isClientSide()) {
                if (!player.hasInfiniteMaterials()) stack.shrink(1);
                setInLove(player);
            }
            return InteractionResult.SUCCESS;
        }
        if (isBaby()) {
            if (!player.hasInfiniteMaterials()) stack.shrink(1);
            ageUp(-getAge() / 20 / 10);
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    public boolean canFallInLove() { return inLove <= 0; }
    public void setInLove(Player player) {
        inLove = 600;
        if (player != null) loveCause = player.getUUID();
    }
    public boolean isInLove() { return inLove > 0; }
    public int getInLoveTime() { return inLove; }
    public void setInLoveTime(int ticks) { inLove = ticks; }
    public void resetLove() { inLove = 0; }
    public ServerPlayer getLoveCause() {
        if (loveCause == null || level().getServer() == null) return null;
        return level().getServer().getPlayerList().getPlayer(loveCause);
    }

    public boolean canMate(Animal other) {
        return other != this && other.getClass() == getClass() && isInLove() && other.isInLove();
    }

    /** Makes the baby (BabyEntitySpawnEvent may veto or swap it), sets both parents' cooldown, adds the baby. */
    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        AgeableMob baby = getBreedOffspring(level, partner);
        ServerPlayer cause = getLoveCause();
        if (cause == null) cause = partner.getLoveCause();
        BabyEntitySpawnEvent event = new BabyEntitySpawnEvent(this, partner, baby, cause);
        boolean canceled = NeoForge.EVENT_BUS.post(event).isCanceled();
        baby = event.getChild();
        setAge(6000);
        partner.setAge(6000);
        resetLove();
        partner.resetLove();
        // Unlike the game, a birth here gives no experience orbs, statistics or criteria trigger,
        // and the cooldown and love reset above also happen when no baby is made.
        if (canceled || baby == null) return;
        baby.setBaby(true);
        baby.snapTo(getX(), getY(), getZ(), 0.0F, 0.0F);
        level.addFreshEntity(baby);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (getAge() != 0) inLove = 0;
        if (inLove > 0) inLove--;
    }
}
