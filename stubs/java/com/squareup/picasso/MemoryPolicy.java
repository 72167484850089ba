// Stand-in for Picasso (com.squareup.picasso): cache policies. The stand-in keeps no memory cache, so every load decodes anew.
package com.squareup.picasso;

public enum MemoryPolicy {
    NO_CACHE, NO_STORE
}
