// Stand-in for Minecraft's chat signature (stubs/): only signed player lines carry one.
package net.minecraft.network.chat;

/**
 * Any length is accepted here; Minecraft's record requires exactly 256 bytes.
 */
public record MessageSignature(byte[] bytes) {
}
