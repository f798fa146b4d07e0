// Stand-in for Fabric API (stubs/): an event that keeps its listeners in registration order.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) { listeners.add(listener); }

    /** The host calls each listener in turn. */
    public List<T> listeners() { return listeners; }
}
