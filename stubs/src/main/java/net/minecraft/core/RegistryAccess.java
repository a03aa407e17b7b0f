// Stand-in for Minecraft's RegistryAccess: the data-driven registries, here only the enchantments.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess BUILTIN = new RegistryAccess();
    /**
     * Holds only Smite, as a blank Enchantment; Minecraft's lookup lists every enchantment loaded
     * from data packs.
     */
    private final HolderLookup.RegistryLookup<Enchantment> enchantments = new HolderLookup.RegistryLookup<>(
            Map.of(Enchantments.SMITE, new Holder.Reference<>(Enchantments.SMITE, new Enchantment())));

    @Override
    @SuppressWarnings("unchecked")
    public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registry) {
        return registry.equals(Registries.ENCHANTMENT)
                ? Optional.of((HolderLookup.RegistryLookup<T>) (Object) enchantments) : Optional.empty();
    }
}
