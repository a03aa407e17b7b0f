// Stand-in for Minecraft's DamageSource: a name, its tags and the entity that caused it.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity causingEntity;
    private final Set<TagKey<DamageType>> tags;

    @SafeVarargs
    public DamageSource(String msgId, Entity causingEntity, TagKey<DamageType>... tags) {
        this.msgId = msgId;
        this.causingEntity = causingEntity;
        // Tags are fixed per source here; Minecraft reads them from the damage type's tags.
        this.tags = Set.of(tags);
    }

    public boolean is(TagKey<DamageType> tag) { return tags.contains(tag); }

    public Entity getEntity() { return causingEntity; }

    public String getMsgId() { return msgId; }
}
