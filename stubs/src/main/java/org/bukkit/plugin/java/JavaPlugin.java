// Stand-in for the server's API.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.generator.ChunkGenerator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JavaPlugin {
    /**
     * A plain logger named after the class here. Bukkit's getLogger gives a PluginLogger that
     * prefixes the plug-in name.
     */
    private final Logger logger = Logger.getLogger(getClass().getName());

    @NotNull
    public Logger getLogger() { return logger; }

    public void onEnable() {
    }

    @Nullable
    public ChunkGenerator getDefaultWorldGenerator(@NotNull String worldName, @Nullable String id) {
        return null;
    }
}
