// Stand-in for ML Kit (not served): a decoded code, with its URL when the text is one.
package com.google.mlkit.vision.barcode;

public class Barcode {

    public static class UrlBookmark {
        private final String url;

        UrlBookmark(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String rawValue;

    Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    public UrlBookmark getUrl() {
        return rawValue.startsWith("http://") || rawValue.startsWith("https://") ? new UrlBookmark(rawValue) : null;
    }
}
