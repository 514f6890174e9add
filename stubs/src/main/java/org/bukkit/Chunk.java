// Part of the stand-in for the Paper server API.
package org.bukkit;

public class Chunk {
    /** The stand-in's world keeps every chunk loaded. */
    public boolean isLoaded() { return true; }
}
