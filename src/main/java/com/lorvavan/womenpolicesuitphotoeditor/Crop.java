package com.lorvavan.womenpolicesuitphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cuts the photo out: rubbing clears the photo under the finger while the suit over it stays
 * whole, and the next button saves the cut-out with the suit drawn over it for the background
 * screen.
 */
public class Crop extends AppCompatActivity {
    /**
     * In bitmap pixels, because the touch is mapped into the bitmap before the circle is drawn.
     */
    private static final float ERASER_RADIUS = 20;
    ImageView photo, suit;
    Bitmap photoBmp, suitBmp;
    final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // Both files are snapshots of the same layout, so they have the same size and line up.
        photoBmp = load(getIntent().getStringExtra("image"));
        suitBmp = load(getIntent().getStringExtra("suit"));
        photo = (ImageView) findViewById(R.id.photo);
        suit = (ImageView) findViewById(R.id.suit);
        photo.setImageBitmap(photoBmp);
        suit.setImageBitmap(suitBmp);

        // CLEAR makes the drawn circle fully transparent whatever the paint colour.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The suit view takes no touches, so they reach the photo under it.
        photo.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The view scales and offsets the bitmap, so the touch goes through the inverted
                // image matrix into bitmap pixels. A matrix that can't be inverted leaves toBitmap
                // as the identity.
                Matrix toBitmap = new Matrix();
                photo.getImageMatrix().invert(toBitmap);
                float[] point = {event.getX(), event.getY()};
                toBitmap.mapPoints(point);
                // This works only on a mutable bitmap, which load asks for.
                new Canvas(photoBmp).drawCircle(point[0], point[1], ERASER_RADIUS, eraser);
                photo.invalidate();
                // Taking the down event keeps the later moves of the same gesture coming here.
                return true;
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bitmap result = photoBmp.copy(Bitmap.Config.ARGB_8888, true);
                // Drawn at 0,0 without scaling, so the two bitmaps must be the same size. The
                // photo shows wherever the suit is transparent.
                new Canvas(result).drawBitmap(suitBmp, 0, 0, null);
                try {
                    FileOutputStream fos = openFileOutput("cropped.png", MODE_PRIVATE);
                    result.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent background = new Intent(Crop.this, Background.class);
                background.putExtra("image", "cropped.png");
                startActivity(background);
            }
        });
    }

    // Decodes a file from private storage as a mutable bitmap, so the photo can be rubbed away.
    private Bitmap load(String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        try {
            FileInputStream fis = openFileInput(name);
            Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            // decodeStream also gives null for bytes that are no image.
            return null;
        }
    }
}
