/*
 * Runs /nightmare subcommands as players and as the console. It checks who may run each one, what
 * enabling clears and announces, and that enabling from the Nether drives the overworld's state.
 * It also checks that disabling removes bound shadows in any dimension and what status, killcount
 * and resetkills print. NightmareData read from the overworld is the one state that every test
 * inspects.
 */
package com.sollenor.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollenor.HostFixture;
import com.sollenor.NightmareData;
import com.sollenor.block.ModBlocks;
import com.sollenor.entity.ModEntities;
import com.sollenor.entity.ShadowEntity;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class NightmareCommandTest extends HostFixture {

    /**
     * Runs the line with the player's own command source, so the player's permission level
     * applies, unlike console.
     */
    private void as(ServerPlayer p, String line) {
        server.getCommands().performPrefixedCommand(p.createCommandSourceStack(), line);
    }

    @Test
    void enableByAnyPlayerRemovesOtherMobsEverywhereAndTellsPlayers() {
        // A zombie in each of two dimensions and one shadow. Enabling must remove both zombies and
        // keep the shadow, so the count of shadows stays at 1.
        EntityType.ZOMBIE.spawn(level, new BlockPos(9, 0, 9), MobSpawnType.SPAWN_EGG);
        EntityType.ZOMBIE.spawn(server.getLevel(Level.NETHER), new BlockPos(3, 0, 3), MobSpawnType.SPAWN_EGG);
        ModEntities.SHADOW.get().spawn(level, new BlockPos(30, 0, 0), MobSpawnType.SPAWN_EGG);

        as(player, "/nightmare enable");

        assertTrue(NightmareData.get(level).isNightmareActive());
        assertTrue(entities(level, Zombie.class).isEmpty());
        assertTrue(entities(server.getLevel(Level.NETHER), Zombie.class).isEmpty());
        assertEquals(1, entities(level, ShadowEntity.class).size());
        assertEquals("§4[NIGHTMARE] §cNightmare mode ACTIVE. The Shadow is coming...", lastMessage(player));

        // After one kill, enabling again must mention the bonus, which is 100 HP at the default
        // rate.
        NightmareData.get(level).incrementShadowKillCount();
        as(player, "/nightmare enable");
        assertTrue(lastMessage(player).contains("It is §l100 HP stronger"));
    }

    @Test
    void enableFromTheNetherStartsTheOverworldsNightmareAndNetherDarknessStays() {
        ServerLevel nether = server.getLevel(Level.NETHER);
        // A source placed in the Nether with permission level 0 still switches on the overworld's
        // nightmare.
        server.getCommands().performPrefixedCommand(new CommandSourceStack(server, nether, 0, null), "/nightmare enable");
        nether.setRandomTickSpeed(4096);
        nether.setBlock(new BlockPos(0, -1, 0), ModBlocks.PURE_DARKNESS.get().defaultBlockState(), 3);
        // Two ticks must bring the overworld's day time to 18000. The Pure Darkness in the Nether
        // must stay put even under forced random ticks, whereas an inactive world turns it to
        // dirt.
        ticks(2);
        assertTrue(NightmareData.get(level).isNightmareActive());
        assertEquals(18000, level.getDayTime(), "the overworld's clock runs");
        assertSame(ModBlocks.PURE_DARKNESS.get(), nether.getBlockState(new BlockPos(0, -1, 0)).getBlock());
    }

    @Test
    void disableNeedsAnOperatorAndDiscardsBoundShadows() {
        console("/nightmare enable");
        ShadowEntity shadow = ModEntities.SHADOW.get().spawn(level, new BlockPos(30, 0, 0), MobSpawnType.SPAWN_EGG);
        NightmareData data = NightmareData.get(level);
        data.setShadowForPlayer(player.getUUID(), shadow.getUUID());
        ShadowEntity away = ModEntities.SHADOW.get().spawn(server.getLevel(Level.NETHER), new BlockPos(5, 0, 5), MobSpawnType.SPAWN_EGG);
        // A second binding, for Bob, points at a shadow in the Nether, so disabling has to reach
        // outside the overworld.
        data.setShadowForPlayer(server.addPlayer("Bob").getUUID(), away.getUUID());

        // At the default permission level, disable is not even offered, so the player gets the
        // parser's unknown-command reply and nothing changes.
        as(player, "/nightmare disable");
        assertEquals("Unknown or incomplete command", lastMessage(player));
        assertTrue(data.isNightmareActive());

        // Level 2 is enough. Disabling then discards both bound shadows and clears Alex's binding.
        player.setPermissionLevel(2);
        as(player, "/nightmare disable");
        assertFalse(data.isNightmareActive());
        assertTrue(shadow.isRemoved());
        assertTrue(away.isRemoved(), "a bound shadow in another dimension goes too");
        assertNull(data.getShadowForPlayer(player.getUUID()));
        assertEquals("§a[NIGHTMARE] §fNightmare mode disabled. The Shadow retreats.", lastMessage(player));
    }

    @Test
    void statusAndKillCountReportStateAndNextBonus() {
        NightmareData.get(level).incrementShadowKillCount();
        // Status wording differs by state. While inactive it reports kills "this session", and
        // after enabling it reports plain kills. Killcount shows the next bonus as kills × 100.
        assertEquals("§aNightmare mode is §linactive§r§a. Shadow kills this session: §c1", console("/nightmare status"));
        console("/nightmare enable");
        assertEquals("§4Nightmare mode is §lACTIVE§r§4. Shadow kills: §c1", console("/nightmare status"));
        assertEquals("§7Shadow has been killed §c1§7 time(s). Next Shadow HP bonus: §c+100", console("/nightmare killcount"));
    }

    @Test
    void resetKillsNeedsAnOperator() {
        NightmareData data = NightmareData.get(level);
        data.incrementShadowKillCount();
        // From a player without operator level the reset is refused silently, and the count stays
        // 1. From the console it resets to 0 and names the 300 HP base.
        as(player, "/nightmare resetkills");
        assertEquals(1, data.getShadowKillCount());
        assertEquals("§aKill count reset. Next Shadow will have base 300 HP.", console("/nightmare resetkills"));
        assertEquals(0, data.getShadowKillCount());
    }
}
