// Stand-in for the dueeeke video player (com.dueeeke.videoplayer.player): how a video view plays.
package com.dueeeke.videoplayer.player;

public class PlayerConfig {
    boolean looping, addToPlayerManager, autoRotate, enableCache, enableMediaCodec, disableAudioFocus, savingProgress;

    public static class Builder {
        private final PlayerConfig config = new PlayerConfig();

        public Builder setLooping() {
            config.looping = true;
            return this;
        }

        public Builder addToPlayerManager() {
            config.addToPlayerManager = true;
            return this;
        }

        public Builder autoRotate() {
            config.autoRotate = true;
            return this;
        }

        public Builder enableCache() {
            config.enableCache = true;
            return this;
        }

        public Builder enableMediaCodec() {
            config.enableMediaCodec = true;
            return this;
        }

        public Builder disableAudioFocus() {
            config.disableAudioFocus = true;
            return this;
        }

        public Builder savingProgress() {
            config.savingProgress = true;
            return this;
        }

        public PlayerConfig build() {
            return config;
        }
    }
}
