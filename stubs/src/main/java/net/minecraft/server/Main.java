// Stand-in for Minecraft's dedicated server console: loads the mod, joins one player and reads commands from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public class Main {
    /**
     * Arguments: the world folder (default "world"). Input lines: "/command" runs as the console (permission 4),
     * "tick N" advances N ticks, "stop" (or the end of input) saves and ends. After each line it prints what the
     * player was told and the command feedback.
     */
    public static void main(String[] args) throws IOException {
        ModLoader.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "world"));
        ServerPlayer player = server.addPlayer("Player");
        server.tickServer();
        System.out.println("Server started; Player joined at 0,0,0; the world has ticked once. Type /commands, 'tick N' or 'stop'.");
        int seenChat = print("[Player] ", player.getMessages(), 0), seenConsole = print("[Server] ", server.getConsoleLines(), 0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.equals("stop")) break;
            if (line.startsWith("/")) {
                server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
            } else if (line.startsWith("tick")) {
                int n = line.length() > 4 ? Integer.parseInt(line.substring(4).trim()) : 1;
                for (int i = 0; i < n; i++) server.tickServer();
            } else if (!line.isEmpty()) {
                System.out.println("Unknown input: " + line);
            }
            seenChat = print("[Player] ", player.getMessages(), seenChat);
            seenConsole = print("[Server] ", server.getConsoleLines(), seenConsole);
        }
        server.saveAll();
        System.out.println("Saved; server stopped.");
    }

    /** Prints the lines after the first seen ones, without colour codes, and returns the new count. */
    private static int print(String prefix, List<String> lines, int seen) {
        for (int i = seen; i < lines.size(); i++) System.out.println(prefix + lines.get(i).replaceAll("§.", ""));
        return lines.size();
    }
}
