// Stand-in for the MBedwars API type of this name: only the members that are called.
// Answered by the stand-in MBedwars plugin, standin.Bedwars.
package de.marcely.bedwars.api;

import standin.Bedwars;

public class BedwarsAPI {
    public static int getAPIVersion() { return Bedwars.get().apiVersion; }

    public static void onReady(Runnable callback) { Bedwars.get().onReady(callback); }

    public static GameAPI getGameAPI() { return Bedwars.get(); }
}
