// Part of the stand-in for the Paper server API.
package org.bukkit;

public enum Sound { BLOCK_AMETHYST_BLOCK_CHIME, ENTITY_GENERIC_DRINK }
