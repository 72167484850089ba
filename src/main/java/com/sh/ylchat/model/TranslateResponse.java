/*
 * Holds a list of TranslateInfo entries; translations starts null, and the getter returns the
 * stored list itself rather than a copy.
 */
package com.sh.ylchat.model;

import java.io.Serializable;
import java.util.List;

public class TranslateResponse implements Serializable {
    private List<TranslateInfo> translations;

    public List<TranslateInfo> getTranslations() {
        return translations;
    }

    public void setTranslations(List<TranslateInfo> translations) {
        this.translations = translations;
    }
}
