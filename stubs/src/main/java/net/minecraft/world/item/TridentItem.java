// Stand-in for Minecraft's TridentItem: a weapon.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) { super(properties.stacksTo(1)); }
}
