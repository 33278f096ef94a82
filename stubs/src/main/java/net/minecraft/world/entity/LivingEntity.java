// Stand-in for the host class net.minecraft.world.entity.LivingEntity: health, attributes, effects, equipment, death.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    /**
     * Where the host's event hooks plug in (the loader sets them to post LivingIncomingDamageEvent,
     * LivingDeathEvent, LivingDropsEvent, LivingEntityUseItemEvent.Finish and to roll loot tables).
     */
    public interface Hooks {
        /** The damage to apply; 0 or less cancels the hurt. */
        default float onHurt(LivingEntity entity, DamageSource source, float amount) { return amount; }
        /** False cancels the death. */
        default boolean onDeath(LivingEntity entity, DamageSource source) { return true; }
        /** Fills the death drops (the loot table's part). */
        default void dropLoot(LivingEntity entity, ServerLevel level, DamageSource source, boolean playerKill) {}
        /** False keeps the drops out of the level. */
        default boolean onDrops(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops, boolean playerKill) { return true; }
        /** The stack left in hand when an item's use time is up. */
        default ItemStack finishUsingItem(LivingEntity entity, ItemStack using) { return using.finishUsingItem(entity.level(), entity); }
        /** The amount a heal restores after LivingHealEvent; 0 or less cancels it. */
        default float onHeal(LivingEntity entity, float amount) { return amount; }
        /** After damage was taken (LivingDamageEvent.Post). */
        default void onDamaged(LivingEntity entity, DamageSource source, float amount) {}
        /** An equipment slot changed since the last tick (LivingEquipmentChangeEvent). */
        default void onEquipmentChange(LivingEntity entity, EquipmentSlot slot, ItemStack from, ItemStack to) {}
    }

    public static Hooks HOOKS = new Hooks() {};

    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorption;
    private boolean dead;
    public int deathTime;
    public int hurtTime;
    public float yBodyRot;
    public float yHeadRot;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private Player lastHurtByPlayer;
    private DamageSource lastDamageSource;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    public boolean swinging;
    public InteractionHand swingingArm;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = type == null ? null : DefaultAttributes.getSupplier(type);
        if (supplier == null) supplier = fallbackAttributes().build();
        attributes = new AttributeMap(supplier);
        health = getMaxHealth();
    }

    /** The table used when the type has none registered. */
    protected AttributeSupplier.Builder fallbackAttributes() { return Mob.createMobAttributes().add(Attributes.ATTACK_DAMAGE); }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.SCALE).add(Attributes.STEP_HEIGHT)
                .add(Attributes.GRAVITY).add(Attributes.JUMP_STRENGTH);
    }

    // Attributes
    public AttributeMap getAttributes() { return attributes; }
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public double getAttributeBaseValue(Holder<Attribute> attribute) { return attributes.getBaseValue(attribute); }
    public float getSpeed() { return (float) getAttributeValue(Attributes.MOVEMENT_SPEED); }
    public float getScale() { return attributes.hasAttribute(Attributes.SCALE) ? (float) getAttributeValue(Attributes.SCALE) : 1.0F; }
    public int getArmorValue() { return attributes.hasAttribute(Attributes.ARMOR) ? (int) getAttributeValue(Attributes.ARMOR) : 0; }

    // Health
    public float getHealth() { return health; }
    public void setHealth(float value) { health = Math.max(0.0F, Math.min(value, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) {
        amount = HOOKS.onHeal(this, amount);
        if (amount > 0.0F && getHealth() > 0.0F) setHealth(getHealth() + amount);
    }
    public boolean isHurt() { return getHealth() > 0.0F && getHealth() < getMaxHealth(); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0.0F; }
    public float getAbsorptionAmount() { return absorption; }
    public void setAbsorptionAmount(float amount) { absorption = Math.max(0.0F, amount); }
    public boolean isBaby() { return false; }
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return false; }

    @Override
    protected void addAdditionalSaveData(net.minecraft.world.level.storage.ValueOutput output) {
        // Active effects and attributes are not saved in this stub, unlike the game, which stores
        // both with the entity.
        output.putFloat("Health", health);
        output.putFloat("AbsorptionAmount", absorption);
        output.putInt("DeathTime", deathTime);
    }

    @Override
    protected void readAdditionalSaveData(net.minecraft.world.level.storage.ValueInput input) {
        health = input.getFloatOr("Health", getMaxHealth());
        absorption = input.getFloatOr("AbsorptionAmount", 0.0F);
        deathTime = input.getIntOr("DeathTime", 0);
    }

    // Damage and death
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // isInvulnerableTo is fixed false here and there is no hurt cooldown: the game ignores a
        // second hit during the invulnerability ticks unless it is stronger, but here each call
        // lands in full.
        if (isInvulnerableTo(level, source) || isRemoved() || isDeadOrDying()) return false;
        amount = HOOKS.onHurt(this, source, amount);
        if (amount <= 0.0F) return false;
        MobEffectInstance resistance = getEffect(MobEffects.RESISTANCE);
        // Resistance and absorption are the only reductions in this stub; the game also applies
        // armor, armor toughness and protection enchantments. Example: 10 damage with Resistance
        // amplifier 1 becomes 10 × (1 − 2 × 0.2) = 6.
        if (resistance != null) amount = Math.max(0.0F, amount * (1.0F - (resistance.getAmplifier() + 1) * 0.2F));
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        amount -= absorbed;
        lastDamageSource = source;
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            if (attacker instanceof Player p) lastHurtByPlayer = p;
        }
        hurtTime = 10;
        setHealth(getHealth() - amount);
        HOOKS.onDamaged(this, source, amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (!HOOKS.onDeath(this, source)) return;
        dead = true;
        if (level() instanceof ServerLevel server) dropAllDeathLoot(server, source);
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        boolean playerKill = lastHurtByPlayer != null;
        List<ItemEntity> drops = new ArrayList<>();
        Collection<ItemEntity> previous = captureDrops(drops);
        try {
            HOOKS.dropLoot(this, level, source, playerKill);
            dropCustomDeathLoot(level, source, playerKill);
            dropEquipment(level);
        } finally {
            captureDrops(previous);
        }
        // No experience is dropped here; the game also drops the mob's experience on death.
        if (HOOKS.onDrops(this, source, drops, playerKill)) for (ItemEntity item : drops) level.addFreshEntity(item);
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean playerKill) {}
    protected void dropEquipment(ServerLevel level) {}

    public DamageSource getLastDamageSource() { return lastDamageSource; }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = tickCount; }
    public Player getLastHurtByPlayer() { return lastHurtByPlayer; }
    public void setLastHurtByPlayer(Player player) { lastHurtByPlayer = player; }
    public LivingEntity getKillCredit() { return lastHurtByPlayer != null ? lastHurtByPlayer : lastHurtByMob; }

    // Effects
    public boolean addEffect(MobEffectInstance instance) { return addEffect(instance, null); }
    public boolean addEffect(MobEffectInstance instance, Entity source) {
        // No check of whether the entity can be affected and no attribute modifiers from the
        // effect are applied, unlike the game, so Speed here does not change MOVEMENT_SPEED.
        MobEffectInstance current = activeEffects.get(instance.getEffect());
        if (current == null) {
            activeEffects.put(instance.getEffect(), instance);
            return true;
        }
        return current.update(instance);
    }
    public void forceAddEffect(MobEffectInstance instance, Entity source) { activeEffects.put(instance.getEffect(), instance); }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect) != null; }
    public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) { return activeEffects.remove(effect); }
    public boolean removeAllEffects() { boolean any = !activeEffects.isEmpty(); activeEffects.clear(); return any; }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }

    protected void tickEffects() {
        if (!(level() instanceof ServerLevel server)) return;
        for (Iterator<MobEffectInstance> it = new ArrayList<>(activeEffects.values()).iterator(); it.hasNext(); ) {
            MobEffectInstance inst = it.next();
            if (!inst.tickServer(server, this)) activeEffects.remove(inst.getEffect(), inst);
        }
    }

    // Equipment and hands
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    public boolean isHolding(net.minecraft.world.item.Item item) { return getMainHandItem().is(item) || getOffhandItem().is(item); }
    public void onEquippedItemBroken(net.minecraft.world.item.Item item, EquipmentSlot slot) {}
    public void swing(InteractionHand hand) { swinging = true; swingingArm = hand; }
    public void swing(InteractionHand hand, boolean updateSelf) { swing(hand); }

    // Using items
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedItemHand = hand;
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public int getTicksUsingItem() { return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0; }
    public InteractionHand getUsedItemHand() { return usedItemHand; }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
    public void releaseUsingItem() {
        if (isUsingItem()) useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
        stopUsingItem();
    }
    protected void completeUsingItem() {
        if (!isUsingItem()) return;
        InteractionHand hand = usedItemHand;
        ItemStack using = useItem;
        ItemStack result = HOOKS.finishUsingItem(this, using);
        stopUsingItem();
        // Compared with the used stack, as the game does: what a handler put in the emptied hand stays.
        if (result != using) setItemInHand(hand, result);
    }
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (getItemInHand(usedItemHand) != useItem) { stopUsingItem(); return; }
        // The held item's per-tick use callback is not called here; the game calls onUseTick on
        // the used stack each tick of use.
        if (--useItemRemaining <= 0 && !level().isClientSide()) completeUsingItem();
    }

    // Sight
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        if (from.distanceToSqr(to) > 128.0 * 128.0) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    // Ticking
    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) detectEquipmentUpdates();
        updatingUsingItem();
        aiStep();
        if (isDeadOrDying()) tickDeath();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        if (isAlive()) tickEffects();
        swinging = false;
    }

    public void aiStep() {}

    /** Each slot whose stack changed since the last tick is reported, as the game does on the entity's tick. */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.EMPTY), now = getItemBySlot(slot);
            if (ItemStack.matches(last, now)) continue;
            lastEquipment.put(slot, now.copy());
            HOOKS.onEquipmentChange(this, slot, last, now);
        }
    }

    protected void tickDeath() {
        if (++deathTime >= 20 && !isRemoved() && !(this instanceof Player)) remove(RemovalReason.KILLED);
    }
}
