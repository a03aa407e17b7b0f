/*
 * Checks each registered goal by what it visibly does: distance moved, blocks changed, sounds
 * recorded, messages sent or the target chosen. Each test spawns a shadow at a given x and z near
 * the player Alex through the fixture's helpers, sometimes binds it or calls darkAndTough first,
 * then advances the server with ticks and asserts. Many checks sit one tick on either side of a
 * threshold, so changing a goal's delay changes which tick passes.
 */
package com.sollenor.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.Test;

/** The goals registered in registerGoals, run by the host's goal selectors. */
class ShadowGoalsTest extends ShadowFixture {

    @Test
    void fleesStraightAwayAtSpeedBelowAFifthOfItsHealth() {
        ShadowEntity s = shadow(6.5, 0.5);
        s.hurt(level.damageSources().generic(), 250);
        ticks(3); // the brain's retreat teleport is done by now
        double before = dist(s);
        ticks(5);
        // Five ticks at 0.36 per tick, scaled by 1.85, give 3.33 blocks. Matching within 1e-3
        // means the shadow runs on a straight line away, because any sideways step would shorten
        // the gain.
        assertEquals(before + 5 * 0.36 * 1.85, dist(s), 1e-3);
    }

    @Test
    void hidesAfterAFiveSecondStareAndShowsAgainAfterItsCooldown() {
        ShadowEntity s = bound(shadow(0.5, 20.5));
        // 99 ticks is one short of 100, which is five seconds at 20 ticks a second, so the hide
        // must fire on exactly the 100th tick of the stare.
        ticks(99);
        assertFalse(s.isHidden());
        ticks(1);
        assertTrue(s.isHidden() && dist(s) > 35); // no dark spot in the open: 22 blocks further off
        // 60 ticks, three seconds, is the whole hidden cooldown before it shows again.
        ticks(60);
        assertFalse(s.isHidden());
    }

    @Test
    void breaksADoorItPressesAgainst() {
        BlockPos door = new BlockPos(12, 0, 0);
        level.setBlock(door, Blocks.OAK_DOOR.defaultBlockState(), 3);
        level.setBlock(door.above(), Blocks.OAK_DOOR.defaultBlockState(), 3);
        bound(shadow(10.5, 0.5)); // walks away from Alex into the two-high door
        // The door is still whole at 200 ticks but air by 260, so the break lands inside that
        // 60-tick window.
        ticks(200);
        assertTrue(level.getBlockState(door).is(Blocks.OAK_DOOR));
        ticks(60);
        assertTrue(level.getBlockState(door).isAir());
    }

    @Test
    void teleportsAfter1200Ticks() {
        darkAndTough();
        bound(shadow(7.5, 0.5));
        ticks(1199); // attacking keeps it from the other teleports
        assertEquals(0, records("enderman.teleport"));
        // The next tick is the 1200th, so the teleport is timed to exactly that tick.
        ticks(1);
        assertEquals(2, records("enderman.teleport")); // a sound where it left and where it landed
    }

    @Test
    void opensAClosedTrapdoorNearIt() {
        BlockPos at = new BlockPos(20, 2, 0);
        level.setBlock(at, Blocks.OAK_TRAPDOOR.defaultBlockState(), 3);
        shadow(20.5, 0.5);
        ticks(1);
        assertTrue(level.getBlockState(at).getValue(BlockStateProperties.OPEN));
    }

    @Test
    void attacksFromBehindAndItsHitDarkensTheTarget() {
        darkAndTough();
        ShadowEntity s = shadow(7.5, 0.5);
        ticks(5);
        assertTrue(s.getZ() < 0, "swings behind Alex, who looks along +z");
        // Waits at most 40 ticks for the first hit. The drop of exactly 20 asserted below shows
        // that only one hit landed.
        until(() -> player.getHealth() < 1e6f, 40);
        assertEquals(1e6f - 20, player.getHealth());
        assertEquals(1, player.getEffect(MobEffects.DARKNESS).getAmplifier());
    }

    @Test
    void stealsUpToThreeItemsFromANearbyChestAndTellsThePlayer() {
        darkAndTough();
        BlockPos at = new BlockPos(-3, 0, 3);
        level.setBlock(at, Blocks.CHEST.defaultBlockState(), 3);
        Container chest = (Container) level.getBlockEntity(at);
        ItemStack[] loot = {new ItemStack(Items.DIAMOND), new ItemStack(Items.DIRT), new ItemStack(Items.STONE),
                new ItemStack(Items.IRON_AXE), new ItemStack(Items.TRIDENT)};
        for (int i = 0; i < loot.length; i++) chest.setItem(i, loot[i]);
        bound(shadow(7.5, 0.5));
        // 600 ticks is 30 seconds: nothing is taken on tick 599 and three items are taken on tick
        // 600.
        ticks(599);
        assertEquals(0, told(player, "took your"));
        ticks(1);
        assertEquals(3, told(player, "took your"));
        // Five stacks went in and three came out, which leaves two non-empty slots among slots 0
        // to 4.
        assertEquals(2, IntStream.range(0, 5).filter(i -> !chest.getItem(i).isEmpty()).count());
    }

    @Test
    void putsOutALightNearThePlayer() {
        BlockPos torch = new BlockPos(14, 0, 0);
        level.setBlock(torch, Blocks.TORCH.defaultBlockState(), 3);
        shadow(20.5, 0.5);
        ticks(30);
        assertTrue(level.getBlockState(torch).isAir());
    }

    @Test
    void keepsToTheRingFortyToFiftyBlocksOut() {
        ShadowEntity near = shadow(20.5, 0.5), far = shadow(-69.5, 0.5);
        ticks(95);
        assertEquals(40, dist(near), 1); // backed off from 20
        assertEquals(45, dist(far), 5); // closed in from 70
    }

    @Test
    void targetsTheWeakestElseTheMostIsolatedPlayerInTheDark() {
        ServerPlayer bob = join("Bob", -3.5, 0.5), cara = join("Cara", 0.5, 15.5);
        // Each roof covers one player's spot, so all three players are in the dark that the goal
        // requires.
        roof(0, 0);
        roof(-4, 0);
        roof(0, 15);
        ShadowEntity first = shadow(6.5, 0.5);
        ticks(2);
        assertSame(cara, first.getTarget()); // farthest from the three players' centre
        // 15 damage leaves a player with the default 20 health at 5, a quarter, which is below the
        // 40 % mark, so weakness now outranks isolation.
        bob.hurt(level.damageSources().generic(), 15); // under 40 % health
        ShadowEntity second = shadow(6.5, 0.5);
        ticks(2);
        assertSame(bob, second.getTarget());
    }

    @Test
    void breaksTheFirstBreakableBlockBetweenItAndThePlayer() {
        BlockPos stone = new BlockPos(3, 1, 0), bedrock = new BlockPos(4, 1, 0), water = new BlockPos(5, 1, 0);
        level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(bedrock, Blocks.BEDROCK.defaultBlockState(), 3);
        level.setBlock(water, Blocks.WATER.defaultBlockState(), 3);
        shadow(6.5, 0.5); // eye line to Alex crosses the water, the bedrock, then the stone
        ticks(12);
        // Bedrock is passed over as unbreakable while the stone beyond it still goes, so the
        // search continues past blocks it cannot break.
        assertTrue(level.getBlockState(stone).isAir() && level.getBlockState(bedrock).is(Blocks.BEDROCK));
        // Exactly one item entity appears: the broken stone's drop, with nothing from the bedrock
        // or the water.
        assertEquals(1, entities(level, ItemEntity.class).size());
        assertTrue(level.getBlockState(water).is(Blocks.WATER), "only solid blocks are broken");
    }
}
