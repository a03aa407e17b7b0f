// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, plus the few its jobs need in a world.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block WATER = register("water", new Block(Properties.of().liquid().strength(100.0F)));
    public static final Block LAVA = register("lava", new Block(Properties.of().liquid().strength(100.0F).lightLevel(s -> 15)));
    public static final Block STONE = solid("stone", 1.5F);
    public static final Block DIRT = solid("dirt", 0.5F);
    public static final Block GRASS_BLOCK = solid("grass_block", 0.6F);
    public static final Block MYCELIUM = solid("mycelium", 0.6F);
    public static final Block PODZOL = solid("podzol", 0.5F);
    public static final Block COARSE_DIRT = solid("coarse_dirt", 0.5F);
    public static final Block GRAVEL = solid("gravel", 0.6F);
    public static final Block SAND = solid("sand", 0.5F);
    public static final Block RED_SAND = solid("red_sand", 0.5F);
    public static final Block ROOTED_DIRT = solid("rooted_dirt", 0.5F);
    public static final Block MUD = solid("mud", 0.5F);
    public static final Block DEEPSLATE = solid("deepslate", 3.0F);
    public static final Block COBBLESTONE = solid("cobblestone", 2.0F);
    public static final Block COBBLED_DEEPSLATE = solid("cobbled_deepslate", 3.5F);
    public static final Block TUFF = solid("tuff", 1.5F);
    public static final Block GRANITE = solid("granite", 1.5F);
    public static final Block DIORITE = solid("diorite", 1.5F);
    public static final Block ANDESITE = solid("andesite", 1.5F);
    public static final Block SANDSTONE = solid("sandstone", 0.8F);
    public static final Block RED_SANDSTONE = solid("red_sandstone", 0.8F);
    public static final Block NETHERRACK = solid("netherrack", 0.4F);
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Properties.of().strength(0.5F).lightLevel(s -> 3)));
    public static final Block BEDROCK = solid("bedrock", -1.0F);
    public static final Block TORCH = light("torch", 14, false);
    public static final Block WALL_TORCH = light("wall_torch", 14, false);
    public static final Block SOUL_TORCH = light("soul_torch", 10, false);
    public static final Block SOUL_WALL_TORCH = light("soul_wall_torch", 10, false);
    public static final Block LANTERN = light("lantern", 15, true);
    public static final Block SOUL_LANTERN = light("soul_lantern", 10, true);
    public static final Block CAMPFIRE = light("campfire", 15, true);
    public static final Block SOUL_CAMPFIRE = light("soul_campfire", 10, true);
    public static final Block GLOWSTONE = light("glowstone", 15, true);
    public static final Block SHROOMLIGHT = light("shroomlight", 15, true);
    public static final Block SEA_LANTERN = light("sea_lantern", 15, true);
    public static final Block JACK_O_LANTERN = light("jack_o_lantern", 15, true);
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(Properties.of().strength(3.0F).sound(SoundType.WOOD)));
    public static final Block OAK_TRAPDOOR = register("oak_trapdoor", new TrapDoorBlock(Properties.of().strength(3.0F).sound(SoundType.WOOD)));
    public static final Block LADDER = register("ladder", new Block(Properties.of().strength(0.4F).sound(SoundType.WOOD)));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().strength(2.5F).sound(SoundType.WOOD)));

    static {
        // Ladder joins the climbable tag in code here; in Minecraft tag contents are loaded from
        // data packs.
        BlockTags.CLIMBABLE.bind(LADDER);
    }

    private static Block solid(String name, float strength) {
        return register(name, new Block(Properties.of().strength(strength)));
    }

    private static Block light(String name, int level, boolean collision) {
        // Every light block with collision gets strength 1.0 here, while Minecraft gives each its
        // own, such as 3.5 for a lantern and 0.3 for glowstone.
        Properties props = Properties.of().strength(collision ? 1.0F : 0.0F).lightLevel(s -> level);
        return register(name, new Block(collision ? props : props.noCollission()));
    }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }
}
