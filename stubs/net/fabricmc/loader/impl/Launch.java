// Stand-in for Fabric Loader's client start (stubs/): creates the game, then each client entry point
// named in the mods' fabric.mod.json, and hands the client command dispatcher to the mods.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.loader.impl.knot.MixinClassLoader;
import net.minecraft.client.Minecraft;

public final class Launch {
    /** Starts once; later calls return the running game. */
    public static synchronized Minecraft start() throws ReflectiveOperationException {
        if (Minecraft.getInstance() != null) return Minecraft.getInstance();
        Minecraft minecraft = new Minecraft();
        for (JsonObject mod : MixinClassLoader.mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("client")) continue;
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
            }
        }
        // Called once here with null; Fabric fires it on each join with a CommandBuildContext.
        for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners()) {
            callback.register(ClientCommands.getActiveDispatcher(), null);
        }
        return minecraft;
    }
}
