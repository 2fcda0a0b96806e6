package com.velrarex;

public class Config {

        public static final String BASE_URL = "https://app.bookstore.example/";
        public static final String API_DOMAIN = "https://app.bookstore.example/API/";
        public static final String DOWNLOAD_URL = "https://app.bookstore.example/hk/tc/Home/DownloadApp";
        public static final String Share_URL = "https://app.bookstore.example/hk/tc/news/";
        public static final String IMAGE_PATH = "https://app.bookstore.example/Content/Images/";
        /**
         * Unlike the other entries this is a relative path segment, not a full URL, ending in a
         * slash so more can be appended.
         */
        public static final String PRODUCT_PATH = "Product/";
        public static final String ODS_API_URL = "https://memberapi.bookstore.example/";

        /**
         * With the system property velrarex.host set (e.g. http://127.0.0.1:8089), a server URL keeps
         * its path and goes to that host instead: the API stand-in in stubs/api-server answers there.
         */
        public static String host(String url) {
                String host = System.getProperty("velrarex.host");
                return host == null ? url : url.replaceFirst("^https?://[^/]+", host);
        }

}
