// Stand-in for Minecraft's input constants (stubs/): GLFW key codes.
package com.mojang.blaze3d.platform;

/**
 * Only these few keys are defined here; Minecraft's class also holds the other GLFW key codes.
 */
public final class InputConstants {
    public static final int KEY_SLASH = 47;
    public static final int KEY_G = 71;
    public static final int KEY_H = 72;
    public static final int KEY_M = 77;
    public static final int KEY_O = 79;
    public static final int KEY_P = 80;
    public static final int KEY_Q = 81;
    public static final int KEY_T = 84;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_F1 = 290;
    public static final int KEY_LALT = 342;
    public static final int MOD_CONTROL = 2;
}
