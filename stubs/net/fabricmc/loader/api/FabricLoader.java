// Stand-in for Fabric Loader (stubs/): the config folder and the mods on the class path.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;

import java.nio.file.Path;

import net.fabricmc.loader.impl.knot.MixinClassLoader;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }

    /** run/config under the working folder, or the folder set in -Dfabric.configDir. */
    public Path getConfigDir() {
        return Path.of(System.getProperty("fabric.configDir", "run/config")).toAbsolutePath();
    }

    public boolean isModLoaded(String id) {
        // Only the id field counts; Fabric also matches provided ids.
        for (JsonObject mod : MixinClassLoader.mods()) if (mod.get("id").getAsString().equals(id)) return true;
        return false;
    }
}
