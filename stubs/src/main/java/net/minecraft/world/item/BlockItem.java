// Stand-in for Minecraft's BlockItem: placing it posts the place event, then sets the block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }

    @Override
    public boolean useOn(Player player, ItemStack stack, BlockPos pos) {
        BlockState state = block.defaultBlockState();
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(player.level(), pos, state, player)).isCanceled()) return false;
        player.level().setBlock(pos, state, 3);
        // Shrinks even for creative players, unlike Minecraft, which keeps the stack in creative
        // mode.
        stack.shrink(1);
        return true;
    }
}
