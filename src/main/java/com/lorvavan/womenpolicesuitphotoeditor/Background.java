/*
 * Lets the user put a background behind a photo, save the combined picture as a PNG and hand it to
 * a share screen. onCreate reads the photo from app-private storage, using the file name passed in
 * the "image" extra, and wires the buttons. A gallery pick comes back through onActivityResult,
 * which fills bmp and unblurredBmp. Releasing the seek bar blurs unblurredBmp through
 * createBlurBitmap. The color button instead shows a flat color layer set by
 * changeBackgroundColor. Saving copies the drawing cache of savepg, writes it to a free file name,
 * asks the media scanner to index it and starts ShareActivity.
 */
package com.lorvavan.womenpolicesuitphotoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.lorvavan.womenpolicesuitphotoeditor.Extra.Method;
import com.lorvavan.womenpolicesuitphotoeditor.Extra.MyFont;
import com.lorvavan.womenpolicesuitphotoeditor.OnTouch.MultiTouchListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Background extends AppCompatActivity {
	ImageView gallery, back, save;
	TextView txt;
	ImageView background, colorback, color, pattern, priview2, preview_close, mainImg;
	RelativeLayout savepg;
	/**
	 * Starts as white and is the color the picker dialog opens on. changeBackgroundColor updates
	 * it, so the dialog reopens on the last color accepted.
	 */
	private int currentBackgroundColor = Color.WHITE;
	private static final int RESULT_LOAD_IMAGE = 1;
	/**
	 * originalBitmap is the photo loaded in onCreate. bmp is the gallery pick decoded as RGB_565
	 * and is shown at blur 0. unblurredBmp is the ARGB_8888 copy that every blur starts from.
	 */
	Bitmap originalBitmap, bmp,unblurredBmp;
	SeekBar Blur_Seek;
	RelativeLayout view2, layout;
	final Context context = this;
	private AVLoadingIndicatorView avi;
	/**
	 * Set to 1 by a handler ten seconds after onCreate.
	 */
	int ads = 0;
	/**
	 * Both are set again on every save until a name that no existing file uses is found.
	 */
	private File file ;
	private File fname;

	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_background);
		MyFont.CUSTOM_FONT.applyAllView(this, (ViewGroup) findViewById(android.R.id.content));
		mainImg = (ImageView) findViewById(R.id.mainImg);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

		txt = (TextView) findViewById(R.id.txt);
		txt.setText("Blur" + " " + ":" + "0");


		String imageName = getIntent().getStringExtra("image");
		// If the file can't be opened or decoded, the trace is printed and originalBitmap stays
		// null, so mainImg is given a null bitmap.
		try {
			FileInputStream fis = openFileInput(imageName);
			originalBitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mainImg.setImageBitmap(originalBitmap);

		background = (ImageView) findViewById(R.id.background);
		gallery = (ImageView) findViewById(R.id.gallery);

		color = (ImageView) findViewById(R.id.color);

		pattern = (ImageView) findViewById(R.id.pattern);

		gallery.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View view) {
				// Resets the blur to 0 and swaps the color layer for the image layer, so a new
				// pick starts unblurred.
				Blur_Seek.setProgress(0);
				background.setVisibility(View.VISIBLE);
				colorback.setVisibility(View.GONE);
				Intent i = new Intent();
				i.setType("image/*");
				i.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(i, "Select Picture"), RESULT_LOAD_IMAGE);
				if (Method.isStartTimer) {
					Method.DisplayInterstitialAds();
				}
			}
		});
		Blur_Seek = (SeekBar) findViewById(R.id.blur);
		// The label shows progress times 5 while the radius is the raw progress. For example,
		// progress 4 shows "Blur : 20" and blurs with radius 4.
		Blur_Seek.setMax(20);
		Blur_Seek.setKeyProgressIncrement(1);
		Blur_Seek.setProgress(0);
		Blur_Seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
				txt.setText("Blur" + " " + ":" + " " + (i * 5));
				getIntent().getStringExtra("indicator");
				avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// The blur runs only when the thumb is released, so a drag costs one RenderScript pass
			// instead of one per step.
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = Blur_Seek.getProgress();
				if (progress == 0){
					// At 0 the RGB_565 decode is shown rather than unblurredBmp.
					background.setImageBitmap(bmp);
				}
				else {
					// The seek bar runs 0..20 and its value goes straight to the blur radius, so
					// radii 1..20 are used and the 25 clamp is never reached. The blur starts from
					// unblurredBmp, so each release blurs afresh instead of
					// stacking on the last result.
					background.setImageBitmap(createBlurBitmap(unblurredBmp, progress));
					background.invalidate();
				}
			}
		});

		new Handler().postDelayed(new Runnable() {
			public void run() {
				ads = 1;
			}
		}, 10000);


		colorback = (ImageView) findViewById(R.id.imgcolor);

		savepg = (RelativeLayout) findViewById(R.id.savepg);
		// Measuring with UNSPECIFIED and laying out at the measured size lets the cache be built
		// here. The save handler later reads it with getDrawingCache.
		savepg.setDrawingCacheEnabled(true);

		savepg.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		savepg.layout(0, 0, savepg.getMeasuredWidth(), savepg.getMeasuredHeight());
		savepg.buildDrawingCache(true);


		save = (ImageView) findViewById(R.id.btnsave);
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				// Hidden when saving. In this code only a new gallery pick shows the seek bar and
				// label again, and the pattern button stays hidden.
				Blur_Seek.setVisibility(View.GONE);
				txt.setVisibility(View.GONE);
				pattern.setVisibility(View.GONE);

				// mkdirs creates the folder and any missing parents, and does nothing if it
				// already exists.
				String root = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Football Photo Editor" ;
				File myDir = new File(root);
				Log.i("myDir", ""+myDir);
				myDir.mkdirs();

				Random generator = new Random();

				int n = 10000;

				// The name uses a random number from 0..9999, drawn again while a saved picture
				// already has that name, so no earlier picture is replaced.
				do {
					fname = new File("Image-"+ generator.nextInt(n) +".png");
					file = new File (root + File.separator + String.valueOf(fname));
				} while (file.exists ());
				try {
					// Takes a snapshot of savepg's drawing cache at the moment of the click.
					Bitmap bmp = Bitmap.createBitmap(savepg.getDrawingCache());
					savepg.setDrawingCacheEnabled(true);

					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
					FileOutputStream fileOutputStream = new FileOutputStream(file);
					bmp.compress(Bitmap.CompressFormat.PNG,100, fileOutputStream );
					fileOutputStream.flush();
					fileOutputStream.close();
					
				} catch (Exception e) {
					Log.i("log e", ""+e);
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Image could not be saved..", Toast.LENGTH_LONG).show();
					return;
				}
				// The scan broadcast makes the new PNG show up in the media gallery.
				Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent1.setData(Uri.fromFile(file));
				sendBroadcast(intent1);


				// ShareActivity receives the File itself under "lname" and its absolute path under
				// "imageresult".
				Intent i = new Intent(Background.this,ShareActivity.class);
				i.putExtra("lname", file);
				i.putExtra("imageresult", file.getAbsolutePath());
				startActivity(i);
				if(Method.isStartTimer){
					Method.DisplayInterstitialAds();
				}

				Toast.makeText(getApplicationContext(), "Your Image Saved At Football Photo Editor", Toast.LENGTH_LONG).show();

			}
		});

		color.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				txt.setVisibility(View.GONE);
				Blur_Seek.setVisibility(View.GONE);
				background.setVisibility(View.GONE);
				colorback.setVisibility(View.VISIBLE);
				// The color the user ends on is applied only by the ok button. The changed
				// listener just logs the hex value, and the selected and cancel handlers do
				// nothing.
				ColorPickerDialogBuilder
						.with(Background.this)
						.setTitle(R.string.color_dialog_title)
						.initialColor(currentBackgroundColor)
						.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
						.density(12)
						.setOnColorChangedListener(new OnColorChangedListener() {
							@Override
							public void onColorChanged(int selectedColor) {
								Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
							}
						})
						.setOnColorSelectedListener(new OnColorSelectedListener() {
							@Override
							public void onColorSelected(int selectedColor) {
							}
						})
						.setPositiveButton("ok", new ColorPickerClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
								changeBackgroundColor(selectedColor);
								if (allColors != null) {
									StringBuilder sb = null;
									// Null entries in allColors are skipped, and the builder is
									// created only when the first non-null color is met.
									for (Integer color : allColors) {
										if (color == null)
											continue;
										if (sb == null)
											sb = new StringBuilder("Color List:");
										sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
									}
								}
							}
						})
						.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						})
						.showColorEdit(true)
						.setColorEditTextColor(ContextCompat.getColor(Background.this, android.R.color.holo_blue_bright))
						.build()
						.show();
				if (Method.isStartTimer) {
					Method.DisplayInterstitialAds();
				}
			}
		});
	}

	/**
	 * Stores the color for the next dialog and paints the colorback view with it.
	 */
	private void changeBackgroundColor(int i) {
		this.currentBackgroundColor = i;
		colorback.setBackgroundColor(i);
	}

	@Override
	protected void onActivityResult(int i, int i2, Intent intent) {
		// RGB_565 uses two bytes per pixel instead of four, halving the memory used by the picked
		// image.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// Any other request or a cancelled pick leaves the current background unchanged.
		if (i == RESULT_LOAD_IMAGE && i2 == RESULT_OK) {
			try {
				// intent.getData() is the content URI returned by the picker.
				InputStream in = getContentResolver().openInputStream(intent.getData());
				bmp = BitmapFactory.decodeStream(in, null, options);
				in.close();
				txt.setVisibility(View.VISIBLE);
				Blur_Seek.setVisibility(View.VISIBLE);
				// The touch listener is attached only after a pick whose stream opened and decoded
				// without an IOException.
				this.background.setOnTouchListener(new MultiTouchListener());

			} catch (IOException e) {
				e.printStackTrace();
			}
			// decodeStream returns null when the data is not a decodable image, which ends here
			// with a toast.
			if (this.bmp == null) {
				Toast.makeText(getApplicationContext(), "Image could not be loaded..", Toast.LENGTH_LONG).show();
			} else {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();

				this.bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);

				ByteArrayInputStream bis = new ByteArrayInputStream(stream.toByteArray());
				// unblurredBmp is decoded again from the PNG bytes, so it is a separate bitmap from
				// bmp and is ARGB_8888 rather than the RGB_565 used for bmp. The blur reads from
				// it with a U8_4 element, which needs four bytes per pixel.
				unblurredBmp = BitmapFactory.decodeStream(bis);
				background.setImageBitmap(unblurredBmp);

			}
		}
	}

	/**
	 * Clamps the radius, blurs sentBitmap into a new ARGB_8888 bitmap of the same size and returns
	 * it, leaving sentBitmap unchanged. A radius of 0 becomes 0.1 and 30 becomes 25.
	 */
	private Bitmap createBlurBitmap(Bitmap sentBitmap, float radius) {
		// ScriptIntrinsicBlur accepts radii in (0, 25]
		float mRadius = radius;
		if (mRadius <= 0) {
			mRadius = 0.1f;
		} else if (mRadius > 25) {
			mRadius = 25;
		}

		// The output bitmap is ARGB_8888 to match the four-byte U8_4 element the blur script is
		// created with.
		Bitmap bitmap = Bitmap.createBitmap(
				sentBitmap.getWidth(), sentBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		// A new RenderScript context is made on each call and destroyed before returning, so none
		// is kept between blurs.
		RenderScript rs = RenderScript.create(this);
		Allocation input = Allocation.createFromBitmap(rs, sentBitmap);
		Allocation output = Allocation.createFromBitmap(rs, bitmap);
		ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs,
				Element.U8_4(rs));

		script.setInput(input);
		script.setRadius(mRadius);
		script.forEach(output);
		// Copies the blurred pixels from the output allocation back into the returned bitmap.
		output.copyTo(bitmap);
		rs.destroy();
		return bitmap;
	}
}
