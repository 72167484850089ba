package com.sh.ylchat.model;

import com.litao.android.lib.entity.PhotoEntry;
import java.util.List;

/**
 * Event posted when photos were picked (id 16 = a batch of picked photos).
 */
public class EventEntry {
    public List<PhotoEntry> photos;
    public int id;

    public EventEntry(List<PhotoEntry> photos, int id) {
        this.photos = photos;
        this.id = id;
    }
}
