// Stand-in for Minecraft's BlockStateProperties: the properties the mod reads.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    public static final BooleanProperty OPEN = new BooleanProperty("open");
}
