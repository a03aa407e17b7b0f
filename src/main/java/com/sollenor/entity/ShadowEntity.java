/*
 * Defines a hostile monster that stalks, hides from and teleports around players, with server-only
 * logic driven by the goals registered here and by per-tick timers. Each server tick runs
 * particles, cooldowns, speed and damage modifiers, regeneration, darkness on players, heartbeat
 * and voice sounds, flank switching, wall climbing, ground corruption and boss-bar upkeep.
 * customServerAiStep passes the nearest player to a ShadowBrain, whose state decides whether the
 * entity teleports away at close range, freezes while watched, or shows the boss bar. The teleport
 * helpers share findValidGround and prefer dark spots only for their first tries. The hidden flag
 * is synced to clients; hideCooldown, hidden and flankLeft are saved to NBT.
 */
package com.sollenor.entity;

import com.sollenor.NightmareConfig;
import com.sollenor.NightmareData;
import com.sollenor.block.ModBlocks;
import com.sollenor.block.PureDarknessBlock;
import com.sollenor.entity.goal.DestroyTorchGoal;
import com.sollenor.entity.goal.HideFromPlayerGoal;
import com.sollenor.entity.goal.OpenTrapdoorGoal;
import com.sollenor.entity.goal.ShadowBreakBlocksGoal;
import com.sollenor.entity.goal.ShadowFleeGoal;
import com.sollenor.entity.goal.ShadowMeleeAttackGoal;
import com.sollenor.entity.goal.ShadowStealGoal;
import com.sollenor.entity.goal.ShadowTargetGoal;
import com.sollenor.entity.goal.ShadowTeleportGoal;
import com.sollenor.entity.goal.StalkPlayerGoal;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreakDoorGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ShadowEntity extends Monster {

    /**
     * Synced so clients also see the hidden state; set by hideFromPlayer, cleared in tick when
     * hideCooldown reaches zero, and saved in NBT.
     */
    private static final EntityDataAccessor<Boolean> IS_HIDDEN = SynchedEntityData.defineId(ShadowEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * One fixed id per modifier lets tick test for, remove and re-add each speed or damage bonus
     * without touching the others; transient modifiers are not saved, so tick rebuilds them after
     * a reload.
     */
    private static final ResourceLocation MOVING_SPEED_ID      = ResourceLocation.fromNamespaceAndPath("nightmare", "shadow_moving");
    private static final ResourceLocation DIFFICULTY_SPEED_ID  = ResourceLocation.fromNamespaceAndPath("nightmare", "shadow_diff_speed");
    private static final ResourceLocation DIFFICULTY_DAMAGE_ID = ResourceLocation.fromNamespaceAndPath("nightmare", "shadow_diff_damage");
    private static final ResourceLocation SHADOW_WATER_SPEED_ID = ResourceLocation.fromNamespaceAndPath("nightmare", "shadow_water_speed");

    /**
     * Ticks left until the hidden flag clears; while above zero hideFromPlayer does nothing. Set
     * to 80 after a dark hiding spot is found and 60 after the fallback.
     */
    private int hideCooldown = 0;
    /**
     * Set only through setBeingWatched and not saved; customServerAiStep freezes the entity while
     * it is true unless the brain is ATTACKING.
     */
    private boolean beingWatched = false;
    /**
     * Set to 200 ticks after the close-range teleport in customServerAiStep, so that jump happens
     * at most once every 10 seconds.
     */
    private int proximityTeleportCooldown = 0;
    private int heartbeatTimer = 0;
    /**
     * Counts down from 10, so the darkness refresh runs every 11 ticks, well inside the effect's
     * 100-tick duration, and players stay darkened without gaps.
     */
    private int proximityEffectTimer = 0;

    // Flanking side — alternates so the shadow approaches from different sides
    private boolean flankLeft = false;
    /**
     * Incremented every tick; flankLeft flips when it passes 400, i.e. every 401 ticks.
     */
    private int flankSwitchTimer = 0;

    // Periodic ambient sound timer
    private int footstepSoundTimer = 0;

    // Shadow corruption — throttled to avoid per-tick world writes
    private int corruptGroundTimer = 0;

    /**
     * Created only on the server, so it is null on the client and every use below checks for null
     * first.
     */
    private ShadowBrain brain;

    // Boss bar — shown only while hunting or attacking and not hidden
    private final ServerBossEvent bossEvent = new ServerBossEvent(
        Component.literal("§8§lThe Shadow"),
        BossEvent.BossBarColor.PURPLE,
        BossEvent.BossBarOverlay.PROGRESS
    );

    /**
     * The boss bar darkens the sky for players added to it; the brain is built only server-side
     * because all AI runs there.
     */
    public ShadowEntity(EntityType<? extends ShadowEntity> type, Level level) {
        super(type, level);
        bossEvent.setDarkenScreen(true);
        if (!level.isClientSide()) {
            brain = new ShadowBrain(this);
        }
    }

    /**
     * Returns null on the client side.
     */
    public ShadowBrain getShadowBrain() {
        return brain;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(IS_HIDDEN, false);
    }

    public boolean isHidden()          { return entityData.get(IS_HIDDEN); }
    public void setHidden(boolean hidden) { entityData.set(IS_HIDDEN, hidden); }
    public void setBeingWatched(boolean watched) { this.beingWatched = watched; }
    public boolean isBeingWatched()    { return beingWatched; }

    @Override
    public boolean isCustomNameVisible() { return false; }

    @Override
    protected boolean canRide(Entity vehicle) { return false; }

    /**
     * Speed modifiers below use ADD_MULTIPLIED_BASE, so each adds a fraction of 0.30 and they sum:
     * moving (+0.20), shadow water (+0.60) and the difficulty cap (+0.40) give 0.30 × 2.2 = 0.66.
     * Knockback resistance 1.0 blocks knockback entirely.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
            .add(Attributes.MAX_HEALTH,          300.0)
            .add(Attributes.MOVEMENT_SPEED,      0.30)   // base — modifiers scale from here
            .add(Attributes.ATTACK_DAMAGE,       20.0)
            .add(Attributes.FOLLOW_RANGE,        128.0)
            .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
            .add(Attributes.ARMOR,               4.0);
    }

    /**
     * Lower numbers win when goals compete, so fleeing at 0 outranks everything, then hiding and
     * door breaking, down to looking around at 9.
     */
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new ShadowFleeGoal(this));
        this.goalSelector.addGoal(1, new HideFromPlayerGoal(this));
        // The predicate accepts every difficulty, so doors are broken even on modes where vanilla
        // mobs would not break them.
        this.goalSelector.addGoal(1, new BreakDoorGoal(this, diff -> true));
        this.goalSelector.addGoal(2, new ShadowTeleportGoal(this));
        this.goalSelector.addGoal(3, new OpenTrapdoorGoal(this));
        this.goalSelector.addGoal(3, new ShadowBreakBlocksGoal(this));
        this.goalSelector.addGoal(4, new ShadowMeleeAttackGoal(this, 1.35D, true));
        this.goalSelector.addGoal(5, new ShadowStealGoal(this));
        this.goalSelector.addGoal(6, new DestroyTorchGoal(this));
        this.goalSelector.addGoal(7, new StalkPlayerGoal(this, 0.88D));
        this.goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 128.0F));
        this.goalSelector.addGoal(9, new LookAtPlayerGoal(this, Mob.class, 20.0F));

        // Player targeting comes from ShadowTargetGoal first; the fallback picks any other mob
        // except shadows, with mustSee and mustReach both false, so targets behind walls still
        // qualify.
        this.targetSelector.addGoal(1, new ShadowTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Mob.class, 10, false, false,
            e -> !(e instanceof ShadowEntity)));
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Floating keeps the path alive through water, and door opening lets the path planner
        // route through doors.
        GroundPathNavigation nav = new GroundPathNavigation(this, level);
        nav.setCanFloat(true);
        nav.setCanOpenDoors(true);
        return nav;
    }

    @Override
    public boolean canBeAffected(MobEffectInstance effect) {
        // Poison and wither are rejected outright; every other effect goes through the normal
        // check.
        if (effect.getEffect().is(MobEffects.POISON) || effect.getEffect().is(MobEffects.WITHER)) return false;
        return super.canBeAffected(effect);
    }

    @Override
    public void tick() {
        super.tick();
        // Everything below is server-only; the client stops after the base tick.
        if (level().isClientSide()) return;
        ServerLevel serverLevel = (ServerLevel) level();

        // Shadow trail — dark ash particles while moving
        if (this.tickCount % 4 == 0 && !this.getNavigation().isDone()) {
            serverLevel.sendParticles(ParticleTypes.ASH,
                this.getX(), this.getY() + 0.5 + this.random.nextFloat() * this.getEyeHeight(), this.getZ(),
                1, 0.15, 0.20, 0.15, 0.01);
        }

        // Hide-cooldown reset
        if (hideCooldown > 0) {
            // The hidden flag clears on the exact tick the countdown hits zero.
            if (--hideCooldown == 0) setHidden(false);
        }

        // Teleport cooldown
        if (proximityTeleportCooldown > 0) proximityTeleportCooldown--;

        // Sync speed modifiers with movement state
        AttributeInstance speedAttr = this.getAttribute(Attributes.MOVEMENT_SPEED);
        // Each modifier is added only when absent and removed only when present, since adding a
        // transient modifier whose id is already applied throws.
        if (speedAttr != null) {
            boolean moving = !this.getNavigation().isDone();
            boolean hasMod = speedAttr.getModifier(MOVING_SPEED_ID) != null;
            if (moving && !hasMod) {
                speedAttr.addTransientModifier(new AttributeModifier(MOVING_SPEED_ID, 0.20, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            } else if (!moving && hasMod) {
                speedAttr.removeModifier(MOVING_SPEED_ID);
            }
        }

        // Extra speed while in shadow water
        boolean inShadowWater = isInShadowWater();
        if (speedAttr != null) {
            boolean hasShadowWaterMod = speedAttr.getModifier(SHADOW_WATER_SPEED_ID) != null;
            if (inShadowWater && !hasShadowWaterMod) {
                speedAttr.addTransientModifier(new AttributeModifier(SHADOW_WATER_SPEED_ID, 0.60, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            } else if (!inShadowWater && hasShadowWaterMod) {
                speedAttr.removeModifier(SHADOW_WATER_SPEED_ID);
            }
        }

        // Regeneration
        if (!this.hasEffect(MobEffects.REGENERATION)) {
            this.addEffect(new MobEffectInstance(MobEffects.REGENERATION, Integer.MAX_VALUE, 1, false, false));
        }

        // Darkness proximity effect, refreshed on a short timer
        if (proximityEffectTimer > 0) {
            proximityEffectTimer--;
        } else {
            proximityEffectTimer = 10;
            LivingEntity target = getTarget();
            // The target gets darkness from up to 16 blocks; other players only inside the hitbox
            // grown by 5 blocks, and the loop skips the target so it is handled once.
            if (target instanceof Player targetPlayer && distanceTo(targetPlayer) < 16.0) {
                targetPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100, 0, false, false));
            }
            for (Player nearbyPlayer : level().getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(5.0))) {
                if (nearbyPlayer != target) {
                    nearbyPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100, 0, false, false));
                }
            }
        }

        // Heartbeat — played at the nearest player's position, faster the closer the shadow is
        if (heartbeatTimer > 0) {
            heartbeatTimer--;
        } else {
            // Interval depends on quarters of the configured range. With a range of 32: 6 blocks
            // gives 12 ticks, 20 blocks gives 50 ticks and volume (1 − 20/32) × 0.85 ≈ 0.32. The
            // sound plays at the player's position, so it is heard clearly wherever the shadow is.
            double range = NightmareConfig.HEARTBEAT_RANGE.get();
            Player nearest = level().getNearestPlayer(this, range);
            if (nearest instanceof ServerPlayer sp) {
                double dist = distanceTo(sp);
                heartbeatTimer = dist < range / 4.0 ? 12 :
                                 dist < range / 2.0 ? 25 :
                                 dist < range * 3.0 / 4.0 ? 50 : 75;
                float vol = (float)(1.0 - dist / range) * 0.85f;
                serverLevel.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                    SoundEvents.WARDEN_HEARTBEAT, SoundSource.AMBIENT, vol,
                    0.7f + this.random.nextFloat() * 0.3f);
            } else {
                // With no player in range, check again in 2 seconds.
                heartbeatTimer = 40;
            }
        }

        // Flank direction switcher — alternates left/right every 20 s so players get
        // ambushed from different angles over time
        flankSwitchTimer++;
        // At 20 ticks per second this flips roughly every 20 seconds, changing which side
        // getFlankPosition picks.
        if (flankSwitchTimer > 400) {
            flankLeft = !flankLeft;
            flankSwitchTimer = 0;
        }

        // Wall-climbing — push upward when pressed against a climbable surface
        if (this.horizontalCollision && !isInWater()) {
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos wall = blockPosition().relative(dir);
                if (level().getBlockState(wall).is(BlockTags.CLIMBABLE)
                        || level().getBlockState(wall.above()).is(BlockTags.CLIMBABLE)) {
                    setDeltaMovement(getDeltaMovement().x, 0.3, getDeltaMovement().z);
                    break;
                }
            }
        }

        // Difficulty scaling — grows with how long the nightmare has been active
        if (this.tickCount % 100 == 0) {
            NightmareData data = NightmareData.get(serverLevel);
            long activeTicks = data.getNightmareActiveTicks();
            double speedBonus  = Math.min(activeTicks / 1200.0 * 0.02, 0.40);
            double damageBonus = Math.min(activeTicks / 1200.0 * 0.05, 1.00);

            if (speedAttr != null) {
                // Removed before re-adding because the value changes and a duplicate id cannot be
                // added.
                speedAttr.removeModifier(DIFFICULTY_SPEED_ID);
                if (speedBonus > 0) {
                    speedAttr.addTransientModifier(new AttributeModifier(DIFFICULTY_SPEED_ID, speedBonus, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
                }
            }
            AttributeInstance dmgAttr = this.getAttribute(Attributes.ATTACK_DAMAGE);
            if (dmgAttr != null) {
                dmgAttr.removeModifier(DIFFICULTY_DAMAGE_ID);
                if (damageBonus > 0) {
                    dmgAttr.addTransientModifier(new AttributeModifier(DIFFICULTY_DAMAGE_ID, damageBonus, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
                }
            }
        }

        // Periodic nearby sounds every 3–6 seconds when a player is within 20 blocks
        if (footstepSoundTimer > 0) {
            footstepSoundTimer--;
        } else {
            // nextInt(61) yields 0–60, so the next check is 60–120 ticks away (3–6 seconds).
            footstepSoundTimer = 60 + this.random.nextInt(61);
            Player nearest = level().getNearestPlayer(this, 20.0);
            if (nearest instanceof ServerPlayer sp) {
                double dist = distanceTo(sp);
                // Closer-sounding variant within 10 blocks
                SoundEvent voiceSound;
                // Under 10 blocks the closer variant is chosen; 10 to 20 blocks gets the farther
                // one.
                if (dist < 10) {
                    voiceSound = SoundEvents.WARDEN_NEARBY_CLOSEST;
                } else {
                    voiceSound = SoundEvents.WARDEN_NEARBY_CLOSE;
                }
                serverLevel.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                    voiceSound, SoundSource.HOSTILE, 0.7f, 0.9f + this.random.nextFloat() * 0.2f);
            }
        }

        // Ground corruption — throttled, checks the block beneath every 30 ticks while moving
        if (++corruptGroundTimer >= 30) {
            corruptGroundTimer = 0;
            if (!getNavigation().isDone()) {
                BlockPos beneath = blockPosition().below();
                BlockState beneathState = level().getBlockState(beneath);
                if (PureDarknessBlock.isShadowCorruptible(beneathState)) {
                    serverLevel.setBlock(beneath, ModBlocks.PURE_DARKNESS.get().defaultBlockState(), 3);
                }
            }
        }

        // Boss bar visibility
        updateBossBar(serverLevel);
    }

    /**
     * The bar shows only while not hidden and the brain is HUNTING or ATTACKING; with no brain the
     * state counts as STALKING, which hides it. Non-spectators within 48 blocks are added, and
     * anyone who left that radius is removed.
     */
    private void updateBossBar(ServerLevel serverLevel) {
        ShadowBrain.State state = brain != null ? brain.getState() : ShadowBrain.State.STALKING;
        boolean encounter = !isHidden() && (state == ShadowBrain.State.HUNTING || state == ShadowBrain.State.ATTACKING);
        if (encounter) {
            bossEvent.setProgress(Mth.clamp(getHealth() / getMaxHealth(), 0f, 1f));
            @SuppressWarnings("null")
            List<ServerPlayer> near = serverLevel.getPlayers(
                p -> !p.isSpectator() && p.distanceToSqr(this) < 48.0 * 48.0);
            for (ServerPlayer p : near) bossEvent.addPlayer(p);
            // Iterates a copy because removing players while looping over the live set would fail.
            for (ServerPlayer p : new ArrayList<>(bossEvent.getPlayers())) {
                if (!near.contains(p)) bossEvent.removePlayer(p);
            }
        } else if (!bossEvent.getPlayers().isEmpty()) {
            bossEvent.removeAllPlayers();
        }
    }

    @Override
    public void remove(RemovalReason reason) {
        // Clears the bar before removal so no player keeps a stale bar after the entity is gone.
        bossEvent.removeAllPlayers();
        super.remove(reason);
    }

    /**
     * True when the feet block or the block below is shadow water, so standing on its surface also
     * counts.
     */
    public boolean isInShadowWater() {
        BlockPos feet = blockPosition();
        return level().getBlockState(feet).is(ModBlocks.SHADOW_WATER.get())
            || level().getBlockState(feet.below()).is(ModBlocks.SHADOW_WATER.get());
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();

        // The brain ticks every step with the nearest player within 200 blocks, or null, before
        // any decision below reads its state.
        Player nearest = level().getNearestPlayer(this, 200.0);
        if (brain != null) brain.tick(nearest);

        if (nearest != null) {
            ShadowBrain.State state = brain != null ? brain.getState() : ShadowBrain.State.STALKING;

            // Outside ATTACKING, a player closer than 5 blocks makes the shadow jump away, then
            // waits 200 ticks before doing it again.
            if (state != ShadowBrain.State.ATTACKING && proximityTeleportCooldown == 0 && distanceTo(nearest) < 5.0) {
                teleportAwayFromPlayer(nearest);
                proximityTeleportCooldown = 200;
            }

            // While watched it stops pathing and stares back with a fast 30° turn rate; returning
            // skips the slower look at the end.
            if (beingWatched && state != ShadowBrain.State.ATTACKING) {
                getNavigation().stop();
                getLookControl().setLookAt(nearest, 30.0F, 30.0F);
                return;
            }
        } else {
            // With no player nearby it faces the brain's predicted player position if there is
            // one.
            if (brain != null && brain.getPredictedPlayerPos() != null) {
                Vec3 predicted = brain.getPredictedPlayerPos();
                getLookControl().setLookAt(predicted.x, predicted.y, predicted.z, 10.0F, 10.0F);
                return;
            }
        }
        if (nearest != null) getLookControl().setLookAt(nearest, 10.0F, 10.0F);
    }

    public boolean fireImmune() { return true; }

    /**
     * Fire, projectile and drowning damage are ignored entirely. Player hits are multiplied first:
     * a gold tool adds 0.5 and each Smite level adds 0.15, so a gold sword with Smite V gives 1 +
     * 0.5 + 0.75 = 2.25, turning 4 damage into 9. Without an enchantment registry only the gold
     * bonus applies.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (source.is(DamageTypeTags.IS_FIRE))       return false;
        if (source.is(DamageTypeTags.IS_PROJECTILE)) return false;
        if (source.is(DamageTypeTags.IS_DROWNING))   return false;

        Entity attacker = source.getEntity();
        if (attacker instanceof Player player) {
            ItemStack weapon = player.getMainHandItem();
            float mult = 1.0f;
            if (weapon.getItem() instanceof TieredItem tiered && tiered.getTier() == Tiers.GOLD) mult += 0.5f;
            Optional<HolderLookup.RegistryLookup<Enchantment>> enchReg = level().registryAccess().lookup(Registries.ENCHANTMENT);
            if (enchReg.isPresent()) {
                Optional<Holder.Reference<Enchantment>> smiteOpt = enchReg.get().get(Enchantments.SMITE);
                if (smiteOpt.isPresent()) mult += EnchantmentHelper.getItemEnchantmentLevel(smiteOpt.get(), weapon) * 0.15f;
            }
            amount *= mult;
        }

        boolean hurt = super.hurt(source, amount);
        // The brain hears about the multiplied amount, and only when the hit landed.
        if (hurt && brain != null) brain.notifyHurt(amount);
        return hurt;
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hit = super.doHurtTarget(target);
        if (hit && target instanceof LivingEntity living) {
            // A landed melee hit also applies Darkness II for 260 ticks.
            living.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 260, 1, false, false));
        }
        return hit;
    }

    /**
     * Overrides the entity's climb check: true if the block it occupies or any horizontal
     * neighbour is climbable, so it can climb a ladder while standing beside it, together with the
     * upward push in tick.
     */
    public boolean onClimbable() {
        if (level().getBlockState(blockPosition()).is(BlockTags.CLIMBABLE)) return true;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (level().getBlockState(blockPosition().relative(dir)).is(BlockTags.CLIMBABLE)) return true;
        }
        return false;
    }

    // Returns a position behind and to one side of the player, preferring one with cover near it.
    // flankLeft alternates every 20 s so players get ambushed from both sides.
    public Vec3 getFlankPosition(Player player) {
        // The two lateral vectors are the look direction rotated ±90° in the horizontal plane.
        // Looking along +X gives behind (−1,0,0); with flankLeft the lateral is (0,0,1), so the
        // base target is player position + (−8, 0, 6). Up to 14 samples within ±5 blocks are tried
        // and the first with cover is returned centred on its block; the height stays at the
        // player's y.
        Vec3 look = player.getLookAngle();
        Vec3 behind = new Vec3(-look.x, 0, -look.z).normalize();
        Vec3 lateral = flankLeft
            ? new Vec3(-look.z, 0,  look.x).normalize()
            : new Vec3( look.z, 0, -look.x).normalize();

        Vec3 baseTarget = player.position().add(behind.scale(8.0).add(lateral.scale(6.0)));
        for (int i = 0; i < 14; i++) {
            double ox = (random.nextDouble() - 0.5) * 10.0;
            double oz = (random.nextDouble() - 0.5) * 10.0;
            BlockPos coverPos = BlockPos.containing(baseTarget.x + ox, baseTarget.y, baseTarget.z + oz);
            if (hasCoverNearby(coverPos)) return new Vec3(coverPos.getX() + 0.5, coverPos.getY(), coverPos.getZ() + 0.5);
        }
        return baseTarget;
    }

    /**
     * Cover means a solid block next to pos or next to the block above it, in any of the four
     * horizontal directions.
     */
    private boolean hasCoverNearby(BlockPos pos) {
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (level().getBlockState(pos.relative(dir)).isSolid())        return true;
            if (level().getBlockState(pos.above().relative(dir)).isSolid()) return true;
        }
        return false;
    }

    /**
     * Walks down from pos, checking pos and then one block lower each step, for maxDown positions,
     * and returns the first with a solid floor and two air blocks. It never searches upward, so a
     * start inside terrain returns null; with maxDown 8 it checks pos and the 7 blocks below.
     */
    BlockPos findValidGround(BlockPos pos, int maxDown) {
        for (int dy = 0; dy < maxDown; dy++) {
            if (level().getBlockState(pos.below()).isSolid()
                    && level().getBlockState(pos).isAir()
                    && level().getBlockState(pos.above()).isAir()) {
                return pos;
            }
            pos = pos.below();
        }
        return null;
    }

    public void teleportStrategically(Player player) {
        Vec3 playerPos  = player.position();
        Vec3 playerLook = player.getLookAngle();
        // Squared horizontal speed above 0.02 (about 0.14 blocks per tick) counts as sprinting.
        boolean sprint = player.getDeltaMovement().horizontalDistanceSqr() > 0.02;
        boolean intercept = sprint || (brain != null && brain.getState() == ShadowBrain.State.HUNTING);

        // Intercepting aims 10–15 blocks along the player's look, otherwise 7–11 blocks behind;
        // the full 3D look vector is used, so looking up or down also shifts the height.
        Vec3 wantedPos = intercept
            ? playerPos.add(playerLook.scale(10.0 + random.nextInt(6)))
            : playerPos.add(playerLook.scale(-(7.0 + random.nextInt(5))));

        for (int i = 0; i < 24; i++) {
            double ox = (random.nextDouble() - 0.5) * 6.0;
            double oz = (random.nextDouble() - 0.5) * 6.0;
            BlockPos ground = findValidGround(BlockPos.containing(wantedPos.x + ox, wantedPos.y, wantedPos.z + oz), 8);
            // The first 13 tries (i ≤ 12) need max local light ≤ 7; later tries take any valid
            // ground. If all 24 fail the shadow stays where it is.
            if (ground != null && (level().getMaxLocalRawBrightness(ground) <= 7 || i > 12)) {
                // playTeleportEffects uses the current position, so calling it before and after
                // teleportTo plays the sound at both ends of the jump.
                playTeleportEffects();
                teleportTo(ground.getX() + 0.5, ground.getY(), ground.getZ() + 0.5);
                playTeleportEffects();
                return;
            }
        }
    }

    public void teleportFarAway(Player player) {
        double minD = NightmareConfig.TELEPORT_DIST_MIN.get();
        double maxD = NightmareConfig.TELEPORT_DIST_MAX.get();
        // Samples a random point on a ring between the configured distances; the first 15 tries
        // need max light ≤ 7, the rest take any ground found within 10 blocks down from the
        // player's height.
        for (int i = 0; i < 24; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double dist  = minD + random.nextDouble() * (maxD - minD);
            double tx = player.getX() + Math.cos(angle) * dist;
            double tz = player.getZ() + Math.sin(angle) * dist;
            BlockPos ground = findValidGround(BlockPos.containing(tx, player.getY(), tz), 10);
            if (ground != null && (level().getMaxLocalRawBrightness(ground) <= 7 || i > 14)) {
                playTeleportEffects();
                teleportTo(ground.getX() + 0.5, ground.getY(), ground.getZ() + 0.5);
                playTeleportEffects();
                return;
            }
        }
        // Fallback — guaranteed teleport even if no valid spot was found
        double angle = random.nextDouble() * Math.PI * 2.0;
        double fallback = (minD + maxD) / 2.0;
        teleportTo(player.getX() + Math.cos(angle) * fallback, player.getY(), player.getZ() + Math.sin(angle) * fallback);
    }

    public void teleportAwayFromPlayer(Player player) {
        double minD = NightmareConfig.TELEPORT_DIST_MIN.get();
        double maxD = NightmareConfig.TELEPORT_DIST_MAX.get();
        // Only x and z of the normalized 3D direction are used, so height difference shortens the
        // jump: a shadow directly above the player gets (0,1,0) and moves only by the ±4 jitter.
        Vec3 away = position().subtract(player.position()).normalize();
        for (int i = 0; i < 24; i++) {
            double dist = minD + random.nextDouble() * (maxD - minD);
            double ox = (random.nextDouble() - 0.5) * 8.0;
            double oz = (random.nextDouble() - 0.5) * 8.0;
            BlockPos ground = findValidGround(BlockPos.containing(
                getX() + away.x * dist + ox, getY(), getZ() + away.z * dist + oz), 8);
            if (ground != null && (level().getMaxLocalRawBrightness(ground) <= 7 || i > 14)) {
                playTeleportEffects();
                teleportTo(ground.getX() + 0.5, ground.getY(), ground.getZ() + 0.5);
                playTeleportEffects();
                return;
            }
        }
        // Fallback — guaranteed teleport even if no valid spot was found
        double fallback = (minD + maxD) / 2.0;
        teleportTo(getX() + away.x * fallback, getY(), getZ() + away.z * fallback);
    }

    private void playTeleportEffects() {
        level().playSound(null, getX(), getY(), getZ(),
            SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 0.8f, 0.4f + random.nextFloat() * 0.3f);
    }

    // ---------------- Player detection ----------------

    public boolean isPlayerLookingAtMe(Player player) {
        if (player.distanceTo(this) > 48.0) return false;
        Vec3 look       = player.getLookAngle();
        Vec3 toShadow   = this.position().subtract(player.getEyePosition()).normalize();
        if (look.dot(toShadow) < 0.95) return false;
        if (!hasLineOfSight(player)) return false;
        if (brain != null) brain.notifyPlayerLookedAt();
        return true;
    }

    public boolean isPlayerFacingAway(Player player) {
        Vec3 look     = player.getLookAngle();
        Vec3 toShadow = this.position().subtract(player.getEyePosition()).normalize();
        // Below 0.2 means the shadow is more than about 78° off the look direction; no distance or
        // line-of-sight check applies.
        return look.dot(toShadow) < 0.2;
    }

    public void hideFromPlayer() {
        if (hideCooldown > 0) return;
        boolean found = false;
        // Up to 30 random points 8–22 blocks away, each lowered onto ground within 8 blocks; both
        // block and sky light must be 4 or less.
        for (int i = 0; i < 30; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double dist  = 8.0 + random.nextDouble() * 14.0;
            BlockPos candidate = findValidGround(BlockPos.containing(
                getX() + Math.cos(angle) * dist, getY(), getZ() + Math.sin(angle) * dist), 8);
            if (candidate != null
                    && level().getBrightness(LightLayer.BLOCK, candidate) <= 4
                    && level().getBrightness(LightLayer.SKY, candidate)   <= 4) {
                playTeleportEffects();
                teleportTo(candidate.getX() + 0.5, candidate.getY(), candidate.getZ() + 0.5);
                setHidden(true);
                hideCooldown = 80;
                found = true;
                break;
            }
        }
        if (!found) {
            // Fallback — no dark spot after 30 tries, move away from the nearest player and hide anyway
            Player nearest = level().getNearestPlayer(this, 64.0);
            if (nearest != null) {
                Vec3 away = position().subtract(nearest.position()).normalize().scale(22.0);
                teleportTo(getX() + away.x, getY(), getZ() + away.z);
            }
            setHidden(true);
            hideCooldown = 60;
        }
    }

    // ---------------- Cave banish ----------------

    public void tryBanishPlayerToCave(Player player) {
        if (!(level() instanceof ServerLevel serverLevel)) return;
        if (!(player instanceof ServerPlayer sp)) return;

        // Tries 40 random columns within ±100 blocks of the player, scanning each from y −40 up to
        // 29, so the lowest pocket in a column wins. If none of the 2800 checks passes, nothing
        // happens.
        for (int attempt = 0; attempt < 40; attempt++) {
            int rx = (int)(player.getX() + (random.nextDouble() - 0.5) * 200.0);
            int rz = (int)(player.getZ() + (random.nextDouble() - 0.5) * 200.0);
            for (int ry = -40; ry < 30; ry++) {
                BlockPos pos = new BlockPos(rx, ry, rz);
                if (isSafeCavePocket(serverLevel, pos)) {
                    sp.teleportTo(rx + 0.5, ry, rz + 0.5);
                    sp.sendSystemMessage(Component.literal("§4§lThe Shadow drags you into the dark."));
                    sp.addEffect(new MobEffectInstance(MobEffects.DARKNESS,  200, 1, false, false));
                    sp.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100, 0, false, false));
                    sp.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 200, 0, false, false));
                    serverLevel.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                        SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 1.2f, 0.3f);
                    return;
                }
            }
        }
    }

    /**
     * Needs two air blocks on a solid floor that is not lava or magma, and no lava in any of the
     * six neighbours of either block, which also covers the block two above pos. Light and roof
     * are not checked, so an open surface spot in that height band also qualifies.
     */
    private static boolean isSafeCavePocket(ServerLevel level, BlockPos pos) {
        if (!level.getBlockState(pos).isAir())        return false;
        if (!level.getBlockState(pos.above()).isAir()) return false;
        BlockState floor = level.getBlockState(pos.below());
        if (!floor.isSolid() || floor.is(Blocks.LAVA) || floor.is(Blocks.MAGMA_BLOCK)) return false;
        for (Direction d : Direction.values()) {
            if (level.getBlockState(pos.relative(d)).is(Blocks.LAVA))       return false;
            if (level.getBlockState(pos.above().relative(d)).is(Blocks.LAVA)) return false;
        }
        return true;
    }

    /**
     * Dark means no sky light and block light of 2 or less at the player's feet block.
     */
    public boolean isPlayerInDarkArea(Player player) {
        BlockPos pos = player.blockPosition();
        return level().getBrightness(LightLayer.SKY, pos) == 0
            && level().getBrightness(LightLayer.BLOCK, pos) <= 2;
    }

    // ---------------- Override all standard monster sounds ----------------
    @Override
    protected SoundEvent getAmbientSound()                    { return null; }
    /**
     * Null sounds plus zero volume silence the standard monster sounds; all of this entity's audio
     * comes from the explicit playSound calls above.
     */
    @Override
    protected SoundEvent getHurtSound(DamageSource source)    { return null; }
    @Override
    protected SoundEvent getDeathSound()                      { return null; }
    @Override
    protected float getSoundVolume()                          { return 0f; }
    @Override
    public float getVoicePitch()                              { return 1.0f; }

    // Not pushed by flowing fluids
    @Override
    public boolean isPushedByFluid() { return false; }

    // ---------------- NBT ----------------

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Only these three values are saved; every other timer starts at zero after loading, and
        // the transient speed and damage modifiers are rebuilt by tick.
        super.addAdditionalSaveData(tag);
        tag.putInt("hideCooldown", hideCooldown);
        tag.putBoolean("isHidden", isHidden());
        tag.putBoolean("flankLeft", flankLeft);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Missing keys read back as 0 or false, so older saves load as not hidden with no
        // cooldown; setHidden also resyncs the flag to clients.
        hideCooldown = tag.getInt("hideCooldown");
        setHidden(tag.getBoolean("isHidden"));
        flankLeft = tag.getBoolean("flankLeft");
    }
}
