/*
 * Steers the shadow to the nearest light-source block and breaks it, claiming only the movement
 * flag. canUse scans for a light each time it runs and stores it in targetLight. tick walks toward
 * that block and removes it on arrival, and clearing targetLight then ends the goal through
 * canContinueToUse. While the shadow has a target, the goal is idle unless its brain reports
 * RETREATING.
 */
package com.sollenor.entity.goal;

import com.sollenor.entity.ShadowBrain;
import com.sollenor.entity.ShadowEntity;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class DestroyTorchGoal extends Goal {
    /**
     * Every block type counted as a light, both for choosing a target and for deciding whether it
     * still stands.
     */
    public static final Set<Block> LIGHT_SOURCES = Set.of(
            Blocks.TORCH, Blocks.WALL_TORCH, Blocks.SOUL_TORCH, Blocks.SOUL_WALL_TORCH,
            Blocks.LANTERN, Blocks.SOUL_LANTERN, Blocks.CAMPFIRE, Blocks.SOUL_CAMPFIRE,
            Blocks.GLOWSTONE, Blocks.SHROOMLIGHT, Blocks.SEA_LANTERN, Blocks.JACK_O_LANTERN
    );

    private final ShadowEntity shadow;
    /**
     * Target for the current run; null means none was found, the block is already broken, or stop
     * has run.
     */
    private BlockPos targetLight;

    public DestroyTorchGoal(ShadowEntity shadow) {
        this.shadow = shadow;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        ShadowBrain brain = shadow.getShadowBrain();
        boolean retreating = brain != null && brain.getState() == ShadowBrain.State.RETREATING;
        if (shadow.getTarget() != null && !retreating) return false;

        targetLight = findBestLightSource(retreating);
        return targetLight != null;
    }

    /**
     * With a player within 30 blocks and no retreat, the box is centred on that player, 20 blocks
     * across each way and 10 up or down. Otherwise it is centred on the shadow, 12 across and 6 up
     * or down. The shadow's own distance ranks the candidates, and the nearest wins.
     */
    private BlockPos findBestLightSource(boolean retreating) {
        Player nearestPlayer = shadow.level().getNearestPlayer(shadow, 30);
        BlockPos searchOrigin = (!retreating && nearestPlayer != null) ? nearestPlayer.blockPosition() : shadow.blockPosition();
        int r = retreating ? 12 : 20;
        BlockPos best = null;
        double bestScore = Double.MAX_VALUE;

        for (BlockPos pos : BlockPos.betweenClosed(
                searchOrigin.offset(-r, -r / 2, -r),
                searchOrigin.offset(r, r / 2, r))) {
            if (LIGHT_SOURCES.contains(shadow.level().getBlockState(pos).getBlock())) {
                double d = shadow.blockPosition().distSqr(pos);
                // Caps distance at r times 2.5: 50 blocks (2500 squared) when r is 20, or 30 (900)
                // when retreating. A tie keeps the first block scanned.
                if (d <= r * 2.5D * (r * 2.5D) && d < bestScore) {
                    bestScore = d;
                    // betweenClosed reuses one mutable position, so it must be copied before it is
                    // kept.
                    best = pos.immutable();
                }
            }
        }
        return best;
    }

    @Override
    public boolean canContinueToUse() {
        ShadowBrain brain = shadow.getShadowBrain();
        boolean retreating = brain != null && brain.getState() == ShadowBrain.State.RETREATING;
        if (targetLight == null || (shadow.getTarget() != null && !retreating)) return false;
        // Ends once the block is no longer a light, or once the shadow is beyond 50 blocks from it,
        // the widest cap a light is picked within, measured the same way.
        return LIGHT_SOURCES.contains(shadow.level().getBlockState(targetLight).getBlock()) &&
               shadow.blockPosition().distSqr(targetLight) <= 2500.0D;
    }

    @Override
    public void tick() {
        if (targetLight == null) return;
        // Navigation is re-issued every tick at speed 1.2, so it keeps following the block.
        shadow.getNavigation().moveTo(targetLight.getX() + 0.5D, targetLight.getY(),
                                      targetLight.getZ() + 0.5D, 1.2D);

        // Within about 1.87 blocks of the block's centre (3.5 squared).
        if (shadow.distanceToSqr(Vec3.atCenterOf(targetLight)) < 3.5D) {
            shadow.level().removeBlock(targetLight, false);
            targetLight = null;
        }
    }

    @Override
    public void stop() {
        targetLight = null;
        shadow.getNavigation().stop();
    }
}
