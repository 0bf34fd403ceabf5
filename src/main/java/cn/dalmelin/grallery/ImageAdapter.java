/*
 * Feeds the template gallery. createReflectedImages must run before the gallery asks for views,
 * since getView only reads the prepared bitmaps. Each item is then sized to itemHeight, with its
 * width following the bitmap's aspect ratio.
 */
package cn.dalmelin.grallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.dalmelin.greetingcard.common.Constants;

/**
 * Gallery adapter over Constants.imgs: each item shows its template with a faded mirror
 * reflection below it, built by createReflectedImages.
 */
public class ImageAdapter extends BaseAdapter {

	/** The reflection is this part of the template's height. */
	private static final int REFLECTION_PART = 3;
	private Context context;
	private int itemHeight;
	/**
	 * One prepared bitmap per template, in Constants.imgs order; each entry stays null until
	 * createReflectedImages fills it.
	 */
	private Bitmap[] images = new Bitmap[Constants.imgs.length];

	public ImageAdapter(Context context, int itemHeight) {
		this.context = context;
		this.itemHeight = itemHeight;
	}

	/**
	 * Scales each template to height and adds its reflection below it, fading out downwards.
	 */
	public void createReflectedImages(int height) {
		for (int i = 0; i < images.length; i++) {
			Bitmap source = BitmapFactory.decodeResource(context.getResources(), Constants.imgs[i]);
			// Keeps the aspect ratio in integer arithmetic; max(1, ...) stops a very narrow
			// template from scaling to zero width, which createScaledBitmap rejects.
			int width = Math.max(1, source.getWidth() * height / source.getHeight());
			Bitmap original = Bitmap.createScaledBitmap(source, width, height, true);
			// With height 300 the reflection is 100 pixels, so the result is 400 pixels tall.
			int reflectionHeight = height / REFLECTION_PART;
			Matrix mirror = new Matrix();
			mirror.preScale(1, -1);
			// Copies only the bottom reflectionHeight rows and flips them, so the template's lower
			// edge sits at the top of the reflection.
			Bitmap reflection = Bitmap.createBitmap(original, 0, height - reflectionHeight, width,
					reflectionHeight, mirror, false);
			Bitmap result = Bitmap.createBitmap(width, height + reflectionHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(original, 0, 0, null);
			canvas.drawBitmap(reflection, 0, height, null);
			Paint fade = new Paint();
			// Alpha runs from 0x70 (112 of 255) at the seam down to 0 at the bottom; under DST_IN
			// the colour channels do not matter.
			fade.setShader(new LinearGradient(0, height, 0, height + reflectionHeight, 0x70ffffff,
					0x00ffffff, Shader.TileMode.CLAMP));
			// DST_IN keeps the reflection's pixels and multiplies their alpha by the gradient's,
			// fading the reflection out without painting over it.
			fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, height, width, height + reflectionHeight, fade);
			images[i] = result;
		}
	}

	@Override
	public int getCount() {
		return Constants.imgs.length;
	}

	@Override
	public Object getItem(int position) {
		return Constants.imgs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(context);
		Bitmap image = images[position];
		imageView.setImageBitmap(image);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new Gallery.LayoutParams(
				image.getWidth() * itemHeight / image.getHeight(), itemHeight));
		return imageView;
	}
}
