/*
 * Checks that each warning fires once, stays silent while the value stays near where it fired, and
 * fires again after reset().
 */
package dev.belririo.tools;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WarningTrackerTest {
    @Test
    void warningsRearmOnlyPastTheirMargins() {
        WarningTracker tracker = new WarningTracker();
        assertTrue(tracker.inventory(36));
        assertFalse(tracker.inventory(33));
        assertFalse(tracker.inventory(36));
        assertTrue(tracker.durability(10));
        assertFalse(tracker.durability(20));
        assertFalse(tracker.durability(3));
        // -1 rearms the durability warning, so 0 fires again.
        tracker.durability(-1);
        assertTrue(tracker.durability(0));
        tracker.reset();
        assertTrue(tracker.inventory(36));
        assertTrue(tracker.durability(5));
    }
}
