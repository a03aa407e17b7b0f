/*
 * Runs the nightmare through the server fixture: the console command enables it, ticks advance the
 * world, and the tests check NightmareData, each player's message list and the spawned entities.
 * The helper sets a 20-tick respawn timer, enables the mode and waits one tick past the timer,
 * then finds the shadow through the UUID the data binds to the player. The tests cover the clock
 * and its messages, which players get a shadow, respawn after a loss, blocking of other mobs, what
 * a kill or a player's death triggers, login notices, and what survives a save and a reload.
 */
package com.sollenor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollenor.HostFixture;
import com.sollenor.ModItems;
import com.sollenor.NightmareConfig;
import com.sollenor.NightmareData;
import com.sollenor.entity.ModEntities;
import com.sollenor.entity.ShadowEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class NightmareEventHandlerTest extends HostFixture {

    /** Turns the nightmare on with a 20-tick respawn timer and waits for the player's shadow. */
    private ShadowEntity nightmareWithShadow() {
        NightmareConfig.RESPAWN_TICKS.set(20);
        console("/nightmare enable");
        // 21 ticks is one past the 20-tick timer, so the first shadow has spawned by the end.
        ticks(21);
        return (ShadowEntity) level.getEntity(NightmareData.get(level).getShadowForPlayer(player.getUUID()));
    }

    private long count(ServerPlayer p, String text) {
        // Matches the text anywhere in a message, so colour codes around it don't matter.
        return p.getMessages().stream().filter(m -> m.contains(text)).count();
    }

    @Test
    void clockAnnouncesOnceHoldsNightCountsAndSpeaksPeriodically() {
        // In creative mode the player gets no shadow, so only the clock writes messages.
        player.setGameMode(GameType.CREATIVE);
        console("/nightmare enable");
        ticks(2399);
        assertEquals(1, count(player, "THE NIGHTMARE HAS BEGUN"));
        assertEquals(18000, level.getDayTime());
        assertEquals(2399, NightmareData.get(level).getNightmareActiveTicks());
        int before = player.getMessages().size();
        ticks(1);
        assertEquals(before + 1, player.getMessages().size(), "a shadow line after 2400 active ticks");
        // 2400 + 21600 = 24000 active ticks make one night, and the begin notice still appears
        // only once.
        ticks(24000 - 2400);
        assertEquals(1, NightmareData.get(level).getNightsLasted());
        assertEquals(1, count(player, "THE NIGHTMARE HAS BEGUN"));
    }

    @Test
    void unboundShadowsAreDiscardedAndAllWhenOff() {
        // Spawned from an egg while the nightmare is off, so no binding exists and the handler
        // removes it within 100 ticks.
        ShadowEntity loose = ModEntities.SHADOW.get().spawn(level, new BlockPos(30, 0, 0), MobSpawnType.SPAWN_EGG);
        ticks(100);
        assertTrue(loose.isRemoved(), "nightmare off: every shadow goes");
        ShadowEntity bound = nightmareWithShadow();
        loose = ModEntities.SHADOW.get().spawn(level, new BlockPos(-30, 0, 0), MobSpawnType.SPAWN_EGG);
        ticks(100);
        assertTrue(loose.isRemoved());
        assertTrue(bound.isAlive());
    }

    @Test
    void eachPlayerGetsABoundShadowOnGroundTwentyToFortyBlocksAway() {
        // One earlier kill lifts the shadow to 400 health. With the 100 HP per kill announced
        // after a kill, that puts the base at 300.
        NightmareData.get(level).incrementShadowKillCount();
        ShadowEntity shadow = nightmareWithShadow();
        assertNotNull(shadow);
        double dx = shadow.getX() - player.getX(), dz = shadow.getZ() - player.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        assertTrue(dist >= 20 && dist <= 40, "distance " + dist);
        assertTrue(level.getBlockState(shadow.blockPosition().below()).isSolid());
        assertEquals(400, shadow.getMaxHealth());
        assertEquals(400, shadow.getHealth());
    }

    @Test
    void playersPerShadowStepsAndCreativeOrSpectatorPlayersGetNone() {
        ServerPlayer b = server.addPlayer("Bea"), c = server.addPlayer("Cid"), d = server.addPlayer("Dan");
        // The players in join order are Alex, Bea, Cid and Dan. Dan is a spectator and gets no
        // shadow.
        d.setGameMode(GameType.SPECTATOR);
        nightmareWithShadow();
        NightmareData data = NightmareData.get(level);
        assertNotNull(data.getShadowForPlayer(player.getUUID()));
        assertNull(data.getShadowForPlayer(b.getUUID()), "default: one shadow per 2 players");
        assertNotNull(data.getShadowForPlayer(c.getUUID()));
        assertNull(data.getShadowForPlayer(d.getUUID()));
        // At one shadow per two players, Alex and Cid get one and Bea does not, which gives two
        // shadows in the world.
        assertEquals(2, entities(level, ShadowEntity.class).size());
    }

    @Test
    void aLostShadowReArmsTheTimerAndAnotherSpawns() {
        // With one shadow per player, Bea gets her own, and it stays bound when the first one is
        // lost.
        NightmareConfig.PLAYERS_PER_SHADOW.set(1);
        ServerPlayer other = server.addPlayer("Bea");
        ShadowEntity first = nightmareWithShadow();
        first.discard();
        // One tick lets the handler notice the removed entity, clear the binding and re-arm the
        // timer at the configured 20.
        ticks(1);
        NightmareData data = NightmareData.get(level);
        assertNull(data.getShadowForPlayer(player.getUUID()));
        assertEquals(20, data.getRespawnTimer(player.getUUID()));
        ticks(20);
        assertNotNull(level.getEntity(data.getShadowForPlayer(player.getUUID())));
        assertNotNull(data.getShadowForPlayer(other.getUUID()));
    }

    @Test
    void sleepingPlayerIsWatched() {
        ShadowEntity shadow = nightmareWithShadow();
        player.startSleeping(player.blockPosition());
        // Advances to the next game time that is a multiple of 20. At time 41, 41 % 20 = 1, so it
        // waits 19 ticks; at an exact multiple it waits a full 20.
        ticks((int) (20 - level.getGameTime() % 20));
        assertTrue(shadow.distanceTo(player) < 15);
        assertEquals("§4Something is watching you sleep...", lastMessage(player));
    }

    @Test
    void noOtherMobsWhileActiveButShadowsPass() {
        console("/nightmare enable");
        assertNull(EntityType.ZOMBIE.spawn(level, new BlockPos(5, 0, 5), MobSpawnType.SPAWN_EGG));
        Zombie joining = EntityType.ZOMBIE.create(level);
        // Adding a zombie that was already created is refused too, and the zombie ends up marked
        // removed.
        assertFalse(level.addFreshEntity(joining));
        assertTrue(joining.isRemoved());
        assertNotNull(ModEntities.SHADOW.get().spawn(level, new BlockPos(5, 0, 5), MobSpawnType.SPAWN_EGG));
    }

    @Test
    void slainShadowDropsShardsCountsTellsAndTheLastEndsTheNightmare() {
        ShadowEntity shadow = nightmareWithShadow();
        // 10 000 damage kills at once, and the player attack source makes it a player kill.
        shadow.hurt(level.damageSources().playerAttack(player), 10_000);

        int shards = entities(level, ItemEntity.class).stream()
                .filter(i -> i.getItem().is(ModItems.VOID_SHARD.get())).mapToInt(i -> i.getItem().getCount()).sum();
        assertTrue(shards >= 1 && shards <= 3);
        NightmareData data = NightmareData.get(level);
        assertEquals(1, data.getShadowKillCount());
        assertTrue(player.getMessages().contains("§6Shadow slain! §7Nights survived: §e0 nights §7| Shadow kills: §c1"));
        assertTrue(player.getMessages().contains("§8The next Shadow will be §c100 HP stronger§8..."));
        // The respawn timer is re-armed even though this kill ends the nightmare.
        assertEquals(20, data.getRespawnTimer(player.getUUID()));
        assertFalse(data.isNightmareActive());
        assertEquals(1000, level.getDayTime());
        assertTrue(data.getPlayerShadowMap().isEmpty());
        assertEquals(0, data.getNightmareActiveTicks());
        assertEquals(List.of("§aThe Shadow has been defeated. The Nightmare is over.", "§7The nightmare lasted §e0 nights§7."),
                player.getMessages().subList(player.getMessages().size() - 2, player.getMessages().size()));
    }

    @Test
    void aShadowKillingAPlayerIsAnnouncedAndTheShadowFollowsTheRespawn() {
        ServerPlayer witness = server.addPlayer("Bea");
        ShadowEntity shadow = nightmareWithShadow();
        // Both start far from the spawn point, so finishing within 25 blocks of the respawn proves
        // the shadow moved there.
        shadow.teleportTo(200, 0, 200);
        player.teleportTo(50, 0, 50);
        // 100 damage from a mob attack sourced to the shadow kills the player, which sets off the
        // broadcast and the respawn.
        player.hurt(level.damageSources().mobAttack(shadow), 100);

        assertEquals("§8Alex §7was consumed by the Shadow.", lastMessage(witness));
        assertEquals(new Vec3(0.5, 0, 0.5), player.position());
        assertTrue(shadow.distanceTo(player) < 25, "shadow followed the respawn");
    }

    @Test
    void loginWhileActiveWarnsAndNamesKills() {
        console("/nightmare enable");
        ServerPlayer first = server.addPlayer("Bea");
        assertEquals("§4The Nightmare is active. Infinite night. The Shadow is watching...", lastMessage(first));
        NightmareData.get(level).incrementShadowKillCount();
        // The kill-count line goes to a player who joins after a kill has been recorded.
        assertEquals("§8The Shadow has been killed §c1§8 time(s). It has grown §cstronger§8.", lastMessage(server.addPlayer("Cid")));
    }

    @Test
    void savedStateSurvivesARestartButTheSharedSpotDoesNot() {
        ShadowEntity shadow = nightmareWithShadow();
        NightmareData data = NightmareData.get(level);
        data.incrementShadowKillCount();
        // The timer map takes any UUID as a key. This test uses the shadow's UUID and checks that
        // it reloads as 77.
        data.setRespawnTimer(shadow.getUUID(), 77);
        ticks(24000 - 21); // the clock's 24000th active tick counts a night
        // The shared spot is held in memory at both saves, yet it reloads as null.
        data.setSharedSpottedPlayer(player.getUUID(), player.position(), level.getGameTime());
        server.saveAll();
        ticks(300);
        server.saveAll();

        // A new server on the same world directory reads the saved data back.
        NightmareData loaded = NightmareData.get(new MinecraftServer(worldDir).overworld());
        assertTrue(loaded.isNightmareActive());
        assertEquals(1, loaded.getShadowKillCount());
        assertEquals(1, loaded.getNightsLasted());
        assertEquals(data.getNightmareActiveTicks(), loaded.getNightmareActiveTicks());
        assertEquals(shadow.getUUID(), loaded.getShadowForPlayer(player.getUUID()));
        assertEquals(77, loaded.getRespawnTimer(shadow.getUUID()));
        assertNull(loaded.getSharedSpottedPos());
    }
}
