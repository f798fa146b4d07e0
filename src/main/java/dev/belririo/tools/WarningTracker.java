/*
 * Issues one-shot warnings with hysteresis: each check returns true once when its threshold is
 * crossed, then stays quiet until the value recovers past a reset point.
 */
package dev.belririo.tools;

public final class WarningTracker {

    private boolean inventoryWarned;
    private boolean toolWarned;

    public boolean inventory(int occupied) {
        // Re-arms at 32 or fewer slots and fires at 36 or more; values in between keep the current
        // state.
        if (occupied <= 32) inventoryWarned = false;
        if (occupied >= 36 && !inventoryWarned) {
            inventoryWarned = true;
            return true;
        }
        return false;
    }

    public boolean durability(int remainingPercent) {
        // Re-arms above 20 percent or on negative input, and fires once between 0 and 10.
        if (remainingPercent < 0 || remainingPercent > 20) toolWarned = false;
        if (remainingPercent >= 0 && remainingPercent <= 10 && !toolWarned) {
            toolWarned = true;
            return true;
        }
        return false;
    }

    public void reset() {
        toolWarned = false;
        inventoryWarned = false;
    }

}
