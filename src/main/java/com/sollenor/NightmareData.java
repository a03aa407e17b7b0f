package com.sollenor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

/**
 * Server-wide saved state, kept in the overworld's data storage. Only the fields written by
 * save() survive a restart; the shared-spot fields live in memory only.
 */
public class NightmareData extends SavedData {

    public static final String DATA_NAME = "nightmare_data";

    // playerUUID -> shadowUUID
    private final Map<UUID, UUID> playerShadowMap = new HashMap<>();
    // playerUUID -> ticks until respawn
    private final Map<UUID, Integer> respawnTimers = new HashMap<>();
    private long nightmareActiveTicks = 0;
    private int nightsLasted = 0;
    private int shadowKillCount = 0;
    private boolean nightmareActive = false;

    // Shadow's shared vision: the single "spotted" position that all Shadows know about
    private UUID sharedSpottedPlayerUUID = null;
    /**
     * Not persisted. A sharedSpottedTime of -1 means nothing has been spotted yet, and
     * isSharedSpotFresh treats that as stale.
     */
    private double sharedSpottedX = 0, sharedSpottedY = 0, sharedSpottedZ = 0;
    private long sharedSpottedTime = -1; // gameTime when spotted

    public NightmareData() {}

    // ─── Static accessor ───────────────────────────────────────────────────

    public static NightmareData get(ServerLevel level) {
        // Returns the copy cached in the overworld's data storage, loading it from the DATA_NAME
        // file or creating an empty one on first use. No data fixer is applied. Every ServerLevel
        // shares this one instance.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(NightmareData::new, NightmareData::load, null),
                DATA_NAME
        );
    }

    // ─── Serialization ─────────────────────────────────────────────────────

    public static NightmareData load(CompoundTag tag, HolderLookup.Provider registries) {
        NightmareData data = new NightmareData();
        data.nightmareActiveTicks = tag.getLong("nightmareActiveTicks");
        data.nightsLasted = tag.getInt("nightsLasted");
        data.shadowKillCount = tag.getInt("shadowKillCount");
        data.nightmareActive = tag.getBoolean("nightmareActive");

        // getCompound yields an empty tag when the key is absent, so a save without these maps
        // loads with both maps empty.
        CompoundTag mapTag = tag.getCompound("playerShadowMap");
        // Keys and values must be valid UUID strings; a malformed one makes UUID.fromString throw
        // and the whole load fails.
        for (String key : mapTag.getAllKeys()) {
            UUID playerUUID = UUID.fromString(key);
            UUID shadowUUID = UUID.fromString(mapTag.getString(key));
            data.playerShadowMap.put(playerUUID, shadowUUID);
        }

        CompoundTag respawnTag = tag.getCompound("respawnTimers");
        for (String key : respawnTag.getAllKeys()) {
            data.respawnTimers.put(UUID.fromString(key), respawnTag.getInt(key));
        }

        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putLong("nightmareActiveTicks", nightmareActiveTicks);
        tag.putInt("nightsLasted", nightsLasted);
        tag.putInt("shadowKillCount", shadowKillCount);
        tag.putBoolean("nightmareActive", nightmareActive);

        CompoundTag mapTag = new CompoundTag();
        playerShadowMap.forEach((p, s) -> mapTag.putString(p.toString(), s.toString()));
        tag.put("playerShadowMap", mapTag);

        CompoundTag respawnTag = new CompoundTag();
        respawnTimers.forEach((p, t) -> respawnTag.putInt(p.toString(), t));
        tag.put("respawnTimers", respawnTag);

        return tag;
    }

    // ─── API ───────────────────────────────────────────────────────────────

    public boolean isNightmareActive() { return nightmareActive; }

    public void setNightmareActive(boolean active) {
        nightmareActive = active;
        setDirty();
    }

    /** Returns the paired shadow UUID for a player, or null if none. */
    public UUID getShadowForPlayer(UUID playerUUID) {
        return playerShadowMap.get(playerUUID);
    }

    /** Binds (or unbinds) a player to a shadow UUID. */
    public void setShadowForPlayer(UUID playerUUID, UUID shadowUUID) {
        if (shadowUUID == null) {
            playerShadowMap.remove(playerUUID);
        } else {
            playerShadowMap.put(playerUUID, shadowUUID);
        }
        setDirty();
    }

    /** Returns an unmodifiable view of all current player<->shadow pairs. */
    public Map<UUID, UUID> getPlayerShadowMap() {
        // The view reflects later changes, but callers cannot modify it and must go through
        // setShadowForPlayer.
        return Collections.unmodifiableMap(playerShadowMap);
    }

    public int getRespawnTimer(UUID playerUUID) {
        return respawnTimers.getOrDefault(playerUUID, 0);
    }

    public void setRespawnTimer(UUID playerUUID, int ticks) {
        // A zero or negative value removes the entry, so the map holds only pending timers, and
        // the default of 0 in getRespawnTimer means no timer.
        if (ticks <= 0) respawnTimers.remove(playerUUID);
        else respawnTimers.put(playerUUID, ticks);
        setDirty();
    }

    /** Removes a player's shadow binding and respawn timer. */
    public void removePlayer(UUID playerUUID) {
        playerShadowMap.remove(playerUUID);
        respawnTimers.remove(playerUUID);
        setDirty();
    }

    // ─── Reverse lookup ────────────────────────────────────────────────────

    /** Returns the player who owns the given shadow, or null. */
    public UUID getPlayerForShadow(UUID shadowUUID) {
        // Linear scan over every pair, and shadowUUID must be non-null. If one shadow is bound to
        // several players, whichever comes first in hash order wins.
        for (Map.Entry<UUID, UUID> entry : playerShadowMap.entrySet()) {
            if (shadowUUID.equals(entry.getValue())) return entry.getKey();
        }
        return null;
    }

    // ─── Nightmare duration tracking ───────────────────────────────────────

    public long getNightmareActiveTicks() { return nightmareActiveTicks; }

    /** Called once per tick, and each 24000 ticks (one Minecraft day) counts one night. */
    public void incrementNightmareActiveTicks() {
        nightmareActiveTicks++;
        if (nightmareActiveTicks % 24000 == 0) {
            nightsLasted++;
        }
        setDirty();
    }

    public int getNightsLasted() { return nightsLasted; }

    public void resetDuration() {
        nightmareActiveTicks = 0;
        nightsLasted = 0;
        setDirty();
    }

    // ─── Difficulty scaling ─────────────────────────────────────────────────

    public int getShadowKillCount() { return shadowKillCount; }

    public void incrementShadowKillCount() {
        shadowKillCount++;
        setDirty();
    }

    /** Resets the kill count. */
    public void resetKillCount() {
        shadowKillCount = 0;
        setDirty();
    }

    /** Bonus max HP to give the next shadow spawned, capped at HP_BONUS_CAP. */
    public int getShadowHpBonus() {
        int perKill = NightmareConfig.HP_PER_KILL.get();
        int cap = NightmareConfig.HP_BONUS_CAP.get();
        // With the defaults, 3 kills give min(300, 500) = 300 and 7 kills give min(700, 500) =
        // 500.
        return Math.min(shadowKillCount * perKill, cap);
    }

    // ─── Shared shadow vision ──────────────────────────────────────────────

    public void setSharedSpottedPlayer(UUID playerUUID, Vec3 pos, long gameTime) {
        // Does not call setDirty, because these fields are never saved.
        this.sharedSpottedPlayerUUID = playerUUID;
        this.sharedSpottedX = pos.x;
        this.sharedSpottedY = pos.y;
        this.sharedSpottedZ = pos.z;
        this.sharedSpottedTime = gameTime;
    }

    public UUID getSharedSpottedPlayerUUID() { return sharedSpottedPlayerUUID; }

    public Vec3 getSharedSpottedPos() {
        // Null until a player has been spotted, so callers must check for null.
        return sharedSpottedPlayerUUID == null ? null : new Vec3(sharedSpottedX, sharedSpottedY, sharedSpottedZ);
    }

    /** Returns true if the shared spot is still fresh (within ~10 seconds). */
    public boolean isSharedSpotFresh(long currentGameTime) {
        // 200 ticks is 10 seconds at 20 ticks per second.
        return sharedSpottedTime >= 0 && (currentGameTime - sharedSpottedTime) <= 200;
    }
}
