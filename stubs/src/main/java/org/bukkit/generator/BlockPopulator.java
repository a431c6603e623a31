// Stand-in for the server's API.
package org.bukkit.generator;

public abstract class BlockPopulator {
}
