// Stand-in for Minecraft's GoalSelector: runs goals by priority and flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        boolean sharesFlag(Entry other) { return !Collections.disjoint(goal.getFlags(), other.goal.getFlags()); }
    }

    public void addGoal(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
        entries.sort(Comparator.comparingInt(e -> e.priority));
    }

    /**
     * A running goal stops when it can no longer continue; a goal starts when it can be used and no running
     * goal of equal or higher priority (or one that cannot be interrupted) holds one of its flags, which
     * stops the lower-priority holders; then every running goal ticks.
     */
    public void tick() {
        for (Entry e : entries) {
            if (e.running && !e.goal.canContinueToUse()) stop(e);
        }
        for (Entry e : entries) {
            if (e.running || !flagsFree(e) || !e.goal.canUse()) continue;
            for (Entry other : entries) if (other.running && other.sharesFlag(e)) stop(other);
            e.running = true;
            e.goal.start();
        }
        for (Entry e : entries) if (e.running) e.goal.tick();
    }

    private boolean flagsFree(Entry e) {
        for (Entry other : entries) {
            if (other.running && other.sharesFlag(e) && (other.priority <= e.priority || !other.goal.isInterruptable())) return false;
        }
        return true;
    }

    private static void stop(Entry e) {
        e.running = false;
        e.goal.stop();
    }
}
