// Stand-in for Minecraft's ServerBossEvent: a boss bar and the players who see it.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {}

    /** A player sees the bar from addPlayer until it is removed (ServerPlayer.getBossBars). */
    public void addPlayer(ServerPlayer player) {
        players.add(player);
        player.getBossBars().add(this);
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        player.getBossBars().remove(this);
    }

    public void removeAllPlayers() {
        for (ServerPlayer player : players) player.getBossBars().remove(this);
        players.clear();
    }

    public Collection<ServerPlayer> getPlayers() { return players; }
}
