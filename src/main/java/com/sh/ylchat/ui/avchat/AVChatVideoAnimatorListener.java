/*
 * Opens a language-choice dialog when an animation finishes, reusing one Dialog held on the
 * AVChatVideo instance. The option labels passed to OtherDialog are written in Arabic or Hindi
 * when the system language is one of those, and in English otherwise. The selection is reported
 * back through the context, which must implement SetLanguageCallBack or the cast throws.
 */
package com.sh.ylchat.ui.avchat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;

import com.sh.ylchat.R;
import com.sh.ylchat.listener.SetLanguageCallBack;
import com.sh.ylchat.utils.OtherDialog;

import java.util.Locale;

class AVChatVideoAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Shared with AVChatVideo: this listener reads its context, systemLanguage and language
     * fields, and writes its setLanguageDialog field.
     */
    final AVChatVideo avChatVideo;


    @Override
    public void onAnimationEnd(Animator animation) {
        // The Dialog is created on the first animation end only; later runs reuse the same
        // instance.
        if (avChatVideo.setLanguageDialog == null) {
            avChatVideo.setLanguageDialog = new Dialog(avChatVideo.context, R.style.dialog);
        }
        // systemLanguage must be non-null here, or equals throws; an unmatched code such as "fr"
        // reaches the final branch with English labels.
        if (avChatVideo.systemLanguage.equals(Locale.CHINA.getLanguage())) {//中文
            OtherDialog.showSetLanguage(avChatVideo.context,
                    avChatVideo.setLanguageDialog,
                    (SetLanguageCallBack) avChatVideo.context,
                    avChatVideo.language,
                    "English",
                    "French",
                    "Arabic",
                    "Hindi"
            );
        } else if (avChatVideo.systemLanguage.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {//中文
            OtherDialog.showSetLanguage(avChatVideo.context,
                    avChatVideo.setLanguageDialog,
                    (SetLanguageCallBack) avChatVideo.context,
                    avChatVideo.language,
                    "English",
                    "French",
                    "Arabic",
                    "Hindi"
            );
        } else if (avChatVideo.systemLanguage.equals("ar")) {//阿拉伯语
            // For code "ar" the four labels are in Arabic, keeping the English, French, Arabic,
            // Hindi order the other branches use.
            OtherDialog.showSetLanguage(avChatVideo.context,
                    avChatVideo.setLanguageDialog,
                    (SetLanguageCallBack) avChatVideo.context,
                    avChatVideo.language,
                    "الإنجليزية",
                    "اللغة الفرنسية",
                    "العربية",
                    "الهندية"
            );
        } else if (avChatVideo.systemLanguage.equals("hi")) {//印地语
            // For code "hi" the same four options are labelled in Hindi.
            OtherDialog.showSetLanguage(avChatVideo.context,
                    avChatVideo.setLanguageDialog,
                    (SetLanguageCallBack) avChatVideo.context,
                    avChatVideo.language,
                    "अंग्रेजी",
                    "फ्रेंच",
                    "अरबी भाषा",
                    "हिन्दी"
            );
        } else {
            OtherDialog.showSetLanguage(avChatVideo.context,
                    avChatVideo.setLanguageDialog,
                    (SetLanguageCallBack) avChatVideo.context,
                    avChatVideo.language,
                    "English",
                    "French",
                    "Arabic",
                    "Hindi"
            );
        }

    }

    /**
     * Stores the AVChatVideo whose fields onAnimationEnd reads and updates.
     */
    AVChatVideoAnimatorListener(AVChatVideo avChatVideo) {
        this.avChatVideo = avChatVideo;
    }
}
