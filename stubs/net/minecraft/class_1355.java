// Stand-in for Minecraft's GoalSelector (class_1355), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class class_1355 {
    private record Entry(int priority, class_1352 goal) {
    }

    private final List<Entry> goals = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    // Each tick, in priority order, every goal that can start starts.
    void tick() {
        for (Entry entry : goals) {
            // This stub has no control locks or running goals; the game ticks and stops them.
            if (entry.goal().method_6264()) {
                entry.goal().method_6269();
            }
        }
    }
}
