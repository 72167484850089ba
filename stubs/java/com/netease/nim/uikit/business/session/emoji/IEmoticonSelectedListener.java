// Stand-in for NIM UIKit's com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener: what the emoji
// picker reports (an emoji's text, or "/DEL" for delete; a sticker by category and name).
package com.netease.nim.uikit.business.session.emoji;

public interface IEmoticonSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
