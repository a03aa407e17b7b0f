/*
 * Registers the mod's two blocks under the "nightmare" namespace through one deferred block
 * register. Each holder builds its block lazily from its supplier, so the register has to be
 * attached to the mod event bus before any holder's get() is called.
 */
package com.sollenor.block;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "nightmare");

    /**
     * Random ticks are enabled because this block's spreading and its reversion to dirt both run
     * only from randomTick.
     */
    public static final DeferredHolder<Block, PureDarknessBlock> PURE_DARKNESS =
            BLOCKS.register("pure_darkness",
                    () -> new PureDarknessBlock(BlockBehaviour.Properties.of()
                            .strength(0.5F, 0.5F)
                            .sound(SoundType.WOOL)
                            .randomTicks()));

    /**
     * No collision lets entities move into the block so that entityInside fires. The very high
     * blast resistance keeps explosions from clearing it, and random ticks let it remove itself
     * once the nightmare ends.
     */
    public static final DeferredHolder<Block, ShadowWaterBlock> SHADOW_WATER =
            BLOCKS.register("shadow_water",
                    () -> new ShadowWaterBlock(BlockBehaviour.Properties.of()
                            .noCollission()
                            .noOcclusion()
                            .strength(100.0F, 3_600_000.0F)
                            .sound(SoundType.WET_GRASS)
                            .randomTicks()
                            .lightLevel(state -> 0)));
}
