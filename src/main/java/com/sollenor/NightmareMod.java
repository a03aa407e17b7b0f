/*
 * Serves as the mod's entry point, which NeoForge constructs with the mod event bus. It hands the
 * entity, item and block deferred registers to that bus, along with the attribute and creative-tab
 * listeners. It also registers the server config spec and adds a command listener on the game bus.
 */
package com.sollenor;

import com.sollenor.block.ModBlocks;
import com.sollenor.command.NightmareCommand;
import com.sollenor.entity.ModEntities;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@Mod("nightmare")
public class NightmareMod {

    public static final String MODID = "nightmare";

    public NightmareMod(IEventBus modEventBus, ModContainer modContainer) {
        ModGameRules.init();
        ModEntities.ENTITIES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        modEventBus.addListener(ModEntities::registerAttributes);
        modEventBus.addListener(ModItems::addCreative);

        // The SERVER type makes these values per-world, loaded when a server starts.
        modContainer.registerConfig(ModConfig.Type.SERVER, NightmareConfig.SPEC);

        // Commands belong to the game event bus rather than the mod bus, and are re-registered
        // each time the dispatcher is built.
        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        NightmareCommand.register(event.getDispatcher());
    }
}
