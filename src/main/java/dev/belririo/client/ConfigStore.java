/*
 * Reads and writes the client configuration as pretty-printed UTF-8 JSON at one fixed path. load
 * creates the file with defaults when it is absent. It copies an unreadable file aside before
 * failing, and rewrites older schemas after keeping a one-time copy. Each write goes through save,
 * which merges into the existing JSON object and then moves a temporary file into place.
 */
package dev.belririo.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.belririo.config.ClientConfig;

import java.io.IOException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Almacena la configuración escribiendo siempre en un temporal que luego se mueve sobre el archivo. */
@Environment(EnvType.CLIENT)
public final class ConfigStore {
    /**
     * HTML escaping is off, so characters such as <, > and & in string values are written as they
     * are, not as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private final Path path;

    public ConfigStore(Path path) { this.path = path; }

    public ClientConfig load() throws IOException {
        if (!Files.exists(path)) {
            ClientConfig config = new ClientConfig();
            save(config);
            return config;
        }
        ClientConfig config;
        boolean migrate;
        try {
            config = GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8), ClientConfig.class);
            if (config == null) throw new IllegalArgumentException("Configuración vacía");
            // The version is read before sanitize runs, so a file at schemaVersion 3 still counts
            // as old here whatever sanitize then does to the field.
            migrate = config.schemaVersion < 4;
            config.sanitize();
        } catch (RuntimeException | CharacterCodingException e) {
            Path backup = path.resolveSibling(path.getFileName() + ".invalid-" + System.currentTimeMillis());
            Files.copy(path, backup);
            throw new IOException("Configuración no válida. Copia guardada en " + backup, e);
        }
        if (migrate) {
            Path backup = path.resolveSibling(path.getFileName() + ".pre-vanilla.json");
            // The copy is made only once, so later migrations never overwrite the first kept copy.
            if (!Files.exists(backup)) Files.copy(path, backup);
            save(config);
        }
        return config;
    }

    public void save(ClientConfig config) throws IOException {
        config.sanitize();
        Files.createDirectories(path.getParent());
        Path temp = Files.createTempFile(path.getParent(), "multichat-", ".tmp");
        try {
            // Fusiona con las claves existentes: conserva las que esta versión no conoce.
            JsonObject merged = new JsonObject();
            // A missing file, non-UTF-8 bytes, broken JSON or a top-level value that is not an
            // object all leave merged empty, so the write then holds only the current fields.
            if (Files.exists(path)) {
                try {
                    merged = JsonParser.parseString(
                        Files.readString(path, StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (RuntimeException | CharacterCodingException ignored) { }
            }
            JsonObject fields = GSON.toJsonTree(config).getAsJsonObject();
            // Known fields overwrite keys of the same name, and keys found only in the old file
            // survive. For example, an old file holding a=1 and x=2, saved with field a set to 5,
            // becomes a=5 and x=2.
            for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
                merged.add(entry.getKey(), entry.getValue());
            }
            Files.writeString(temp, GSON.toJson(merged) + '\n', StandardCharsets.UTF_8);
            try {
                // If the file system cannot move atomically, this falls back to a plain replacing
                // move.
                Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
            }
        } finally {
            // After a successful move the temp path no longer exists, so this only removes a
            // leftover when writing or moving failed.
            Files.deleteIfExists(temp);
        }
    }
}
