// Stand-in for Minecraft's BlockBehaviour: block properties and the hooks the host calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    public boolean hasCollision(BlockState state) { return properties.hasCollision; }

    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block fromBlock, BlockPos fromPos, boolean movedByPiston) {}

    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {}

    public static class Properties {
        float destroyTime;
        boolean hasCollision = true, randomTicks, isAir, liquid, replaceable;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightLevel = state -> 0;

        public static Properties of() { return new Properties(); }

        /**
         * The explosion resistance is dropped here; Minecraft stores it apart from the destroy
         * time.
         */
        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties randomTicks() {
            randomTicks = true;
            return this;
        }

        public Properties noCollission() {
            hasCollision = false;
            return this;
        }

        /**
         * Has no effect here, unlike Minecraft, where it marks the block as not occluding.
         */
        public Properties noOcclusion() { return this; }

        public Properties lightLevel(ToIntFunction<BlockState> lightLevel) {
            this.lightLevel = lightLevel;
            return this;
        }

        /**
         * Also clears collision and marks the block replaceable, while Minecraft's air() only sets
         * the air flag.
         */
        public Properties air() {
            isAir = true;
            return noCollission().replaceable();
        }

        public Properties liquid() {
            liquid = true;
            return noCollission().replaceable();
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }
    }
}
