/*
 * Keeps the shadow near a player, heading for a flank or predicted position while holding a 40 to
 * 50 block band. canUse locks onto the nearest player within 120 blocks when the brain allows
 * stalking. The goal runs while that player lives and stalking stays allowed. tick takes the move
 * target and speed from the brain state, halts when frozen staring or watched, and then
 * approaches, backs off or drifts by distance. The MOVE and LOOK flags keep other movement and
 * look goals from running alongside it.
 */
package com.sollenor.entity.goal;

import com.sollenor.entity.ShadowBrain;
import com.sollenor.entity.ShadowEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class StalkPlayerGoal extends Goal {
    private static final double BASE_MIN = 40.0;
    private static final double BASE_MAX = 50.0;

    private final ShadowEntity shadow;
    private final double baseSpeed;
    private Player target;

    public StalkPlayerGoal(ShadowEntity shadow, double baseSpeed) {
        this.shadow = shadow;
        this.baseSpeed = baseSpeed;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        ShadowBrain brain = shadow.getShadowBrain();
        if (brain != null && !brain.isStalkingAllowed()) return false;
        Player nearest = shadow.level().getNearestPlayer(shadow, 128.0);
        if (nearest != null && shadow.distanceTo(nearest) <= 120.0f) {
            target = nearest;
            return true;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        ShadowBrain brain = shadow.getShadowBrain();
        if (brain != null && !brain.isStalkingAllowed()) return false;
        return target != null && target.isAlive();
    }

    @Override
    public void tick() {
        if (target == null) return;

        ShadowBrain brain = shadow.getShadowBrain();
        // Without a brain, the state defaults to STALKING, so the HUNTING branch below only runs
        // with a non-null brain.
        ShadowBrain.State state = brain != null ? brain.getState() : ShadowBrain.State.STALKING;

        // Frozen-staring: hold position and face player
        if (brain != null && brain.isFrozenStaring() && state == ShadowBrain.State.STALKING) {
            shadow.getNavigation().stop();
            shadow.getLookControl().setLookAt(target, 10f, 10f);
            return;
        }

        // Frustration factor: speeds up when player ignores shadow (+0-40%)
        float boldness = brain != null ? Math.min(0.4f, brain.getFrustrationTicks() / 9000f) : 0f;

        Vec3 moveTarget;
        double speed;

        if (state == ShadowBrain.State.HUNTING) {
            // Move toward predicted position (intercept movement)
            Vec3 predicted = brain.getPredictedPlayerPos();
            moveTarget = predicted != null ? predicted : target.position();
            // Example: baseSpeed 1.0 with boldness 0.2 gives 1.4.
            speed = baseSpeed * (1.20 + boldness);
        } else {
            moveTarget = shadow.getFlankPosition(target);

            // Freeze when player looks directly at shadow
            boolean playerWatching = !shadow.isPlayerFacingAway(target);
            if (playerWatching && shadow.distanceTo(target) <= BASE_MAX) {
                shadow.getNavigation().stop();
                return;
            }

            speed = baseSpeed * (0.75 + boldness * 0.5); // 0.75-0.95x
        }

        // The band applies in both states. Beyond 50 blocks the shadow heads for moveTarget at
        // full speed. Under 40 it steps 3 blocks straight away from the player, keeping its Y. In
        // between it drifts toward moveTarget at 55% speed, unless it is already within 3 blocks
        // (squared distance 9).
        double dist = shadow.distanceTo(target);
        if (dist > BASE_MAX) {
            shadow.getNavigation().moveTo(moveTarget.x, moveTarget.y, moveTarget.z, speed);
        } else if (dist < BASE_MIN) {
            Vec3 away = shadow.position().subtract(target.position()).normalize().scale(3.0);
            shadow.getNavigation().moveTo(shadow.getX() + away.x, shadow.getY(), shadow.getZ() + away.z, speed);
        } else {
            double distToFlank = shadow.distanceToSqr(moveTarget.x, moveTarget.y, moveTarget.z);
            if (distToFlank > 9.0) {
                shadow.getNavigation().moveTo(moveTarget.x, moveTarget.y, moveTarget.z, speed * 0.55);
            } else {
                shadow.getNavigation().stop();
            }
        }
    }

    @Override
    public void stop() {
        target = null;
        shadow.getNavigation().stop();
    }
}
