// Stand-in for Minecraft's Level: a flat in-memory world of blocks, block entities, entities and light.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    private static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<BlockPos> lightSources = new HashSet<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DamageSources damageSources = new DamageSources();
    private int maxBuiltY = 0;
    protected long gameTime, dayTime;
    /** One line per sound, particle burst and block-breaking step, for tests and the console to read. */
    public final List<String> records = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension) { this.dimension = dimension; }

    public boolean isClientSide() { return false; }
    public ResourceKey<Level> dimension() { return dimension; }
    public RandomSource getRandom() { return random; }
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public HolderLookup.Provider registryAccess() { return RegistryAccess.BUILTIN; }
    public DamageSources damageSources() { return damageSources; }
    /**
     * Always normal here, unlike Minecraft, where it follows the world difficulty, the area's
     * inhabited time and the moon phase.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(Difficulty.NORMAL); }

    // ── Blocks ──────────────────────────────────────────────────────────────

    /** An unset position is stone below y=0 and air from y=0 up. */
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : (pos.getY() < 0 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** Stores the state, calls the new block's onPlace and, with flag 1, neighborChanged on the six neighbours. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        blocks.put(pos, state);
        if (state.getLightEmission() > 0) lightSources.add(pos); else lightSources.remove(pos);
        if (!state.isAir()) maxBuiltY = Math.max(maxBuiltY, pos.getY());
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock eb) blockEntities.put(pos, eb.newBlockEntity(pos, state));
        }
        state.getBlock().onPlace(state, this, pos, old, false);
        if ((flags & 1) != 0) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                BlockState ns = getBlockState(n);
                ns.getBlock().neighborChanged(ns, this, n, state.getBlock(), pos, false);
            }
        }
        return true;
    }

    /**
     * Always sets air, unlike Minecraft, which leaves a waterlogged block's water behind.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    /** Sets air; with drop, the block's item falls as an ItemEntity. */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // Drops the block's own item, unlike Minecraft, which rolls the block's loot table and
        // plays break effects.
        if (drop && state.getBlock().asItem() != Items.AIR) {
            addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(state.getBlock())));
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /**
     * Only recorded here; Minecraft sends the crack stage to nearby players.
     */
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
        records.add("break " + breakerId + " " + pos + " " + progress);
    }

    // ── Light ───────────────────────────────────────────────────────────────

    /** Sky light is 15 where no solid block stands above; block light falls off by Manhattan distance. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) {
            // Minecraft's sky light also spreads sideways, fading by one per block under cover;
            // here any solid block above gives 0.
            for (int y = pos.getY() + 1; y <= Math.max(maxBuiltY, -1); y++) {
                if (getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isSolid()) return 0;
            }
            return 15;
        }
        int best = 0;
        for (BlockPos src : lightSources) {
            // No block dims this light, unlike Minecraft's light engine, where opaque blocks stop
            // it; emission 14 at distance 3 gives 11.
            int d = Math.abs(src.getX() - pos.getX()) + Math.abs(src.getY() - pos.getY()) + Math.abs(src.getZ() - pos.getZ());
            best = Math.max(best, getBlockState(src).getLightEmission() - d);
        }
        return best;
    }

    public boolean isNight() {
        // Minecraft judges night by sky darkness and never in fixed-time dimensions; here ticks
        // 13000 to 22999 count in any dimension.
        long time = dayTime % 24000;
        return time >= 13000 && time < 23000;
    }

    public int getMaxLocalRawBrightness(BlockPos pos) {
        // The 11 applies at once, unlike Minecraft, which darkens gradually through dusk; open sky
        // at night gives 15 - 11 = 4 unless block light is higher.
        return Math.max(getBrightness(LightLayer.SKY, pos) - (isNight() ? 11 : 0), getBrightness(LightLayer.BLOCK, pos));
    }

    // ── Entities ────────────────────────────────────────────────────────────

    /** Posts EntityJoinLevelEvent; a cancelled entity is not added. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled() || entity.isRemoved()) return false;
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && predicate.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    /** The nearest live player within distance; spectators are never found, creative ones only without excludeCreative. */
    public Player getNearestPlayer(double x, double y, double z, double distance, boolean excludeCreative) {
        Player nearest = null;
        double best = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Entity e : entities) {
            if (!(e instanceof Player p) || !p.isAlive() || p.isSpectator() || (excludeCreative && p.isCreative())) continue;
            double d = p.distanceToSqr(x, y, z);
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    public Player getNearestPlayer(Entity entity, double distance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false);
    }

    // ── Sounds ──────────────────────────────────────────────────────────────

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        records.add(String.format("sound %s %.1f %.1f %.1f %.2f %.2f", sound.name(), x, y, z, volume, pitch));
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
}
