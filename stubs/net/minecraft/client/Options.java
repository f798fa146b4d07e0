// Stand-in for Minecraft's options (stubs/): the settings the mod reads or changes.
package net.minecraft.client;

import net.minecraft.world.entity.player.ChatVisiblity;

public class Options {
    private final OptionInstance<ChatVisiblity> chatVisibility = new OptionInstance<>(ChatVisiblity.FULL);
    private final OptionInstance<Double> chatOpacity = new OptionInstance<>(1.0);
    private CameraType cameraType = CameraType.FIRST_PERSON;
    public boolean hideGui;
    /**
     * This is a plain int here, while in Minecraft it is an OptionInstance.
     */
    public int framerateLimit = 120;

    public OptionInstance<ChatVisiblity> chatVisibility() { return chatVisibility; }
    public OptionInstance<Double> chatOpacity() { return chatOpacity; }
    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }
}
