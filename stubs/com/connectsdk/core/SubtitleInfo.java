// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.core;

/** A subtitle track (URL, label, language). The app builds these but never attaches them. */
public class SubtitleInfo {
    private final String url;
    private final String label;
    private final String language;

    private SubtitleInfo(Builder b) {
        url = b.url;
        label = b.label;
        language = b.language;
    }

    public static class Builder {
        private final String url;
        private String label;
        private String language;

        public Builder(String url) {
            this.url = url;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public SubtitleInfo build() {
            return new SubtitleInfo(this);
        }
    }
}
