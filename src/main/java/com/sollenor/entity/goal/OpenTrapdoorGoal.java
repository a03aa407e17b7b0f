/*
 * Opens one nearby closed trapdoor each time the goal activates. canUse scans the block box around
 * the shadow and stores the first closed trapdoor it finds in trapdoorPos. start opens it and
 * plays the wooden trapdoor sound. Since canContinueToUse is always false, the goal ends at once,
 * and stop arms a cooldown before the next scan.
 */
package com.sollenor.entity.goal;

import com.sollenor.entity.ShadowEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class OpenTrapdoorGoal extends Goal {
    private final ShadowEntity shadow;
    private BlockPos trapdoorPos;
    private int cooldown = 0;

    public OpenTrapdoorGoal(ShadowEntity shadow) {
        this.shadow = shadow;
    }

    @Override
    public boolean canUse() {
        // Pre-decrement: after stop sets 20, the next 19 calls return false and the 20th rescans.
        // When nothing is found, the counter keeps falling below zero, so each later call rescans.
        if (--cooldown > 0) return false;
        trapdoorPos = findClosedTrapdoor();
        return trapdoorPos != null;
    }

    private BlockPos findClosedTrapdoor() {
        BlockPos origin = shadow.blockPosition();
        // Scans a 5 by 5 area horizontally, from one block below the feet to three above, which is
        // 125 positions. It returns the first match in dx, dy, dz order, not the closest one.
        for (int dx = -2; dx <= 2; dx++)
            for (int dy = -1; dy <= 3; dy++)
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos check = origin.offset(dx, dy, dz);
                    BlockState state = shadow.level().getBlockState(check);
                    if (state.getBlock() instanceof TrapDoorBlock &&
                        !state.getValue(BlockStateProperties.OPEN)) {
                        return check;
                    }
                }
        return null;
    }

    @Override
    public void start() {
        if (trapdoorPos == null) return;
        BlockState state = shadow.level().getBlockState(trapdoorPos);
        if (state.getBlock() instanceof TrapDoorBlock) {
            shadow.level().setBlock(trapdoorPos,
                state.setValue(BlockStateProperties.OPEN, true), 3);
            shadow.level().playSound(null, trapdoorPos,
                SoundEvents.WOODEN_TRAPDOOR_OPEN, SoundSource.BLOCKS, 1f, 1f);
        }
    }

    @Override
    public boolean canContinueToUse() { return false; }

    @Override
    public void stop() { trapdoorPos = null; cooldown = 20; }
}
