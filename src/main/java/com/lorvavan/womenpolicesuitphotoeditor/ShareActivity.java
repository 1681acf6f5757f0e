/*
 * Shows the image whose path arrives as "imageresult" and, on the share button, offers the File
 * from "lname" to other apps. The file goes out as a content URI from the FileProvider named by
 * the package name plus ".fileprovider", with a read grant, so the receiving app can open it
 * without a file path.
 */
package com.lorvavan.womenpolicesuitphotoeditor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture that Background saved and shares it through the FileProvider.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        final File file = (File) getIntent().getSerializableExtra("lname");
        ImageView image = (ImageView) findViewById(R.id.shareImage);
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imageresult")));

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // getUriForFile throws IllegalArgumentException when the file lies outside every
                // root that the provider's paths configuration declares.
                Uri uri = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".fileprovider", file);
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/png");
                send.putExtra(Intent.EXTRA_STREAM, uri);
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, "Share Image"));
            }
        });
    }
}
