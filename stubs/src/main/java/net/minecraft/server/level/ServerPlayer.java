// Stand-in for Minecraft's ServerPlayer: a named player with a game mode, a permission level and received messages.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final String name;
    private final List<String> messages = new ArrayList<>();
    private final Set<ServerBossEvent> bossBars = new LinkedHashSet<>();
    private GameType gameMode = GameType.SURVIVAL;
    private int permissionLevel;

    /** The UUID follows from the name, as for offline players, so a player keeps it across restarts. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level);
        this.server = server;
        this.name = name;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public Component getName() { return Component.literal(name); }

    public void sendSystemMessage(Component message) { messages.add(message.getString()); }

    /** Every chat line this player was sent, oldest first. */
    public List<String> getMessages() { return messages; }

    /** The boss bars shown on this player's screen. */
    public Set<ServerBossEvent> getBossBars() { return bossBars; }

    public void setGameMode(GameType mode) { gameMode = mode; }
    @Override public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    public void setPermissionLevel(int level) { permissionLevel = level; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, (ServerLevel) level(), permissionLevel, this);
    }

    /** A dead player respawns at once. */
    @Override
    protected void die(DamageSource source) { server.getPlayerList().respawn(this); }
}
