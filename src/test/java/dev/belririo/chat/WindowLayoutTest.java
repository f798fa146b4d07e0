/*
 * Checks WindowLayout's preset grid, its bottom-anchored conversion to screen boxes, the clamping
 * done by place, rect and sanitize, and Rect's exclusive edges.
 */
package dev.belririo.chat;

import static org.junit.jupiter.api.Assertions.*;

import dev.belririo.chat.WindowLayout.Rect;

import org.junit.jupiter.api.Test;

class WindowLayoutTest {
    @Test
    void presetsSitBottomLeftAndOffsetTheOthers() {
        // On a screen 200 high, index 0 has y 0, so its top is 200 - 0 - 90 = 110.
        assertEquals(new Rect(2, 110, 200, 90), WindowLayout.preset("all", 0).rect(427, 200));
        assertEquals(new Rect(206, 110, 200, 90), WindowLayout.preset("b", 1).rect(427, 200));
        // Index 2 sits one row up: y 94 gives top 200 - 94 - 90 = 16.
        assertEquals(new Rect(2, 16, 200, 90), WindowLayout.preset("c", 2).rect(427, 200));
    }

    @Test
    void placeAndRectKeepTheWindowOnScreenAndUsable() {
        WindowLayout layout = WindowLayout.preset("b", 1);
        layout.place(400, -30, 10, 500, 427, 200);
        assertEquals(new Rect(347, 0, 80, 200), layout.rect(427, 200));
        // On an 80 by 100 screen the 200 height is cut to 100, and x is clamped to 80 - 80 = 0.
        assertEquals(new Rect(0, 0, 80, 100), layout.rect(80, 100));
        layout.maximized = true;
        assertEquals(new Rect(0, 0, 427, 200), layout.rect(427, 200));
        layout.x = -5;
        layout.height = 1;
        // sanitize lifts x from -5 to 0 and the height from 1 to the minimum of 30.
        layout.sanitize();
        assertEquals(0, layout.x);
        assertEquals(30, layout.height);
    }

    @Test
    void rectExcludesItsRightAndBottomEdges() {
        Rect rect = new Rect(10, 10, 5, 5);
        assertTrue(rect.contains(10, 14.9));
        assertFalse(rect.contains(15, 12));
        assertFalse(rect.contains(12, 15));
    }
}
