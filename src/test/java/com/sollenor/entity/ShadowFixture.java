package com.sollenor.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollenor.HostFixture;
import com.sollenor.NightmareData;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;

/** Shadows spawned by egg near Alex, who stands at (0.5, 0, 0.5) looking along +z. */
abstract class ShadowFixture extends HostFixture {
    /** A shadow at exactly (x, 0, z) with a seeded random; unbound, the clock's sweep discards it at game time 100. */
    ShadowEntity shadow(double x, double z) {
        ShadowEntity s = ModEntities.SHADOW.get().spawn(level, BlockPos.containing(x, 0, z), MobSpawnType.SPAWN_EGG);
        s.teleportTo(x, 0, z);
        s.getRandom().setSeed(7);
        return s;
    }

    /** The nightmare on and the shadow bound to Alex, so it lives past the sweep. */
    ShadowEntity bound(ShadowEntity s) {
        console("/nightmare enable");
        NightmareData.get(level).setShadowForPlayer(player.getUUID(), s.getUUID());
        return s;
    }

    ServerPlayer join(String name, double x, double z) {
        ServerPlayer p = server.addPlayer(name);
        p.teleportTo(x, 0, z);
        return p;
    }

    /** A block high over the column: no sky light under it. */
    void roof(int x, int z) { level.setBlock(new BlockPos(x, 9, z), Blocks.STONE.defaultBlockState(), 3); }

    /** Alex in the dark, with health for many hits; no random ticks, so Pure Darkness does not spread over long runs. */
    void darkAndTough() {
        roof(0, 0);
        level.setRandomTickSpeed(0);
        player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1e6);
        player.setHealth(1e6f);
    }

    void until(BooleanSupplier done, int max) {
        for (int n = 0; !done.getAsBoolean(); n++) {
            assertTrue(n < max, "not within " + max + " ticks");
            ticks(1);
        }
    }

    ShadowBrain.State state(ShadowEntity s) { return s.getShadowBrain().getState(); }
    double dist(ShadowEntity s) { return s.distanceTo(player); }
    long records(String part) { return level.records.stream().filter(r -> r.contains(part)).count(); }
    long told(ServerPlayer p, String part) { return p.getMessages().stream().filter(m -> m.contains(part)).count(); }
}
