// Stand-in for the MBedwars API type of this name: only the members that are called.
package de.marcely.bedwars.api.arena;

public enum Team {
    RED, BLUE
}
