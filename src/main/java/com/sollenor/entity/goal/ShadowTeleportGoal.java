/*
 * Teleports the shadow relative to the nearest player within 80 blocks, as a one-shot action gated
 * by a cooldown counted down in canUse. It fires only when the brain allows teleporting, or no
 * brain exists, and that player is neither in creative nor spectating. start picks between a far
 * jump and a strategic one and then resets the cooldown.
 */
package com.sollenor.entity.goal;

import com.sollenor.entity.ShadowBrain;
import com.sollenor.entity.ShadowEntity;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class ShadowTeleportGoal extends Goal {
    private final ShadowEntity shadow;
    private int cooldown = 1200;

    public ShadowTeleportGoal(ShadowEntity shadow) {
        this.shadow = shadow;
    }

    @Override
    public boolean canUse() {
        // When the brain or the player check fails, the cooldown stays at zero or below, so the
        // check repeats each call.
        if (--cooldown > 0) return false;
        ShadowBrain brain = shadow.getShadowBrain();
        if (brain != null && !brain.isTeleportAllowed()) return false;
        Player player = shadow.level().getNearestPlayer(shadow, 80.0D);
        return player != null && !player.isCreative() && !player.isSpectator();
    }

    @Override
    public void start() {
        ShadowBrain brain = shadow.getShadowBrain();
        // A missing brain counts as STALKING, which makes the far jump possible.
        ShadowBrain.State state = brain != null ? brain.getState() : ShadowBrain.State.STALKING;
        Player player = shadow.level().getNearestPlayer(shadow, 80.0D);
        if (player != null) {
            // While stalking, half the time teleport far away instead of strategically
            boolean goFar = (state == ShadowBrain.State.STALKING) && shadow.getRandom().nextBoolean();
            if (goFar) {
                shadow.teleportFarAway(player);
            } else {
                shadow.teleportStrategically(player);
            }
        }
        // The cooldown is reset even when no player is found in start.
        cooldown = (state == ShadowBrain.State.HUNTING || state == ShadowBrain.State.ATTACKING) ? 600 : 1200;
    }

    @Override
    public boolean canContinueToUse() {
        return false;
    }
}
