package com.sollenor.entity.goal;

import com.sollenor.entity.ShadowBrain;
import com.sollenor.entity.ShadowEntity;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * One-shot goal. It calls hideFromPlayer once lookTimer reaches HIDE_DELAY, and canContinueToUse
 * is false, so it ends right after start.
 */
public class HideFromPlayerGoal extends Goal {
    private static final int STARE_START = 40;   // 2s before marking as watched
    private static final int HIDE_DELAY = 100;   // 5s continuous stare → hide
    private final ShadowEntity shadow;
    private int lookTimer = 0;

    public HideFromPlayerGoal(ShadowEntity shadow) {
        this.shadow = shadow;
    }

    @Override
    public boolean canUse() {
        // Shadow should NOT hide during ambush or retreat
        ShadowBrain brain = shadow.getShadowBrain();
        if (brain != null) {
            var state = brain.getState();
            if (state == ShadowBrain.State.AMBUSHING || 
                state == ShadowBrain.State.RETREATING) {
                lookTimer = 0;  // Reset watch timer
                shadow.setBeingWatched(false);
                return false;
            }
        }

        Player nearest = shadow.level().getNearestPlayer(shadow, 48.0);
        if (nearest != null && shadow.isPlayerLookingAtMe(nearest)) {
            // Counts canUse calls made while the player is looking.
            lookTimer++;
            // Mark as watched after 2s
            shadow.setBeingWatched(lookTimer >= STARE_START);
            // Hide only after 5s continuous stare
            return lookTimer >= HIDE_DELAY;
        }
        // Decay slowly on look-away so brief glances don't reset build-up
        lookTimer = Math.max(0, lookTimer - 3);
        // Each look-away call takes off 3, so a full 100 takes about 34 calls to drain.
        if (lookTimer < STARE_START) shadow.setBeingWatched(false);
        return false;
    }

    @Override
    public void start() {
        // Reset so the next hide needs a full stare again.
        lookTimer = 0;
        shadow.setBeingWatched(false);
        shadow.hideFromPlayer();
    }

    @Override
    public boolean canContinueToUse() {
        return false;
    }
}
