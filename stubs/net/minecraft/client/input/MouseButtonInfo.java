// Stand-in for Minecraft's mouse button input (stubs/).
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
