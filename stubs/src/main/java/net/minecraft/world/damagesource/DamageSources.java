// Stand-in for Minecraft's DamageSources: makes the damage sources of the host.
package net.minecraft.world.damagesource;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource generic() { return new DamageSource("generic", null); }
    public DamageSource onFire() { return new DamageSource("onFire", null, DamageTypeTags.IS_FIRE); }
    public DamageSource drown() { return new DamageSource("drown", null, DamageTypeTags.IS_DROWNING); }
    /**
     * The projectile argument is dropped here; Minecraft keeps it as the direct entity, with the
     * owner as the cause.
     */
    public DamageSource thrown(Entity projectile, Entity owner) { return new DamageSource("thrown", owner, DamageTypeTags.IS_PROJECTILE); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource("player", player); }
}
