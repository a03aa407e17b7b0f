// Stand-in for Minecraft's LivingEntity: attributes, health, effects, hands, sleep and death.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private float health;
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.getSupplier(type).createInstances();
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0; }

    // ── Effects ─────────────────────────────────────────────────────────────

    public boolean canBeAffected(MobEffectInstance effect) { return true; }

    /** Adds the effect unless canBeAffected refuses it; a weaker or shorter one leaves a stronger one in place. */
    public boolean addEffect(MobEffectInstance effect) {
        if (!canBeAffected(effect)) return false;
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old == null || effect.getAmplifier() > old.getAmplifier()
                || effect.getAmplifier() == old.getAmplifier() && effect.getDuration() > old.getDuration()) {
            effects.put(effect.getEffect(), effect);
        }
        // True even when the existing effect was kept; Minecraft returns false when nothing was
        // added or changed.
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }
    public void removeAllEffects() { effects.clear(); }

    @Override
    protected void aiStep() {
        // Effects only count down here; poison, wither and regeneration deal or heal nothing,
        // where Minecraft applies them each tick.
        effects.values().removeIf(e -> !e.tick());
        if (!level().isClientSide()) serverAiStep();
    }

    protected void serverAiStep() {}

    // ── Damage ──────────────────────────────────────────────────────────────

    /** Lowers health; at zero posts LivingDeathEvent and, unless it is cancelled, dies. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive()) return false;
        // No armour, resistance or invulnerability time: every hit takes the full amount, where
        // Minecraft ignores repeat hits for about half a second.
        setHealth(health - amount);
        if (health <= 0 && !NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) die(source);
        return true;
    }

    /**
     * Removes the entity at once; Minecraft drops loot and removes the body after the death
     * animation.
     */
    protected void die(DamageSource source) { remove(RemovalReason.KILLED); }

    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }
    protected float getSoundVolume() { return 1.0F; }
    public float getVoicePitch() { return 1.0F; }

    /** True when no solid block stands on the line between the two eye positions. */
    public boolean hasLineOfSight(Entity other) {
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        double dist = from.distanceTo(to);
        Vec3 step = to.subtract(from).normalize();
        // Samples every 0.25 blocks against whole solid blocks; Minecraft ray-casts collision
        // shapes and gives false beyond 128 blocks.
        for (double t = 0; t < dist; t += 0.25) {
            if (level().getBlockState(BlockPos.containing(from.add(step.scale(t)))).isSolid()) return false;
        }
        return true;
    }

    // ── Hands and sleep ─────────────────────────────────────────────────────

    public ItemStack getItemInHand(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }
    public boolean isSleeping() { return sleepingPos != null; }
    public void startSleeping(BlockPos pos) { sleepingPos = pos; }
    public void stopSleeping() { sleepingPos = null; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putDouble("Health", health);
        tag.putDouble("MaxHealth", getAttribute(Attributes.MAX_HEALTH).getBaseValue());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(tag.getDouble("MaxHealth"));
        health = (float) tag.getDouble("Health");
    }
}
