/*
 * A per-Shadow state machine decides when its owning entity stalks, hunts, attacks, ambushes,
 * retreats or baits a player. Each tick call first refreshes perception: threat from held items
 * and light, a predicted position, a sampled movement history, gaze decay and dark exposure. It
 * then applies global overrides for close range and low health before dispatching to the current
 * state's handler. Every state change goes through transitionTo, which runs the ambush, retreat or
 * bait teleports and resets the per-state timers. While hunting or attacking, a Shadow publishes
 * the player's position through NightmareData so other Shadows can converge on it.
 */
package com.sollenor.entity;

import com.sollenor.NightmareConfig;
import com.sollenor.NightmareData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.phys.Vec3;

public class ShadowBrain {

    /**
     * isStalkingAllowed and isTeleportAllowed let the entity gate its own movement on these
     * states.
     */
    public enum State {
        STALKING,   // follow at a distance, waiting for a chance
        HUNTING,    // player in dark, closing in stealthily
        ATTACKING,  // player exposed in dark, pounce
        AMBUSHING,  // hidden ahead of the player, pounce when they come close
        RETREATING, // teleport away
        BAITING     // fake retreat: vanish, then re-emerge near the player later
    }

    /**
     * The owning entity; every world query, random roll and teleport goes through it.
     */
    private final ShadowEntity shadow;
    private State state = State.STALKING;
    /**
     * Ticks since the last real state change; transitionTo resets it, and every threshold such as
     * 150, 300 or 500 is measured against it.
     */
    private int timeInState = 0;
    /**
     * Rebuilt from zero on each tick that has a player and clamped to the range 0 to 1.
     */
    private float threatLevel = 0f;
    private boolean playerHoldsLight = false;
    private boolean playerIsArmed    = false;
    /**
     * Set to 80 by the two light reactions and counted down only on ticks that have a player.
     */
    private int lightReactTimer      = 0;  // > 0 after reacting to light; blocks stalking
    /**
     * Stays null until the first tick with a player.
     */
    private Vec3 predictedPos        = null;

    // ── Freeze anxiety ───────────────────────────────────────────────────────
    private int freezeTimer = 0;           // while > 0 shadow freezes and stares

    // ── Player memory ────────────────────────────────────────────────────────
    // Shadow remembers where player was last seen; keeps chasing there if the player is lost
    private Vec3  lastKnownPlayerPos = null;
    /**
     * Reset to 600 whenever a player is seen, and counted down only on ticks without one.
     */
    private int   memoryTimer        = 0;  // ticks remaining in memory chase
    /**
     * Set by transitionTo(BAITING) to a value from 600 to 1199.
     */
    private int   baitReturnTimer    = 0;  // ticks until bait teleport returns

    // ── Movement history — tracks player position every 20 ticks ─────────────
    private final Vec3[] moveHistory = new Vec3[10]; // 10 samples = 200 ticks history
    private int moveHistoryHead = 0;
    private int sampleTimer     = 0;

    // ── Frustration ──────────────────────────────────────────────────────────
    private int frustrationTicks = 0;

    // ── Dark exposure timer (how long the player has been in the dark) ───────
    private int darkExposureTicks = 0;

    // ── Gaze tracking ────────────────────────────────────────────────────────
    private int gazeExposure  = 0;
    private int gazeDecayTimer = 0;

    // ── Cave banish: timed from spawn, randomised cooldown between uses ──────
    private int caveAbilityTimer = 6000 + (int)(Math.random() * 6000); // first use: 5-10 min

    /**
     * Returns a value from min up to max minus 1; for example, min 2400 and max 4800 give 2400 to
     * 4799. The early return also keeps nextInt away from a zero or negative bound, which it
     * rejects.
     */
    private int nextCaveCooldown() {
        int min = NightmareConfig.CAVE_BANISH_COOLDOWN_MIN.get();
        int max = NightmareConfig.CAVE_BANISH_COOLDOWN_MAX.get();
        if (max <= min) return min;
        return min + shadow.getRandom().nextInt(max - min);
    }

    public ShadowBrain(ShadowEntity shadow) {
        this.shadow = shadow;
    }

    /**
     * With no player, only the memory chase and bait countdown run, and every other timer freezes.
     * With a player, perception is refreshed before any state logic, so each handler sees this
     * tick's values.
     */
    public void tick(Player player) {
        timeInState++;

        if (player == null) {
            // Losing the player drops an active chase back to stalking but leaves AMBUSHING,
            // RETREATING and BAITING alone.
            if (state == State.ATTACKING || state == State.HUNTING) transitionTo(State.STALKING);
            // Continue memory chase — navigate toward last known position
            if (lastKnownPlayerPos != null && memoryTimer > 0) {
                memoryTimer--;
                // A new path is requested only when navigation is idle, so an existing route to
                // the last position is not rebuilt every tick.
                if (!shadow.getNavigation().isInProgress()) {
                    shadow.getNavigation().moveTo(
                        lastKnownPlayerPos.x, lastKnownPlayerPos.y, lastKnownPlayerPos.z, 0.7);
                }
            } else {
                // Once memoryTimer reaches 0, the remembered position is cleared, ending the
                // chase.
                lastKnownPlayerPos = null;
            }
            if (state == State.BAITING) {
                // Baiting keeps counting down without a player, so the Shadow can still re-emerge
                // and fall back to stalking.
                tickBaiting(null);
            }
            return;
        }

        lastKnownPlayerPos = player.position();
        memoryTimer = 600; // remember player for 30 seconds after losing them
        // Publish shared spot so other shadows can converge on player
        if ((state == State.HUNTING || state == State.ATTACKING)
                && shadow.level() instanceof ServerLevel sl) {
            // The game time is stored as the timestamp that isSharedSpotFresh later judges the
            // spot by.
            NightmareData nd = NightmareData.get(sl);
            nd.setSharedSpottedPlayer(player.getUUID(), player.position(), sl.getGameTime());
        }

        // Cave banish: on cooldown, only while hunting or attacking a player in the dark
        if (--caveAbilityTimer <= 0) {
            // The cooldown restarts whether or not the banish fires, so a timer that expires while
            // stalking or in light forfeits that chance until the next cooldown.
            caveAbilityTimer = nextCaveCooldown();
            if ((state == State.HUNTING || state == State.ATTACKING)
                    && shadow.isPlayerInDarkArea(player)) {
                shadow.tryBanishPlayerToCave(player);
            }
        }

        assessThreat(player);
        predictMovement(player);
        tickFreezeTimer();
        samplePlayerPosition(player);
        tickGazeDecay();
        if (lightReactTimer > 0) lightReactTimer--;

        // Dark exposure rises by 1 per dark tick and falls by 3 per lit tick. For example, 300
        // dark ticks are cancelled by 100 lit ones.
        if (shadow.isPlayerInDarkArea(player)) {
            darkExposureTicks++;
        } else {
            darkExposureTicks = Math.max(0, darkExposureTicks - 3);
        }

        // Frustration grows only while stalking and is cleared only by attacking, so it carries
        // over through every other state.
        if (state == State.STALKING) frustrationTicks++;
        if (state == State.ATTACKING) frustrationTicks = 0;

        // The returns in this block and the next skip the state handler for this tick.
        if (shadow.distanceTo(player) < 8.0 && state == State.STALKING) {
            transitionTo(State.HUNTING);
            return;
        }

        float hpFraction = shadow.getHealth() / shadow.getMaxHealth();
        // Retreat starts below 20% health, but tickRetreating only ends it at 35% or after 1200
        // ticks. For example, with 100 max health, the Shadow retreats at 19 and returns at 35, so
        // it does not flip back at once.
        if (hpFraction < 0.20f && state != State.RETREATING && state != State.BAITING) {
            transitionTo(State.RETREATING);
            return;
        }

        switch (state) {
            case STALKING   -> tickStalking(player);
            case HUNTING    -> tickHunting(player);
            case ATTACKING  -> tickAttacking(player);
            case AMBUSHING  -> tickAmbushing(player);
            case RETREATING -> tickRetreating(player);
            case BAITING    -> tickBaiting(player);
        }
    }

    // ── Threat assessment ────────────────────────────────────────────────────

    private void assessThreat(Player player) {
        // A light source in either hand counts, but only the main hand is checked for a weapon.
        playerHoldsLight = isLightItem(player.getMainHandItem()) || isLightItem(player.getOffhandItem());
        ItemStack main = player.getMainHandItem();
        playerIsArmed = main.getItem() instanceof SwordItem || main.getItem() instanceof AxeItem
            || main.getItem() instanceof TridentItem;

        // Brightness is sampled at the Shadow's own block, not the player's.
        int localLight = shadow.level().getMaxLocalRawBrightness(shadow.blockPosition());
        threatLevel = 0f;
        // The weights add up to 1.15, so the clamp matters. A torch plus a sword gives 0.70, and
        // standing in light raises that to 1.0.
        if (playerHoldsLight) threatLevel += 0.45f;
        if (playerIsArmed)    threatLevel += 0.25f;
        if (localLight > 8)   threatLevel += 0.30f;
        if (gazeExposure > 3) threatLevel += 0.15f;
        threatLevel = Math.min(1.0f, threatLevel);
    }

    private static boolean isLightItem(ItemStack stack) {
        return stack.is(Items.TORCH) || stack.is(Items.SOUL_TORCH)
            || stack.is(Items.LANTERN) || stack.is(Items.SOUL_LANTERN)
            || stack.is(Items.GLOWSTONE) || stack.is(Items.SHROOMLIGHT)
            || stack.is(Items.SEA_LANTERN) || stack.is(Items.JACK_O_LANTERN);
    }

    // ── Movement prediction ──────────────────────────────────────────────────

    private void predictMovement(Player player) {
        Vec3 velocity = player.getDeltaMovement();
        // Extrapolates 30 ticks at the current per-tick velocity. For example, 0.2 blocks per tick
        // along x puts the prediction 6 blocks ahead.
        predictedPos = player.position().add(velocity.scale(30.0));
    }

    // ── Position history sampling ────────────────────────────────────────────

    private void samplePlayerPosition(Player player) {
        // Samples on every 20th call, so the 10 slots cover 200 ticks of ticks that had a player.
        if (++sampleTimer < 20) return;
        sampleTimer = 0;
        moveHistory[moveHistoryHead] = player.position();
        moveHistoryHead = (moveHistoryHead + 1) % moveHistory.length;
    }

    // ── Room detection ───────────────────────────────────────────────────────

    private boolean isPlayerEnclosed(Player player) {
        // Scans a 7 by 5 by 7 box of 245 positions around the player. Forty solid blocks, about
        // 16%, already counts as a room.
        BlockPos center = player.blockPosition();
        int solidCount = 0;
        for (int dx = -3; dx <= 3; dx++)
            for (int dy = -1; dy <= 3; dy++)
                for (int dz = -3; dz <= 3; dz++)
                    if (shadow.level().getBlockState(center.offset(dx, dy, dz)).isSolid())
                        solidCount++;
        return solidCount >= 40;
    }

    // ── Movement history helpers ──────────────────────────────────────────────

    private boolean isPlayerStationary() {
        // Needs all 10 slots filled, so it is false for the first 200 sampled ticks. Every sample
        // must lie within 4 blocks of slot 0, which is not necessarily the oldest one.
        Vec3 ref = null;
        for (Vec3 v : moveHistory) {
            if (v == null) return false;
            if (ref == null) { ref = v; continue; }
            if (v.distanceTo(ref) > 4.0) return false;
        }
        return ref != null;
    }

    public boolean isPlayerFleeing(Player player) {
        Vec3 vel = player.getDeltaMovement();
        // A squared horizontal speed below 0.015, about 0.12 blocks per tick, is treated as not
        // moving. A dot product above 0.55 means the velocity points within roughly 57 degrees of
        // straight away from the Shadow.
        if (vel.horizontalDistanceSqr() < 0.015) return false;
        Vec3 away = player.position().subtract(shadow.position()).normalize();
        return vel.normalize().dot(away) > 0.55;
    }

    private Vec3 getTrendDirection() {
        Vec3 oldest = null, newest = null;
        // The ring is read from the write head on, so the samples come oldest first.
        for (int i = 0; i < moveHistory.length; i++) {
            Vec3 v = moveHistory[(moveHistoryHead + i) % moveHistory.length];
            if (v == null) continue;
            if (oldest == null) oldest = v;
            newest = v;
        }
        // Returns null with fewer than two distinct samples, or when the net displacement is 1
        // block or less (lengthSqr at most 1). Otherwise it returns a unit vector.
        if (oldest == null || newest == null || oldest.equals(newest)) return null;
        Vec3 trend = newest.subtract(oldest);
        return trend.lengthSqr() > 1.0 ? trend.normalize() : null;
    }

    // ── Freeze anxiety ───────────────────────────────────────────────────────

    private void tickFreezeTimer() {
        // Once started, the freeze counts down in any state. A new one can only begin while
        // stalking, with a 1-in-200 chance per tick, and lasts 60 to 139 ticks.
        if (freezeTimer > 0) { freezeTimer--; return; }
        if (state == State.STALKING && shadow.getRandom().nextInt(200) == 0)
            freezeTimer = 60 + shadow.getRandom().nextInt(80);
    }

    public boolean isFrozenStaring() { return freezeTimer > 0; }

    // ── Gaze tracking ────────────────────────────────────────────────────────

    private void tickGazeDecay() {
        // Exposure drops by 1 every 41 ticks.
        if (++gazeDecayTimer > 40) {
            gazeDecayTimer = 0;
            if (gazeExposure > 0) gazeExposure--;
        }
    }

    /**
     * Capped at 8. Any value above 3 adds 0.15 to the threat.
     */
    public void notifyPlayerLookedAt() { gazeExposure = Math.min(8, gazeExposure + 1); }

    // ── STATE: STALKING ──────────────────────────────────────────────────────

    private void tickStalking(Player player) {
        double dist = shadow.distanceTo(player);
        boolean dark = shadow.isPlayerInDarkArea(player);

        // Retreat if player brandishes light nearby
        if (playerHoldsLight && dist < 12.0) { doRetreatTeleport(); lightReactTimer = 80; return; }

        // Check shared spotted player — converge on the player another shadow saw
        if (shadow.level() instanceof ServerLevel sl) {
            // The Shadow heads for a fresh shared spot within 80 blocks only when it is not
            // already navigating, so it does not override its current path.
            NightmareData nd = NightmareData.get(sl);
            long now = sl.getGameTime();
            if (nd.isSharedSpotFresh(now)) {
                Vec3 sharedPos = nd.getSharedSpottedPos();
                if (sharedPos != null && shadow.position().distanceTo(sharedPos) < 80.0
                        && !shadow.getNavigation().isInProgress()) {
                    shadow.getNavigation().moveTo(sharedPos.x, sharedPos.y, sharedPos.z, 0.9);
                }
            }
        }

        // Boldness reaches its 0.30 cap at 3600 frustration ticks; 1800 ticks give 0.15. It is
        // subtracted from the threat in every check below.
        float boldness = Math.min(0.30f, frustrationTicks / 12000f);
        boolean stationary = isPlayerStationary();
        // Stationary player: Shadow gets bold fast (150 ticks); normal: slow (350 ticks)
        int huntThreshold = stationary ? 150 : 350;

        // A torch alone (0.45) passes the 0.65 bar at once. A torch plus a sword (0.70) needs
        // boldness above 0.05, which means more than 600 frustration ticks.
        if (dark && dist < 28.0 && (threatLevel - boldness) < 0.65f && timeInState > huntThreshold) {
            transitionTo(State.HUNTING); return;
        }

        float playerHp = player.getHealth() / player.getMaxHealth();
        // A badly hurt player in the dark within 15 blocks is attacked regardless of threat or
        // time in state.
        if (playerHp < 0.20f && dark && dist < 15.0) {
            shadow.setTarget(player); transitionTo(State.ATTACKING); return;
        }

        // Stationary player near Shadow: start hunting
        if (stationary && dist < 20.0 && (threatLevel - boldness) < 0.50f && timeInState > 400) {
            transitionTo(State.HUNTING); return;
        }

        // Ambush when the player is out of the dark and threat is low
        if (!dark && (threatLevel - boldness) < 0.35f && timeInState > 500 && dist < 40.0) {
            // If the ambush teleport finds no spot, transitionTo leaves the state and timeInState
            // unchanged, so this is retried on the next tick.
            transitionTo(State.AMBUSHING);
        }
    }

    // ── STATE: HUNTING ───────────────────────────────────────────────────────

    private int lightWaitTicks = 0; // ticks waiting for player to re-enter dark

    /**
     * Attacks happen only in the dark. In light, the Shadow only waits, and eventually gives up.
     */
    private void tickHunting(Player player) {
        double dist = shadow.distanceTo(player);
        boolean dark = shadow.isPlayerInDarkArea(player);

        boolean facingAway = shadow.isPlayerFacingAway(player);
        // This scans 245 blocks on every hunting tick.
        boolean enclosed   = isPlayerEnclosed(player);

        if (!dark) {
            // Player in light — after 150 ticks in this state, wait up to 300 ticks (15 sec)
            // for them to get back in dark before giving up the hunt. Never attack in light.
            if (timeInState > 150) {
                // Only consecutive lit ticks after the first 150 count, because any dark tick
                // resets the counter. Giving up therefore takes at least 451 ticks in this state.
                lightWaitTicks++;
                if (lightWaitTicks > 300) {
                    lightWaitTicks = 0;
                    shadow.setTarget(null);
                    transitionTo(State.STALKING);
                }
            }
            return;
        }

        lightWaitTicks = 0;

        // In dark: strike decisions
        double strikeRange = enclosed ? 10.0 : 14.0;
        // The strike range is 10 blocks in an enclosed space and 14 in the open. The first strike
        // check needs the player facing away and more than 100 dark ticks. The second fires on
        // more than 400 dark ticks regardless of facing. The third needs a stationary player in a
        // room within 6 blocks.
        if (dist < strikeRange) {
            if (facingAway && darkExposureTicks > 100) {
                shadow.setTarget(player); transitionTo(State.ATTACKING); return;
            }
            if (darkExposureTicks > 400) {
                shadow.setTarget(player); transitionTo(State.ATTACKING); return;
            }
            if (enclosed && isPlayerStationary() && dist < 6.0) {
                shadow.setTarget(player); transitionTo(State.ATTACKING); return;
            }
        }

        // Within 5 blocks in the dark, the Shadow attacks whatever the other conditions.
        if (dist < 5.0) { shadow.setTarget(player); transitionTo(State.ATTACKING); return; }
    }

    // ── STATE: ATTACKING ─────────────────────────────────────────────────────

    private void tickAttacking(Player player) {
        // This method only decides when to give up; the pursuit itself follows from the target set
        // on entry. The Shadow keeps attacking a lit player beyond 6 blocks if that player is
        // below 35% health.
        boolean dark = shadow.isPlayerInDarkArea(player);
        double dist = shadow.distanceTo(player);
        float playerHp = player.getHealth() / player.getMaxHealth();
        if (!dark && dist > 6.0 && timeInState > 40) {
            if (playerHp < 0.35f) return;
            shadow.setTarget(null);
            transitionTo(State.STALKING);
            return;
        }
    }

    // ── STATE: AMBUSHING ─────────────────────────────────────────────────────

    private void tickAmbushing(Player player) {
        // After 300 ticks in ambush, the Shadow reveals itself and goes back to stalking.
        if (timeInState > 300) { shadow.setHidden(false); transitionTo(State.STALKING); return; }

        double dist = shadow.distanceTo(player);
        boolean facingAway = shadow.isPlayerFacingAway(player);

        // Inside 8 blocks, it pounces if the player faces away; otherwise it waits until the
        // player is within 4 blocks.
        if (dist < 8.0) {
            if (facingAway) {
                shadow.setHidden(false);
                shadow.setTarget(player);
                transitionTo(State.ATTACKING);
            } else if (dist < 4.0) {
                shadow.setHidden(false);
                shadow.setTarget(player);
                transitionTo(State.ATTACKING);
            }
        }
    }

    // ── STATE: RETREATING ────────────────────────────────────────────────────

    private void tickRetreating(Player player) {
        // On exit, the Shadow hunts only if the player is in the dark, within 30 blocks and the
        // threat is below 0.5; otherwise it stalks.
        float hpFraction = shadow.getHealth() / shadow.getMaxHealth();
        if (hpFraction >= 0.35f || timeInState > 1200) {
            boolean dark = shadow.isPlayerInDarkArea(player);
            double dist = shadow.distanceTo(player);
            transitionTo(dark && dist < 30.0 && threatLevel < 0.5f ? State.HUNTING : State.STALKING);
        }
    }

    // ── STATE: BAITING  (vanish from view, re-emerge after 30-60 sec) ────────

    private void tickBaiting(Player player) {
        if (baitReturnTimer > 0) {
            baitReturnTimer--;
            return; // waiting out of reach
        }
        // Time's up — re-emerge near player if possible
        if (player != null) {
            // Re-emerges with a target already set, so hunting resumes straight away.
            shadow.teleportStrategically(player);
            shadow.setTarget(player);
            transitionTo(State.HUNTING);
        } else {
            transitionTo(State.STALKING);
        }
    }

    // ── State transitions ────────────────────────────────────────────────────

    public void transitionTo(State next) {
        // Asking for the current state changes nothing and resets no timers. An ambush is
        // cancelled outright, with the state left as it was, when no player is within 60 blocks or
        // no teleport spot is found.
        if (next == state) return;
        if (next == State.AMBUSHING) {
            Player player = shadow.level().getNearestPlayer(shadow, 60.0);
            if (player == null || !doAmbushTeleport(player)) return;
        }
        if (next == State.RETREATING) {
            doRetreatTeleport();
        }
        if (next == State.BAITING) {
            doRetreatTeleport();
            // This gives 600 to 1199 ticks out of reach before tickBaiting brings the Shadow back.
            baitReturnTimer = 600 + shadow.getRandom().nextInt(600); // 30-60 sec
        }
        state = next;
        timeInState = 0;
        lightWaitTicks = 0;
    }

    // ── Ambush: teleport ahead along player's trajectory ────────────────────

    private boolean doAmbushTeleport(Player player) {
        // The Shadow follows the player's movement trend, or their look direction when no trend
        // exists, for 16 to 25 blocks. It then tries 28 spots jittered by up to 4 blocks in x and
        // z. The first 17 tries need brightness 6 or less; later tries accept any valid ground.
        Vec3 moveDir = getTrendDirection();
        if (moveDir == null) moveDir = player.getLookAngle();
        Vec3 ahead = player.position().add(moveDir.scale(16.0 + shadow.getRandom().nextInt(10)));
        for (int i = 0; i < 28; i++) {
            double ox = (shadow.getRandom().nextDouble() - 0.5) * 8;
            double oz = (shadow.getRandom().nextDouble() - 0.5) * 8;
            BlockPos candidate = BlockPos.containing(ahead.x + ox, ahead.y, ahead.z + oz);
            BlockPos ground = shadow.findValidGround(candidate, 6);
            if (ground != null && (shadow.level().getMaxLocalRawBrightness(ground) <= 6 || i > 16)) {
                shadow.teleportTo(ground.getX() + 0.5, ground.getY(), ground.getZ() + 0.5);
                shadow.setHidden(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Jumps about 30 blocks directly away from the nearest player within 50 blocks, and does
     * nothing if there is none. The first 13 of 20 jittered tries need brightness 5 or less. If
     * every try fails, it teleports to the unjittered point at its current height.
     */
    private void doRetreatTeleport() {
        Player player = shadow.level().getNearestPlayer(shadow, 50.0);
        if (player == null) return;
        Vec3 away = shadow.position().subtract(player.position()).normalize().scale(30.0);
        for (int i = 0; i < 20; i++) {
            double ox = (shadow.getRandom().nextDouble() - 0.5) * 10;
            double oz = (shadow.getRandom().nextDouble() - 0.5) * 10;
            BlockPos candidate = BlockPos.containing(
                shadow.getX() + away.x + ox, shadow.getY(), shadow.getZ() + away.z + oz);
            BlockPos ground = shadow.findValidGround(candidate, 4);
            if (ground != null && (shadow.level().getMaxLocalRawBrightness(ground) <= 5 || i > 12)) {
                shadow.teleportTo(ground.getX() + 0.5, ground.getY(), ground.getZ() + 0.5);
                return;
            }
        }
        shadow.teleportTo(shadow.getX() + away.x, shadow.getY(), shadow.getZ() + away.z);
    }

    /**
     * Reacts only while stalking or hunting; the 80-tick light reaction also blocks stalking for
     * that time.
     */
    public void notifyLightPlaced() {
        if (state == State.STALKING || state == State.HUNTING) {
            doRetreatTeleport(); lightReactTimer = 80;
        }
    }

    public void notifyHurt(float amount) {
        // A hit of 4 or more damage while hunting or attacking sends the Shadow baiting 40% of the
        // time and retreating otherwise. Either way, transitionTo performs the teleport away.
        if (amount >= 4f && (state == State.ATTACKING || state == State.HUNTING)) {
            transitionTo(shadow.getRandom().nextFloat() < 0.4f ? State.BAITING : State.RETREATING);
        }
    }

    public State getState()                  { return state; }
    public float getThreatLevel()            { return threatLevel; }
    public boolean playerHoldsLight()        { return playerHoldsLight; }
    public boolean playerIsArmed()           { return playerIsArmed; }
    public Vec3 getPredictedPlayerPos()      { return predictedPos; }
    public int getGazeExposure()             { return gazeExposure; }
    public int getFrustrationTicks()         { return frustrationTicks; }
    /**
     * Stalking is blocked during the three evasive states and while a light reaction is still
     * counting down.
     */
    public boolean isStalkingAllowed() {
        return state != State.AMBUSHING && state != State.RETREATING
            && state != State.BAITING && lightReactTimer == 0;
    }
    public boolean isTeleportAllowed() {
        return state != State.AMBUSHING && state != State.BAITING;
    }
}
