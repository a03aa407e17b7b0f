package com.sollenor.item;

import net.minecraft.world.item.Item;

/**
 * The Void Shard dropped by a slain Shadow. Its stack size comes from the properties it is built with.
 */
public class VoidShardItem extends Item {

    public VoidShardItem(Item.Properties properties) {
        super(properties);
    }
}
