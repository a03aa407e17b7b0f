// Stand-in for Minecraft's PathNavigation: straight-line moves at MOVEMENT_SPEED × speed, done on arrival.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    private Vec3 target;
    private double speed;

    protected PathNavigation(Mob mob, Level level) { this.mob = mob; }

    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        this.speed = speed;
        // Always true, unlike Minecraft, which returns false when no path to the point is found.
        return true;
    }

    public boolean moveTo(Entity entity, double speed) { return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed); }

    public boolean isDone() { return target == null; }

    public boolean isInProgress() { return target != null; }

    public void stop() { target = null; }

    /**
     * Ignored here; in Minecraft it lets paths cross water by swimming.
     */
    public void setCanFloat(boolean canFloat) {}

    /** Sets the mob's horizontal movement toward the target for this tick; arrives when the step reaches it. */
    public void tick() {
        if (target == null) return;
        Vec3 d = new Vec3(target.x - mob.getX(), 0, target.z - mob.getZ());
        double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speed;
        double dist = Math.sqrt(d.horizontalDistanceSqr());
        if (dist <= step) {
            mob.setDeltaMovement(d.x, mob.getDeltaMovement().y, d.z);
            target = null;
            return;
        }
        Vec3 move = d.scale(step / dist);
        mob.setDeltaMovement(move.x, mob.getDeltaMovement().y, move.z);
        mob.setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
    }
}
