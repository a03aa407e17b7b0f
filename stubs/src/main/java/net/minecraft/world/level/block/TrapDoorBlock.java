// Stand-in for Minecraft's TrapDoorBlock: a trapdoor that blocks movement while closed.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TrapDoorBlock extends DoorBlock {
    public TrapDoorBlock(BlockBehaviour.Properties properties) { super(properties); }
}
