// Stand-in for Minecraft's Enchantments: the enchantment keys the mod reads.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Enchantments {
    public static final ResourceKey<Enchantment> SMITE = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("smite"));
}
