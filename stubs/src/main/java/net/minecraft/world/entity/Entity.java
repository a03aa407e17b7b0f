// Stand-in for Minecraft's Entity: position, rotation, plain movement and the block hooks of a tick.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;
    private final EntityType<?> type;
    private final Level level;
    private final int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private RemovalReason removalReason;
    public int tickCount;
    public boolean horizontalCollision;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    protected void setUUID(UUID uuid) { this.uuid = uuid; }
    public RandomSource getRandom() { return random; }
    /**
     * Gives the type's name as literal text and ignores custom names; Minecraft gives a custom
     * name or the translated type name.
     */
    public Component getName() { return Component.literal(type.toString()); }
    public boolean isSpectator() { return false; }
    public boolean isCustomNameVisible() { return false; }
    public boolean isPushedByFluid() { return true; }
    protected boolean canRide(Entity vehicle) { return true; }
    public boolean hurt(DamageSource source, float amount) { return false; }

    // ── Position ────────────────────────────────────────────────────────────

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public float getEyeHeight() { return type.getHeight() * 0.85F; }
    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    public AABB getBoundingBox() {
        double w = type.getWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
    }

    /** The unit vector the entity looks along, from its yaw and pitch. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Only plain water in the block at the feet counts; Minecraft checks fluid across the whole
     * bounding box.
     */
    public boolean isInWater() { return level.getBlockState(blockPosition()).is(Blocks.WATER); }

    /**
     * Recomputed from the block just under the centre point; in Minecraft this is a flag that move
     * sets from collisions.
     */
    public boolean onGround() { return level.getBlockState(BlockPos.containing(x, y - 0.001, z)).isSolid(); }

    // ── Life ────────────────────────────────────────────────────────────────

    public boolean isAlive() { return removalReason == null; }
    public boolean isRemoved() { return removalReason != null; }
    public void discard() { remove(RemovalReason.DISCARDED); }

    public void remove(RemovalReason reason) {
        removalReason = reason;
        level.removeEntity(this);
    }

    /** One tick: AI, movement, then entityInside of the block at the feet and stepOn of the block below. */
    public void tick() {
        tickCount++;
        aiStep();
        move();
        if (isRemoved()) return;
        BlockPos feet = blockPosition();
        BlockState inside = level.getBlockState(feet);
        // Only the block under the centre of the feet gets entityInside; Minecraft calls it for
        // every block the bounding box touches.
        inside.getBlock().entityInside(inside, level, feet, this);
        if (onGround()) {
            BlockPos below = BlockPos.containing(x, y - 0.001, z);
            BlockState under = level.getBlockState(below);
            under.getBlock().stepOn(level, below, under, this);
        }
    }

    protected void aiStep() {}

    /** Straight moves by the delta; solid blocks stop them (one block is stepped up), and the entity falls onto solid ground. */
    protected void move() {
        Vec3 d = deltaMovement;
        horizontalCollision = false;
        if (d.x != 0 || d.z != 0) {
            // Tests only the column through the centre and steps up a whole block, where Minecraft
            // tests the bounding box and its default step height is 0.6.
            if (!collidesAt(x + d.x, y, z + d.z)) setPos(x + d.x, y, z + d.z);
            else if (!collidesAt(x + d.x, Math.floor(y) + 1, z + d.z) && !collidesAt(x, Math.floor(y) + 1, z)) setPos(x + d.x, Math.floor(y) + 1, z + d.z);
            else horizontalCollision = true;
        }
        double dy = d.y;
        if (dy > 0 && collidesAt(x, y + dy, z)) dy = 0;
        if (dy <= 0) dy = onGround() ? 0 : dy - 0.08;
        double ny = y + dy;
        if (dy < 0 && level.getBlockState(BlockPos.containing(x, ny, z)).isSolid()) {
            ny = Math.floor(ny) + 1;
            dy = 0;
        }
        y = ny;
        // Horizontal motion is zeroed after every move, with no drag; Minecraft carries momentum
        // over, scaled by friction.
        deltaMovement = new Vec3(0, dy > 0 ? Math.max(0, dy - 0.08) : dy, 0);
    }

    private boolean collidesAt(double px, double py, double pz) {
        for (int by = (int) Math.floor(py); by <= (int) Math.floor(py + type.getHeight() - 0.01); by++) {
            if (level.getBlockState(BlockPos.containing(px, by, pz)).isSolid()) return true;
        }
        return false;
    }

    // ── Saving ──────────────────────────────────────────────────────────────

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Saves the UUID as a string and X, Y, Z as separate doubles; Minecraft saves an int-array
        // UUID and a Pos list.
        tag.putString("UUID", uuid.toString());
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        uuid = UUID.fromString(tag.getString("UUID"));
        setPos(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        readAdditionalSaveData(tag);
    }

    public void addAdditionalSaveData(CompoundTag tag) {}

    public void readAdditionalSaveData(CompoundTag tag) {}

    public enum RemovalReason { KILLED, DISCARDED }
}
