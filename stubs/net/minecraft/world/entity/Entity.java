// Stand-in for Minecraft's entity (stubs/): the rotation, turned by the mouse.
package net.minecraft.world.entity;

public class Entity {
    private float yRot;
    private float xRot;

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    /** The mouse's raw movement, scaled by .15; the pitch stays within -90..90. */
    public void turn(double x, double y) {
        // Only the current angles change here; Minecraft's turn also moves the previous-tick
        // rotation by the same amount.
        yRot += (float) (x * .15);
        xRot = Math.clamp(xRot + (float) (y * .15), -90, 90);
    }
}
