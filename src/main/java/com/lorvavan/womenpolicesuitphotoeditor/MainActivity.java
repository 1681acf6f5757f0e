/*
 * Start screen that lists the files in the external "Football Photo Editor" folder in a grid and
 * opens the system picker for an image. The grid is rebuilt in onResume, so it shows files saved
 * while another screen was open. A picked image is decoded into the shared Containers.startBmp
 * before image_pick starts, so that screen reads the photo from there rather than from the intent.
 */
package com.lorvavan.womenpolicesuitphotoeditor;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import com.lorvavan.womenpolicesuitphotoeditor.Extra.Containers;
import com.lorvavan.womenpolicesuitphotoeditor.Extra.GridViewAdapter;
import com.lorvavan.womenpolicesuitphotoeditor.Extra.Method;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Start screen: shows the pictures saved so far and picks the photo that the suit screen dresses.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code of the picker; onActivityResult acts only on a result that carries it.
     */
    private static final int RESULT_LOAD_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Method.SendRequestInterAds(this);
        // Background saves into external storage.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(i, "Select Picture"), RESULT_LOAD_IMAGE);
            }
        });
    }

    // Listed on every return, so a picture saved meanwhile shows up.
    @Override
    protected void onResume() {
        super.onResume();
        // listFiles gives null when the folder doesn't exist yet or can't be listed, and the next
        // line turns that into an empty grid.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Football Photo Editor").listFiles();
        String[] paths = new String[files == null ? 0 : files.length];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        ((GridView) findViewById(R.id.grid)).setAdapter(new GridViewAdapter(this, paths));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (RESULT_CANCELED) falls through, so nothing starts and this screen
        // stays as it was.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                Containers.startBmp = BitmapFactory.decodeStream(in);
                in.close();
                // If the URI can't be opened or read, the IOException skips this line and the
                // start screen stays.
                startActivity(new Intent(this, image_pick.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
