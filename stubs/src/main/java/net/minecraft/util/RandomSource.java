// Stand-in for Minecraft's RandomSource: java.util.Random with the helpers the mod calls.
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
    public static RandomSource create() { return new RandomSource(); }

    public int nextIntBetweenInclusive(int min, int max) { return min + nextInt(max - min + 1); }
}
