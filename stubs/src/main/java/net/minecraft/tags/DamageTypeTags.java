// Stand-in for Minecraft's DamageTypeTags: the damage tags the mod reads.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

public class DamageTypeTags {
    public static final TagKey<DamageType> IS_FIRE = new TagKey<>("minecraft:is_fire");
    public static final TagKey<DamageType> IS_PROJECTILE = new TagKey<>("minecraft:is_projectile");
    public static final TagKey<DamageType> IS_DROWNING = new TagKey<>("minecraft:is_drowning");
}
