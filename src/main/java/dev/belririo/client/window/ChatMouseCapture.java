/*
 * Tracks one mouse-button gesture over chat windows in static state. A press on an open chat
 * screen that ChatWindows.click accepts captures that button and the current screen. Later moves
 * become drags, and the matching release ends the gesture. If the screen changes, windows are
 * disabled or the GUI is hidden, the gesture is cancelled instead of released. Counters record
 * captures and drag moves.
 */
package dev.belririo.client.window;

import dev.belririo.client.GameUi;

import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;

public final class ChatMouseCapture {

    /**
     * -1 means nothing is captured; otherwise it holds the captured button.
     */
    private static int button = -1;
    private static Screen owner;
    private static long captures;
    private static long moves;

    private ChatMouseCapture() {
    }

    /**
     * Returns true when the event belongs to a chat window gesture and is consumed.
     */
    public static boolean button(int pressedButton, boolean pressed, double rawX, double rawY) {
        double x = ChatWindows.canvasX(rawX);
        double y = ChatWindows.canvasY(rawY);

        if (!pressed) {
            // Releases of any other button pass through untouched.
            if (button != pressedButton) {
                return false;
            }
            Screen expected = owner;
            // Capture state is cleared before calling ChatWindows, so the gesture ends whichever
            // branch runs.
            button = -1;
            owner = null;

            if (GameUi.screen() == expected && ChatWindows.enabled() && !GameUi.guiHidden()) {
                ChatWindows.release(x, y);
            } else {
                ChatWindows.cancelGesture();
            }
            return true;
        }

        // A repeated press of the captured button is swallowed, while a different button pressed
        // during a capture is not taken.
        if (button == pressedButton) {
            return true;
        }
        if (button != -1) {
            return false;
        }
        if (!ChatWindows.hasCanvas() || !ChatWindows.enabled() || GameUi.guiHidden()
            || GameUi.hasOverlay() || !(GameUi.screen() instanceof ChatScreen)) {
            return false;
        }
        if (!GameUi.isLeftButton(pressedButton) && !GameUi.isRightButton(pressedButton)) {
            return false;
        }

        Screen screen = GameUi.screen();
        // Capture starts only if a window actually accepted the click.
        if (!ChatWindows.click(x, y, pressedButton, false)) {
            return false;
        }

        owner = screen;
        button = pressedButton;
        captures++;
        return true;
    }

    public static void move(double rawX, double rawY) {
        if (button < 0) {
            return;
        }
        if (GameUi.screen() != owner || !ChatWindows.enabled() || GameUi.guiHidden()) {
            cancel();
            return;
        }

        moves++;
        ChatWindows.drag(ChatWindows.canvasX(rawX), ChatWindows.canvasY(rawY));
    }

    public static void cancel() {
        button = -1;
        owner = null;
        ChatWindows.cancelGesture();
    }

    public static boolean captured() {
        return button >= 0;
    }

    public static long captures() {
        return captures;
    }

    public static long moves() {
        return moves;
    }

}
