// Stand-in for the MBedwars API type of this name: only the members that are called.
package de.marcely.bedwars.tools.location;

public class XYZD {
    private final double x, y, z;

    public XYZD(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }
}
