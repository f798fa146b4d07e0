/*
 * Checks the tab strip with floating windows off: arrows and scrolling when tabs overflow, and
 * unread badges capped at 99+.
 */
package dev.belririo.client.screen;

import static dev.belririo.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.belririo.chat.TabDefinition;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TabBarTest {
    @BeforeEach
    void start() throws Exception {
        fresh();
        mod().config().floatingWindows = false;
    }

    @Test
    void overflowAddsArrowsAndKeepsTheActiveTabVisible() {
        // Eleven tabs plus all overflow 427 pixels. Selecting tab10 scrolls all out of view and
        // adds the previous and next arrows.
        for (int i = 0; i <= 10; i++) tab("tab" + i, TabDefinition.Source.ALL, "", "");
        mod().select("tab10");
        List<String> ids = TabBar.layout(427).stream().map(TabBar.Hit::id).toList();
        assertEquals("@previous", ids.getFirst());
        assertEquals(List.of("tab10", "@next", "@settings"), ids.subList(ids.size() - 3, ids.size()));
        assertFalse(ids.contains("all"));
        // The click at 8,213 moves the active tab back to tab9.
        play("key T", "click 8 213");
        assertEquals("tab9", mod().active());
    }

    @Test
    void badgesStopAt99() {
        tab("b", TabDefinition.Source.ALL, "", "");
        // 120 lines reach tab b, and the badge shows 99+.
        for (int i = 0; i < 120; i++) play("server " + i);
        play("key T");
        assertTrue(frame().contains("\"b 99+\""));
    }
}
