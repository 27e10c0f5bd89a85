/*
 * Stand-in for Firebase Storage, a server that is not served here. Files are kept on this
 * machine's disk, under the temporary directory's firebase-storage folder, and their download
 * URLs are file Uris.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty("java.io.tmpdir"), "firebase-storage"));
    }
}
