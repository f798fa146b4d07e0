// Stand-in for Minecraft's frame timing (stubs/): the mod reads nothing from it.
package net.minecraft.client;

public interface DeltaTracker {
    /**
     * Declares no methods, unlike Minecraft's.
     */
    DeltaTracker ONE = new DeltaTracker() {};
}
