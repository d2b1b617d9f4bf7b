// Stand-in for Firebase Storage's FirebaseStorage: files are kept on the device, in the app's files dir.
package com.google.firebase.storage;

import com.mb.mbgames.App;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(new File(App.getInstance().getFilesDir(), "firebase_storage"));
    }
}
