package com.sollenor;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Loads the mod once as a client (which also runs the server side) and starts a fresh server per test, with default settings. */
public abstract class HostFixture {
    @TempDir
    protected Path worldDir;
    protected MinecraftServer server;
    protected ServerLevel level;
    protected ServerPlayer player;

    @BeforeEach
    void startServer() {
        ModLoader.load(Dist.CLIENT);
        server = new MinecraftServer(worldDir);
        level = server.overworld();
        player = server.addPlayer("Alex");
        server.tickServer();
    }

    protected void ticks(int n) {
        for (int i = 0; i < n; i++) server.tickServer();
    }

    /** Runs a command line from the console and returns the console's last line. */
    protected String console(String line) {
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
        List<String> lines = server.getConsoleLines();
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
    }

    protected <T extends Entity> List<T> entities(ServerLevel in, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Entity e : in.getAllEntities()) if (type.isInstance(e)) found.add(type.cast(e));
        return found;
    }

    protected String lastMessage(ServerPlayer to) {
        List<String> messages = to.getMessages();
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }
}
