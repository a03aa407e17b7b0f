// Stand-in for Minecraft's ServerLevel: a flat in-memory world for running the mod without the game.
package net.minecraft.server.level;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final Path entitiesFile;
    private int randomTickSpeed = 3;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataFolder) {
        super(dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder, registryAccess());
        this.entitiesFile = dataFolder.resolveSibling("entities.dat");
    }

    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public void setDayTime(long time) { dayTime = time; }
    /** The randomTickSpeed game rule. */
    public void setRandomTickSpeed(int speed) { randomTickSpeed = speed; }

    /**
     * Returns count as given; Minecraft returns how many players it sent the particles to.
     */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        records.add(String.format("particles %s %d %.1f %.1f %.1f", type.name(), count, x, y, z));
        return count;
    }

    public Iterable<Entity> getAllEntities() { return new ArrayList<>(entities); }

    public Entity getEntity(UUID uuid) {
        for (Entity e : entities) if (e.getUUID().equals(uuid)) return e;
        return null;
    }

    public List<ServerPlayer> players() { return getPlayers(p -> true); }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> predicate) {
        List<ServerPlayer> found = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && predicate.test(p)) found.add(p);
        return found;
    }

    /** One game tick: time, each live entity, random ticks, then LevelTickEvent.Post. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : new ArrayList<>(entities)) if (!e.isRemoved()) e.tick();
        for (Map.Entry<BlockPos, BlockState> entry : new ArrayList<>(blocks.entrySet())) {
            BlockState state = getBlockState(entry.getKey());
            if (state.isRandomlyTicking() && random.nextInt(4096) < randomTickSpeed) {
                state.getBlock().randomTick(state, this, entry.getKey(), random);
            }
        }
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    /** Writes each entity other than players whose type the registry holds: the type's id and saveWithoutId. */
    public void saveEntities() {
        // All entities go into one entities.dat beside the data folder, serialized as CompoundTag
        // does, instead of Minecraft's per-chunk region files.
        CompoundTag saved = new CompoundTag();
        for (Entity e : entities) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
            if (e instanceof Player || id == null) continue;
            CompoundTag tag = e.saveWithoutId(new CompoundTag());
            tag.putString("id", id.toString());
            saved.put(String.valueOf(saved.getAllKeys().size()), tag);
        }
        saved.write(entitiesFile);
    }

    /** Reads the saved entities back: created by their type's id, loaded, then added, so the join event runs. */
    public void loadEntities() {
        if (!Files.exists(entitiesFile)) return;
        CompoundTag saved = CompoundTag.read(entitiesFile);
        for (String key : saved.getAllKeys()) {
            CompoundTag tag = saved.getCompound(key);
            String[] id = tag.getString("id").split(":", 2);
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath(id[0], id[1]));
            Entity entity = type.create(this);
            entity.load(tag);
            addFreshEntity(entity);
        }
    }
}
