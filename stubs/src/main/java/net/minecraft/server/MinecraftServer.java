// Stand-in for Minecraft's MinecraftServer: a world folder, an overworld and a nether, players and commands.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final List<String> consoleLines = new ArrayList<>();

    /** Opens the world in the folder (server configs, saved data and entities are read from it) and registers the commands. */
    public MinecraftServer(Path worldFolder) {
        for (ModContainer mod : ModLoader.getMods()) {
            for (ModConfig config : mod.getConfigs()) {
                if (config.getType() != ModConfig.Type.SERVER) continue;
                Path file = worldFolder.resolve("serverconfig").resolve(mod.getModId() + "-server.toml");
                config.getSpec().load(file, line -> sendSystemMessage(Component.literal(line)));
            }
        }
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldFolder.resolve("data")));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, worldFolder.resolve("DIM-1").resolve("data")));
        for (ServerLevel level : levels.values()) level.loadEntities();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }

    public void sendSystemMessage(Component message) { consoleLines.add(message.getString()); }

    /** Every line the console was sent, oldest first. */
    public List<String> getConsoleLines() { return consoleLines; }

    /** The console as a command source, with permission level 4. */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, overworld(), 4, null); }

    /** Joins a player named name on the stone floor at 0,0,0 of the overworld. */
    public ServerPlayer addPlayer(String name) {
        ServerPlayer player = new ServerPlayer(this, overworld(), name);
        player.moveTo(0.5, 0, 0.5, 0, 0);
        playerList.placeNewPlayer(player);
        return player;
    }

    public void tickServer() {
        for (ServerLevel level : levels.values()) level.tick();
    }

    public void saveAll() {
        for (ServerLevel level : levels.values()) {
            level.getDataStorage().save();
            level.saveEntities();
        }
    }
}
