/*
 * Drives the two mod blocks through real server ticks. It checks placement by their block items,
 * Pure Darkness turning neighbouring water into Shadow Water, and the darkness effect from
 * standing on it. It checks spread over soil and under stone while active and near a player,
 * reversion when inactive, Shadow Water's timed effects, and a torch sending a close shadow away.
 * The helpers force spread on every random tick so results don't rest on chance.
 */
package com.sollenor.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollenor.HostFixture;
import com.sollenor.ModItems;
import com.sollenor.NightmareConfig;
import com.sollenor.entity.ModEntities;
import com.sollenor.entity.ShadowEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class BlocksTest extends HostFixture {

    /**
     * Flag 3 makes setBlock notify neighbours and clients, so neighbour updates such as water
     * conversion fire here as they would in play.
     */
    private void set(int x, int y, int z, Block b) { level.setBlock(new BlockPos(x, y, z), b.defaultBlockState(), 3); }

    private Block at(int x, int y, int z) { return level.getBlockState(new BlockPos(x, y, z)).getBlock(); }

    private void use(Item item, int x, int y, int z) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        player.useItemOn(new BlockPos(x, y, z));
    }

    /** Pure Darkness blocks in layer y, x from cx+dx0 to cx+dx1, z from -5 to 5. */
    private int dark(int cx, int y, int dx0, int dx1) {
        int n = 0;
        // Counts only z from -5 to 5 and the given x span in one layer, which covers the 7-wide
        // dirt patch that grow lays out.
        for (int x = cx + dx0; x <= cx + dx1; x++) for (int z = -5; z <= 5; z++) if (at(x, y, z) == ModBlocks.PURE_DARKNESS.get()) n++;
        return n;
    }

    /** Active nightmare; every block random-ticks and passes the spread chance. */
    private void active() {
        console("/nightmare enable");
        // Spread chance 1 and 4096 random ticks per section per tick make every eligible block act
        // each tick; the fixed seed keeps the run repeatable.
        NightmareConfig.DARKNESS_SPREAD_CHANCE.set(1);
        level.setRandomTickSpeed(4096);
        level.getRandom().setSeed(1);
    }

    /** Dirt west of a Pure Darkness at (cx, -1, 0), stone under it. */
    private void grow(int cx) {
        active();
        // Dirt fills x from cx-3 to cx-1 and z from -3 to 3 at y -1, with only the seed block at
        // cx. Fifteen ticks let the spread reach the dirt and the layer below.
        for (int x = cx - 3; x < cx; x++) for (int z = -3; z <= 3; z++) set(x, -1, z, Blocks.DIRT);
        set(cx, -1, 0, ModBlocks.PURE_DARKNESS.get());
        ticks(15);
    }

    @Test
    void blockItemsPlaceTheirBlocksAndDarknessTurnsAdjacentWater() {
        set(2, 0, 0, Blocks.WATER);
        // Placing darkness at (1,0,0) touches the water already at (2,0,0), which must turn into
        // Shadow Water at once, without any tick.
        use(ModItems.PURE_DARKNESS_ITEM.get(), 1, 0, 0);
        use(ModItems.SHADOW_WATER_ITEM.get(), 5, 0, 0);
        assertSame(ModBlocks.PURE_DARKNESS.get(), at(1, 0, 0));
        assertSame(ModBlocks.SHADOW_WATER.get(), at(5, 0, 0));
        assertSame(ModBlocks.SHADOW_WATER.get(), at(2, 0, 0));
        set(1, 1, 0, Blocks.WATER); // water arriving later, through neighborChanged
        assertSame(ModBlocks.SHADOW_WATER.get(), at(1, 1, 0));
    }

    @Test
    void steppingOnPureDarknessGivesDarkness() {
        // No random ticks, so the inactive nightmare can't turn the darkness under Alex back to
        // dirt before the step effect is checked.
        level.setRandomTickSpeed(0);
        set(0, -1, 0, ModBlocks.PURE_DARKNESS.get());
        assertFalse(player.hasEffect(MobEffects.DARKNESS));
        ticks(1);
        assertTrue(player.hasEffect(MobEffects.DARKNESS));
    }

    @Test
    void darknessSpreadsOverSoilAndUnderStoneWhileActive() {
        grow(0);
        // Spread must reach the dirt west of the seed (x -3 to -1) and the stone layer under it (y
        // -2).
        assertTrue(dark(0, -1, -3, -1) > 0);
        assertTrue(dark(0, -2, -3, 3) > 0);
    }

    @Test
    void undergroundPassNeedsASolidBlockAbove() {
        active();
        // The stone layer at y 8 has only air at y 9 above it, and the darkness sits at y 10.
        // After 60 forced ticks that layer must still hold no darkness.
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) set(x, 8, z, Blocks.STONE);
        set(0, 10, 0, ModBlocks.PURE_DARKNESS.get());
        ticks(60);
        assertEquals(0, dark(0, 8, -2, 2));
    }

    @Test
    void noSpreadWithoutAPlayerInRangeUnlessTheRadiusIsOff() {
        // Alex stands about 100 blocks from the seed, beyond the 64-block spread radius, so the
        // count over both layers stays at exactly the seed block.
        grow(100); // the player stands 100 blocks away, spreadPlayerRadius is 64
        assertEquals(1, dark(100, -1, -5, 5) + dark(100, -2, -5, 5));
        // Radius 0 turns the player check off, and the next 15 ticks spread into the layer below.
        NightmareConfig.DARKNESS_SPREAD_PLAYER_RADIUS.set(0);
        ticks(15);
        assertTrue(dark(100, -2, -5, 5) > 0);
    }

    @Test
    void inactiveNightmareTurnsDarknessToDirtAndShadowWaterToAir() {
        // The nightmare is never enabled here. One tick of forced random ticks reverts both
        // blocks: darkness to dirt and Shadow Water to air.
        level.setRandomTickSpeed(4096);
        set(3, -1, 0, ModBlocks.PURE_DARKNESS.get());
        set(3, 0, 3, ModBlocks.SHADOW_WATER.get());
        ticks(1);
        assertSame(Blocks.DIRT, at(3, -1, 0));
        assertSame(Blocks.AIR, at(3, 0, 3));
    }

    @Test
    void shadowWaterGivesDarknessAndWitherEveryContactDelayTicks() {
        // With a 5-tick delay, effects land on ticks where tickCount % 5 has just passed 4. The
        // loop stops one tick before that, when darkness is already applied but wither is not. The
        // next tick adds wither at the configured amplifier of 2.
        NightmareConfig.SHADOW_WATER_CONTACT_DELAY.set(5);
        NightmareConfig.SHADOW_WATER_WITHER_LEVEL.set(2);
        level.setRandomTickSpeed(0);
        set(0, 0, 0, ModBlocks.SHADOW_WATER.get());
        while (player.tickCount % 5 != 4) ticks(1);
        assertTrue(player.hasEffect(MobEffects.DARKNESS));
        assertFalse(player.hasEffect(MobEffects.WITHER));
        ticks(1);
        assertEquals(2, player.getEffect(MobEffects.WITHER).getAmplifier());
    }

    @Test
    void torchPlacedNearAStalkingShadowSendsItAwayFartherOnesStay() {
        // The near shadow is about 9.5 blocks from Alex and the far one about 24.5. The torch at
        // (1,0,0) must push the near one past 20 blocks and leave the far one exactly where it
        // stood.
        ShadowEntity near = ModEntities.SHADOW.get().spawn(level, new BlockPos(10, 0, 0), MobSpawnType.SPAWN_EGG);
        ShadowEntity far = ModEntities.SHADOW.get().spawn(level, new BlockPos(0, 0, 25), MobSpawnType.SPAWN_EGG);
        Vec3 farAt = far.position();
        use(Items.TORCH, 1, 0, 0);
        assertSame(Blocks.TORCH, at(1, 0, 0));
        assertTrue(near.distanceTo(player) > 20);
        assertEquals(farAt, far.position());
    }
}
