// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent WARDEN_AMBIENT = new SoundEvent("entity.warden.ambient");
    public static final SoundEvent WARDEN_DEATH = new SoundEvent("entity.warden.death");
    public static final SoundEvent WARDEN_HEARTBEAT = new SoundEvent("entity.warden.heartbeat");
    public static final SoundEvent WARDEN_NEARBY_CLOSE = new SoundEvent("entity.warden.nearby_close");
    public static final SoundEvent WARDEN_NEARBY_CLOSEST = new SoundEvent("entity.warden.nearby_closest");
    public static final SoundEvent ENDERMAN_TELEPORT = new SoundEvent("entity.enderman.teleport");
    public static final SoundEvent SCULK_BLOCK_CHARGE = new SoundEvent("block.sculk.charge");
    public static final SoundEvent WOODEN_TRAPDOOR_OPEN = new SoundEvent("block.wooden_trapdoor.open");
    public static final SoundEvent CHEST_OPEN = new SoundEvent("block.chest.open");
    public static final SoundEvent CHEST_CLOSE = new SoundEvent("block.chest.close");
}
