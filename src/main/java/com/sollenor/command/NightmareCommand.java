/*
 * Registers the /nightmare command tree and runs its five subcommands, each of which reads or
 * changes the per-level NightmareData taken from the command source's level. Enabling sets the
 * active flag, discards every non-Shadow Mob in every loaded level and announces the Shadow's
 * kill-based HP bonus. Disabling discards each mapped Shadow and clears the player-to-Shadow map.
 * The remaining subcommands report or reset the stored kill count and reply only to the command
 * source.
 */
package com.sollenor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sollenor.NightmareData;
import com.sollenor.entity.ShadowEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class NightmareCommand {

    /**
     * enable, status and killcount have no requires check, so any source may run them, while
     * disable and resetkills need permission level 2.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("nightmare")
            // /nightmare enable — any player can trigger Shadow hunting
            .then(Commands.literal("enable")
                .executes(ctx -> setNightmare(ctx.getSource(), true)))
            // /nightmare disable — requires operator permission
            .then(Commands.literal("disable")
                .requires(src -> src.hasPermission(2))
                .executes(ctx -> setNightmare(ctx.getSource(), false)))
            .then(Commands.literal("status")
                .executes(ctx -> showStatus(ctx.getSource())))
            .then(Commands.literal("killcount")
                .executes(ctx -> showKillCount(ctx.getSource())))
            .then(Commands.literal("resetkills")
                .requires(src -> src.hasPermission(2))
                .executes(ctx -> resetKillCount(ctx.getSource())))
        );
    }

    /**
     * Both branches return 1, Brigadier's single-success count. The active flag is written before
     * any cleanup, so it holds the requested mode even when no entities are touched.
     */
    private static int setNightmare(CommandSourceStack src, boolean enable) {
        ServerLevel level = src.getLevel();
        NightmareData data = NightmareData.get(level);
        data.setNightmareActive(enable);
        if (enable) {
            // Remove all existing non-Shadow mobs from all dimensions
            for (ServerLevel dim : src.getServer().getAllLevels()) {
                // Mobs are gathered into a separate list and discarded afterwards, so the level's
                // entity collection is not changed while getAllEntities is still being iterated.
                List<Entity> toRemove = new ArrayList<>();
                for (Entity e : dim.getAllEntities()) {
                    // Any Mob subclass matches, passive animals included; only ShadowEntity
                    // instances survive.
                    if (e instanceof Mob && !(e instanceof ShadowEntity)) {
                        toRemove.add(e);
                    }
                }
                toRemove.forEach(Entity::discard);
            }
            int kills = data.getShadowKillCount();
            // With zero kills the generic warning is shown. After any kill, the line quotes
            // whatever getShadowHpBonus currently reports.
            String msg = kills == 0
                ? "§4[NIGHTMARE] §cNightmare mode ACTIVE. The Shadow is coming..."
                : "§4[NIGHTMARE] §cNightmare mode ACTIVE. The Shadow remembers. It is §l"
                  + data.getShadowHpBonus() + " HP stronger§r§c.";
            // Only players in the source's own level get this announcement, not players in other
            // dimensions.
            for (ServerPlayer p : level.players()) {
                p.sendSystemMessage(Component.literal(msg));
            }
        } else {
            // Despawn all Shadows when nightmare is turned off
            for (UUID shadowUUID : new ArrayList<>(data.getPlayerShadowMap().values())) {
                // The map's values are copied into a list before the loop. Each stored Shadow UUID
                // is looked up in every level, because only the UUID is kept. Lookups that return
                // null or a non-Shadow entity are skipped.
                for (ServerLevel dim : src.getServer().getAllLevels()) {
                    Entity shadow = dim.getEntity(shadowUUID);
                    if (shadow instanceof ShadowEntity) {
                        shadow.discard();
                    }
                }
            }
            // Keys are copied before removePlayer runs, so the loop never walks the live key set
            // while entries are being dropped.
            for (UUID playerUUID : new ArrayList<>(data.getPlayerShadowMap().keySet())) {
                data.removePlayer(playerUUID);
            }
            for (ServerPlayer p : level.players()) {
                p.sendSystemMessage(Component.literal("§a[NIGHTMARE] §fNightmare mode disabled. The Shadow retreats."));
            }
        }
        return 1;
    }

    /**
     * Both branches report the same stored kill count; only the wording depends on the active
     * flag. The count is held in a local so the Supplier lambda can capture it, and false keeps
     * the reply from being broadcast to other operators.
     */
    private static int showStatus(CommandSourceStack src) {
        NightmareData data = NightmareData.get(src.getLevel());
        int kills = data.getShadowKillCount();
        if (data.isNightmareActive()) {
            src.sendSuccess(() -> Component.literal(
                "§4Nightmare mode is §lACTIVE§r§4. Shadow kills: §c" + kills), false);
        } else {
            src.sendSuccess(() -> Component.literal(
                "§aNightmare mode is §linactive§r§a. Shadow kills this session: §c" + kills), false);
        }
        return 1;
    }

    private static int showKillCount(CommandSourceStack src) {
        NightmareData data = NightmareData.get(src.getLevel());
        int kills = data.getShadowKillCount();
        // Uses the same getShadowHpBonus value that the enable announcement quotes.
        int bonus = data.getShadowHpBonus();
        src.sendSuccess(() -> Component.literal(
            "§7Shadow has been killed §c" + kills + "§7 time(s). " +
            "Next Shadow HP bonus: §c+" + bonus), false);
        return 1;
    }

    private static int resetKillCount(CommandSourceStack src) {
        NightmareData.get(src.getLevel()).resetKillCount();
        // The reply text is fixed and does not read back the stored values after the reset.
        src.sendSuccess(() -> Component.literal("§aKill count reset. Next Shadow will have base 300 HP."), false);
        return 1;
    }
}
