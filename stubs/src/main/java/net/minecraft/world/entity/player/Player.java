// Stand-in for Minecraft's Player: a living entity moved by its client, never by server physics.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    protected Player(Level level) { super(EntityType.PLAYER, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return new AttributeSupplier.Builder()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_DAMAGE, 1.0);
    }

    public abstract boolean isCreative();

    @Override
    protected void move() {}

    /** The player uses the item in the main hand on the block at pos. */
    public boolean useItemOn(BlockPos pos) {
        ItemStack stack = getMainHandItem();
        return stack.getItem().useOn(this, stack, pos);
    }
}
