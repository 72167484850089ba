/*
 * Wraps a single translatedText string, which the constructor sets to "" so the getter returns
 * empty text until a setter replaces it.
 */
package com.sh.ylchat.model;

import java.io.Serializable;

public class TranslateInfo implements Serializable {
    private String translatedText;

    public TranslateInfo(){
        translatedText = "";
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }
}
