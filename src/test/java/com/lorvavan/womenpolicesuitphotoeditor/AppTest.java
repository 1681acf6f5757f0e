/*
 * Robolectric tests that walk the app the way a user does: the start screen is created, its
 * gallery chooser is answered with a PNG from the cache folder, and each following screen is built
 * from the intent the one before recorded. The photo is 200x200, red on the left and blue on the
 * right, so mirroring, erasing and saving can be checked by the colour of single pixels, and
 * suitColour marks pixels where the suit must show. suitScreen, cropScreen and backgroundScreen
 * build on one another, each clicking the button that leads to the next screen.
 */
package com.lorvavan.womenpolicesuitphotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.lorvavan.womenpolicesuitphotoeditor.Extra.Containers;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/** Each job, run from the start screen through the screens the app opens. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The pixel of drawable img1 at (150, 390), the colour that each check below expects wherever
     * the suit covers the picture.
     */
    private int suitColour;

    @Before
    public void host() {
        // Picasso takes its context from this provider, so it is set up before any screen starts.
        Robolectric.setupContentProvider(PicassoProvider.class);
        suitColour = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.img1)
                .getPixel(150, 390);
    }

    // ---- helpers ----

    /** Red on the left half, blue on the right. */
    private static Bitmap halves(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Blue covers x from width/2 up; for 200 pixels wide, columns 0 to 99 stay red and 100 to
        // 199 turn blue.
        new Canvas(bitmap).drawRect(width / 2f, 0, width, height, blue);
        return bitmap;
    }

    private static Uri file(String name, byte[] bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Written into the cache folder and returned as a file URI, which the screens open through
        // the content resolver as they would a gallery result.
        Files.write(file.toPath(), bytes);
        return Uri.fromFile(file);
    }

    private static Uri photo() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the decoded picture equals halves(200, 200) pixel for pixel and
        // sameAs can compare them.
        halves(200, 200).compress(Bitmap.CompressFormat.PNG, 100, png);
        return file("photo.png", png.toByteArray());
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, so work that a click or onCreate queued is
        // done before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the gallery chooser that the activity started last. */
    private static void pick(Activity activity, int result, Uri uri) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent request = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        // receiveResult hands the result to onActivityResult under the request code the chooser
        // was started with, as the picker would.
        shadowOf(activity).receiveResult(chooser, result, new Intent().setData(uri));
    }

    /** Starts the activity that {@code from} started last, as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes this start out of the recorded ones, so a later call doesn't see it again; a start
        // of any other screen fails the test here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built with the recorded intent, so getIntent gives the new screen the extras the sender
        // put in; setup takes it through create, start and resume.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static Bitmap shown(ImageView view) {
        // Expects the view to hold a BitmapDrawable; any other drawable throws ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static Bitmap privateFile(Activity activity, String name) {
        // Reads from getFilesDir, where openFileOutput writes, for example Crop's cropped.png.
        return BitmapFactory.decodeFile(new File(activity.getFilesDir(), name).getPath());
    }

    private static void touch(View view, int action, float x, float y) {
        // A single finger at the given view-local point; dispatchTouchEvent hands it to the view's
        // touch listener.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private image_pick suitScreen() throws IOException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.pick).performClick();
        pick(main, Activity.RESULT_OK, photo());
        return next(main, image_pick.class);
    }

    private Crop cropScreen() throws IOException {
        image_pick suit = suitScreen();
        suit.btnCrop.performClick();
        return next(suit, Crop.class);
    }

    private Background backgroundScreen() throws IOException {
        Crop crop = cropScreen();
        crop.findViewById(R.id.done).performClick();
        return next(crop, Background.class);
    }

    // ---- start ----

    @Test
    public void pickingAPhotoOpensTheSuitScreenWithIt() throws IOException {
        image_pick suit = suitScreen();
        assertTrue(halves(200, 200).sameAs(Containers.startBmp));
        // assertSame: the suit screen must show the very bitmap left in Containers, not a copy.
        assertSame(Containers.startBmp, shown(suit.view));
        assertEquals(View.GONE, suit.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void aCancelledPickStaysOnTheStartScreen() throws IOException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.pick).performClick();
        // RESULT_CANCELED with a photo attached: the URI must be ignored.
        pick(main, Activity.RESULT_CANCELED, photo());
        // Left is only the storage permission request that the start screen makes.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        // Nothing else was started, so a cancelled pick opens no suit screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theGridHoldsEachSavedPicture() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "Football Photo Editor");
        folder.mkdirs();
        for (String name : new String[]{"Image-1.png", "Image-2.png"}) {
            // Copied before the start screen is created, so its onResume already lists both files.
            Files.copy(new File(photo().getPath()).toPath(), new File(folder, name).toPath());
        }
        GridView grid = (GridView) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        // getView(1, ...) builds the second cell, whose thumbnail must hold the copied picture.
        assertTrue(halves(200, 200).sameAs(shown((ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.thumbImage))));
    }

    // ---- suit screen ----

    @Test
    public void tappingASuitInTheStripShowsIt() throws IOException {
        image_pick suit = suitScreen();
        // The third child of the strip is expected to show drawable img3.
        suit.recyclerView.getChildAt(2).performClick();
        assertTrue(shown(suit.formal).sameAs(BitmapFactory.decodeResource(suit.getResources(), R.drawable.img3)));
    }

    /** Two fingers on a line, {@code spread} pixels apart. */
    private static MotionEvent twoFingers(int action, float spread) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Pointer 0 stays at (0, 0) and pointer 1 sits at (spread, 0), so the distance between
        // them equals spread.
        at[1].x = spread;
        return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerDragsThePhotoAndTwoPinchIt() throws IOException {
        image_pick suit = suitScreen();
        touch(suit.view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(suit.view, MotionEvent.ACTION_MOVE, 40, 30);
        // Down at (10, 10), move to (40, 30), scale 1: the photo moves by (30, 20).
        assertEquals(30, suit.view.getTranslationX(), 0);
        assertEquals(20, suit.view.getTranslationY(), 0);
        // POINTER_DOWN for pointer index 1 sets the starting span to 100; the move to 200 gives
        // scale 1 x 200 / 100 = 2 on both axes.
        suit.view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        suit.view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 200));
        assertEquals(2, suit.view.getScaleX(), 0);
        assertEquals(2, suit.view.getScaleY(), 0);
    }

    private static void assertMirrors(ImageView layer, View flip) {
        // Gives the layer a red and blue picture of its own size; after the flip the left edge
        // must be blue and the right edge red, a left-right mirror.
        layer.setImageBitmap(halves(layer.getWidth(), layer.getHeight()));
        flip.performClick();
        Bitmap shown = shown(layer);
        assertEquals(Color.BLUE, shown.getPixel(0, 0));
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() - 1, 0));
    }

    @Test
    public void eachFlipMirrorsItsLayer() throws IOException {
        image_pick suit = suitScreen();
        assertMirrors(suit.view, suit.imgflip);
        assertMirrors(suit.formal, suit.suitflip);
    }

    @Test
    public void cropSavesThePhotoAndTheSuitApartAndOpensCrop() throws IOException {
        image_pick suit = suitScreen();
        suit.btnCrop.performClick();
        Crop crop = next(suit, Crop.class);
        Bitmap photo = privateFile(suit, crop.getIntent().getStringExtra("image"));
        Bitmap suitOnly = privateFile(suit, crop.getIntent().getStringExtra("suit"));
        // Just right of the centre, two pixels above the bottom: the photo file must hold its blue
        // half there and the suit file the suit colour, while the suit file's top-left corner
        // stays transparent, so each file holds one layer only.
        int x = photo.getWidth() / 2 + 5, y = photo.getHeight() - 2;
        assertEquals(Color.BLUE, photo.getPixel(x, y));
        assertEquals(suitColour, suitOnly.getPixel(x, y));
        assertEquals(Color.TRANSPARENT, suitOnly.getPixel(0, 0));
        // The suit layer must still be visible on the suit screen once the snapshots are taken.
        assertEquals(View.VISIBLE, suit.formal.getVisibility());
    }

    @Test
    public void theSuitFlipsAfterComingBackFromCrop() throws IOException {
        image_pick suit = suitScreen();
        suit.btnCrop.performClick();
        // Crop's start is recorded but never launched, so the suit screen stays current; idle lets
        // the click's posted work finish first.
        idle();
        suit.suitflip.performClick();
        Bitmap shown = shown(suit.formal);
        assertEquals(suitColour, shown.getPixel(shown.getWidth() / 2, shown.getHeight() - 2));
    }

    // ---- crop screen ----

    /** Rubs the crop screen's picture at a point of the photo bitmap. */
    private static void rub(Crop crop, int x, int y) {
        float[] point = {x, y};
        // The image matrix maps a bitmap point to view coordinates, the inverse of what Crop's
        // listener does, so the rub lands on bitmap pixel (x, y).
        crop.photo.getImageMatrix().mapPoints(point);
        // Sent to the parent, so the event goes through the same hit-testing a finger would and
        // must reach the photo under the suit.
        touch((View) crop.photo.getParent(), MotionEvent.ACTION_DOWN, point[0], point[1]);
    }

    @Test
    public void rubbingCutsThePhotoOutAndNextSavesItUnderTheSuit() throws IOException {
        Crop crop = cropScreen();
        int x = shown(crop.photo).getWidth() / 2, bottom = shown(crop.photo).getHeight() - 2;
        // Rubs the top centre, where there is no suit, then the bottom centre, which lies under
        // the suit.
        rub(crop, x, 2);
        rub(crop, x, bottom);
        // The photo is cleared at the bottom while the suit layer still holds the suit there.
        assertEquals(Color.TRANSPARENT, shown(crop.photo).getPixel(x, bottom));
        assertEquals(suitColour, shown(crop.suit).getPixel(x, bottom));

        crop.findViewById(R.id.done).performClick();
        Background background = next(crop, Background.class);
        Bitmap saved = privateFile(crop, background.getIntent().getStringExtra("image"));
        // The rubbed top centre is transparent, a point 30 pixels to its right lies outside Crop's
        // 20-pixel rub radius and is still blue, and the bottom shows the suit drawn over the
        // cleared photo.
        assertEquals(Color.TRANSPARENT, saved.getPixel(x, 2));
        assertEquals(Color.BLUE, saved.getPixel(x + 30, 2));
        assertEquals(suitColour, saved.getPixel(x, bottom));
        // The background screen must show exactly the picture in the saved file.
        assertTrue(saved.sameAs(shown(background.mainImg)));
    }

    // ---- background screen ----

    @Test
    public void aPickedBackgroundShowsMovesAndBlurs() throws IOException {
        Background bg = backgroundScreen();
        bg.gallery.performClick();
        pick(bg, Activity.RESULT_OK, photo());
        assertTrue(halves(200, 200).sameAs(shown(bg.background)));
        assertEquals(View.VISIBLE, bg.Blur_Seek.getVisibility());
        touch(bg.background, MotionEvent.ACTION_DOWN, 0, 0);
        touch(bg.background, MotionEvent.ACTION_MOVE, 5, 0);
        // Down at (0, 0), move to (5, 0): the picked background slides 5 pixels.
        assertEquals(5, bg.background.getTranslationX(), 0);

        // setProgress alone doesn't call onStopTrackingTouch, so the test calls the screen's
        // listener itself, as the end of a drag would.
        SeekBar.OnSeekBarChangeListener slider = shadowOf(bg.Blur_Seek).getOnSeekBarChangeListener();
        bg.Blur_Seek.setProgress(4);
        slider.onStopTrackingTouch(bg.Blur_Seek);
        // Progress 4 must read as 20.
        assertEquals("Blur : 20", bg.txt.getText().toString());
        Bitmap blurred = shown(bg.background);
        // Blurring gives a new bitmap of the same 200x200 size and leaves the unblurred one.
        assertNotSame(bg.unblurredBmp, blurred);
        assertEquals(200, blurred.getWidth());
        assertEquals(200, blurred.getHeight());
        bg.Blur_Seek.setProgress(0);
        slider.onStopTrackingTouch(bg.Blur_Seek);
        // Progress 0 puts back bg.bmp itself, not a blurred copy.
        assertSame(bg.bmp, shown(bg.background));
    }

    @Test
    public void aCancelledOrUnreadablePickLeavesTheBackground() throws IOException {
        Background bg = backgroundScreen();
        Object before = bg.background.getDrawable();
        bg.gallery.performClick();
        pick(bg, Activity.RESULT_CANCELED, photo());
        bg.gallery.performClick();
        pick(bg, Activity.RESULT_OK, file("notes.txt", "not a picture".getBytes()));
        // The cancelled pick and the text file, which doesn't decode as a picture, must both leave
        // the old drawable; only the second one shows the warning.
        assertSame(before, bg.background.getDrawable());
        assertEquals("Image could not be loaded..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theColourDialogColoursTheColourLayerAndReopensOnThatColour() throws IOException {
        Background bg = backgroundScreen();
        bg.color.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // In the dialog's content, child 0 is the row of swatches, and child 4 of that row is the
        // fifth swatch.
        View swatch = ((ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).getChildAt(4);
        swatch.performClick();
        // The positive button passes on the colour of the swatch tapped last.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        int picked = ((ColorDrawable) swatch.getBackground()).getColor();
        assertEquals(picked, ((ColorDrawable) bg.colorback.getBackground()).getColor());
        // The colour layer must take the picked colour, and the picture layer must be hidden.
        assertEquals(View.GONE, bg.background.getVisibility());

        bg.color.performClick();
        // Child 1 is the hex field; the reopened dialog must start from the colour picked before.
        View hex = ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(1);
        assertEquals(picked, Color.parseColor(((EditText) hex).getText().toString()));
    }

    @Test
    public void saveWritesWhatThePageShowsAndOpensShare() throws IOException {
        Background bg = backgroundScreen();
        // A file in the folder's place makes the write fail: the page stays and says so.
        File folder = new File(Environment.getExternalStorageDirectory(), "Football Photo Editor");
        // An empty file named like the folder: the folder can't be made, so the PNG can't be
        // written.
        Files.write(folder.toPath(), new byte[0]);
        // Clears the starts recorded so far, so the null check below sees only this click.
        shadowOf(bg).clearNextStartedActivities();
        bg.save.performClick();
        assertNull(shadowOf(bg).getNextStartedActivity());
        assertEquals("Image could not be saved..", ShadowToast.getTextOfLatestToast());
        // Removes the blocking file so the second save can make the folder.
        folder.delete();

        bg.save.performClick();
        ShareActivity share = next(bg, ShareActivity.class);
        File file = (File) share.getIntent().getSerializableExtra("lname");
        // lname and imageresult must name the same file.
        assertEquals(file.getAbsolutePath(), share.getIntent().getStringExtra("imageresult"));
        assertEquals(folder, file.getParentFile());
        // The name must have the form Image-<digits>.png.
        assertTrue(file.getName().matches("Image-\\d+\\.png"));
        Bitmap page = Bitmap.createBitmap(bg.savepg.getWidth(), bg.savepg.getHeight(), Bitmap.Config.ARGB_8888);
        bg.savepg.draw(new Canvas(page));
        // Draws the page at its own size and expects the saved file to hold the same pixels.
        assertTrue(page.sameAs(BitmapFactory.decodeFile(file.getPath())));

        // The first broadcast recorded must ask the media scanner to scan the new file.
        Intent scan = shadowOf(bg.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
        assertEquals("Your Image Saved At Football Photo Editor", ShadowToast.getTextOfLatestToast());
    }

    // ---- share screen ----

    @Test
    public void shareShowsTheSavedPictureAndSendsItsBytes() throws IOException {
        // Set up here, after the test's storage folders exist, since FileProvider keeps its roots.
        Robolectric.setupContentProvider(FileProvider.class);
        Background bg = backgroundScreen();
        bg.save.performClick();
        ShareActivity share = next(bg, ShareActivity.class);
        File file = (File) share.getIntent().getSerializableExtra("lname");
        // The share screen must show what the saved file decodes to.
        assertTrue(BitmapFactory.decodeFile(file.getPath()).sameAs(shown((ImageView) share.findViewById(R.id.shareImage))));

        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // Opening the stream URI through the resolver must give the saved file's exact bytes, so
        // the provider URI points at that file.
        try (InputStream in = share.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }
}
