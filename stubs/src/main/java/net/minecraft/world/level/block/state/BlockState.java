// Stand-in for Minecraft's BlockState: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockState(Block getBlock, Map<Property<?>, Comparable<?>> values) {
    public boolean is(Block block) { return getBlock == block; }
    public boolean is(TagKey<Block> tag) { return tag.contains(getBlock); }
    public boolean isAir() { return getBlock.properties().isAir; }
    public boolean canBeReplaced() { return getBlock.properties().replaceable; }
    public boolean hasCollision() { return getBlock.hasCollision(this); }
    /** Solid: not air, not a liquid, and has collision. */
    public boolean isSolid() { return !isAir() && !getBlock.properties().liquid && hasCollision(); }
    public boolean isRandomlyTicking() { return getBlock.properties().randomTicks; }
    public int getLightEmission() { return getBlock.properties().lightLevel.applyAsInt(this); }
    public float getDestroySpeed(Level level, BlockPos pos) { return getBlock.properties().destroyTime; }
    public SoundType getSoundType() { return getBlock.properties().soundType; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property + " on " + getBlock);
        return (T) values.get(property);
    }

    /**
     * Accepts any property and adds it if absent; Minecraft throws for a property the block does
     * not define.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> copy = new HashMap<>(values);
        copy.put(property, value);
        return new BlockState(getBlock, Map.copyOf(copy));
    }
}
