// Stand-in for NeoForge's FinalizeSpawnEvent: a mob spawned by the host is about to be finalized.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public class FinalizeSpawnEvent extends Event {
    private final Mob entity;
    private final Level level;
    private boolean spawnCancelled;

    public FinalizeSpawnEvent(Mob entity, Level level) {
        this.entity = entity;
        this.level = level;
    }

    public Mob getEntity() { return entity; }
    public Level getLevel() { return level; }
    public void setSpawnCancelled(boolean cancel) { spawnCancelled = cancel; }
    public boolean isSpawnCancelled() { return spawnCancelled; }
}
