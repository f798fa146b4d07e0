// Stand-in for Fabric API (stubs/): hands the client command dispatcher to the mods.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;

@FunctionalInterface
public interface ClientCommandRegistrationCallback {
    Event<ClientCommandRegistrationCallback> EVENT = new Event<>();

    /** The stand-in has no registries: access is always null. */
    void register(CommandDispatcher<FabricClientCommandSource> dispatcher, Object access);
}
