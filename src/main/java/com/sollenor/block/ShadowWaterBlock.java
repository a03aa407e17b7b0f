/*
 * A non-colliding block that gives Darkness and periodic Wither to living entities inside it and,
 * on a random tick, turns into air once the nightmare state is inactive.
 */
package com.sollenor.block;

import com.sollenor.NightmareConfig;
import com.sollenor.NightmareData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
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

public class ShadowWaterBlock extends Block {

    public ShadowWaterBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!level.isClientSide() && entity instanceof LivingEntity living) {
            // Renewed on every tick the entity is inside, so the effect lasts as long as contact
            // does.
            living.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, false, false));
            // The delay is clamped to at least 1 so that the modulo below is never zero.
            int delay = Math.max(1, NightmareConfig.SHADOW_WATER_CONTACT_DELAY.get());
            if (entity.tickCount % delay == 0) {
                int amp = NightmareConfig.SHADOW_WATER_WITHER_LEVEL.get();
                // The duration is delay plus 20 so that each Wither pulse outlasts the gap before
                // the next one. For example, with a delay of 40 it is applied when tickCount is a
                // multiple of 40 and lasts 60 ticks.
                living.addEffect(new MobEffectInstance(MobEffects.WITHER, delay + 20, amp, false, false));
            }
        }
    }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!NightmareData.get(level).isNightmareActive()) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
    }
}
