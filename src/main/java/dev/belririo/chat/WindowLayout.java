/*
 * Holds a floating window's size and its offset from the left edge and the bottom. rect turns that
 * into a top-left box fitted to the current screen, or the whole screen while maximized. place
 * does the reverse for a box the user moved or resized, enforcing minimum sizes. preset builds the
 * default grid positions, and sanitize bounds values read from disk without knowing the screen
 * size.
 */
package dev.belririo.chat;

/**
 * Position and state of a floating chat window, in GUI pixels. x is measured from the left edge and
 * y from the bottom of the window area, so windows keep their place above the tab bar when the GUI
 * is resized, as the game's chat does.
 */
public final class WindowLayout {
    /**
     * The minimums are enforced by place and sanitize only; rect may shrink a window below them on
     * a small screen.
     */
    private static final int MIN_WIDTH = 80;
    private static final int MIN_HEIGHT = 30;
    /**
     * Upper bound sanitize uses for every field, since it has no screen size.
     */
    private static final int LIMIT = 8000;

    public int x;
    public int y;
    public int width;
    public int height;
    public boolean open = true;
    public boolean detached;
    public boolean minimized;
    public boolean maximized;

    public record Rect(int x, int y, int width, int height) {
        /** The right and bottom edges are exclusive. */
        public boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        }
    }

    /**
     * "all" (index 0) sits where the game's chat sits, bottom left. The others fill a grid of two
     * columns upwards, so that windows do not cover each other.
     */
    public static WindowLayout preset(String id, int index) {
        WindowLayout layout = new WindowLayout();
        layout.width = 200;
        layout.height = 90;
        // The width of 200 plus a gap of 4 gives the 204 step. Index 1 gives x 206 and y 0, and
        // index 2 gives x 2 and y 94, a row up.
        layout.x = 2 + index % 2 * 204;
        layout.y = index / 2 * 94;
        return layout;
    }

    /** The window on a screen of that size, kept on it; the whole area while maximized. */
    public Rect rect(int screenW, int screenH) {
        if (maximized) return new Rect(0, 0, screenW, screenH);
        // The size is cut to the screen and never negative, so the clamps below always get a valid
        // range.
        int w = Math.max(0, Math.min(width, screenW));
        int h = Math.max(0, Math.min(height, screenH));
        // The bottom offset becomes a top coordinate. With screen 200, y 0 and h 90 this gives
        // 110, then it is clamped to keep the whole window visible.
        int top = Math.clamp(screenH - y - h, 0, Math.max(0, screenH - h));
        return new Rect(Math.clamp(x, 0, Math.max(0, screenW - w)), top, w, h);
    }

    /** Stores a moved or resized window given by its top-left corner, kept on screen. */
    public void place(int x, int y, int width, int height, int screenW, int screenH) {
        // The max keeps the clamp range valid: on a screen narrower than MIN_WIDTH the width is
        // still 80.
        this.width = Math.clamp(width, MIN_WIDTH, Math.max(MIN_WIDTH, screenW));
        this.height = Math.clamp(height, MIN_HEIGHT, Math.max(MIN_HEIGHT, screenH));
        this.x = Math.clamp(x, 0, Math.max(0, screenW - this.width));
        // Stores the bottom offset of the clamped top. For place(400, -30, 10, 500, 427, 200) this
        // gives width 80, height 200, x 347 and y 200 - 200 - 0 = 0.
        this.y = screenH - this.height - Math.clamp(y, 0, Math.max(0, screenH - this.height));
    }

    /**
     * Clamps only to fixed bounds; rect still fits the window to the real screen later.
     */
    public void sanitize() {
        width = Math.clamp(width, MIN_WIDTH, LIMIT);
        height = Math.clamp(height, MIN_HEIGHT, LIMIT);
        x = Math.clamp(x, 0, LIMIT);
        y = Math.clamp(y, 0, LIMIT);
    }
}
