/*
 * Stand-in for Realm's RealmConfiguration (io.realm). Names one in-memory store, which takes the place
 * of the Realm file default.realm in the app's files folder: configurations built for the same folder
 * share one store (see RealmStore).
 */
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {

    private final String mPath;

    private RealmConfiguration(String path) {
        mPath = path;
    }

    String getPath() {
        return mPath;
    }

    public static class Builder {
        private final File mFolder;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
            mFolder = context.getFilesDir();
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(mFolder, "default.realm").getAbsolutePath());
        }
    }
}
