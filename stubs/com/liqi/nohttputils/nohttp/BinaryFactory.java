// Stand-in for NoHttpUtils' BinaryFactory: wraps a file as a request parameter sent multipart.
package com.liqi.nohttputils.nohttp;

import java.io.File;

public class BinaryFactory {

    public static Binary getBinary(File file) {
        return new Binary(file);
    }

    /** A file to upload; a request holding one is sent as multipart/form-data. */
    public static final class Binary {
        public final File file;

        Binary(File file) {
            this.file = file;
        }
    }
}
