package com.calsalio.account.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.calsalio.common.constant.Configs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes an avatar from the camera or the gallery, crops it and hands the result on for upload.
 * The answers reach the activity's onActivityResult under the three request codes.
 */
public class AvatarManager {

    public static final int REQUEST_CODE_PHOTO_CAMERA = 1001;
    public static final int REQUEST_CODE_PHOTO_ALBUM = 1002;
    public static final int REQUEST_CODE_PHOTO_COMPRESS = 1003;
    /** Side of the square crop, in pixels. */
    private static final int CROP_SIZE = 200;

    private final Activity activity;

    public interface IUploadAvatar {
        void startUploadToServer(File file);
    }

    private AvatarManager(Activity activity) {
        this.activity = activity;
    }

    public static AvatarManager getInstance(Activity activity) {
        return new AvatarManager(activity);
    }

    /** The camera writes its picture to temp.jpg in the avatar folder. */
    public void takePhoto() {
        File dir = new File(Configs.Dir.AVATAR_DIR);
        dir.mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "temp.jpg")));
        activity.startActivityForResult(intent, REQUEST_CODE_PHOTO_CAMERA);
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_PHOTO_ALBUM);
    }

    /** The crop answers with the square bitmap under "data". */
    public void startZoomPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CODE_PHOTO_COMPRESS);
    }

    /** Writes the stream to avatar.jpg in the avatar folder and hands the file on. */
    public void upLoadAvatarToServer(InputStream inputStream, IUploadAvatar uploadAvatar) {
        File dir = new File(Configs.Dir.AVATAR_DIR);
        dir.mkdirs();
        File file = new File(dir, "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = inputStream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        uploadAvatar.startUploadToServer(file);
    }
}
