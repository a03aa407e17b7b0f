/*
 * Defines a creeping block. While the level's nightmare state is active, it turns nearby soil and
 * stone into itself on random ticks and turns face-adjacent water into shadow water; once that
 * state is off, its next random tick reverts it to dirt. Spreading is gated by a configured
 * one-in-N chance and, when the configured radius is positive, by a player being within that
 * radius of the block. Water conversion runs on placement, on neighbour updates and after each
 * spread attempt, and only on the server.
 */
package com.sollenor.block;

import com.sollenor.NightmareConfig;
import com.sollenor.NightmareData;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Pure Darkness: creeping block that corrupts nearby soil and stone and turns adjacent water into shadow water.
 */
public class PureDarknessBlock extends Block {

    /**
     * Targets for surface spread, which also needs air or a replaceable block directly above the
     * target.
     */
    private static final Set<Block> SURFACE_SPREADABLE = Set.of(
            Blocks.GRASS_BLOCK, Blocks.DIRT, Blocks.MYCELIUM, Blocks.PODZOL,
            Blocks.COARSE_DIRT, Blocks.GRAVEL, Blocks.SAND, Blocks.RED_SAND,
            Blocks.ROOTED_DIRT, Blocks.MUD);

    /**
     * Targets for underground spread, which also needs a solid block directly above the target.
     */
    private static final Set<Block> UNDERGROUND_SPREADABLE = Set.of(
            Blocks.STONE, Blocks.DEEPSLATE, Blocks.COBBLESTONE, Blocks.COBBLED_DEEPSLATE,
            Blocks.TUFF, Blocks.GRANITE, Blocks.DIORITE, Blocks.ANDESITE,
            Blocks.SANDSTONE, Blocks.RED_SANDSTONE, Blocks.NETHERRACK);

    public PureDarknessBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    /**
     * Checks membership in either spread set only, without the check on the block above that the
     * spread methods make.
     */
    public static boolean isShadowCorruptible(BlockState state) {
        return SURFACE_SPREADABLE.contains(state.getBlock()) || UNDERGROUND_SPREADABLE.contains(state.getBlock());
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        if (!level.isClientSide() && entity instanceof LivingEntity living) {
            // Lasts 80 ticks at amplifier 0 with no particles; because stepOn keeps firing while
            // the entity stands here, the effect keeps being renewed.
            living.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 0, false, false));
        }
        super.stepOn(level, pos, state, entity);
    }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // When the nightmare is inactive the block reverts to dirt and returns before any
        // spreading; flag 3 updates neighbours and sends the change to clients.
        if (!NightmareData.get(level).isNightmareActive()) {
            level.setBlock(pos, Blocks.DIRT.defaultBlockState(), 3);
            return;
        }

        // Math.max guards nextInt against a config value of zero or less. For example, a value of
        // 10 lets about one tick in ten continue, and a value of 1 lets every tick continue.
        if (random.nextInt(Math.max(1, NightmareConfig.DARKNESS_SPREAD_CHANCE.get())) != 0) return;

        int radius = NightmareConfig.DARKNESS_SPREAD_PLAYER_RADIUS.get();
        // A radius of zero or less turns the player check off; otherwise the distance is measured
        // from the block's centre.
        if (radius > 0 && level.getNearestPlayer(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, radius, false) == null) {
            return;
        }

        // Randomly pick surface or underground spread
        if (random.nextBoolean()) {
            // Each spreading tick takes one branch with even odds.
            spreadSurface(level, pos, random);
        } else {
            spreadUnderground(level, pos, random);
        }

        // Smoke shows on 1 in 20 of the ticks that get this far, and the sound plays on 1 in 6 of
        // those, so about 1 in 120 overall.
        if (random.nextInt(20) == 0) {
            level.sendParticles(ParticleTypes.SMOKE,
                    pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                    1, 0.2, 0.1, 0.2, 0.0);
            if (random.nextInt(6) == 0) {
                level.playSound(null, pos, SoundEvents.SCULK_BLOCK_CHARGE, SoundSource.AMBIENT, 0.15F, 0.4F);
            }
        }

        // Runs even when the spread attempt found no valid target.
        convertAdjacentWater(level, pos);
    }

    private void spreadSurface(ServerLevel level, BlockPos pos, RandomSource random) {
        // Picks one cell in a 7×3×7 box around this block; if the offset lands on the block itself
        // nothing happens, since this block is in neither set.
        int rx = pos.getX() + random.nextIntBetweenInclusive(-3, 3);
        int rz = pos.getZ() + random.nextIntBetweenInclusive(-3, 3);
        int ry = pos.getY() + random.nextIntBetweenInclusive(-1, 1);
        BlockPos target = new BlockPos(rx, ry, rz);
        BlockState targetState = level.getBlockState(target);
        BlockState above = level.getBlockState(target.above());

        // Requiring open space above keeps surface spread to exposed ground.
        if (SURFACE_SPREADABLE.contains(targetState.getBlock())
                && (above.isAir() || above.canBeReplaced())) {
            level.setBlock(target, defaultBlockState(), 3);
        }
    }

    private void spreadUnderground(ServerLevel level, BlockPos pos, RandomSource random) {
        // The underground box is 5 wide and 5 deep, and it reaches from three blocks below up to
        // this block's own level, never above it.
        int rx = pos.getX() + random.nextIntBetweenInclusive(-2, 2);
        int rz = pos.getZ() + random.nextIntBetweenInclusive(-2, 2);
        int ry = pos.getY() + random.nextIntBetweenInclusive(-3, 0);
        BlockPos target = new BlockPos(rx, ry, rz);
        BlockState targetState = level.getBlockState(target);

        if (!UNDERGROUND_SPREADABLE.contains(targetState.getBlock())) return;
        BlockState above = level.getBlockState(target.above());
        // A solid block overhead keeps underground spread beneath cover.
        if (!above.isSolid()) return;

        level.setBlock(target, defaultBlockState(), 3);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Converts water as soon as the block is placed, whether by a player or by its own spread
        // through setBlock.
        convertAdjacentWater(level, pos);
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block fromBlock, BlockPos fromPos, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, fromBlock, fromPos, movedByPiston);
        // Catches water that arrives next to the block after placement, such as flowing water.
        if (!level.isClientSide()) convertAdjacentWater(level, pos);
    }

    /**
     * Checks all six faces. is(Blocks.WATER) matches any water level of the water block itself,
     * but not other blocks that hold water.
     */
    private static void convertAdjacentWater(Level level, BlockPos pos) {
        if (level.isClientSide()) return;
        for (Direction dir : Direction.values()) {
            BlockPos nb = pos.relative(dir);
            if (level.getBlockState(nb).is(Blocks.WATER)) {
                level.setBlock(nb, ModBlocks.SHADOW_WATER.get().defaultBlockState(), 3);
            }
        }
    }
}
