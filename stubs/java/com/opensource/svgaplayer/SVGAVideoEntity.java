// Stand-in for SVGAPlayer (com.opensource.svgaplayer): a loaded animation file. The stand-in does not
// render SVGA; it keeps the file's bytes and gives every animation one nominal length.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    /** Nominal length of one loop of any animation, in ms. */
    static final int LOOP_MS = 2000;
    final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
