// Stand-in for Minecraft's option values (stubs/).
package net.minecraft.client;

public final class OptionInstance<T> {
    private final T value;

    /**
     * The value is fixed, and there is no set, unlike Minecraft.
     */
    public OptionInstance(T value) {
        this.value = value;
    }

    public T get() { return value; }
}
