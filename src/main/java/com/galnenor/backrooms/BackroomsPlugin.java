/*
 * Plugin entry point that logs a world-creation hint on enable and hands out the maze generator as
 * its world generator.
 */
package com.galnenor.backrooms;

import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BackroomsPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        getLogger().info("BackroomsGenerator aktiv. Erzeuge eine Welt z.B. mit:");
        getLogger().info("  /mv create backrooms normal -g BackroomsGenerator");
    }

    @Nullable
    @Override
    public ChunkGenerator getDefaultWorldGenerator(@NotNull String worldName, @Nullable String id) {
        // A new generator is returned for every world name and id.
        return new BackroomsChunkGenerator();
    }
}
