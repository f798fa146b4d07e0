/*
 * Drives scripted mouse and key input through the Game test helpers and checks how the chat
 * windows respond: a tab press versus a drag, the header buttons, clicks under the header and the
 * corner grip. start() runs first each time, with decorations on and a tab "b" taking every
 * source, so all coordinates refer to one layout.
 */
package dev.belririo.client.window;

import static dev.belririo.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.belririo.chat.TabDefinition;
import dev.belririo.chat.WindowLayout.Rect;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChatWindowsTest {
    @BeforeEach
    void start() throws Exception {
        fresh();
        mod().config().windowDecorations = true;
        tab("b", TabDefinition.Source.ALL, "", "");
        play("join", "key T", "frame");
    }

    @Test
    void aShortTabPressSelectsButADragPlacesTheWindow() {
        // The pointer moves only 2 and 1 pixels, which still counts as a press, so "b" becomes
        // active.
        play("press 55 205", "move 57 206", "release 57 206");
        assertEquals("b", mod().active());
        // This press moves 100 right and 100 up, so the window moves and the active tab stays the
        // same.
        play("press 10 205", "move 110 105", "release 110 105");
        assertEquals("b", mod().active());
        assertEquals(new Rect(90, 100, 200, 90), ChatWindows.bounds("all"));
    }

    @Test
    void headerZonesCloseResizeAndOpenFilters() {
        play("click 190 115");
        assertTrue(mod().config().tabs.getFirst().window.minimized);
        play("click 190 115", "click 175 115");
        assertFalse(mod().config().tabs.getFirst().window.minimized);
        assertEquals(new Rect(0, 0, 427, 200), ChatWindows.bounds("all"));
        play("click 400 5", "click 160 115");
        assertEquals("Apariencia del chat", title());
    }

    @Test
    void theGapUnderTheHeaderRunsNoHiddenLine() {
        play("link /mine a la mina");
        for (int i = 1; i <= 7; i++) play("server l" + i);
        play("click 20 124");
        assertFalse(mc.getConnection().sent.contains("/mine"));
    }

    @Test
    void theCornerGripResizes() {
        play("press 198 196", "move 248 176", "release 248 176");
        assertEquals(new Rect(2, 110, 250, 70), ChatWindows.bounds("all"));
    }
}
