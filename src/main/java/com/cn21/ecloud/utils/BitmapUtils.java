package com.cn21.ecloud.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.cloudbackup.adapter.LocalFolderBean;
import com.cn21.ecloud.base.ApplicationEx;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Decoding, scaling, rotating and shaping of bitmaps, and loading pictures into image views.
 */
public class BitmapUtils {
	private static final String TAG = "BitmapUtils";

	private BitmapUtils() {
	}

	// ------------------------------------------------------------------ decoding

	/** Decodes the file at full size; null when it cannot be read. */
	public static Bitmap getBitmapNoScale(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		try {
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			Logger2.e(TAG, "out of memory decoding " + path);
			return null;
		}
	}

	/**
	 * Decodes the file shrunk by a power of two, as far as it still covers width x height, so a
	 * large picture does not take more memory than its view needs.
	 */
	public static Bitmap getBitmapWithScale(String path, int width, int height) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, width, height);
		options.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			Logger2.e(TAG, "out of memory decoding " + path);
			return null;
		}
	}

	static int computeSampleSize(int srcWidth, int srcHeight, int reqWidth, int reqHeight) {
		int sample = 1;
		if (srcWidth <= 0 || srcHeight <= 0 || reqWidth <= 0 || reqHeight <= 0) {
			return sample;
		}
		while (srcWidth / (sample * 2) >= reqWidth && srcHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}

	public static Bitmap decodeFile(String path, int width, int height) {
		return getBitmapWithScale(path, width, height);
	}

	/** Decodes the file to fit width x height; the last argument is not used. */
	public static Bitmap scaleBitmap(String path, int width, int height, int unused) {
		return getBitmapWithScale(path, width, height);
	}

	// ------------------------------------------------------------------ orientation

	/**
	 * The bitmap turned upright: the rotation is read from the EXIF data of the file at path, or,
	 * without a path, from the "Orientation" media attribute of the cloud file.
	 */
	public static Bitmap correctOrientation(File file, String path, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int degrees = 0;
		if (!TextUtils.isEmpty(path)) {
			degrees = readExifDegrees(path);
		} else if (file != null && file.mediaAttr != null) {
			for (File.MediaAttr attr : file.mediaAttr) {
				if (attr != null && "orientation".equalsIgnoreCase(attr.name)) {
					degrees = parseDegrees(attr.value);
				}
			}
		}
		return rotate(bitmap, degrees);
	}

	private static int readExifDegrees(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	private static int parseDegrees(String value) {
		if (value == null) {
			return 0;
		}
		String digits = value.replaceAll("[^0-9]", "");
		try {
			int degrees = digits.isEmpty() ? 0 : Integer.parseInt(digits);
			return degrees % 360;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Bitmap rotate(Bitmap bitmap, int degrees) {
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	// The callers turn pictures upright under these names.

	public static Bitmap adjustOrientation(File file, String path, Bitmap bitmap) {
		return correctOrientation(file, path, bitmap);
	}

	public static Bitmap adjustBitmap(File file, String path, Bitmap bitmap) {
		return correctOrientation(file, path, bitmap);
	}

	public static Bitmap composeThumbnail(File file, String path, Bitmap bitmap) {
		return correctOrientation(file, path, bitmap);
	}

	public static Bitmap createFileThumbnail(File file, String path, Bitmap bitmap) {
		return correctOrientation(file, path, bitmap);
	}

	public static Bitmap decodeBitmap(File file, String path, Bitmap bitmap) {
		return correctOrientation(file, path, bitmap);
	}

	public static Bitmap processThumbnail(File file, String path, Bitmap bitmap) {
		return correctOrientation(file, path, bitmap);
	}

	public static Bitmap transform(File file, String path, Bitmap bitmap) {
		return correctOrientation(file, path, bitmap);
	}

	public static Bitmap transformBitmap(File file, String path, Bitmap bitmap) {
		return correctOrientation(file, path, bitmap);
	}

	// ------------------------------------------------------------------ shapes

	/**
	 * The bitmap cut to a circle; with border set, a ring of borderWidth pixels in borderColor
	 * is drawn around it.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, boolean border, int borderColor, float borderWidth) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float radius = size / 2f;
		canvas.drawCircle(radius, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		if (border && borderWidth > 0) {
			Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
			ring.setStyle(Paint.Style.STROKE);
			ring.setColor(borderColor);
			ring.setStrokeWidth(borderWidth);
			canvas.drawCircle(radius, radius, radius - borderWidth / 2f, ring);
		}
		return output;
	}

	public static Bitmap processBitmap(Bitmap bitmap, boolean border, int borderColor, float borderWidth) {
		return getRoundedCornerBitmap(bitmap, border, borderColor, borderWidth);
	}

	/** The bitmap with its corners rounded by radius pixels. */
	public static Bitmap roundCorners(Bitmap bitmap, int radius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	// The callers round the corners of thumbnails under these names.

	public static Bitmap processBitmap(Bitmap bitmap, int radius) {
		return roundCorners(bitmap, radius);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int radius) {
		return roundCorners(bitmap, radius);
	}

	public static Bitmap transformBitmap(Bitmap bitmap, int radius) {
		return roundCorners(bitmap, radius);
	}

	/** The bitmap with the color (usually half transparent) painted over it. */
	public static Bitmap applyColorMask(Bitmap bitmap, int color) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		new Canvas(output).drawColor(color, PorterDuff.Mode.SRC_ATOP);
		return output;
	}

	public static Bitmap maskBitmap(Bitmap bitmap, int color) {
		return applyColorMask(bitmap, color);
	}

	/** The icon drawn in the middle of the picture (a play mark on a video, for example). */
	public static Bitmap combineBitmap(Bitmap background, Bitmap icon) {
		if (background == null) {
			return icon;
		}
		Bitmap output = background.copy(Bitmap.Config.ARGB_8888, true);
		if (icon != null) {
			Canvas canvas = new Canvas(output);
			canvas.drawBitmap(icon, (output.getWidth() - icon.getWidth()) / 2f,
					(output.getHeight() - icon.getHeight()) / 2f, null);
		}
		return output;
	}

	/**
	 * A blurred copy (box blur of the given radius, run three times); with reuse set, the input
	 * bitmap is blurred in place when it is mutable.
	 */
	public static Bitmap blur(Bitmap bitmap, int radius, boolean reuse) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = reuse && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return output;
		}
		int w = output.getWidth();
		int h = output.getHeight();
		int[] pixels = new int[w * h];
		output.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] buffer = new int[w * h];
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, buffer, w, h, radius, true);
			boxBlur(buffer, pixels, w, h, radius, false);
		}
		output.setPixels(pixels, 0, w, 0, 0, w, h);
		return output;
	}

	private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			long a = 0, r = 0, g = 0, b = 0;
			int count = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[index(line, Math.min(Math.max(i, 0), length - 1), w, horizontal)];
				a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
				count++;
			}
			for (int i = 0; i < length; i++) {
				out[index(line, i, w, horizontal)] = (int) ((a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count));
				int outIdx = Math.max(i - radius, 0);
				int inIdx = Math.min(i + radius + 1, length - 1);
				int po = in[index(line, outIdx, w, horizontal)];
				int pi = in[index(line, inIdx, w, horizontal)];
				a += (pi >>> 24) - (po >>> 24);
				r += ((pi >> 16) & 0xff) - ((po >> 16) & 0xff);
				g += ((pi >> 8) & 0xff) - ((po >> 8) & 0xff);
				b += (pi & 0xff) - (po & 0xff);
			}
		}
	}

	private static int index(int line, int pos, int w, boolean horizontal) {
		return horizontal ? line * w + pos : pos * w + line;
	}

	// ------------------------------------------------------------------ sizes

	/** The bitmap scaled to exactly width x height (a share thumbnail, for example). */
	public static Bitmap createThumbnail(Context context, int width, int height, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** The bitmap scaled to the width of the screen, keeping its proportions. */
	public static Bitmap scaleBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null || bitmap.getWidth() == 0) {
			return bitmap;
		}
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = (int) ((long) bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, Math.max(height, 1), true);
	}

	/** The pictures one below the other, each scaled to the width of the first. */
	public static Bitmap spliceBitmaps(Context context, List<Bitmap> bitmaps) {
		if (bitmaps == null || bitmaps.isEmpty()) {
			return null;
		}
		int width = 0;
		for (Bitmap b : bitmaps) {
			if (b != null) {
				width = b.getWidth();
				break;
			}
		}
		if (width == 0) {
			return null;
		}
		int height = 0;
		for (Bitmap b : bitmaps) {
			if (b != null) {
				height += (int) ((long) b.getHeight() * width / b.getWidth());
			}
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		int top = 0;
		for (Bitmap b : bitmaps) {
			if (b == null) {
				continue;
			}
			int h = (int) ((long) b.getHeight() * width / b.getWidth());
			canvas.drawBitmap(b, null, new Rect(0, top, width, top + h), null);
			top += h;
		}
		return output;
	}

	/** PNG bytes of the bitmap, recycling it afterwards when asked. */
	public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	/** Saves the bitmap as a JPEG of that name in the app's picture folder; the path, or null. */
	public static String saveBitmap(Bitmap bitmap, String name) {
		if (bitmap == null || TextUtils.isEmpty(name)) {
			return null;
		}
		java.io.File folder = ApplicationEx.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (folder == null) {
			folder = new java.io.File(ApplicationEx.app.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}
		java.io.File target = new java.io.File(folder, name.endsWith(".jpg") ? name : name + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(target);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return target.getAbsolutePath();
		} catch (IOException e) {
			Logger2.e(TAG, "cannot save " + target + ": " + e);
			return null;
		} finally {
			CommonUtils.closeQuietly(out);
		}
	}

	// ------------------------------------------------------------------ drawables

	/** A separate drawable of the same picture, so an animation of it leaves the view's alone. */
	public static Drawable copyDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			return new BitmapDrawable(null, bitmap);
		}
		Drawable.ConstantState state = drawable.getConstantState();
		return state != null ? state.newDrawable().mutate() : drawable;
	}

	public static Drawable toBitmapDrawable(Drawable drawable) {
		return copyDrawable(drawable);
	}

	public static Drawable toDrawable(Drawable drawable) {
		return copyDrawable(drawable);
	}

	// ------------------------------------------------------------------ local folders

	/** Thumbnail of a local folder: its cover picture, or the media store's for a video. */
	public static Bitmap getFolderThumbnail(Context context, LocalFolderBean folder) {
		if (folder == null) {
			return null;
		}
		if (folder.containsVideoFile && !TextUtils.isEmpty(folder.thumbImageFullPath)) {
			Bitmap video = ThumbnailUtils.createVideoThumbnail(folder.thumbImageFullPath,
					MediaStore.Images.Thumbnails.MINI_KIND);
			if (video != null) {
				return video;
			}
		}
		if (folder.thumbsNailsId > 0) {
			Bitmap thumb = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
					folder.thumbsNailsId, MediaStore.Images.Thumbnails.MINI_KIND, null);
			if (thumb != null) {
				return correctOrientation(null, folder.thumbImageFullPath, thumb);
			}
		}
		return correctOrientation(null, folder.thumbImageFullPath,
				getBitmapWithScale(folder.thumbImageFullPath, 200, 200));
	}

	public static Bitmap getThumbnail(Context context, LocalFolderBean folder) {
		return getFolderThumbnail(context, folder);
	}

	public static Bitmap loadFolderThumbnail(Context context, LocalFolderBean folder) {
		return getFolderThumbnail(context, folder);
	}

	// ------------------------------------------------------------------ image views

	/**
	 * Shows the picture at url (a web address or a local path) in the view; the default icon shows
	 * while it loads and when it fails. Without a url the default icon is shown.
	 */
	public static void loadImage(Context context, ImageView view, String url, int defaultResId, int unused) {
		if (view == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			view.setImageResource(defaultResId);
			return;
		}
		Glide.with(context).load(url).placeholder(defaultResId).error(defaultResId).dontAnimate().into(view);
	}

	public static void loadImage(Context context, ImageView view, int unused, String path, int defaultResId) {
		loadImage(context, view, path, defaultResId, 0);
	}

	public static void loadImage(Context context, ImageView view, long fileId, String url, int defaultResId) {
		loadImage(context, view, url, defaultResId, 0);
	}

	public static void loadThumbnail(Context context, ImageView view, long fileId, String url, int defaultResId) {
		loadImage(context, view, url, defaultResId, 0);
	}

	public static void loadIcon(Context context, ImageView view, long fileId, String url, int defaultResId) {
		loadImage(context, view, url, defaultResId, 0);
	}

	public static void displayThumbnail(Context context, ImageView view, long fileId, String url, int defaultResId) {
		loadImage(context, view, url, defaultResId, 0);
	}

	/**
	 * The bitmap scaled to fit width x height, keeping its proportions; recycle frees the input
	 * when a new bitmap was made.
	 */
	public static Bitmap fitBitmap(Bitmap bitmap, int width, int height, boolean recycle) {
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			return bitmap;
		}
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
		if (recycle && scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	/**
	 * Drops the media-store rows of the picture or video at path, so galleries stop showing it
	 * (the file itself is not touched).
	 */
	public static void removeFromGallery(android.content.Context context, String path) {
		if (context == null || TextUtils.isEmpty(path)) {
			return;
		}
		String where = MediaStore.MediaColumns.DATA + "=?";
		String[] args = new String[]{path};
		try {
			context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, args);
			context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, args);
		} catch (Exception e) {
			Logger2.e("BitmapUtils", "removeFromGallery failed: " + e);
		}
	}
}
