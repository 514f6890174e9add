/*
 * Lists the professions a player can hold, with NONE meaning unassigned.
 */
package us.dallavex.axisarcana;

public enum Profession {
    BLACKSMITH,
    ENCHANTER,
    TRADER,
    CRAFTSMAN,
    CHEF,
    ALCHEMIST,
    HUNTER,
    NONE
}
