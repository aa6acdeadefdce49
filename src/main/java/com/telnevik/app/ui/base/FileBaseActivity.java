package com.telnevik.app.ui.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.telnevik.app.utils.ImageProcess;

import java.io.File;

/**
 * Base of the screens that take a photo with the camera or pick one from the gallery. The
 * request's listener gets the result when the camera or the gallery returns.
 */
public class FileBaseActivity extends AppCompatActivity {

    private static final int REQUEST_CAMERA = 501;
    private static final int REQUEST_GALLERY = 502;

    private IFileRequest fileRequest;
    private File cameraFile;

    public interface IFileRequest {
        void onCameraResponse(File file);

        void onGalleryResponse(Uri file);
    }

    /**
     * Opens the camera; the photo is written to a new file in the app's pictures folder, which
     * onCameraResponse receives.
     */
    public void getImagesFromCamera(IFileRequest request) {
        fileRequest = request;
        cameraFile = new ImageProcess(this).getOutputMediaFile("");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri = FileProvider.getUriForFile(this, "com.telnevik.app.provider", cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Log.e("FileBaseActivity", "no camera app", e);
        }
    }

    /**
     * Opens the gallery; onGalleryResponse receives the Uri of the picked image.
     */
    public void getImagesFromGallery(IFileRequest request) {
        fileRequest = request;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            startActivityForResult(Intent.createChooser(content, null), REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || fileRequest == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            fileRequest.onCameraResponse(cameraFile);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            fileRequest.onGalleryResponse(data.getData());
        }
    }
}
