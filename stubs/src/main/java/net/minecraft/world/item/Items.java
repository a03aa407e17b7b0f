// Stand-in for Minecraft's Items: the vanilla items the mod and its jobs use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    /**
     * Item.Properties here holds only a stack size, so these weapons have no durability or attack
     * attributes, unlike Minecraft, where they add to the holder's attack damage.
     */
    public static final Item GOLDEN_SWORD = register("golden_sword", new SwordItem(Tiers.GOLD, new Item.Properties()));
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(Tiers.IRON, new Item.Properties()));
    public static final Item IRON_AXE = register("iron_axe", new AxeItem(Tiers.IRON, new Item.Properties()));
    public static final Item TRIDENT = register("trident", new TridentItem(new Item.Properties()));
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item TORCH = block(Blocks.TORCH);
    public static final Item SOUL_TORCH = block(Blocks.SOUL_TORCH);
    public static final Item LANTERN = block(Blocks.LANTERN);
    public static final Item SOUL_LANTERN = block(Blocks.SOUL_LANTERN);
    public static final Item GLOWSTONE = block(Blocks.GLOWSTONE);
    public static final Item SHROOMLIGHT = block(Blocks.SHROOMLIGHT);
    public static final Item SEA_LANTERN = block(Blocks.SEA_LANTERN);
    public static final Item JACK_O_LANTERN = block(Blocks.JACK_O_LANTERN);

    private static Item block(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
    }
}
