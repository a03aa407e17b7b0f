// Stand-in for Minecraft's SoundType: the sounds of a block.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

/**
 * Keeps only the hit sound, unlike Minecraft's five sounds.
 */
public record SoundType(SoundEvent getHitSound) {
    public static final SoundType STONE = of("stone");
    public static final SoundType WOOD = of("wood");
    public static final SoundType WOOL = of("wool");
    public static final SoundType WET_GRASS = of("wet_grass");

    private static SoundType of(String name) { return new SoundType(new SoundEvent("block." + name + ".hit")); }
}
