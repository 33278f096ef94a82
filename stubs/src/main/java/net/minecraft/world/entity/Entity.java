// Stand-in for the host class net.minecraft.world.entity.Entity: only the members the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Entity extends AttachmentHolder {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.getAndIncrement();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    private double x, y, z;
    public double xo, yo, zo;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    public int tickCount;
    public boolean noPhysics;
    private final Set<String> tags = new HashSet<>();
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private boolean shiftKeyDown;
    private boolean sprinting;
    private int ticksFrozen;
    private int airSupply = 300;
    private Component customName;
    private boolean customNameVisible;
    protected EntityDimensions dimensions;
    private java.util.Collection<ItemEntity> captureDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type == null ? EntityDimensions.scalable(0.6F, 1.8F) : type.getDimensions();
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public RandomSource getRandom() { return random; }

    // Position and rotation
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return new BlockPos(getBlockX(), getBlockY(), getBlockZ()); }
    public BlockPos getOnPos() { return new BlockPos(getBlockX(), (int) Math.floor(y - 0.2), getBlockZ()); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public double getEyeY() { return y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    /**
     * The partial tick is ignored in this stub, so this gives the current eye position; the game
     * interpolates between the previous and current position.
     */
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z); xo = x; yo = y; zo = z; setYRot(yRot); setXRot(xRot);
    }
    public void snapTo(double x, double y, double z) { snapTo(x, y, z, yRot, xRot); }
    public void snapTo(Vec3 pos) { snapTo(pos.x, pos.y, pos.z); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { snapTo(x, y, z, yRot, xRot); }
    public void moveTo(double x, double y, double z) { snapTo(x, y, z); }
    public void moveTo(Vec3 pos) { snapTo(pos); }
    public void teleportTo(double x, double y, double z) { snapTo(x, y, z); }
    /**
     * Moves by the full offset with no collision in this stub, unlike the game, which clips the
     * motion against blocks and entities.
     */
    public void move(MoverType mover, Vec3 by) { setPos(x + by.x, y + by.y, z + by.z); }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Vec3 getViewVector(float partialTick) { return calculateViewVector(xRot, yRot); }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public Vec3 getLookAngle() { return getViewVector(1.0F); }
    protected static Vec3 calculateViewVector(float xRot, float yRot) {
        double p = Math.toRadians(xRot), w = Math.toRadians(-yRot);
        double c = Math.cos(p);
        return new Vec3(Math.sin(w) * c, -Math.sin(p), Math.cos(w) * c);
    }

    /** What the entity looks at within range: the first block the view ray meets, else a miss. */
    public HitResult pick(double range, float partialTick, boolean fluids) {
        Vec3 from = getEyePosition(partialTick);
        Vec3 to = from.add(getViewVector(partialTick).scale(range));
        return level.clip(new ClipContext(from, to, ClipContext.Block.OUTLINE, fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }
    public void addDeltaMovement(Vec3 v) { setDeltaMovement(deltaMovement.add(v)); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    // Size
    public EntityDimensions getDimensions(Pose pose) { return dimensions; }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public AABB getBoundingBox() {
        double h = getBbWidth() / 2.0;
        return new AABB(x - h, y, z - h, x + h, y + getBbHeight(), z + h);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.x, e.y, e.z); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    // Life cycle
    public void tick() { baseTick(); checkInsideBlocks(); }

    /** Each block the entity's box overlaps is told the entity is inside it, once a tick. */
    protected void checkInsideBlocks() {
        AABB box = getBoundingBox().deflate(1.0E-7);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            if (isRemoved()) return;
            BlockState state = level.getBlockState(pos);
            state.getBlock().entityInsideFor(state, level, pos, this);
        }
    }

    public void baseTick() {
        xo = x; yo = y; zo = z;
        tickCount++;
        if (ticksFrozen > 0 && !isInPowderSnow()) ticksFrozen = Math.max(0, ticksFrozen - 2);
    }

    /**
     * Always false in this stub, so frozen ticks always thaw by 2 per tick in baseTick; in the
     * game this is true while the entity's box was in powder snow.
     */
    protected boolean isInPowderSnow() { return false; }

    /** Plain motion: applies the velocity (and gravity), lands on solid block tops, slows by friction. */
    protected void applyMovement(double gravity, double friction) {
        Vec3 v = deltaMovement;
        if (gravity != 0.0 && !noPhysics) v = v.add(0.0, -gravity, 0.0);
        double nx = x + v.x, ny = y + v.y, nz = z + v.z;
        boolean ground = false;
        if (!noPhysics && v.y <= 0.0) {
            BlockPos feet = BlockPos.containing(nx, ny, nz);
            if (level.getBlockState(feet).isSolid()) { ny = feet.getY() + 1.0; v = new Vec3(v.x, 0.0, v.z); ground = true; }
            else ground = level.getBlockState(BlockPos.containing(nx, ny - 0.01, nz)).isSolid();
        }
        onGround = ground;
        setPos(nx, ny, nz);
        deltaMovement = new Vec3(v.x * friction, ground ? 0.0 : v.y * 0.98, v.z * friction);
        if (ny < level.getMinY() - 64) discard();
    }

    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public RemovalReason getRemovalReason() { return removalReason; }
    /**
     * Only the reason and riding links change in this stub; in the game removal also tells the
     * level's callback, so the level stops tracking the entity.
     */
    public void remove(RemovalReason reason) {
        removalReason = reason;
        stopRiding();
        for (Entity p : new ArrayList<>(passengers)) p.stopRiding();
    }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    public DamageSources damageSources() { return level.damageSources(); }

    // Tags
    public Set<String> getTags() { return tags; }
    public Set<String> entityTags() { return tags; }
    public boolean addTag(String tag) { return tags.add(tag); }
    public boolean removeTag(String tag) { return tags.remove(tag); }

    // Surroundings
    public BlockState getBlockStateOn() { return level.getBlockState(getOnPos()); }
    public BlockState getInBlockState() { return level.getBlockState(blockPosition()); }
    public boolean isInWater() { return level.getFluidState(blockPosition()).is(FluidTags.WATER); }
    public boolean isUnderWater() { return isEyeInFluid(FluidTags.WATER); }
    public boolean isInWaterOrRain() { return isInWater() || level.isRainingAt(blockPosition()); }
    public boolean isEyeInFluid(TagKey<Fluid> fluid) {
        return level.getFluidState(BlockPos.containing(x, getEyeY(), z)).is(fluid);
    }
    public boolean isInLava() { return level.getFluidState(blockPosition()).is(FluidTags.LAVA); }
    /**
     * Fixed false in this stub; in the game it is true while the entity has fire ticks left and is
     * not fire immune.
     */
    public boolean isOnFire() { return false; }

    // Freezing and air
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int ticks) { ticksFrozen = ticks; }
    public int getTicksRequiredToFreeze() { return 140; }
    public boolean isFullyFrozen() { return ticksFrozen >= getTicksRequiredToFreeze(); }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int air) { airSupply = air; }
    public int getMaxAirSupply() { return 300; }

    // Posture
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    /**
     * Read straight from the shift key in this stub; the game checks that the pose is CROUCHING.
     */
    public boolean isCrouching() { return shiftKeyDown; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isSpectator() { return false; }
    /**
     * Fixed false in this stub; the game reads the entity's shared invisible flag, which the
     * invisibility effect sets.
     */
    public boolean isInvisible() { return false; }

    // Riding
    public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public LivingEntity getControllingPassenger() { return getFirstPassenger() instanceof LivingEntity l ? l : null; }
    public boolean startRiding(Entity target) {
        if (target == this || vehicle != null) return false;
        vehicle = target;
        target.passengers.add(this);
        return true;
    }
    public void stopRiding() {
        if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; }
    }
    public boolean isLocalInstanceAuthoritative() { return !level.isClientSide(); }

    // Names
    public Component getName() { return customName != null ? customName : getTypeName(); }
    protected Component getTypeName() { return type == null ? Component.literal("entity") : type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public Component getCustomName() { return customName; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(Component name) { customName = name; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }

    // Interaction
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // Saving
    /** Writes position, rotation, motion, tags, name and the subclass's own data. */
    public void saveWithoutId(ValueOutput output) {
        // The keys and formats are this stub's own: the game stores position, motion and rotation
        // as lists under Pos, Motion and Rotation, the UUID as an int array and tags as a list of
        // strings.
        output.putDouble("X", x); output.putDouble("Y", y); output.putDouble("Z", z);
        output.putFloat("YRot", yRot); output.putFloat("XRot", xRot);
        output.putDouble("DX", deltaMovement.x); output.putDouble("DY", deltaMovement.y); output.putDouble("DZ", deltaMovement.z);
        output.putBoolean("OnGround", onGround);
        output.putString("UUID", uuid.toString());
        output.putInt("TicksFrozen", ticksFrozen);
        output.putInt("Air", airSupply);
        output.putString("Tags", String.join("\n", tags));
        if (customName != null) output.putString("CustomName", customName.getString());
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        snapTo(input.getDoubleOr("X", 0.0), input.getDoubleOr("Y", 0.0), input.getDoubleOr("Z", 0.0),
                input.getFloatOr("YRot", 0.0F), input.getFloatOr("XRot", 0.0F));
        deltaMovement = new Vec3(input.getDoubleOr("DX", 0.0), input.getDoubleOr("DY", 0.0), input.getDoubleOr("DZ", 0.0));
        onGround = input.getBooleanOr("OnGround", false);
        input.getString("UUID").ifPresent(u -> uuid = UUID.fromString(u));
        ticksFrozen = input.getIntOr("TicksFrozen", 0);
        airSupply = input.getIntOr("Air", getMaxAirSupply());
        tags.clear();
        for (String t : input.getStringOr("Tags", "").split("\n")) if (!t.isEmpty()) tags.add(t);
        input.getString("CustomName").ifPresent(n -> customName = Component.literal(n));
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {}
    protected void readAdditionalSaveData(ValueInput input) {}

    // Drops
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) { return spawnAtLocation(level, stack, 0.0F); }
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        item.setDefaultPickUpDelay();
        if (captureDrops != null) captureDrops.add(item);
        else level.addFreshEntity(item);
        return item;
    }

    /** While set, drops go into the collection instead of the level; answers the previous one. */
    public java.util.Collection<ItemEntity> captureDrops(java.util.Collection<ItemEntity> value) {
        java.util.Collection<ItemEntity> old = captureDrops;
        captureDrops = value;
        return old;
    }
    public java.util.Collection<ItemEntity> captureDrops() { return captureDrops; }
    public ItemEntity spawnAtLocation(ServerLevel level, ItemLike item) { return spawnAtLocation(level, new ItemStack(item)); }

    @Override public String toString() {
        return getClass().getSimpleName() + "[" + id + " @ " + x + ", " + y + ", " + z + "]";
    }

    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) { this.destroy = destroy; }
        public boolean shouldDestroy() { return destroy; }
    }
}
