// Stand-in for Minecraft's DoorBlock: a door that blocks movement while closed.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class DoorBlock extends Block {
    public DoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.OPEN, false));
    }

    /**
     * An open door has no collision at all here; in Minecraft it keeps a thin panel shape.
     */
    @Override
    public boolean hasCollision(BlockState state) { return !state.getValue(BlockStateProperties.OPEN); }
}
