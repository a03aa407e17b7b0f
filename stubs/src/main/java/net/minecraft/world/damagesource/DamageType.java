// Stand-in for Minecraft's DamageType: only a type for damage tags.
package net.minecraft.world.damagesource;

public class DamageType {}
