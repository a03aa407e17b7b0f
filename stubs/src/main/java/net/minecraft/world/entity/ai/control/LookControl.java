// Stand-in for Minecraft's LookControl: turns the mob to face what it was told to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private final Mob mob;
    private Vec3 wanted;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Entity entity, float yawSpeed, float pitchSpeed) { wanted = entity.getEyePosition(); }

    public void setLookAt(double x, double y, double z, float yawSpeed, float pitchSpeed) { wanted = new Vec3(x, y, z); }

    /** Faces the wanted point at once, then forgets it. */
    public void tick() {
        if (wanted == null) return;
        Vec3 d = wanted.subtract(mob.getEyePosition());
        mob.setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        mob.setXRot((float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.horizontalDistanceSqr()))));
        wanted = null;
    }
}
