package com.sollenor.entity.goal;

import com.sollenor.entity.ShadowEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.phys.Vec3;

/**
 * Custom melee attack goal that makes the Shadow position itself
 * behind the player before attacking.
 */
public class ShadowMeleeAttackGoal extends MeleeAttackGoal {
    private final ShadowEntity shadow;
    /**
     * Dot below -0.25 means more than about 104.5 degrees off the target's view, a cone of about
     * 75 degrees either side of straight behind.
     */
    private static final double BEHIND_THRESHOLD = -0.25; // dot product — allows ~105° ring
    private static final double FLANK_DISTANCE = 4.0; // 4 blocks behind player
    
    public ShadowMeleeAttackGoal(ShadowEntity shadow, double speedModifier, boolean followEvenIfNotSeen) {
        super(shadow, speedModifier, followEvenIfNotSeen);
        this.shadow = shadow;
    }
    
    @Override
    public void tick() {
        LivingEntity target = this.shadow.getTarget();
        if (target == null) {
            super.tick();
            return;
        }
        
        double distance = this.shadow.distanceTo(target);
        
        // If far and not behind, navigate to behind position first
        boolean isBehind = isBehindTarget(target);
        
        // Beyond 4 blocks and in view, the shadow circles to the flank point instead of closing
        // in. Within 4 blocks it attacks from any side.
        if (distance > FLANK_DISTANCE && !isBehind) {
            // Move to position behind target
            Vec3 behindPos = getPositionBehindTarget(target);
            // Fixed speed 1.5, independent of the speedModifier passed to the constructor.
            this.shadow.getNavigation().moveTo(behindPos.x, behindPos.y, behindPos.z, 1.5);
            this.shadow.getLookControl().setLookAt(target, 30f, 30f);
        } else {
            // Close enough or already behind - use default attack behavior
            super.tick();
        }
    }
    
    /**
     * Check if shadow is currently behind the target
     */
    private boolean isBehindTarget(LivingEntity target) {
        Vec3 targetLook = target.getLookAngle();
        // Uses full 3D vectors, so a target looking steeply up or down moves the dot toward 0 and
        // makes "behind" harder to reach.
        Vec3 toShadow = shadow.position().subtract(target.position()).normalize();
        
        double dotProduct = targetLook.dot(toShadow);
        
        // Below the threshold, shadow is roughly behind
        return dotProduct < BEHIND_THRESHOLD;
    }
    
    /**
     * Get position directly behind the target
     */
    private Vec3 getPositionBehindTarget(LivingEntity target) {
        Vec3 targetLook = target.getLookAngle();
        
        // Position directly behind (opposite of look direction)
        Vec3 behindDirection = new Vec3(-targetLook.x, 0, -targetLook.z).normalize();
        
        // Height is dropped so the point is level with the target's feet. A target looking
        // straight up or down gives a zero direction, so the point is the target itself.
        return target.position().add(behindDirection.scale(FLANK_DISTANCE));
    }
}
