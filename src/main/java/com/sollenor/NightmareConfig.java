/*
 * Declares every server-side tunable value and builds them into a single ModConfigSpec in a static
 * initializer. Values are grouped into config sections by push/pop, so each key is stored under
 * its section, for example shadow.respawnTicks. Each value has a default and an inclusive allowed
 * range. Each min/max pair is checked only against its own bounds, so teleportDistMin may be 200
 * while teleportDistMax is 10. The values can be read only after the spec has been registered and
 * loaded as a server config.
 */
package com.sollenor;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * All server-side tunable values.
 */
public class NightmareConfig {

    /**
     * Assigned last in the static block, after every value has been defined on the builder.
     */
    public static final ModConfigSpec SPEC;

    // ── Shadow ─────────────────────────────────────────────────────────────
    public static final ModConfigSpec.IntValue RESPAWN_TICKS;
    /**
     * Defaults 40 and 50 blocks, giving a ten-block band.
     */
    public static final ModConfigSpec.IntValue TELEPORT_DIST_MIN;
    public static final ModConfigSpec.IntValue TELEPORT_DIST_MAX;
    public static final ModConfigSpec.IntValue HEARTBEAT_RANGE;
    public static final ModConfigSpec.IntValue PLAYERS_PER_SHADOW;

    // ── Difficulty scaling ──────────────────────────────────────────────────
    public static final ModConfigSpec.IntValue HP_PER_KILL;
    /**
     * NightmareData.getShadowHpBonus returns min(kills × HP_PER_KILL, this cap). With the defaults
     * 100 and 500, three kills give 300 and seven kills give 500. A cap of 0 turns the bonus off.
     */
    public static final ModConfigSpec.IntValue HP_BONUS_CAP;

    // ── Container theft ─────────────────────────────────────────────────────
    public static final ModConfigSpec.IntValue STEAL_INTERVAL_MIN;
    public static final ModConfigSpec.IntValue STEAL_INTERVAL_MAX;
    public static final ModConfigSpec.IntValue STEAL_RADIUS;

    // ── Cave banishment ────────────────────────────────────────────────────
    public static final ModConfigSpec.IntValue CAVE_BANISH_COOLDOWN_MIN;
    public static final ModConfigSpec.IntValue CAVE_BANISH_COOLDOWN_MAX;

    // ── Pure Darkness ──────────────────────────────────────────────────────
    public static final ModConfigSpec.IntValue DARKNESS_SPREAD_CHANCE;
    public static final ModConfigSpec.IntValue DARKNESS_SPREAD_PLAYER_RADIUS;

    // ── Shadow Water ───────────────────────────────────────────────────────
    public static final ModConfigSpec.IntValue SHADOW_WATER_WITHER_LEVEL;
    public static final ModConfigSpec.IntValue SHADOW_WATER_CONTACT_DELAY;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // Everything defined until the matching pop() goes into this section.
        b.push("shadow");
        // The default of 2400 ticks is 120 seconds. The allowed range runs from 1 second to 72000
        // ticks, which is one hour.
        RESPAWN_TICKS = b
                .comment("Ticks before the Shadow respawns after death. 20 ticks = 1 second.")
                .defineInRange("respawnTicks", 2400, 20, 72000);
        TELEPORT_DIST_MIN = b
                .comment("Minimum teleport distance in blocks.")
                .defineInRange("teleportDistMin", 40, 5, 200);
        TELEPORT_DIST_MAX = b
                .comment("Maximum teleport distance in blocks.")
                .defineInRange("teleportDistMax", 50, 10, 200);
        HEARTBEAT_RANGE = b
                .comment("Range in blocks at which the heartbeat sound plays.")
                .defineInRange("heartbeatRange", 32, 8, 128);
        PLAYERS_PER_SHADOW = b
                .comment("One Shadow is spawned per this many online players (1 = one each).")
                .defineInRange("playersPerShadow", 2, 1, 10);
        b.pop();

        b.push("difficulty");
        HP_PER_KILL = b
                .comment("Bonus max HP added to the next Shadow for each Shadow already killed.")
                .defineInRange("hpPerKill", 100, 0, 1000);
        HP_BONUS_CAP = b
                .comment("Maximum total bonus HP from kills (prevents an unkillable Shadow).")
                .defineInRange("hpBonusCap", 500, 0, 10000);
        b.pop();

        b.push("theft");
        // The defaults of 1800 and 3600 ticks are 90 and 180 seconds.
        STEAL_INTERVAL_MIN = b
                .comment("Minimum ticks between container-theft attempts.")
                .defineInRange("stealIntervalMin", 1800, 100, 72000);
        STEAL_INTERVAL_MAX = b
                .comment("Maximum ticks between container-theft attempts.")
                .defineInRange("stealIntervalMax", 3600, 200, 144000);
        STEAL_RADIUS = b
                .comment("Block radius the Shadow searches for containers to loot.")
                .defineInRange("stealRadius", 12, 4, 32);
        b.pop();

        b.push("cave_banishment");
        // The default of 12000 ticks is 10 minutes. The upper bound of 1728000 ticks is 24 hours.
        CAVE_BANISH_COOLDOWN_MIN = b
                .comment("Minimum ticks between cave-banishment uses.")
                .defineInRange("cooldownMin", 12000, 1200, 1728000);
        CAVE_BANISH_COOLDOWN_MAX = b
                .comment("Maximum ticks between cave-banishment uses.")
                .defineInRange("cooldownMax", 18000, 1200, 1728000);
        b.pop();

        b.push("pure_darkness");
        // With the default of 8, a random tick spreads with chance 1/8 (12.5%). A value of 1
        // spreads on every random tick.
        DARKNESS_SPREAD_CHANCE = b
                .comment("Pure Darkness attempts to spread on 1 in N random ticks (higher = slower).")
                .defineInRange("spreadChance", 8, 1, 256);
        DARKNESS_SPREAD_PLAYER_RADIUS = b
                .comment("Pure Darkness only spreads within this many blocks of a player (caps world corruption). 0 = unlimited.")
                .defineInRange("spreadPlayerRadius", 64, 0, 512);
        b.pop();

        b.push("shadow_water");
        // This is the effect amplifier, so the maximum of 4 gives Wither V.
        SHADOW_WATER_WITHER_LEVEL = b
                .comment("Wither effect level applied by Shadow Water (0 = Wither I).")
                .defineInRange("witherLevel", 0, 0, 4);
        SHADOW_WATER_CONTACT_DELAY = b
                .comment("Ticks an entity must stay in Shadow Water before Wither is applied.")
                .defineInRange("contactDelay", 20, 0, 200);
        b.pop();

        // Built after the last pop() so that every section is closed.
        SPEC = b.build();
    }
}
