/*
 * Checks the brain's state changes as the host ticks it through the shadow's AI step. It covers
 * stalking to hunting and to attacking only in the dark, and retreat below a fifth of its health
 * or after a hard hit. It also covers freezing while watched, a rate-limited teleport away from
 * close players, a hunter sharing the player's last position, dragging a player into a cave, and
 * ambushes placed by look or by walk direction. Light is controlled with roof blocks, and long
 * runs use until with a tick limit.
 */
package com.sollenor.entity;

import static com.sollenor.entity.ShadowBrain.State.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The brain, ticked by the host through the shadow's AI step. */
class ShadowBrainTest extends ShadowFixture {

    @Test
    void stalksThenHuntsAndStrikesOnlyOnceThePlayerIsInTheDark() {
        // Seven blocks away is within the 8-block hunting range, but Alex stands in sky light, so
        // no target is set. The roof over his column puts him in the dark, and within 60 ticks it
        // attacks him.
        ShadowEntity s = shadow(7.5, 0.5);
        assertEquals(STALKING, state(s));
        ticks(15);
        assertEquals(HUNTING, state(s)); // it came within 8 blocks
        assertNull(s.getTarget()); // but Alex stands in the light
        roof(0, 0);
        until(() -> state(s) == ATTACKING, 60);
        assertSame(player, s.getTarget());
    }

    @Test
    void retreatsFarOnlyOnceBelowAFifthOfItsHealth() {
        ShadowEntity s = shadow(20.5, 0.5);
        // From 300, 230 damage leaves 70 (23 %), which is still stalking. Another 20 leaves 50
        // (about 17 %), under a fifth, so it retreats beyond 40 blocks.
        s.hurt(level.damageSources().playerAttack(player), 230); // 23 % left
        ticks(1);
        assertEquals(STALKING, state(s));
        s.hurt(level.damageSources().playerAttack(player), 20); // 17 % left
        ticks(1);
        assertEquals(RETREATING, state(s));
        assertTrue(dist(s) > 40);
    }

    @Test
    void aHitOfFourOrMoreWhileHuntingMakesItBaitOrRetreatAway() {
        ShadowEntity s = shadow(7.5, 0.5);
        ticks(1);
        // While hunting, a hit of 3 changes nothing. A hit of 4 switches it to baiting or
        // retreating and moves it more than 20 blocks off.
        s.hurt(level.damageSources().playerAttack(player), 3);
        assertEquals(HUNTING, state(s));
        s.hurt(level.damageSources().playerAttack(player), 4);
        assertTrue(state(s) == BAITING || state(s) == RETREATING, state(s).name());
        assertTrue(dist(s) > 20);
    }

    @Test
    void freezesAndStaresWhileWatchedThenMovesOn() {
        // Straight ahead on +z, Alex's gaze holds it still at z 20.5 and facing back toward him.
        // Once he turns to yaw 180, it is no longer watched and moves past z 22 within 20 ticks.
        ShadowEntity s = shadow(0.5, 20.5); // straight ahead of Alex
        ticks(45);
        assertTrue(s.isBeingWatched());
        assertEquals(20.5, s.getZ());
        assertTrue(s.getLookAngle().z < -0.99);
        player.setYRot(180); // Alex turns round
        ticks(20);
        assertFalse(s.isBeingWatched());
        assertTrue(s.getZ() > 22);
    }

    @Test
    void teleportsAwayFromAPlayerWithinFiveBlocksAtMostOnceInTenSeconds() {
        // Three blocks is inside the 5-block limit, so it teleports beyond 35. Brought back to 3
        // blocks a tick later, it stays because the ten-second wait has not passed.
        ShadowEntity s = shadow(3.5, 0.5);
        ticks(1);
        assertTrue(dist(s) > 35);
        player.teleportTo(s.getX() - 3, 0, s.getZ());
        ticks(1);
        assertTrue(dist(s) < 5); // the second approach within 10 s is let be
    }

    @Test
    void aHunterSharesWhereItSawThePlayerAndAnotherShadowGoesThere() {
        // The roofed hunter at 7 blocks sees Alex in the dark within two ticks and records where.
        // After it is gone and Alex is 150 blocks off, the second shadow must still head west from
        // x 60.5 along z 0.5 toward that spot.
        roof(0, 0);
        ShadowEntity hunter = shadow(7.5, 0.5);
        ticks(2);
        hunter.discard();
        player.teleportTo(0.5, 0, -150); // Alex leaves, beyond the other's stalking reach
        ShadowEntity other = shadow(60.5, 0.5);
        ticks(20);
        assertTrue(other.getX() < 56 && other.getZ() == 0.5, other.position().toString());
    }

    @Test
    void dragsAPlayerHuntedInTheDarkIntoACave() {
        // Up to 12000 ticks may pass before the drag message. Alex then needs blindness and slow
        // falling and must be more than 1 block from his start.
        darkAndTough();
        bound(shadow(7.5, 0.5));
        until(() -> told(player, "drags you into the dark") > 0, 12000);
        assertTrue(player.hasEffect(MobEffects.BLINDNESS) && player.hasEffect(MobEffects.SLOW_FALLING));
        assertTrue(player.distanceToSqr(0.5, 0, 0.5) > 1);
    }

    /** A bound shadow at (30.5, 0.5), walled in with bedrock so it stays there. */
    private ShadowEntity penned() {
        // Bedrock on all four sides of (30, 0) and (30, 1) keeps the shadow from walking toward
        // Alex, so it has to reach him another way.
        for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            for (int y = 0; y < 2; y++) level.setBlock(new BlockPos(30 + d[0], y, d[1]), Blocks.BEDROCK.defaultBlockState(), 3);
        }
        return bound(shadow(30.5, 0.5));
    }

    @Test
    void ambushesAheadOfAPlayerInTheLightAndPouncesWhenTheyTurnAway() {
        ShadowEntity s = penned();
        // The ambush spot lies ahead of Alex's +z look, between z 10 and 31 and within 6 of x 0.5,
        // and the shadow hides there. Turning Alex to face -z and placing him 6 blocks on the -z
        // side puts it behind him, so one tick later it drops hiding and attacks him.
        until(() -> state(s) == AMBUSHING, 600);
        assertTrue(s.isHidden());
        assertTrue(s.getZ() > 10 && s.getZ() < 31 && Math.abs(s.getX()) < 6, s.position().toString()); // ahead of Alex's look
        player.setYRot(180);
        player.teleportTo(s.getX(), 0, s.getZ() - 6);
        ticks(1);
        assertEquals(ATTACKING, state(s));
        assertFalse(s.isHidden());
        assertSame(player, s.getTarget());
    }

    @Test
    void ambushesAlongTheWayThePlayerHasWalkedNotTheWayTheyLook() {
        ShadowEntity s = penned();
        // Alex moves 0.02 blocks per tick toward -z, 0.4 per 20-tick sample, while still looking
        // along +z. The ambush must land more than 10 blocks beyond him along -z, the way he has
        // walked.
        for (int t = 0; state(s) != AMBUSHING; t++) { // 0.4 blocks each 20-tick sample, long past ten samples
            assertTrue(t < 600, "no ambush");
            player.teleportTo(0.5, 0, 0.5 - t * 0.02); // Alex backs away along -z, still looking along +z
            ticks(1);
        }
        assertTrue(s.getZ() < player.getZ() - 10, s.position() + " is not ahead of " + player.position());
    }
}
