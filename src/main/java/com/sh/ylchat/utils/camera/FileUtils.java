/*
 * File and bitmap helpers: downloading a URL to a JPEG under a fixed external folder, saving a
 * bitmap as a screenshot, shrinking bitmaps by JPEG quality and sample size, clearing the camera
 * folder, checking a chosen video, and grabbing a video's first frame. The compression helpers
 * encode to an in-memory JPEG and decode it again, so each returns a newly decoded bitmap and
 * leaves the input untouched. The methods share no state apart from SDPATH.
 */
package com.sh.ylchat.utils.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.Log;

import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.sh.library.util.DateUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.utils.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class FileUtils {

	public static String SDPATH = Environment.getExternalStorageDirectory()
			+ "/seeyou/camera/";

	/**
	 * Example: fileName "a" writes SDPATH + "a.jpg". An existing file with that name is deleted
	 * first. Network and write errors propagate, and both streams are closed even on failure,
	 * output first.
	 */
	public static void download(String url, String fileName) throws Exception {
		File imageDir = new File(SDPATH, fileName + ".jpg");
		if (!imageDir.exists()) {
			imageDir.getParentFile().mkdirs();
		} else {
			imageDir.delete();
		}
		URL u = new URL(url);
		URLConnection conn = u.openConnection();
		InputStream is = conn.getInputStream();
		OutputStream os = null;
		try {
			// Copies in 1 KB chunks until read returns -1.
			byte[] b = new byte[1024];
			os = new FileOutputStream(SDPATH + fileName + ".jpg");
			int cn = 0;
			while ((cn = is.read(b)) != -1) {
				os.write(b, 0, cn);
			}
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} finally {
				is.close();
			}
		}
	}

	public static File saveBitmap1(Bitmap bm, String picName) {
		Log.e("", "保存图片");

		File path = new File(
				Environment.getExternalStorageDirectory() + "/Pictures/ScreenShots/");
		if (!path.exists()) {
			path.mkdirs();

		}


		// The name is Screenshot_, a formatted time, a dot and picName, so picName acts as the
		// extension. The content is always JPEG at quality 100.
		String fileName = "Screenshot_" + DateUtil.formatDate(System.currentTimeMillis()) +
				"." + picName;
		File file = new File(path, fileName);

		try {
			if (file.exists()) {
				path.delete();
			} else {
				path.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(file);

			try {
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			// Returns null if the file cannot be written or memory runs out.
			System.gc();
			return file;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		return null;
	}

	public static Bitmap CompressionBigBitmap(Bitmap input) {
		// Quality starts at 100 and is multiplied by 0.9 after each pass (100, 90, 81, 72 and so
		// on). Truncation ends the sequence at 0, since 1 times 0.9 gives 0. The loop stops at 100
		// KB or less, or once quality is 0. The first pass inside the loop encodes at 100 again.
		int quality = 100;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		input.compress(Bitmap.CompressFormat.JPEG, quality, baos);

		// 循环判断如果压缩后图片是否大于100kb,大于继续压缩,直到最低质量
		while (baos.toByteArray().length / 1024 > 100 && quality > 0) {
			baos.reset();

			// 这里压缩quality%，把压缩后的数据存放到baos中
			input.compress(Bitmap.CompressFormat.JPEG, quality, baos);

			quality = (int) (quality * 0.9); // 每次降低为原来的90%
		}

		ByteArrayInputStream bis = new ByteArrayInputStream(
				baos.toByteArray());
		BitmapFactory.Options op1 = new BitmapFactory.Options();
		//如果将inPurgeable设为true的话表示使用BitmapFactory创建的Bitmap用于存储Pixel的内存空间在系统内存不足时可以被回收，
		//同时inInputShareable属性的值也影响inPurgeable所起的作用
		op1.inPurgeable = true;
		//true:返回null,获取width、height但不申请内存,节省内存
		op1.inJustDecodeBounds = true;
		// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha.
		op1.inPreferredConfig = Bitmap.Config.RGB_565;
		//经过第一次调用后，图片的宽和高的实际数据被存放在了op1,但没有为该图片申请内存
		BitmapFactory.decodeStream(bis, null, op1);
		op1.inJustDecodeBounds = false;


		//再次开启图片流，便可以为Bitmap申请内存，然后将其转换为一个Bitmap图片了
		bis = new ByteArrayInputStream(baos.toByteArray());

		Bitmap bit2 = BitmapFactory.decodeStream(bis, null, op1);
		return bit2;
	}

	public static Bitmap CompressionBigBitmap1(Bitmap input) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		input.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		if (baos.toByteArray().length / 1024 > 1024) { // 判断压缩后图片是否大于1MB
			baos.reset();
			input.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		//開始讀入圖片，此時把options.inJustDecodeBounds 設回true了
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;

		float maxWidth = 200.0f;
		float maxHeight = 400.0f;

		int be;
		// The sample size comes from the longer side. Landscape wider than 200 divides by 200,
		// portrait taller than 400 divides by 400, and square or small images keep 1. Example:
		// 1200 by 800 gives 6, and 600 by 2000 gives 5.
		if (w > h && w > maxWidth) {
			be = (int) (w / maxWidth);
		} else if (w < h && h > maxHeight) {
			be = (int) (h / maxHeight);
		} else {
			be = 1;
		}
		// Each branch divides a value above its limit, so be is at least 1. The guard still keeps
		// inSampleSize from reaching 0.
		newOpts.inSampleSize = be <= 0 ? 1 : be;
		// 壓縮好比例大小后再进行质量压缩
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		// The downsampled bitmap then goes through compressImage's 100 KB quality loop.
		return compressImage(bitmap);
	}


	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos); // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		// Quality drops by 10 after each pass. The loop ends once the output is 100 KB or
		// below, or after the pass at quality 0.
		while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset(); // 重置baos即清空baos

			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10; // 每次都减少10

		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// Null options decode with the default ARGB_8888 config at full size.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}


	/**
	 * 刪除文件
	 */
	public static void deleteDir() {
		// Removes every file and subfolder under SDPATH and then the folder itself. A missing
		// folder is a no-op.
		File dir = new File(SDPATH);
		if (!dir.exists() || !dir.isDirectory())
			return;

		for (File file : dir.listFiles()) {
			if (file.isFile())
				file.delete();
			else if (file.isDirectory())
				deleteDir(file);
		}
		dir.delete();// 删除目录本身
	}

	/**
	 * Recursive helper. A directory must be emptied before delete can remove it.
	 */
	private static void deleteDir(File dir) {
		for (File file : dir.listFiles()) {
			if (file.isFile())
				file.delete();
			else if (file.isDirectory())
				deleteDir(file);
		}
		dir.delete();
	}

	/**
	 * Creates only the last folder of filePath (mkdir, not mkdirs). It returns a File for name
	 * inside that folder without creating the file itself.
	 */
	public static File makeRootDirectory(String filePath, String name) {
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
			file = new File(file, name);
		} catch (Exception e) {
			Log.i("error:", e + "");
		}
		return file;
	}

	/**
	 * 判断视频文件是否存在,是否超过30M大小
	 */
	public static boolean checkVideoFile(Activity activity, String videoPath) {
		// Checks run in order: existence, a size of at most 30 MB (31,457,280 bytes), then
		// StorageUtil.isInvalidVideoFile, where a false result is rejected. The first failure
		// returns false. Only the size and StorageUtil checks show a toast.
		if (!AttachmentStore.isFileExist(videoPath)) {
			return false;
		}else {
			File file = new File(videoPath);
			long fileSize = file.length();
			if (fileSize > 30*1024*1024) {
				ToastUtils.show(activity,activity.getString(R.string.im_choose_video_file_size_too_large));
				return false;
			}
		}
		if (!StorageUtil.isInvalidVideoFile(videoPath)) {
			ToastUtils.show(activity,activity.getString(R.string.im_choose_video));
			return false;
		}

		return true;
	}
	/**
	 * 获取网络视频资源第一帧图片
	 */
	public static Bitmap getNetVideoBitmap(String videoPath) {
		Bitmap bitmap = null;
		// Passing a headers map lets setDataSource take a network URL. getFrameAtTime with
		// OPTION_NEXT_SYNC returns the first sync frame at or after time 0. An
		// IllegalArgumentException leaves the result null, and the finally block releases the
		// retriever in every case.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			//根据文件路径获取缩略图
			retriever.setDataSource(videoPath, new HashMap());
			//获得第一帧图片
			bitmap = retriever.getFrameAtTime(0,
					MediaMetadataRetriever.OPTION_NEXT_SYNC);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} finally {
			try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
		}
		return bitmap;
	}
}
