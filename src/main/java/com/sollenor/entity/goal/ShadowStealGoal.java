/*
 * Takes items from a nearby non-empty container on the server, as a single-tick action between
 * cooldowns, and tells the nearest player what was taken. canUse counts the cooldown down once per
 * call. Once it runs out, canUse needs a player within STEAL_RADIUS plus 8 and a container found
 * by findContainer. start then removes up to three random stacks and plays chest sounds. It always
 * resets the cooldown from the configured interval. No control flags are set, so the goal claims
 * none of the flags other goals use.
 */
package com.sollenor.entity.goal;

import com.sollenor.NightmareConfig;
import com.sollenor.entity.ShadowEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Periodic item-steal goal: when a player is near and a non-empty container is in range,
 * it takes up to three random items from that container and tells the nearest player.
 */
public class ShadowStealGoal extends Goal {
    private final ShadowEntity shadow;
    /**
     * Counted in canUse calls, not in steals; starts at 600 before the first attempt.
     */
    private int cooldown = 600;
    private BlockPos targetContainer = null;

    public ShadowStealGoal(ShadowEntity shadow) {
        this.shadow = shadow;
        this.setFlags(EnumSet.noneOf(Flag.class));
    }

    @Override
    public boolean canUse() {
        if (shadow.level().isClientSide()) return false;
        if (--cooldown > 0) return false;

        int radius = NightmareConfig.STEAL_RADIUS.get();
        // Only steal while a player is within the steal radius plus a margin
        if (shadow.level().getNearestPlayer(shadow, radius + 8.0) == null) {
            // No player nearby: retry after 200 more calls.
            cooldown = 200;
            return false;
        }

        targetContainer = findContainer();
        // With no container found, the cooldown is left at zero or below, so the scan repeats on
        // every later call.
        return targetContainer != null;
    }

    @Override
    public boolean canContinueToUse() {
        return false; // one-shot per cooldown cycle
    }

    @Override
    public void start() {
        if (!(shadow.level() instanceof ServerLevel sl)) return;
        if (targetContainer == null) return;
        BlockEntity be = sl.getBlockEntity(targetContainer);
        if (!(be instanceof Container container)) { resetCooldown(); return; }

        // Collect non-empty slots
        List<Integer> filledSlots = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) {
            if (!container.getItem(i).isEmpty()) filledSlots.add(i);
        }
        if (filledSlots.isEmpty()) { resetCooldown(); return; }

        // Steal up to 3 random items
        int stolen = 0;
        // A partial Fisher-Yates draw with no repeats. For filledSlots [2,5,9], index 1 picks slot
        // 5 and swaps it to the end, giving [2,9,5], so the next draw is only from 2 and 9.
        for (int i = 0; i < Math.min(3, filledSlots.size()); i++) {
            int index = shadow.getRandom().nextInt(filledSlots.size() - i);
            int slot = filledSlots.get(index);
            // Move the chosen slot out of the range still to be drawn from
            Collections.swap(filledSlots, index, filledSlots.size() - 1 - i);
            ItemStack stack = container.getItem(slot);
            if (stack.isEmpty()) continue;
            // The name is read before removal, while the stack still holds the item.
            String itemName = stack.getHoverName().getString();
            // The whole stack in the slot is removed, not a single item; setChanged is called once
            // after the loop.
            container.removeItemNoUpdate(slot);
            stolen++;

            // Notify nearest player
            Player nearest = sl.getNearestPlayer(shadow, 30);
            // One message per stolen stack, sent to whoever is nearest within 30 blocks at that
            // moment.
            if (nearest instanceof ServerPlayer sp) {
                sp.sendSystemMessage(Component.literal(
                        "§8Something reached into a container and took your §7" + itemName + "§8..."));
            }
        }
        if (stolen > 0) {
            container.setChanged();
            sl.playSound(null, targetContainer, SoundEvents.CHEST_OPEN,
                    SoundSource.BLOCKS, 0.4F, 0.5F);
            sl.playSound(null, targetContainer, SoundEvents.CHEST_CLOSE,
                    SoundSource.BLOCKS, 0.4F, 0.6F);
        }
        resetCooldown();
    }

    private BlockPos findContainer() {
        if (!(shadow.level() instanceof ServerLevel)) return null;
        int radius = NightmareConfig.STEAL_RADIUS.get();
        BlockPos origin = shadow.blockPosition();
        // The box spans radius horizontally and only 3 blocks vertically. The first matching
        // container in scan order is returned, not the nearest.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-radius, -3, -radius),
                origin.offset(radius, 3, radius))) {
            // Trims the box to a sphere: with radius 10, corner (10,0,10) has a squared distance
            // of 200, over 100, and is skipped.
            if (origin.distSqr(pos) > (double) radius * radius) continue;
            BlockEntity be = shadow.level().getBlockEntity(pos);
            if (be instanceof Container c && !isEmpty(c)) return pos.immutable();
        }
        return null;
    }

    private static boolean isEmpty(Container c) {
        for (int i = 0; i < c.getContainerSize(); i++) {
            if (!c.getItem(i).isEmpty()) return false;
        }
        return true;
    }

    private void resetCooldown() {
        int min = NightmareConfig.STEAL_INTERVAL_MIN.get();
        int max = NightmareConfig.STEAL_INTERVAL_MAX.get();
        // With min 1200 and max 2400, this gives 1200 to 2399. When max is not above min, min is
        // used, so nextInt never gets a non-positive bound.
        cooldown = max <= min ? min : min + shadow.getRandom().nextInt(max - min);
    }
}
