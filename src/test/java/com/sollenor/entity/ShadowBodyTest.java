/*
 * Checks the shadow's body on a live server: which damage and effects it refuses and which weapons
 * hurt it harder, and that it keeps regeneration. It also covers its boss bar, its saved state
 * across a restart, and its presence near the player: darkness, heartbeat sounds and ground
 * corruption. Last come its speed and damage scaling and ladder climbing. Shadows come from
 * ShadowFixture, placed at exact spots near Alex at (0.5, 0, 0.5).
 */
package com.sollenor.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.sollenor.NightmareData;
import com.sollenor.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The shadow's body rules and its presence. */
class ShadowBodyTest extends ShadowFixture {

    @Test
    void refusesFireProjectileDrowningPoisonWitherKeepsRegenerationAndTakesGoldAndSmiteHarder() {
        ShadowEntity s = shadow(20.5, 0.5);
        ticks(1);
        DamageSources d = level.damageSources();
        // Each call must return false: fire, a thrown projectile and drowning all deal nothing,
        // and poison and wither are not applied.
        assertFalse(s.hurt(d.onFire(), 10) || s.hurt(d.thrown(player, player), 10) || s.hurt(d.drown(), 10));
        assertFalse(s.addEffect(new MobEffectInstance(MobEffects.POISON, 99, 0, false, false))
                || s.addEffect(new MobEffectInstance(MobEffects.WITHER, 99, 0, false, false)));
        s.hurt(d.playerAttack(player), 10);
        ItemStack gold = new ItemStack(Items.GOLDEN_SWORD);
        player.setItemInHand(InteractionHand.MAIN_HAND, gold);
        s.hurt(d.playerAttack(player), 10);
        gold.enchant(level.registryAccess().lookup(Registries.ENCHANTMENT).get().getOrThrow(Enchantments.SMITE), 2);
        s.hurt(d.playerAttack(player), 10);
        // From 300: a bare hand deals 10, a golden sword 10 × 1.5 = 15, and golden with Smite II
        // 10 × 1.8 = 18, leaving 257.
        assertEquals(300 - 10 - 15 - 18, s.getHealth(), 1e-3); // bare hand, gold ×1.5, gold with Smite II ×1.8
        // With every effect removed, one tick must restore regeneration at amplifier 1.
        s.removeAllEffects(); // as milk does
        ticks(1);
        assertEquals(1, s.getEffect(MobEffects.REGENERATION).getAmplifier());
    }

    @Test
    void bossBarShowsToPlayersWithin48WhileItHuntsUnhidden() {
        // Bob stands about 73 blocks from the shadow, well beyond the 48-block reach of the bar.
        ServerPlayer bob = join("Bob", 0.5, 70.5);
        ShadowEntity s = shadow(20.5, 0.5);
        ticks(1);
        assertTrue(player.getBossBars().isEmpty());
        // At 20 blocks Alex sees no bar. Moved to 7 blocks, within hunting range, he gets one bar
        // after a tick, while Bob gets none.
        player.teleportTo(s.getX() - 7, 0, 0.5);
        ticks(1);
        assertEquals(ShadowBrain.State.HUNTING, state(s));
        assertEquals(1, player.getBossBars().size());
        assertTrue(bob.getBossBars().isEmpty());
        // Three damage of 300 leaves 297/300 = 0.99 on the bar.
        s.hurt(level.damageSources().generic(), 3);
        ticks(1);
        assertEquals(0.99f, player.getBossBars().iterator().next().getProgress(), 1e-6);
        // Hiding removes the bar on the next tick even though the shadow still hunts.
        s.setHidden(true);
        ticks(1);
        assertTrue(player.getBossBars().isEmpty());
    }

    @Test
    void aBoundHiddenShadowComesBackAfterARestart() {
        ShadowEntity first = bound(shadow(20.5, 0.5));
        // Hidden, flanking and cooldown values and a raised max health of 450 are written into the
        // live entity, then the world is saved to disk.
        CompoundTag state = first.saveWithoutId(new CompoundTag());
        state.putBoolean("isHidden", true);
        state.putBoolean("flankLeft", true);
        state.putInt("hideCooldown", 3);
        first.load(state);
        first.getAttribute(Attributes.MAX_HEALTH).setBaseValue(450);
        server.saveAll();

        // A new server on the same directory must reload the same entity with all four values.
        // After a tick, Alex's binding must still point at it, and only one shadow may exist, so
        // no replacement is spawned.
        server = new MinecraftServer(worldDir);
        level = server.overworld();
        player = server.addPlayer("Alex");
        ShadowEntity loaded = (ShadowEntity) level.getEntity(first.getUUID());
        CompoundTag again = loaded.saveWithoutId(new CompoundTag());
        assertTrue(loaded.isHidden() && again.getBoolean("flankLeft"));
        assertEquals(3, again.getInt("hideCooldown"));
        assertEquals(450, loaded.getMaxHealth());
        ticks(1);
        assertEquals(first.getUUID(), NightmareData.get(level).getShadowForPlayer(player.getUUID()));
        assertEquals(1, entities(level, ShadowEntity.class).size());
    }

    @Test
    void nearbyShadowDarkensBeatsFasterCloseAndCorruptsTheGroundItWalks() {
        // At 5.1 blocks the shadow is close enough for darkness at amplifier 0 but past the
        // 5-block teleport distance.
        ShadowEntity s = shadow(5.6, 0.5); // in the box grown by 5, just out of teleport distance
        ticks(1);
        assertEquals(0, player.getEffect(MobEffects.DARKNESS).getAmplifier());
        ticks(13);
        // Under a quarter of the 32-block range (8 blocks) the heartbeat repeats every 12 ticks,
        // so 14 ticks hold two beats.
        assertEquals(2, records("heartbeat")); // every 12 ticks under a quarter of the 32-block range
        ticks(16);
        // By tick 30 the block under the shadow has turned to Pure Darkness.
        assertTrue(level.getBlockState(s.blockPosition().below()).is(ModBlocks.PURE_DARKNESS.get()));
        s.discard();
        level.records.clear();
        // At 25 blocks, past three quarters (24), the 75-tick period allows one beat in 14 ticks.
        shadow(25.5, 0.5);
        ticks(14);
        assertEquals(1, records("heartbeat")); // every 75 ticks beyond three quarters
    }

    @Test
    void speedGrowsWhileMovingInShadowWaterAndWithNightmareTimeAsDoesDamage() {
        ShadowEntity s = bound(shadow(20.5, 0.5));
        ticks(1);
        // Base speed is 0.3. Moving adds 0.2 of it, giving 0.3 × 1.2 = 0.36, and Shadow Water adds
        // 0.6 more, giving 0.3 × 1.8 = 0.54.
        assertEquals(0.36, s.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9); // walking away from Alex: +20 %
        for (int x = 15; x < 30; x++) level.setBlock(new BlockPos(x, -1, 0), ModBlocks.SHADOW_WATER.get().defaultBlockState(), 3);
        ticks(1);
        assertEquals(0.54, s.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9); // and +60 % in Shadow Water
        // 30000 active ticks push the time scaling past both caps. After 1 + 1 + 98 = 100 ticks,
        // the next read must show attack damage doubled from 20 to 40 and the time factor at 1.4
        // in place of 1.0.
        for (int i = 0; i < 30000; i++) NightmareData.get(level).incrementNightmareActiveTicks();
        ticks(98); // scaling is read on its 100th tick, here past both caps
        assertEquals(40, s.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        // Navigation may finish and the shadow may leave the water in those ticks, so the expected
        // speed adds the 0.2 and 0.6 only if those states still hold.
        double expected = 0.3 * (1.4 + (s.getNavigation().isDone() ? 0 : 0.2) + (s.isInShadowWater() ? 0.6 : 0));
        assertEquals(expected, s.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
    }

    @Test
    void climbsALadderWallItWalksInto() {
        // A five-high ladder column at x 23, beside a shadow at 21.5. Over 30 ticks, the highest y
        // seen must reach 4.
        for (int y = 0; y < 5; y++) level.setBlock(new BlockPos(23, y, 0), Blocks.LADDER.defaultBlockState(), 3);
        ShadowEntity s = shadow(21.5, 0.5);
        double top = 0;
        for (int i = 0; i < 30; i++, top = Math.max(top, s.getY())) ticks(1);
        assertTrue(top >= 4, "got to " + top);
    }
}
