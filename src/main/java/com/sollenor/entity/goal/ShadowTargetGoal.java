/*
 * Sets the shadow's mob target while its brain is HUNTING or ATTACKING. canUse takes the candidate
 * from findBestTarget only if the shadow reports that player as in a dark area, and start passes
 * it to setTarget. The target is held while the player lives, the state stays, and the player is
 * still in darkness or within 6 blocks. stop clears both the mob target and the stored player.
 */
package com.sollenor.entity.goal;

import com.sollenor.entity.ShadowBrain;
import com.sollenor.entity.ShadowEntity;

import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class ShadowTargetGoal extends Goal {
    private final ShadowEntity shadow;
    private Player target;

    public ShadowTargetGoal(ShadowEntity shadow) {
        this.shadow = shadow;
    }

    @Override
    public boolean canUse() {
        ShadowBrain brain = shadow.getShadowBrain();
        if (brain == null) return false;
        ShadowBrain.State state = brain.getState();
        if (state != ShadowBrain.State.HUNTING && state != ShadowBrain.State.ATTACKING) return false;

        Player best = findBestTarget();
        if (best == null || !shadow.isPlayerInDarkArea(best)) return false;

        target = best;
        return true;
    }

    private Player findBestTarget() {
        // inflate builds a box, not a sphere, so players in the corners beyond 28 blocks still
        // count. Spectators, creative players and dead players are excluded.
        List<Player> nearby = shadow.level().getEntitiesOfClass(Player.class,
                shadow.getBoundingBox().inflate(28.0),
                p -> !p.isSpectator() && !p.isCreative() && p.isAlive());

        if (nearby.isEmpty()) return null;

        // Prioritize low HP players
        Player lowestHp = null;
        // Starting at 0.4 means only players below 40% health qualify, and the lowest fraction
        // wins.
        float lowestFrac = 0.4f;
        for (Player p : nearby) {
            float frac = p.getHealth() / p.getMaxHealth();
            if (frac < lowestFrac) {
                lowestFrac = frac;
                lowestHp = p;
            }
        }
        if (lowestHp != null) return lowestHp;

        // Prioritize isolated player (far from group centroid)
        if (nearby.size() > 1) {
            double cx = 0, cz = 0;
            for (Player p : nearby) { cx += p.getX(); cz += p.getZ(); }
            cx /= nearby.size(); cz /= nearby.size();
            Player isolated = null;
            double maxDist = -1;
            for (Player p : nearby) {
                // This is the squared horizontal distance to the centroid. Example: players at x =
                // 0, 2 and 20 give a centroid of 7.33, so the player at 20 is picked. maxDist
                // starts at -1, so isolated is always set, and ties go to the earlier player.
                double d = (p.getX() - cx) * (p.getX() - cx) + (p.getZ() - cz) * (p.getZ() - cz);
                if (d > maxDist) { maxDist = d; isolated = p; }
            }
            if (isolated != null) return isolated;
        }

        // Reached only with exactly one candidate, which passed the filter above.
        return nearby.get(0);
    }

    @Override
    public void start() {
        shadow.setTarget(target);
    }

    @Override
    public boolean canContinueToUse() {
        ShadowBrain brain = shadow.getShadowBrain();
        if (brain == null || target == null || !target.isAlive()) return false;
        ShadowBrain.State state = brain.getState();
        if (state != ShadowBrain.State.ATTACKING && state != ShadowBrain.State.HUNTING) return false;
        return shadow.isPlayerInDarkArea(target) || shadow.distanceTo(target) < 6.0;
    }

    @Override
    public void stop() {
        shadow.setTarget(null);
        target = null;
    }
}
