// Stand-in for Minecraft's LookAtPlayerGoal: looks at the nearest entity of a type within range for a while.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float range;
    private LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float range) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.range = range;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        lookAt = mob.level().getEntitiesOfClass(lookAtType, mob.getBoundingBox().inflate(range), e -> e != mob).stream()
                .min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return lookAt != null;
    }

    @Override
    public boolean canContinueToUse() { return lookAt.isAlive() && lookTime > 0; }

    /**
     * Fixed at 40, unlike Minecraft, which looks for 40 to 79 ticks and starts only on a small
     * random chance.
     */
    @Override
    public void start() { lookTime = 40; }

    @Override
    public void tick() {
        mob.getLookControl().setLookAt(lookAt, 10.0F, 10.0F);
        lookTime--;
    }
}
