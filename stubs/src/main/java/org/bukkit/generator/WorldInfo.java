// Stand-in for the server's API.
package org.bukkit.generator;

public interface WorldInfo {
    long getSeed();

    int getMinHeight();
}
