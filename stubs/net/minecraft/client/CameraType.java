// Stand-in for Minecraft's camera types (stubs/).
package net.minecraft.client;

/**
 * Minecraft also has THIRD_PERSON_FRONT.
 */
public enum CameraType { FIRST_PERSON, THIRD_PERSON_BACK }
