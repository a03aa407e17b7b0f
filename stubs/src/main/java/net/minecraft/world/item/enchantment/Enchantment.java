// Stand-in for Minecraft's Enchantment: only a type for enchantment holders.
package net.minecraft.world.item.enchantment;

public class Enchantment {}
