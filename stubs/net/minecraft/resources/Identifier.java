// Stand-in for Minecraft's resource ids (stubs/).
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    /**
     * No checks here; Minecraft's Identifier throws on a namespace or path with disallowed
     * characters.
     */
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }
}
