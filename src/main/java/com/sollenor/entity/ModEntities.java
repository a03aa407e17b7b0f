/*
 * Declares the mod's single entity type through a deferred register under the nightmare namespace:
 * a monster-category Shadow with a 0.6 by 1.95 hitbox and a client tracking range of 64. It also
 * supplies that type's attribute set.
 */
package com.sollenor.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
        DeferredRegister.create(Registries.ENTITY_TYPE, "nightmare");

    public static final DeferredHolder<EntityType<?>, EntityType<ShadowEntity>> SHADOW =
        ENTITIES.register("shadow", () ->
            EntityType.Builder.of(ShadowEntity::new, MobCategory.MONSTER)
                .sized(0.6f, 1.95f)
                .clientTrackingRange(64)
                .build("shadow"));

    /**
     * Must be subscribed to EntityAttributeCreationEvent. SHADOW.get() resolves only once ENTITIES
     * has completed its registration.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(SHADOW.get(), ShadowEntity.createAttributes().build());
    }
}
