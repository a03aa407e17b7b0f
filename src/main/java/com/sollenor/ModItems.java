/*
 * Registers the mod's four items under the "nightmare" namespace and places each into a vanilla
 * creative tab. The holders below are lazy and resolve only once the item registry fires, so
 * calling get() on them earlier fails. The block items look up ModBlocks inside their suppliers,
 * which run during item registration, after blocks are registered.
 */
package com.sollenor;

import com.sollenor.block.ModBlocks;
import com.sollenor.entity.ModEntities;
import com.sollenor.item.VoidShardItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "nightmare");

    /**
     * The two hex ints are the egg's base and spot colours. ModEntities.SHADOW is passed without
     * get(), so the entity type is resolved later.
     */
    public static final DeferredHolder<Item, SpawnEggItem> SHADOW_SPAWN_EGG = ITEMS.register(
            "shadow_spawn_egg",
            () -> new DeferredSpawnEggItem(
                    ModEntities.SHADOW,
                    0x000000,
                    0x1A0033,
                    new Item.Properties()
            )
    );

    public static final DeferredHolder<Item, BlockItem> PURE_DARKNESS_ITEM = ITEMS.register(
            "pure_darkness",
            () -> new BlockItem(ModBlocks.PURE_DARKNESS.get(), new Item.Properties())
    );

    public static final DeferredHolder<Item, BlockItem> SHADOW_WATER_ITEM = ITEMS.register(
            "shadow_water",
            () -> new BlockItem(ModBlocks.SHADOW_WATER.get(), new Item.Properties())
    );

    /**
     * Capped at 16 per stack instead of the default 64.
     */
    public static final DeferredHolder<Item, VoidShardItem> VOID_SHARD = ITEMS.register(
            "void_shard",
            () -> new VoidShardItem(new Item.Properties().stacksTo(16))
    );

    /**
     * Runs once for each creative tab being built, so each check adds items only to its matching
     * tab.
     */
    public static void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
            event.accept(SHADOW_SPAWN_EGG.get());
        }
        if (event.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {
            event.accept(PURE_DARKNESS_ITEM.get());
            event.accept(SHADOW_WATER_ITEM.get());
        }
        if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            event.accept(VOID_SHARD.get());
        }
    }
}
