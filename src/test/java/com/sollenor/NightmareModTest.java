/*
 * Checks the loaded mod as a whole on a freshly started server. It covers what loading registers:
 * both blocks, the shadow entity type with its base attributes, the items and the exact
 * creative-tab contents, one server config and the command. It also checks that the spawn egg goes
 * through entity spawning, and that a world's server config file is read when a server starts,
 * with an out-of-range value keeping its default. Last, it checks how the per-kill HP bonus scales
 * and is capped.
 */
package com.sollenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollenor.block.PureDarknessBlock;
import com.sollenor.block.ShadowWaterBlock;
import com.sollenor.entity.ModEntities;
import com.sollenor.entity.ShadowEntity;
import com.sollenor.item.VoidShardItem;
import java.nio.file.Files;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import org.junit.jupiter.api.Test;

class NightmareModTest extends HostFixture {

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("nightmare", path);
    }

    /**
     * Maps the tab's display stacks to their items in order, so the List.equals checks below also
     * fix the order and demand that no other items appear.
     */
    private static List<Item> tab(Object key) {
        return CreativeModeTabs.TABS.get(key).getDisplayItems().stream().map(ItemStack::getItem).toList();
    }

    @Test
    void loadingRegistersBlocksEntityItemsTabsConfigAndCommand() {
        assertInstanceOf(PureDarknessBlock.class, BuiltInRegistries.BLOCK.get(id("pure_darkness")));
        assertInstanceOf(ShadowWaterBlock.class, BuiltInRegistries.BLOCK.get(id("shadow_water")));
        assertEquals(ModEntities.SHADOW.get(), BuiltInRegistries.ENTITY_TYPE.get(id("shadow")));
        // A freshly created shadow carries base stats with no kill bonus: 300 max health and 20
        // attack damage.
        ShadowEntity shadow = ModEntities.SHADOW.get().create(level);
        assertEquals(300, shadow.getMaxHealth());
        assertEquals(20, shadow.getAttributeValue(Attributes.ATTACK_DAMAGE));

        Item egg = BuiltInRegistries.ITEM.get(id("shadow_spawn_egg"));
        Item shard = BuiltInRegistries.ITEM.get(id("void_shard"));
        assertInstanceOf(VoidShardItem.class, shard);
        // A Void Shard stacks to 16, set by the properties it is registered with.
        assertEquals(16, shard.getMaxStackSize());
        assertEquals(List.of(egg), tab(CreativeModeTabs.SPAWN_EGGS));
        assertEquals(List.of(BuiltInRegistries.ITEM.get(id("pure_darkness")), BuiltInRegistries.ITEM.get(id("shadow_water"))),
                tab(CreativeModeTabs.BUILDING_BLOCKS));
        assertEquals(List.of(shard), tab(CreativeModeTabs.INGREDIENTS));

        // Loading again returns the mod containers, and the first one must be this mod, holding
        // exactly one SERVER config built on NightmareConfig.SPEC.
        ModContainer mod = ModLoader.load(Dist.CLIENT).get(0);
        assertEquals("nightmare", mod.getModId());
        assertEquals(List.of(new ModConfig(ModConfig.Type.SERVER, NightmareConfig.SPEC)), mod.getConfigs());
        // The fixture never enables the nightmare, so a fresh world reports inactive.
        assertTrue(console("/nightmare status").contains("inactive"));
    }

    @Test
    void spawnEggSpawnsAShadowThroughTheSpawningPath() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SHADOW_SPAWN_EGG.get()));
        // The clicked block is at y -1, and the shadow must stand on top of it at y 0. The single
        // egg is used up, leaving the hand empty.
        assertTrue(player.useItemOn(new BlockPos(5, -1, 5)));
        List<ShadowEntity> shadows = entities(level, ShadowEntity.class);
        assertEquals(1, shadows.size());
        assertEquals(new BlockPos(5, 0, 5), shadows.get(0).blockPosition());
        assertTrue(player.getMainHandItem().isEmpty());
    }

    @Test
    void theWorldsServerConfigFileDrivesTheJobsAndAValueOutOfRangeKeepsItsDefault() throws Exception {
        // The file goes into the world's serverconfig folder before a second server is built on
        // the same directory, so that server reads it when it starts.
        Files.writeString(worldDir.resolve("serverconfig/nightmare-server.toml"), "[shadow]\nrespawnTicks = 5\nplayersPerShadow = 1\n");
        server = new MinecraftServer(worldDir);
        level = server.overworld();
        player = server.addPlayer("Alex");
        server.addPlayer("Bea");
        // The first console line must name shadow.respawnTicks; 5 is out of range, so the default
        // stays in force.
        assertTrue(server.getConsoleLines().get(0).contains("shadow.respawnTicks"));
        console("/nightmare enable");
        // With the default of 2400 ticks, nothing spawns by tick 2400 and the spawn comes on tick
        // 2401. playersPerShadow = 1 with Alex and Bea online gives two shadows.
        ticks(2400);
        assertTrue(entities(level, ShadowEntity.class).isEmpty(), "respawnTicks keeps its default 2400");
        ticks(1);
        assertEquals(2, entities(level, ShadowEntity.class).size());
    }

    @Test
    void shadowHpBonusIsPerKillAndCapped() {
        NightmareData data = NightmareData.get(level);
        // Seven kills at the default 100 each make 700, which the cap cuts to 500.
        for (int i = 0; i < 7; i++) data.incrementShadowKillCount();
        assertEquals(500, data.getShadowHpBonus(), "100 per kill, capped at 500");
        // With 30 per kill, 7 × 30 = 210 stays under the cap, so the rate is read live from the
        // config value.
        NightmareConfig.HP_PER_KILL.set(30);
        assertEquals(210, data.getShadowHpBonus());
    }
}
