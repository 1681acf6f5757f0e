/*
 * Screen that places a chosen suit image over the user's photo. The photo comes from
 * Containers.startBmp into a view that MultiTouchListener moves. Tapping a thumbnail in the
 * horizontal strip reaches onCenterImageChange, which sets the suit image. Two flip buttons mirror
 * the photo or the suit. The crop button snapshots the layout without the suit, and the suit on
 * its own, writes both as PNGs to private storage and starts Crop with their file names.
 */
package com.lorvavan.womenpolicesuitphotoeditor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.lorvavan.womenpolicesuitphotoeditor.Extra.Containers;
import com.lorvavan.womenpolicesuitphotoeditor.Extra.DataAdapter;
import com.lorvavan.womenpolicesuitphotoeditor.Extra.Method;
import com.lorvavan.womenpolicesuitphotoeditor.Extra.RecyclerViewClickListener;
import com.lorvavan.womenpolicesuitphotoeditor.OnTouch.MultiTouchListener;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class image_pick extends AppCompatActivity implements View.OnTouchListener, RecyclerViewClickListener {
    final Context context = this;
    private static final int NONE = 0;
    RecyclerView recyclerView;
    ImageView img;
    ImageView view;
    ImageView suitflip, imgflip;
    ImageView formal, merge;
    ImageView btnCrop, priview;
    Bitmap past;
    Bitmap suitpast;
    int position;
    RelativeLayout view1;
    ImageView preview_close;
    RelativeLayout layout;
    /**
     * Thirty drawable ids, shown in this order in the thumbnail strip.
     */
    int[] suitImageIds = {R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4, R.drawable.img5,
            R.drawable.img6, R.drawable.img7, R.drawable.img8, R.drawable.img9, R.drawable.img10, R.drawable.img11,
            R.drawable.img12, R.drawable.img13, R.drawable.img14, R.drawable.img15, R.drawable.img16, R.drawable.img17,
            R.drawable.img18, R.drawable.img19, R.drawable.img20, R.drawable.img21, R.drawable.img22, R.drawable.img23,
            R.drawable.img24, R.drawable.img25, R.drawable.img26, R.drawable.img27, R.drawable.img28, R.drawable.img29,
            R.drawable.img30};
    /**
     * Flip toggles for the suit (no) and the photo (n); both start at 1 and switch between 1 and 0
     * on each tap.
     */
    int no = 1;
    int n = 1;
    int ads = 0;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pick);
        mAdView = (AdView) findViewById(R.id.adView);
        Method.BannerAd(mAdView);


        suitflip = (ImageView) findViewById(R.id.suitflip);
        imgflip = (ImageView) findViewById(R.id.imgflip);
        layout = (RelativeLayout) findViewById(R.id.full);
        // Sets ads to 1 about 10 seconds after the screen is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ads = 1;
            }
        }, 10000);
        view = (ImageView) findViewById(R.id.imageView);
        view.setOnTouchListener(new MultiTouchListener());
        past = Containers.startBmp;
        view.setImageBitmap(past);
        btnCrop = (ImageView) findViewById(R.id.crop);

        // The click handlers use formal, which init() assigns at the end of onCreate, before any
        // click can arrive.
        btnCrop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The suit is hidden while the layout is captured, so it stays out of that
                // snapshot; it is captured on its own and shown again after saving.
                formal.setVisibility(View.GONE);
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.full);
                relativeLayout.setDrawingCacheEnabled(true);
                // createBitmap copies the cache, which is needed because disabling the drawing
                // cache on the next line releases it.
                Bitmap bmpWithBorder = Bitmap.createBitmap(relativeLayout.getDrawingCache());
                relativeLayout.setDrawingCacheEnabled(false);

                formal.buildDrawingCache();
                Bitmap suitBorder = formal.getDrawingCache();

                saveForCrop(bmpWithBorder, suitBorder);
                formal.setVisibility(View.VISIBLE);
                // Shows an interstitial only after Method's cooldown timer has finished;
                // Method.SendRequestInterAds must have run earlier for this call to work.
                if (Method.isStartTimer) {

                    Method.DisplayInterstitialAds();
                }

            }
        });


        imgflip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap mirrors what the photo view currently draws, so two taps return it to
                // its first orientation; n only records which of the two states is showing.
                view.buildDrawingCache();
                Bitmap bmp = view.getDrawingCache();
                if (n == 1) {
                    view.setImageBitmap(flip(bmp, n));
                    n = 0;
                } else {
                    view.setImageBitmap(flip(bmp, n));
                    n = 1;
                }
            }
        });


        suitflip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                formal.buildDrawingCache();
                Bitmap bmp1 = formal.getDrawingCache();
                if (no == 1) {
                    formal.setImageBitmap(flip(bmp1, no));
                    no = 0;
                } else {
                    formal.setImageBitmap(flip(bmp1, no));
                    no = 1;
                }
            }
        });


        init();

    }


    void init() {
        img = (ImageView) findViewById(R.id.picture);
        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        formal = (ImageView) findViewById(R.id.formal);


        initViews();
        recyclerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

    }

    // Mirrors the bitmap horizontally
    public Bitmap flip(Bitmap d, int n) {
        // preScale(-1, 1) negates x to mirror left and right, and preScale(1, 1) changes nothing;
        // n does not affect the result. createBitmap applies the matrix to the whole bitmap with
        // filtering, so a 400×600 input gives a mirrored 400×600 bitmap.
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        m.preScale(1, 1);
        return Bitmap.createBitmap(d, 0, 0, d.getWidth(), d.getHeight(), m, true);
    }

    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // The activity itself is the click listener, so a tapped thumbnail reaches
        // onCenterImageChange.
        DataAdapter adapter = new DataAdapter(getApplicationContext(), suitImageIds, image_pick.this);
        // This horizontal layout manager replaces the vertical one set just above.
        recyclerView.setLayoutManager(new LinearLayoutManager(image_pick.this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returns false, so touches are not consumed here.
        return false;
    }

    // Saves both bitmaps to internal storage and opens the crop screen
    public void saveForCrop(Bitmap bm, Bitmap bm1) {

        FileOutputStream fos = null, fos1 = null;
        try {
            // MODE_PRIVATE writes into the app's private files directory and replaces any earlier
            // file with the same name, so each crop overwrites bitmap.png and bitmap1.png.
            fos = getApplication().openFileOutput("bitmap.png", Context.MODE_PRIVATE);
            fos1 = getApplication().openFileOutput("bitmap1.png", Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // PNG is lossless, so the quality value of 100 has no effect.
        bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
        bm1.compress(Bitmap.CompressFormat.PNG, 100, fos1);

        try {
            fos.close();
            fos1.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The layout snapshot is recycled here; the suit bitmap is the suit view's own drawing
        // cache, which the view draws into again, so it is left to the view.
        bm.recycle();
        Intent crop = new Intent(getApplicationContext(), Crop.class);
        // Only the file names go into the intent, under the keys suit and image; the bitmaps
        // themselves stay in the files written above.
        crop.putExtra("suit", "bitmap1.png");
        crop.putExtra("image", "bitmap.png");

        startActivity(crop);
    }

    @Override
    public void onCenterImageChange(int imgResourceId) {
        // position holds the drawable resource id from the adapter, not a list index.
        position = imgResourceId;
        formal.setImageResource(position);
    }
}
