// Stand-in for Minecraft's Mth: the maths helpers the mod calls.
package net.minecraft.util;

public class Mth {
    public static float clamp(float v, float min, float max) { return Math.max(min, Math.min(max, v)); }
}
