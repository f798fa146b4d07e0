// Stand-in for Minecraft's frame-rate limit (stubs/): the limit set in the options.
package com.mojang.blaze3d.platform;

import net.minecraft.client.Options;

public class FramerateLimitTracker {
    private final Options options;

    public FramerateLimitTracker(Options options) {
        this.options = options;
    }

    /**
     * Never throttled here, whereas Minecraft lowers the limit when idle.
     */
    public int getFramerateLimit() {
        return options.framerateLimit;
    }
}
