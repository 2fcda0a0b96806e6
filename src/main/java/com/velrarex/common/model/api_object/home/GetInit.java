/*
 * Read-only init result filled by Gson: a push flag, and a package block holding a total size, a
 * SQLite URL, and full and delta media zip URLs.
 */
package com.velrarex.common.model.api_object.home;

import com.google.gson.annotations.SerializedName;

public class GetInit {
    private boolean receivePush;
    /**
     * The JSON key is "package", which is a Java keyword, so this annotation maps that key onto
     * the field named file.
     */
    @SerializedName("package")
    private GetInitPackage file;

    public boolean isReceivePush() {
        return receivePush;
    }

    public GetInitPackage getFile() {
        return file;
    }

    public class GetInitPackage {
        private int totalFileSize;
        private String SQLiteUrl;
        private String fullMediaZipUrl;
        private String[] deltaMediaZipUrls;

        public int getTotalFileSize() {
            return totalFileSize;
        }


        public String getSQLiteUrl() {
            return SQLiteUrl;
        }

        public String getFullMediaZipUrl() {
            return fullMediaZipUrl;
        }

        public String[] getDeltaMediaZipUrls() {
            return deltaMediaZipUrls;
        }
    }

}
