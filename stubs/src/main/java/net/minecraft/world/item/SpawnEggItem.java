// Stand-in for Minecraft's SpawnEggItem: using it spawns its entity type through the host's spawning path.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;

public class SpawnEggItem extends Item {
    private final EntityType<? extends Mob> type;

    public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.type = type;
    }

    public EntityType<?> getType(ItemStack stack) { return type; }

    @Override
    public boolean useOn(Player player, ItemStack stack, BlockPos pos) {
        if (!(player.level() instanceof ServerLevel level)) return false;
        if (getType(stack).spawn(level, pos.above(), MobSpawnType.SPAWN_EGG) == null) return false;
        // Shrinks even in creative, unlike Minecraft, which keeps the egg there and, on a spawner,
        // sets its mob instead of spawning.
        stack.shrink(1);
        return true;
    }
}
