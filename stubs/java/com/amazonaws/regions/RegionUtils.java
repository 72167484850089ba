// Stand-in for the AWS SDK for Android (com.amazonaws.regions): looks a region up by name.
package com.amazonaws.regions;

public final class RegionUtils {
    public static Region getRegion(String name) {
        for (Regions r : Regions.values()) {
            if (r.getName().equals(name)) return new Region(name);
        }
        return null;
    }
}
