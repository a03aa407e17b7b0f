// Stand-in for Minecraft's HolderLookup: looks up registered values by key.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    interface Provider {
        <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registry);
    }

    record RegistryLookup<T>(Map<ResourceKey<T>, Holder.Reference<T>> holders) {
        public Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return Optional.ofNullable(holders.get(key)); }

        /**
         * Throws NoSuchElementException when missing; Minecraft throws IllegalStateException.
         */
        public Holder.Reference<T> getOrThrow(ResourceKey<T> key) { return get(key).orElseThrow(); }
    }
}
