/*
 * Runs the shadow away from the nearest player while its health is under 20% of max or its brain
 * is RETREATING. It holds the MOVE flag and re-aims navigation every tick at a point 30 blocks
 * past the shadow along the player-to-shadow line. The goal ends when neither condition holds or
 * no player is within 48 blocks.
 */
package com.sollenor.entity.goal;

import com.sollenor.entity.ShadowBrain;
import com.sollenor.entity.ShadowEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Makes the Shadow flee from the player when low on health or retreating.
 */
public class ShadowFleeGoal extends Goal {
    private static final float LOW_HEALTH_THRESHOLD = 0.2f; // 20% health
    private static final double FLEE_SPEED = 1.85;
    
    private final ShadowEntity shadow;
    
    public ShadowFleeGoal(ShadowEntity shadow) {
        this.shadow = shadow;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }
    
    @Override
    public boolean canUse() {
        // No nearby player is required here. If none is within 48 blocks, tick just halts
        // navigation and canContinueToUse ends the goal.
        return shouldFlee();
    }
    
    @Override
    public boolean canContinueToUse() {
        return shouldFlee() && shadow.level().getNearestPlayer(shadow, 48) != null;
    }
    
    private boolean shouldFlee() {
        float healthPercent = shadow.getHealth() / shadow.getMaxHealth();
        if (healthPercent < LOW_HEALTH_THRESHOLD) return true;
        ShadowBrain brain = shadow.getShadowBrain();
        return brain != null && brain.getState() == ShadowBrain.State.RETREATING;
    }
    
    @Override
    public void tick() {
        Player player = shadow.level().getNearestPlayer(shadow, 48);
        if (player == null) {
            shadow.getNavigation().stop();
            return;
        }
        
        // Run in opposite direction
        Vec3 playerPos = player.position();
        Vec3 shadowPos = shadow.position();
        Vec3 direction = shadowPos.subtract(playerPos).normalize();
        
        // Example: a player at (0, 64, 0) and the shadow at (10, 64, 0) give direction (1, 0, 0)
        // and a target of (40, 64, 0). The direction is three-dimensional, so height differences
        // tilt the target.
        Vec3 fleeTarget = shadowPos.add(direction.scale(30));
        shadow.getNavigation().moveTo(fleeTarget.x, fleeTarget.y, fleeTarget.z, FLEE_SPEED);
    }

    @Override
    public void stop() {
        shadow.getNavigation().stop();
    }
}
