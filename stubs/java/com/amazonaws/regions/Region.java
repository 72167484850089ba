// Stand-in for the AWS SDK for Android (com.amazonaws.regions): a region by name.
package com.amazonaws.regions;

public final class Region {
    final String name;

    Region(String name) {
        this.name = name;
    }
}
