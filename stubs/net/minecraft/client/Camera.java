// Stand-in for Minecraft's camera (stubs/): set up on the player each frame, looking where it looks.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;

public class Camera {
    private float yRot;
    private float xRot;

    public void setup(LocalPlayer entity) {
        // Copies only the rotation; Minecraft also positions the camera.
        setRotation(entity.getYRot(), entity.getXRot());
    }

    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
}
