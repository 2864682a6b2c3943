/*
 * Manages files on external storage for the SDK. It sets up a download root with a cache folder,
 * builds per-game APK paths from download URLs, and stores encrypted text files for init data,
 * UTMA data and user records. Most path helpers first check that storage is mounted, then lazily
 * call initDirector to fill the shared static mRootDir, and return null when that fails.
 * Canonical-path checks keep each built APK path inside its parent. writeString and readString
 * encrypt and decrypt through AesUtil, and the save/get helpers build their INFO_DIR paths on top
 * of them.
 */
package com.drarefen.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.drarefen.base.monitor.utils.Logger;
import com.drarefen.sdk.download.DownloadJob;
import com.drarefen.sdk.entry.Game;
import com.drarefen.sdk.entry.UserInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class FileUtil {
	public static final String TAG = FileUtil.class.getSimpleName();
	private static final String QIANXI_INIT_DATA = "INIT.DAT";// 初始化信息
	public static final String QIANXI_UTMA_INF = "UTMA.DAT";// 渠道号+UID
	public static final String QIANXI_USERINF_NEW = "USER.DAT";// 玩家信息
	public static final String CACHE_DIR = "cache";// cache
	/**
	 * Name of the download root folder directly under external storage; initDirector creates it
	 * with CACHE_DIR inside it.
	 */
	public static final String DOWNLOAD_DIR = "bqi";
	/**
	 * Starts and ends with '/', so it is appended straight onto the storage directory string and
	 * file names follow it directly.
	 */
	public static final String INFO_DIR = "/Android/data/dqi/";

	// 检查是否有SD卡
	private static boolean sdcardAvailable() {
		// Same test as isMounted, but any exception from the storage query is printed and reported
		// as unavailable.
		try {
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				return true;
			} else {
				Logger.d(TAG, "SDCard无法正常使用...");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Prepares filename for writing: creates the missing parent folders, taken as the text up to
	 * and including the last '/', then creates an empty file if nothing is there. Exceptions are
	 * printed and swallowed, and callers in this class ignore the returned value.
	 */
	private static boolean init(String filename) {
		try {
			Logger.d(TAG, "fileName =" + filename);
			String filepath = filename.substring(0,
					filename.lastIndexOf("/") + 1);
			File fileRoot = new File(filepath);
			if (!fileRoot.exists() || !fileRoot.isDirectory())
				fileRoot.mkdirs();

			File file = new File(filename);
			// An existing directory at this path makes the condition false, so nothing is created
			// and a later FileWriter on it fails.
			if (!(file.exists() || file.isFile()))
				file.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * True only for an existing regular file; a directory or a missing path gives false.
	 */
	public boolean exists(String filename) {

		try {

			File file = new File(filename);

			return file.exists() && file.isFile();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return false;

	}

	/**
	 * 修改文件名称
	 * @param oldfile
	 * @return
     */
	public String rename(String oldfile) {
		// Returns the new path only when renameTo succeeds; a missing file, a directory or a
		// failed rename gives null.
		try {
			File file = new File(oldfile);
			if (file.exists() && file.isFile()) {
				Logger.d(TAG, "修改前文件名称是：" + file.getName());
				// String.replace removes every '_temp', including any in folder names; for example
				// '/d/app_temp.apk' becomes '/d/app.apk'.
				String newfile = oldfile.replace("_temp", "");
				Logger.d(TAG, "newPath=" + newfile);
				File newfilePath = new File(newfile);
				Logger.d(TAG, "修改后文件名称是：" + newfilePath.getName());
				boolean isSuccess = file.renameTo(newfilePath);
				if (isSuccess) {
					Logger.d(TAG, "修改成功!");
					return newfilePath.getPath();
				} else {
					Logger.d(TAG, "修改失败!");
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Hands the APK to the system package installer; does nothing when either argument is null.
	 */
	public static void installPackage(Context context, File apkFile) {
		Logger.d("安装包 ---> " + apkFile);
		if (context != null && apkFile != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			// Needed because context may not be an Activity, and starting an activity from a
			// non-Activity context requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static boolean isMounted() {
		if (!android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return false;
		}
		return true;
	}

	/**
	 * True only for an existing regular file whose name ends in '.apk' (case-sensitive), so a
	 * folder named x.apk gives false.
	 */
	public static boolean isApkFileexists(File savedFile) {
		if (savedFile == null)
			return false;
		if (!savedFile.exists()) {
			return false;
		} else if (savedFile.isFile() && savedFile.getName().endsWith(".apk")) {
			return true;
		}
		return false;
	}

	/**
	 * Builds the target file bqi/game.name/name, creating the game folder but not the file.
	 * Returns null when storage is unmounted, the root can't be set up, an argument is null or
	 * empty, the folder can't be made or a path leaves its parent.
	 */
	public static File getSavedApkFile(Game game, String url) {
		if (!android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return null;
		}

		if (mRootDir == null) {
			initDirector();

			if (mRootDir == null)
				return null;
		}

		if (game == null || url == null || url.equals(""))
			return null;

		// game.name becomes a folder name, so a name such as '../x' resolves outside the root and
		// is rejected just below.
		File apkDir = new File(mRootDir, game.name);
		if (!isInsideDir(mRootDir, apkDir)) {
			Logger.d("apk目录不在下载目录内------------" + game.name + "|");
			return null;
		}
		// A plain file with the game's name makes mkdir fail, so null is returned.
		if (!apkDir.exists() || apkDir.isFile()) {
			boolean flag = apkDir.mkdir();
			if (!flag) {
				Logger.d("创建apk目录失败------------" + game.name + "|");
				return null;
			}
		}
		// split drops trailing empty strings, so a URL ending in '/' uses the segment before it,
		// and a URL of only slashes gives an empty array.
		String[] split = url.split("/");
		if (split == null || split.length == 0)
			return null;
		Logger.d(TAG, "url = " + url);
		Logger.d(TAG, "split = " + split);
		String name = split[split.length - 1];
		// Only the last extension is cut: url '.../app.v2.apk', game.id 7 and game.name 'Foo' give
		// 'app.v2_7_Foo__.apk' inside the Foo folder.
		if (name.contains("."))
			name = name.substring(0, name.lastIndexOf("."));
		name = name + "_" + game.id + "_" + game.name + "__.apk";

		File apkFile = new File(apkDir, "" + name);
		// Checked again because game.name is also part of the file name and may contain
		// separators.
		if (!isInsideDir(apkDir, apkFile))
			return null;
		return apkFile;
	}

	/**
	 * Null until initDirector runs while storage is mounted; it is assigned before its folder is
	 * created, so it stays non-null even when that mkdir fails.
	 */
	private static File mRootDir;

	/**
	 * Compares canonical paths, so '..' and symbolic links are resolved first. The added separator
	 * makes the rule strict: dir itself, or a sibling such as '/sd/bqi2' against '/sd/bqi', gives
	 * false, and so does an IOException.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Points mRootDir at bqi under external storage and creates it and its cache folder with
	 * mkdir, which relies on the storage directory already existing; failures are only logged.
	 */
	public static void initDirector() {

		Logger.d("init director");
		if (!android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			Logger.d("sdcard not mounted---------------");
			Log.d("wy", "sdcard not mounted -----------");
			return;
		}

		mRootDir = new File(Environment.getExternalStorageDirectory(),
				DOWNLOAD_DIR);

		// A plain file named bqi blocks the folder: mkdir fails and the cache step is skipped.
		if ((!mRootDir.exists() || mRootDir.isFile()) && !mRootDir.mkdir()) {
			Logger.d("创建douwan目录失败");
			return;
		}

		File cacheDir = new File(mRootDir, CACHE_DIR);

		if (!cacheDir.exists() || cacheDir.isFile()) {
			boolean flag = cacheDir.mkdir();
			if (!flag) {
				Logger.d("创建cache目录失败");
			}
		}

	}

	/**
	 * 获取游戏图标缓存文件路径
	 * @param gameId
	 * @param url
	 * @return
     */
	public static File getIconSavedFile(int gameId, String url) {

		// Returns null when storage is unmounted, url is null or the download root can't be set
		// up, though the icon path below does not use that root.
		if (!FileUtil.isMounted() || url == null)
			return null;

		if (mRootDir == null) {
			initDirector();
			if (mRootDir == null)
				return null;
		}
		// Path only, nothing is created: gameId 12 with url '.../icon.png' gives
		// Android/data/dqi/cache/_12_icon.png under external storage.
		File cacheDir = new File(Environment.getExternalStorageDirectory()
				+ INFO_DIR, CACHE_DIR);

		String name = "_" + gameId + "_"
				+ url.substring(url.lastIndexOf("/") + 1);
		return new File(cacheDir, name);

	}

	/**
	 * 找到新接口保存的路径
	 * 
	 * @param url
	 * @return
	 */
	public static String getAccountPhotoPath(String url) {
		if (!FileUtil.isMounted() || url == null)
			return null;

		if (mRootDir == null) {
			initDirector();
			if (mRootDir == null)
				return null;
		}
		// Returns a path string under the root's cache folder; url '.../a.jpg' gives
		// '.../bqi/cache/a.jpg', and a url without '/' is used whole because lastIndexOf gives -1.
		return mRootDir + "/" + CACHE_DIR + "/"
				+ url.substring(url.lastIndexOf("/") + 1);
	}

	/**
	 * Same checks and folder handling as the Game overload, with a name built from job name and id
	 * and no '__': name 'Foo', id '7' and url '.../app.apk' give '.../bqi/Foo/Foo_7_app.apk'.
	 */
	public static File getSavedApkFile(DownloadJob job, String url) {

		if (!android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return null;
		}
		if (mRootDir == null) {
			initDirector();
			if (mRootDir == null)
				return null;
		}
		if (job == null || url == null || url.equals(""))
			return null;

		File apkDir = new File(mRootDir, job.getName());
		if (!isInsideDir(mRootDir, apkDir)) {
			Logger.d("apk目录不在下载目录内------------" + job.getName());
			return null;
		}
		if (!apkDir.exists() || apkDir.isFile()) {
			boolean flag = apkDir.mkdir();
			if (!flag) {
				Logger.d("创建apk目录失败------------" + job.getName());
				return null;
			}
		}
		String[] split = url.split("/");
		if (split == null || split.length == 0)
			return null;

		String nameEnd = split[split.length - 1];
		if (nameEnd.contains("."))
			nameEnd = nameEnd.substring(0, nameEnd.lastIndexOf("."));
		String nameStart = job.getName();
		String id = job.getId();
		// {$name}_{$id}_{$updateUrl endname}.apk
		String name = nameStart + "_" + id + "_" + nameEnd;
		name += ".apk";
		File apkFile = new File(apkDir, "" + name);
		if (!isInsideDir(apkDir, apkFile))
			return null;
		return apkFile;
	}

	/**
	 * 获取文件名
	 * 
	 * @param pathandname
	 * @return
	 */
	public static String getFileName(String pathandname) {
		// Null or empty input gives ''. Only File.separator is searched, so '/a/b/c.apk' gives
		// 'c.apk' and a name without it comes back whole.
		if (StrUtil.isNullOrEmpty(pathandname)) {
			return "";
		}
		return pathandname.substring(pathandname
				.lastIndexOf(File.separator) + 1);
	}

	/**
	 * 写String到本地
	 * 
	 * @param userInfos
	 * @param filename
	 * @return
	 */
	public static boolean writeString(String userInfos, String filename) {
		// Parent folders and the file are prepared first, then the file is overwritten, not
		// appended. Returns false when storage is missing or any step throws, otherwise true.
		if (sdcardAvailable()) {
			init(filename);
		} else {
			return false;
		}

		FileWriter fw = null;
		try {
			File file = new File(filename);
			fw = new FileWriter(file, false);
			AesUtil aes = new AesUtil();
			// The file holds only the AesUtil output, which readString reverses with getDesString.
			userInfos = aes.getEncString(userInfos);
			fw.write(userInfos);
			fw.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (null != fw) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * 读取String
	 * 
	 * @param filename
	 * @return
	 */
	public static String readString(String filename) {
		// Also creates the file when missing, so reading an absent path leaves an empty file and
		// returns ''. Returns null without storage or when opening or reading throws.
		if (sdcardAvailable()) {
			init(filename);
		} else {
			return null;
		}

		File userFile = new File(filename);
		BufferedReader reader = null;
		String strData = null;
		try {
			reader = new BufferedReader(new FileReader(userFile));
			StringBuffer strBuf = new StringBuffer();
			String line;

			// readLine strips line breaks, so lines are joined directly before decryption.
			while ((line = reader.readLine()) != null) {
				strBuf.append(line);
			}
			strData = strBuf.toString();
			// Empty content skips decryption and is returned as ''.
			if (strData != null && !strData.equals("")) {
				AesUtil aes = new AesUtil();
				strData = aes.getDesString(strData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return strData;
	}

	/**
	 * 将初始化数据保存到sd卡上
	 * 
	 * @param context
	 * @param data
	 */
	public static void saveInitData(Context context, String data) {
		// Overwrites Android/data/dqi/INIT.DAT with the encrypted data; context is not used and
		// failures are only logged.
		if (sdcardAvailable()) {
			String dir = Environment.getExternalStorageDirectory() + INFO_DIR;
			String filename = dir + QIANXI_INIT_DATA;
			if (!writeString(data, filename)) {
				Logger.d("init save data faile");
			}
		} else {
			Logger.d("init save data faile no sd");
		}
	}

	/**
	 * 获取sd卡上保存的初始化数据
	 * 
	 * @param context
	 * @return
	 */
	public static String getInitData(Context context) {
		// Returns '' when storage is missing or the file doesn't exist, otherwise readString's
		// result, which may be null.
		String info = "";
		if (sdcardAvailable()) {
			String dir = Environment.getExternalStorageDirectory() + INFO_DIR;
			String filename = dir + QIANXI_INIT_DATA;
			File initFile = new File(filename);
			if (initFile.exists() && initFile.isFile()) {
				info = readString(filename);
			}

		} else {
			Logger.d("init save data faile no sd");
		}

		return info;
	}

	/**
	 * 获取UserInfo
	 * 
	 * @param mContext
	 * @return
	 */
	public static UserInfo getUserInfo(Context mContext) {
		// Two sources are tried in order: bqi_user_info.properties in a folder named after the
		// package, read with getUser, then INFO_DIR/USER.DAT read with getUserNew. Null when
		// storage is unavailable or neither file exists.
		String sdCardDir_New = Environment.getExternalStorageDirectory()
				+ File.separator + mContext.getPackageName() + File.separator
				+ "bqi_user_info.properties";
		if (!FileUtil.sdcardAvailable()) {
			return null;
		}
		if (new File(sdCardDir_New).exists()) {
			return UserFileUtil.getInstance(sdCardDir_New).getUser(mContext);
		} else {
			Logger.d("新版公共用户数据");
			// 新版公共用户数据
			sdCardDir_New = Environment.getExternalStorageDirectory() + INFO_DIR + QIANXI_USERINF_NEW;
			if (new File(sdCardDir_New).exists()) {
				return UserFileUtil.getInstance(sdCardDir_New).getUserNew(mContext);
			}
		}
		return null;
	}

	/**
	 * Same two-file lookup as getUserInfo, but both sources are read with getUsers.
	 */
	public static ArrayList<UserInfo> getUserList(Context mContext) {
		String sdCardDir_New = Environment.getExternalStorageDirectory()
				+ File.separator + mContext.getPackageName() + File.separator
				+ "bqi_user_info.properties";
		if (!FileUtil.sdcardAvailable()) {
			return null;
		}
		if (new File(sdCardDir_New).exists()) {
			return UserFileUtil.getInstance(sdCardDir_New).getUsers();
		} else {
			Logger.d("新版公共用户数据");
			// 新版公共用户数据
			sdCardDir_New = Environment.getExternalStorageDirectory() + INFO_DIR
					+ QIANXI_USERINF_NEW;
			if (new File(sdCardDir_New).exists()) {
				return UserFileUtil.getInstance(sdCardDir_New).getUsers();
			}
		}
		return null;
	}

	/**
	 * 获取渠道号和UID保存字符串
	 * 
	 * @param context
	 * @return
	 */
	public static String getUtmaInfo(Context context) {
		// A missing file returns null here, so readString never gets the chance to create it.
		if (!sdcardAvailable()) {
			return null;
		}
		String dir = Environment.getExternalStorageDirectory() + INFO_DIR;
		String filename = dir + QIANXI_UTMA_INF;
		File initFile = new File(filename);
		if (!initFile.exists()) {
			return null;
		}
		return readString(filename);
	}

	/**
	 * 保存渠道号和UID
	 * 
	 * @param context
	 * @param data
	 */
	public static void saveUtmaInfo(Context context, String data) {
		// Writes encrypted data to INFO_DIR/UTMA.DAT; writeString creates missing folders itself,
		// and its result and any exception are ignored.
		try {
			if (!sdcardAvailable()) {
				return;
			}

			String filename = Environment.getExternalStorageDirectory()
					+ INFO_DIR + QIANXI_UTMA_INF;
			File path = new File(Environment.getExternalStorageDirectory()
					+ INFO_DIR);
			if (path.exists()) {
				path.mkdirs();
			}
			writeString(data, filename);
		} catch (Exception e) {
		}

	}
}
