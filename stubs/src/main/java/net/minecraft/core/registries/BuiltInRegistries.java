// Stand-in for Minecraft's BuiltInRegistries: the static registries filled at load.
package net.minecraft.core.registries;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();
    /**
     * Only block, entity type and item are kept; Minecraft has many more built-in registries.
     */
    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY =
            Map.of(Registries.BLOCK, BLOCK, Registries.ENTITY_TYPE, ENTITY_TYPE, Registries.ITEM, ITEM);

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) BY_KEY.get(key);
    }
}
