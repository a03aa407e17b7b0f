/*
 * Runs the nightmare mode on the server. An overworld tick loop notices when the saved nightmare
 * flag turns on, holds the clock still, and counts down to spawn a shadow for every step-th
 * eligible player. Every 100 ticks it also discards shadows that no player owns. NightmareData
 * holds the shared state: player-to-shadow UUIDs, respawn timers, kill counts and duration. Three
 * static fields keep the previous tick's flag and the taunt countdown. Event handlers block other
 * mobs while the mode is on, announce deaths, and end the mode with daytime once the last living
 * shadow dies.
 */
package com.sollenor.event;

import com.sollenor.ModItems;
import com.sollenor.NightmareConfig;
import com.sollenor.NightmareData;
import com.sollenor.entity.ModEntities;
import com.sollenor.entity.ShadowBrain;
import com.sollenor.entity.ShadowEntity;
import com.sollenor.entity.goal.DestroyTorchGoal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Every handler is static, so the fields below are shared by every world the server loads in one
 * process.
 */
@EventBusSubscriber(modid = "nightmare")
public class NightmareEventHandler {

    /**
     * The first overworld tick of each world copies the saved flag into wasNightmareActive, so a
     * world loaded with the nightmare already on does not replay the start announcement.
     */
    private static NightmareData initializedFor = null;

    /**
     * Skips client levels and every dimension but the overworld, so the timers and the start
     * announcement advance once per tick.
     */
    @SubscribeEvent
    public static void onLevelTickPost(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (level.dimension() != Level.OVERWORLD) return;

        NightmareData data = NightmareData.get(level);
        boolean nightmareOn = data.isNightmareActive();

        // A reference comparison: a different NightmareData instance means another world was
        // loaded, so the edge detector is reseeded instead of firing.
        if (initializedFor != data) {
            initializedFor = data;
            wasNightmareActive = nightmareOn;
        }

        // Fires only on the off-to-on edge, and resetting announcementTimer to 2400 makes the
        // first taunt wait the fixed delay after the start messages.
        if (nightmareOn && !wasNightmareActive) {
            announcementTimer = 2400;
            for (ServerPlayer p : level.getServer().getPlayerList().getPlayers()) {
                p.sendSystemMessage(
                        Component.literal("§4§lTHE NIGHTMARE HAS BEGUN"));
                p.sendSystemMessage(
                        Component.literal("§8The sun will never rise again. The Shadow is coming."));
                level.playSound(null, p.getX(), p.getY(), p.getZ(),
                        SoundEvents.WARDEN_AMBIENT, SoundSource.AMBIENT, 1.0f, 0.4f);
            }
        }
        // Stored every tick, including while off, so turning the mode off and on again announces
        // the start again.
        wasNightmareActive = nightmareOn;

        // Runs whether or not the mode is on, because the off branch is what removes leftover
        // shadows after the mode ends.
        if (level.getGameTime() % 100 == 0) {
            enforceShadowCount(level, nightmareOn);
        }

        if (!nightmareOn) return;

        // Rewritten every tick, so the clock stays at 18000 for as long as the mode lasts.
        setDayTime(level, 18000L);
        manageShadows(level, data);
        data.incrementNightmareActiveTicks();
        if (--announcementTimer <= 0) {
            // Since nextInt(1201) returns 0 through 1200, the next taunt comes 2400 to 3600 ticks
            // later, and each message is picked uniformly from SHADOW_MESSAGES.
            announcementTimer = 2400 + level.getRandom().nextInt(1201);
            String msg = SHADOW_MESSAGES[level.getRandom().nextInt(SHADOW_MESSAGES.length)];
            for (ServerPlayer p : level.getServer().getPlayerList().getPlayers()) {
                p.sendSystemMessage(Component.literal(msg));
            }
        }

        // Once every 20 ticks, each sleeping player whose own shadow is loaded and alive has that
        // shadow moved beside the bed.
        if (level.getGameTime() % 20 == 0) {
            for (ServerPlayer sleeper : level.getPlayers(LivingEntity::isSleeping)) {
                UUID sleepShadow = data.getShadowForPlayer(sleeper.getUUID());
                if (sleepShadow == null) continue;
                Entity sleepEntity = level.getEntity(sleepShadow);
                if (!(sleepEntity instanceof ShadowEntity shadow)) continue;
                if (!shadow.isAlive()) continue;
                BlockPos bed = sleeper.blockPosition();
                // Gaussian offsets with a spread of 2.5 blocks keep most placements within a few
                // blocks of the bed centre, at the sleeper's height.
                double ox = shadow.getRandom().nextGaussian() * 2.5;
                double oz = shadow.getRandom().nextGaussian() * 2.5;
                shadow.teleportTo(bed.getX() + 0.5 + ox, sleeper.getY(), bed.getZ() + 0.5 + oz);
                sleeper.sendSystemMessage(Component.literal("§4Something is watching you sleep..."));
            }
        }
    }

    /**
     * Collects the live shadows in this level, then either clears every shadow and binding when
     * the mode is off, or keeps only shadows whose UUID appears as a value in the player map.
     */
    private static void enforceShadowCount(ServerLevel level, boolean nightmareOn) {
        NightmareData data = NightmareData.get(level);

        List<ShadowEntity> aliveShadows = new ArrayList<>();
        for (Entity e : level.getAllEntities()) {
            if (e instanceof ShadowEntity s && s.isAlive()) {
                aliveShadows.add(s);
            }
        }

        if (!nightmareOn) {
            for (ShadowEntity s : aliveShadows) s.discard();
            // The key set is copied so removing players does not iterate the live map.
            for (UUID key : new ArrayList<>(data.getPlayerShadowMap().keySet())) {
                data.removePlayer(key);
            }
            return;
        }

        Set<UUID> aliveUUIDs = new HashSet<>();
        for (ShadowEntity s : aliveShadows) aliveUUIDs.add(s.getUUID());

        Map<UUID, UUID> shadowMap = data.getPlayerShadowMap();
        Set<UUID> trackedUUIDs = new HashSet<>(shadowMap.values());

        // Remove any shadow that is not bound to a player
        for (ShadowEntity s : aliveShadows) {
            if (!trackedUUIDs.contains(s.getUUID())) {
                s.discard();
            }
        }
    }

    /**
     * Each tick, every chosen player either keeps a live shadow or has their respawn countdown
     * advanced.
     */
    private static void manageShadows(ServerLevel level, NightmareData data) {
        List<ServerPlayer> players = level.getPlayers(p -> !p.isSpectator() && !p.isCreative());

        // Only every n-th player gets a shadow of their own
        int step = Math.max(1, NightmareConfig.PLAYERS_PER_SHADOW.get());
        // With a step of 2 and five eligible players, indices 0, 2 and 4 get shadows; which
        // players those are follows the order getPlayers returns.
        for (int i = 0; i < players.size(); i += step) {
            ServerPlayer player = players.get(i);
            UUID playerUUID = player.getUUID();
            UUID shadowUUID = data.getShadowForPlayer(playerUUID);

            if (shadowUUID != null) {
                Entity entity = level.getEntity(shadowUUID);
                if (entity instanceof ShadowEntity shadow && shadow.isAlive()) {
                    continue;
                }
                // A stored UUID whose entity is missing or dead is cleared, so the countdown below
                // starts.
                data.setShadowForPlayer(playerUUID, null);
            }

            int timer = data.getRespawnTimer(playerUUID);
            // Zero means no countdown is running. The first tick without a shadow loads the full
            // RESPAWN_TICKS, then each later tick subtracts one; with RESPAWN_TICKS of 200, the
            // spawn is tried 200 ticks after the timer is set.
            if (timer == 0) {
                data.setRespawnTimer(playerUUID, NightmareConfig.RESPAWN_TICKS.get());
            } else {
                int newTimer = timer - 1;
                data.setRespawnTimer(playerUUID, newTimer);
                // If spawnShadow finds no spot, the stored zero makes the next tick restart the
                // full countdown.
                if (newTimer <= 0) {
                    spawnShadow(level, player, data);
                }
            }
        }
    }

    /**
     * Tries up to 25 random points on a ring 20 to 40 blocks from the player, starting at the
     * player's height, and probes each one downward for at most 12 blocks.
     */
    private static void spawnShadow(ServerLevel level, ServerPlayer player, NightmareData data) {
        for (int attempt = 0; attempt < 25; attempt++) {
            double angle = level.getRandom().nextDouble() * Math.PI * 2;
            double dist = 20.0 + level.getRandom().nextDouble() * 20.0;
            double tx = player.getX() + Math.cos(angle) * dist;
            double tz = player.getZ() + Math.sin(angle) * dist;
            double ty = player.getY();

            // Probe downwards for solid ground with two free blocks above it
            BlockPos pos = BlockPos.containing(tx, ty, tz);
            for (int dy = 0; dy < 12; dy++) {
                // With no solid floor beneath, it drops one block and retries; ty moves with pos,
                // so the spawn keeps the player's fractional height offset.
                if (!level.getBlockState(pos.below()).isSolid()) { pos = pos.below(); ty -= 1; continue; }
                if (level.getBlockState(pos).isAir() && level.getBlockState(pos.above()).isAir()) {
                    ShadowEntity shadow = ModEntities.SHADOW.get().create(level);
                    // Returning here leaves the data untouched, so the respawn timer stays at zero
                    // and restarts on the next tick.
                    if (shadow == null) return;

                    shadow.moveTo(tx, ty, tz, level.getRandom().nextFloat() * 360f, 0f);
                    shadow.finalizeSpawn(level, level.getCurrentDifficultyAt(pos),
                            MobSpawnType.MOB_SUMMONED, null);

                    int bonus = data.getShadowHpBonus();
                    AttributeInstance maxHp = shadow.getAttribute(Attributes.MAX_HEALTH);
                    // With a bonus of 50, maximum health becomes 350 and current health is raised
                    // to match; with no bonus the entity keeps its default maximum.
                    if (bonus > 0 && maxHp != null) {
                        maxHp.setBaseValue(300.0 + bonus);
                        shadow.setHealth(shadow.getMaxHealth());
                    }
                    level.addFreshEntity(shadow);
                    // Binding the UUID is what lets enforceShadowCount keep this shadow, and
                    // setting the timer to zero marks that no countdown is running.
                    data.setShadowForPlayer(player.getUUID(), shadow.getUUID());
                    data.setRespawnTimer(player.getUUID(), 0);
                    return;
                }
                // The floor is solid but the space above is blocked, so it keeps stepping down
                // within the same 12-step budget.
                pos = pos.below();
                ty -= 1;
            }
        }
    }

    /**
     * While the mode is on, every finalized spawn except a shadow is cancelled.
     */
    @SubscribeEvent
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        NightmareData data = NightmareData.get(level);
        if (!data.isNightmareActive()) return;
        if (event.getEntity() instanceof ShadowEntity) return;
        event.setSpawnCancelled(true);
    }

    /**
     * A second barrier: while the mode is on, any mob other than a shadow that joins the level is
     * both refused and discarded.
     */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        NightmareData data = NightmareData.get(level);
        if (!data.isNightmareActive()) return;

        Entity entity = event.getEntity();
        if (entity instanceof Mob && !(entity instanceof ShadowEntity) && !(entity instanceof Player)) {
            event.setCanceled(true);
            entity.discard();
        }
    }

    /**
     * Acts only when a shadow dies while the mode is on. It plays the death effects, drops void
     * shards, counts the kill, restarts the owner's countdown, and ends the mode when no other
     * shadow lives.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ShadowEntity shadow)) return;
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;

        NightmareData data = NightmareData.get(level);
        if (!data.isNightmareActive()) return;

        double x = shadow.getX();
        double y = shadow.getY() + 1.0;
        double z = shadow.getZ();

        level.sendParticles(ParticleTypes.LARGE_SMOKE,
                x, y, z, 60, 0.6, 1.2, 0.6, 0.08);
        level.sendParticles(ParticleTypes.SOUL,
                x, y, z, 30, 0.5, 1.0, 0.5, 0.04);
        level.sendParticles(ParticleTypes.ASH,
                x, y, z, 80, 0.8, 1.5, 0.8, 0.05);

        level.playSound(null, x, y, z, SoundEvents.WARDEN_DEATH,
                SoundSource.HOSTILE, 1.0f, 0.5f);

        // nextInt(3) gives 0 to 2, so the drop holds 1 to 3 shards.
        int shards = 1 + level.getRandom().nextInt(3);
        ItemEntity drop = new ItemEntity(level, x, shadow.getY() + 0.5, z,
                new ItemStack(ModItems.VOID_SHARD.get(), shards));
        drop.setDeltaMovement(0, 0.2, 0);
        level.addFreshEntity(drop);

        data.incrementShadowKillCount();

        UUID playerUUID = data.getPlayerForShadow(shadow.getUUID());
        if (playerUUID != null) {
            data.setShadowForPlayer(playerUUID, null);
            // The timer is set straight to the full delay rather than zero, so the next shadow
            // needs only one countdown and skips the reload tick in manageShadows.
            data.setRespawnTimer(playerUUID, NightmareConfig.RESPAWN_TICKS.get());
            ServerPlayer owner = level.getServer().getPlayerList().getPlayer(playerUUID);
            if (owner != null) {
                int nights = data.getNightsLasted();
                String nightsText = nights == 1 ? "1 night" : nights + " nights";
                int kills = data.getShadowKillCount();
                owner.sendSystemMessage(
                        Component.literal("§6Shadow slain! §7Nights survived: §e" + nightsText
                                + " §7| Shadow kills: §c" + kills));
                if (data.getShadowHpBonus() > 0) {
                    owner.sendSystemMessage(
                            Component.literal("§8The next Shadow will be §c"
                                    + data.getShadowHpBonus() + " HP stronger§8..."));
                }
            }
        }

        // The dying shadow is excluded by identity, so the result does not depend on whether it
        // still counts as alive during the event. Only live shadows count: if the last one dies
        // while another player's shadow is still counting down, the mode still ends.
        boolean anyAlive = false;
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof ShadowEntity s && s.isAlive() && s != shadow) {
                anyAlive = true;
                break;
            }
        }
        if (!anyAlive) {
            data.setNightmareActive(false);
            setDayTime(level, 1000L);
            for (UUID key : new ArrayList<>(data.getPlayerShadowMap().keySet())) {
                data.removePlayer(key);
            }
            // Read before resetDuration, so the message reports the count from before the reset.
            int nights = data.getNightsLasted();
            String nightsText = nights == 1 ? "1 night" : nights + " nights";
            data.resetDuration();
            for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
                player.sendSystemMessage(
                        Component.literal("§aThe Shadow has been defeated. The Nightmare is over."));
                player.sendSystemMessage(
                        Component.literal("§7The nightmare lasted §e" + nightsText + "§7."));
            }
        }
    }

    /**
     * Runs for any player death caused by a shadow, whether or not the mode is on, and tells every
     * online player.
     */
    @SubscribeEvent
    public static void onPlayerKilledByShadow(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getSource().getEntity() instanceof ShadowEntity)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        for (ServerPlayer p : level.getServer().getPlayerList().getPlayers()) {
            p.sendSystemMessage(
                    Component.literal("§8" + player.getName().getString() + " §7was consumed by the Shadow."));
        }
    }

    /**
     * Runs whether or not the mode is on. A distSqr above 400 means farther than 20 blocks, so
     * only shadows within 20 blocks of a placed light source are told.
     */
    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!DestroyTorchGoal.LIGHT_SOURCES.contains(event.getPlacedBlock().getBlock())) return;

        BlockPos placed = event.getPos();

        for (Entity entity : level.getAllEntities()) {
            if (!(entity instanceof ShadowEntity shadow) || !shadow.isAlive()) continue;
            if (shadow.blockPosition().distSqr(placed) > 400) continue;

            ShadowBrain brain = shadow.getShadowBrain();
            if (brain != null) brain.notifyLightPlaced();
        }
    }

    /**
     * Moves the respawned player's bound shadow toward them if its entity is loaded; this lookup
     * does not check that the shadow is alive.
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!(sp.level() instanceof ServerLevel level)) return;
        NightmareData data = NightmareData.get(level);
        if (!data.isNightmareActive()) return;

        UUID uuid = data.getShadowForPlayer(sp.getUUID());
        if (uuid == null) return;

        Entity entity = level.getEntity(uuid);
        if (entity instanceof ShadowEntity shadow) {
            shadow.teleportStrategically(sp);
        }
    }

    /**
     * Greets joining players while the mode is on, and mentions the kill count once at least one
     * shadow has died.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        if (!NightmareData.get(level).isNightmareActive()) return;
        if (event.getEntity() instanceof ServerPlayer sp) {
            sp.sendSystemMessage(
                    Component.literal("§4The Nightmare is active. Infinite night. The Shadow is watching..."));
            int kills = NightmareData.get(level).getShadowKillCount();
            if (kills > 0) {
                sp.sendSystemMessage(
                        Component.literal("§8The Shadow has been killed §c" + kills
                                + "§8 time(s). It has grown §cstronger§8."));
            }
        }
    }

    /**
     * The one place that writes the clock: 18000 on each tick of the mode and 1000 when it ends.
     */
    private static void setDayTime(ServerLevel level, long ticks) {
        level.setDayTime(ticks);
    }

    /**
     * The flag value from the previous tick, used to detect the off-to-on edge.
     */
    private static boolean wasNightmareActive = false;
    /**
     * Ticks until the next taunt; it counts down only while the mode is on.
     */
    private static int announcementTimer = 2400;
    /**
     * Taunts sent to all players each time announcementTimer runs out.
     */
    private static final String[] SHADOW_MESSAGES = {
        "§7§o\"You cannot outrun the dark.\"",
        "§7§o\"I see you.\"",
        "§7§o\"There is nowhere to hide.\"",
        "§7§o\"Your light will fade.\"",
        "§7§o\"The night does not end.\"",
        "§7§o\"I am always watching.\"",
        "§7§o\"Run. It is amusing.\"",
        "§7§o\"You cannot escape what lives in the dark.\"",
        "§7§o\"Stay still. Let me look at you.\"",
        "§7§o\"I have been watching you for a long time now.\"",
    };
}
