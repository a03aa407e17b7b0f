/*
 * Has the shadow dig through a solid block that lies between its eyes and a player's eyes. canUse
 * is throttled by checkCooldown; it aims at the combat target, or else at the nearest player
 * within 20 blocks, and samples along the line for a breakable block. start sizes breakDuration
 * from that block's hardness. tick advances breakProgress with crack overlay and hit sounds until
 * the block breaks. stop clears the overlay, nulls targetBlock, which makes canContinueToUse end
 * the goal, and sets a longer cooldown.
 */
package com.sollenor.entity.goal;

import com.sollenor.entity.ShadowEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ShadowBreakBlocksGoal extends Goal {
    private final ShadowEntity shadow;
    private BlockPos targetBlock;
    private int breakProgress;
    private int breakDuration;
    private int checkCooldown = 0;

    public ShadowBreakBlocksGoal(ShadowEntity shadow) {
        this.shadow = shadow;
    }

    @Override
    public boolean canUse() {
        // The counter resets to 8 on each scan, so only every eighth call samples the world. After
        // stop, the wait is 15 calls.
        if (--checkCooldown > 0) return false;
        checkCooldown = 8; // check every 8 ticks to avoid spam

        LivingEntity target = shadow.getTarget();
        Vec3 playerEye;
        if (target != null) {
            playerEye = target.getEyePosition();
        } else {
            // No combat target — proactively clear path to nearby player
            Player nearest = shadow.level().getNearestPlayer(shadow, 20.0);
            if (nearest == null) return false;
            playerEye = nearest.getEyePosition();
        }
        targetBlock = findBlockingBlock(playerEye);
        return targetBlock != null;
    }

    private BlockPos findBlockingBlock(Vec3 targetEye) {
        Vec3 shadowEye = shadow.getEyePosition();
        Vec3 toTarget = targetEye.subtract(shadowEye).normalize();
        double totalDist = shadowEye.distanceTo(targetEye);
        // Only the first 6 blocks of the line are checked. Samples start at 0.6 and step by 0.35,
        // so a distant player gives t = 0.6, 0.95 and so on up to about 5.85, which is sixteen
        // samples.
        double checkLimit = Math.min(6.0, totalDist);

        for (float t = 0.6f; t < checkLimit; t += 0.35f) {
            Vec3 sample = shadowEye.add(toTarget.scale(t));
            BlockPos pos = BlockPos.containing(sample);
            BlockState state = shadow.level().getBlockState(pos);
            // Doors and trapdoors are skipped even when solid. A destroy speed of -1 marks
            // unbreakable blocks such as bedrock, so only a hardness of zero or more is accepted.
            if (state.isSolid() && !(state.getBlock() instanceof DoorBlock)
                    && !(state.getBlock() instanceof TrapDoorBlock)) {
                float hardness = state.getDestroySpeed(shadow.level(), pos);
                if (hardness >= 0) return pos;
            }
        }
        return null;
    }

    @Override
    public boolean canContinueToUse() {
        if (targetBlock == null) return false;
        BlockState state = shadow.level().getBlockState(targetBlock);
        if (state.isAir()) return false;
        return state.getDestroySpeed(shadow.level(), targetBlock) >= 0;
    }

    @Override
    public void start() {
        if (targetBlock == null) return;
        BlockState state = shadow.level().getBlockState(targetBlock);
        // Break time is 5 ticks per point of hardness
        float hardness = Math.max(0.05f, state.getDestroySpeed(shadow.level(), targetBlock));
        // Cap at 60 ticks so no block ever takes unreasonably long
        breakDuration = (int) Math.min(60, hardness * 5f);
        breakProgress = 0;
    }

    @Override
    public void tick() {
        if (targetBlock == null) return;
        BlockState state = shadow.level().getBlockState(targetBlock);
        if (state.isAir()) { stop(); return; }

        breakProgress++;
        shadow.level().destroyBlockProgress(
            shadow.getId(), targetBlock, (int)((float)breakProgress / breakDuration * 9f));

        if (breakProgress % 4 == 0) {
            shadow.level().playSound(null, targetBlock,
                state.getSoundType().getHitSound(), SoundSource.BLOCKS,
                0.5f, 0.75f + shadow.getRandom().nextFloat() * 0.3f);
        }

        if (breakProgress >= breakDuration) {
            // true makes the block drop its items. stop() here nulls targetBlock, so
            // canContinueToUse returns false at the next check.
            shadow.level().destroyBlock(targetBlock, true);
            shadow.level().destroyBlockProgress(shadow.getId(), targetBlock, -1);
            stop();
        }
    }

    @Override
    public void stop() {
        if (targetBlock != null)
            shadow.level().destroyBlockProgress(shadow.getId(), targetBlock, -1);
        targetBlock = null;
        breakProgress = 0;
        checkCooldown = 15;
    }
}
