// Stand-in for the litao gallery library (com.litao.android.lib): settings of the gallery. The stand-in
// gallery (BaseGalleryFragment) honours the camera button and the maximum; it draws a plain list, so the
// look settings (shade, preview, spacing, sizes, colours, dialog, texts) change nothing.
package com.litao.android.lib;

public class Configuration {
    boolean hasCamera;
    int maximum;

    public static class Builder {
        private final Configuration c = new Configuration();

        public Builder hasCamera(boolean hasCamera) {
            c.hasCamera = hasCamera;
            return this;
        }

        /** 0 or less: no limit. */
        public Builder setMaximum(int maximum) {
            c.maximum = maximum;
            return this;
        }

        public Builder hasShade(boolean hasShade) {
            return this;
        }

        public Builder hasPreview(boolean hasPreview) {
            return this;
        }

        public Builder setSpaceSize(int spaceSize) {
            return this;
        }

        public Builder setPhotoMaxWidth(int width) {
            return this;
        }

        public Builder setCheckBoxColor(int color) {
            return this;
        }

        public Builder setDialogHeight(int height) {
            return this;
        }

        public Builder setDialogMode(int mode) {
            return this;
        }

        public Builder setTip(String tip) {
            return this;
        }

        public Builder setAblumsTitle(String title) {
            return this;
        }

        public Configuration build() {
            return c;
        }
    }
}
