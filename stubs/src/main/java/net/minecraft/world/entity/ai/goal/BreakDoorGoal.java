// Stand-in for Minecraft's BreakDoorGoal: breaks a closed door next to the mob after a while.
package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class BreakDoorGoal extends Goal {
    private static final int DOOR_BREAK_TIME = 240;
    private final Mob mob;
    private final Predicate<Difficulty> validDifficulties;
    private BlockPos doorPos;
    private int breakTime;

    public BreakDoorGoal(Mob mob, Predicate<Difficulty> validDifficulties) {
        this.mob = mob;
        this.validDifficulties = validDifficulties;
    }

    @Override
    public boolean canUse() {
        if (!validDifficulties.test(mob.level().getCurrentDifficultyAt(mob.blockPosition()).getDifficulty())) return false;
        doorPos = findClosedDoor();
        return doorPos != null;
    }

    /**
     * Checks only the four blocks beside the mob, unlike Minecraft, which looks for a wooden door
     * on the mob's path while the mob is blocked and also honours the mobGriefing rule.
     */
    private BlockPos findClosedDoor() {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos pos = mob.blockPosition().relative(d);
            BlockState state = mob.level().getBlockState(pos);
            if (state.getBlock() instanceof DoorBlock && !(state.getBlock() instanceof TrapDoorBlock)
                    && !state.getValue(BlockStateProperties.OPEN)) return pos;
        }
        return null;
    }

    @Override
    public boolean canContinueToUse() {
        BlockState state = mob.level().getBlockState(doorPos);
        return breakTime <= DOOR_BREAK_TIME && state.getBlock() instanceof DoorBlock && !state.getValue(BlockStateProperties.OPEN);
    }

    @Override
    public void start() { breakTime = 0; }

    @Override
    public void tick() {
        breakTime++;
        mob.level().destroyBlockProgress(mob.getId(), doorPos, breakTime * 10 / DOOR_BREAK_TIME);
        if (breakTime == DOOR_BREAK_TIME) mob.level().removeBlock(doorPos, false);
    }

    @Override
    public void stop() { mob.level().destroyBlockProgress(mob.getId(), doorPos, -1); }
}
