/*
 * Downloads a zipped map package over HTTP into a folder on external storage, unpacks it, and
 * shows progress in a notification. onStart reads the file name, URL and extract path from the
 * start intent, prepares folders and the notification, then runs DownloadFileThread on a new
 * thread. That thread calls downloadFile and then UnzipUtils.unZip, posting Message codes to
 * handler, which updates the notification and stops the service on final states. Cancellation is
 * polled through the shared flag CampusNavGlobals.isCancelDownloadMapData, which onStart clears
 * before each run.
 */
package pelralor.maps.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;
import pelralor.maps.activity.DownloadCancel;
import pelralor.maps.utils.DefaultUnzipProgressListener;
import pelralor.maps.utils.Log;
import pelralor.maps.utils.SystemUtils;
import pelralor.maps.utils.UnzipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 地图资源包下载服务类
 *
 */
public class MapDataDownloadService extends Service {
	/* 地图资源包在SD卡下载主路径 */
	public static final String MAP_DATA_DOWNLOAD_PATH = File.separator
			+ "campusnav";
	/* 下载文件名 */
	private String fileName;
	/* 下载地址 */
	private String downloadUrl;
	/* 解压路径 */
	private String extractPath;
	/* 解压多少 */
	private int unzipCount = 0;
	/* 保存压缩包地址＋文件名 */
	private String zipFileName;
	/* 保存的文件 */
	private File saveFile;
	// Key参数
	public static final String PARAM_FILENAME = "fileName";
	public static final String PARAM_DOWNLOADURL = "downloadUrl";
	/**
	 * The extract path extra is relative: onStart prefixes it with the SD card path.
	 */
	public static final String PARAM_EXTRACTPATH = "extractPath";
	// 通知栏显示
	private NotificationManager downlaodNotificationMgr;
	private Notification downlaodNotification;
	/* 下载进度步进数 */
	public static final int PROGRESS_STEP = 1;
	/**
	 * Every notify call uses this one id, so each update replaces the same notification entry.
	 */
	private int notificationId = 1;
	private Intent downloadIntent;
	private Intent contentIntent;
	private PendingIntent contentPendingIntent;
	/**
	 * Message codes sent to handler; any other code only stops the service.
	 */
	private final int DOWNLOAD_DOWNLOADING = 1;
	private final int DOWNLOAD_FALL = 2;
	private final int DOWNLOAD_SUCCESS = 3;
	private final int DOWNLOAD_CANCEL = 4;
	private final int DOWNLOAD_UNZIP = 5;
	private final int DOWNLOAD_UNZIPCOMPLETE = 6;
	private final int DOWNLOAD_UNZIPFALL = 7;

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the service; the worker thread only posts messages, and all notification changes
	 * run here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// arg1 is the step counter from downloadFile, used both as the bar value out of 100
			// and as the percent text.
			case DOWNLOAD_DOWNLOADING:
				downlaodNotification.contentView.setProgressBar(
						R.id.pbDownload, 100, msg.arg1, false);
				downlaodNotification.contentView.setTextViewText(
						R.id.tvDownloadPrompt, "地图包下载中 " + msg.arg1 + "% ");
				// Keeping the pending intent lets a tap open DownloadCancel while the download
				// runs.
				downlaodNotification.contentIntent = contentPendingIntent;
				downlaodNotificationMgr.notify(notificationId,
						downlaodNotification);
				break;
			case DOWNLOAD_FALL:
				downlaodNotification.contentView.setTextViewText(
						R.id.tvDownloadPrompt, "下载失败");
				// Final states clear the content intent, so tapping the notification no longer
				// opens the cancel screen.
				downlaodNotification.contentIntent = null;
				downlaodNotificationMgr.notify(notificationId,
						downlaodNotification);
				stopService(downloadIntent);
				break;
			case DOWNLOAD_SUCCESS:
				downlaodNotification.contentView.setTextViewText(
						R.id.tvDownloadPrompt, "下载成功, 正在安装中...");
				downlaodNotification.contentView.setProgressBar(
						R.id.pbDownload, 100, 100, false);
				downlaodNotification.contentIntent = null;
				downlaodNotificationMgr.notify(notificationId,
						downlaodNotification);
				// Success does not stop the service, because unpacking follows on the same thread.
				break;
			case DOWNLOAD_CANCEL:
				downlaodNotification.contentView.setTextViewText(
						R.id.tvDownloadPrompt, "下载已取消");
				downlaodNotification.contentIntent = null;
				downlaodNotificationMgr.notify(notificationId,
						downlaodNotification);
				stopService(downloadIntent);
				break;
			case DOWNLOAD_UNZIP:
				downlaodNotification.contentView.setProgressBar(
						R.id.pbDownload, 100, msg.arg1, false);
				downlaodNotification.contentView.setTextViewText(
						R.id.tvDownloadPrompt, "地图包安装中 " + msg.arg1 + "% ");
				downlaodNotificationMgr.notify(notificationId,
						downlaodNotification);
				break;
			case DOWNLOAD_UNZIPCOMPLETE:
				downlaodNotification.contentView.setProgressBar(
						R.id.pbDownload, 100, msg.arg1, false);
				downlaodNotification.contentView.setTextViewText(
						R.id.tvDownloadPrompt, "地图包安装成功！");
				downlaodNotificationMgr.notify(notificationId,
						downlaodNotification);
				stopService(downloadIntent);
				break;
			case DOWNLOAD_UNZIPFALL:
				downlaodNotification.contentView.setTextViewText(
						R.id.tvDownloadPrompt, "安装失败");
				downlaodNotification.contentIntent = null;
				downlaodNotificationMgr.notify(notificationId,
						downlaodNotification);
				stopService(downloadIntent);
				break;
			default:
				stopService(downloadIntent);
				break;
			}
		}
	};

	class DownloadFileThread implements Runnable {
		/**
		 * Obtained once per thread and sent at most once, for either success or download failure.
		 */
		Message msg = handler.obtainMessage();

		public void run() {
			long downSize = 0;
			try {
				if (!saveFile.exists()) {
					saveFile.createNewFile();
				}
				// Returns the number of bytes written; a cancel or an empty body leaves later
				// steps skipped.
				downSize = downloadFile(downloadUrl, saveFile);
				if ((!CampusNavGlobals.isCancelDownloadMapData)
						&& (downSize > 0)) {
					msg.what = DOWNLOAD_SUCCESS;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = DOWNLOAD_FALL;
				handler.sendMessage(msg);
			}
			// Also reached after a download failure, but downSize is then still 0, so unpacking is
			// skipped.
			if ((!CampusNavGlobals.isCancelDownloadMapData) && (downSize > 0)) {
				try {
					unzipCount = 0;
					UnzipUtils.unZip(zipFileName, extractPath,
							new DefaultUnzipProgressListener() {
								@Override
								public void progress(String zipFile,
										long fileSize, long progressSize) {
									// For example 250 bytes done of 1000 gives progress 25.
									int progress = (int) ((progressSize * 100) / fileSize);
									// The counter rises by one per callback only while it trails
									// progress by more than one point; with unzipCount 3 and
									// progress 10 it sends 4, so the shown percent climbs one step
									// at a time.
									if ((unzipCount == 0)
											|| ((progress - 1) > unzipCount)) {
										unzipCount++;
										Message msg = handler.obtainMessage();
										msg.what = DOWNLOAD_UNZIP;
										msg.arg1 = unzipCount;
										handler.sendMessage(msg);
									}
									super.progress(zipFile, fileSize,
											progressSize);
								}
							});
					Message msg = handler.obtainMessage();
					msg.what = DOWNLOAD_UNZIPCOMPLETE;
					msg.arg1 = unzipCount;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// 成功消息已发送过，需取新的消息
					msg = handler.obtainMessage();
					msg.what = DOWNLOAD_UNZIPFALL;
					handler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 传递参数fileName, downloadUrl
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		// Cleared so a cancel from a previous run does not stop this one at its first chunk.
		CampusNavGlobals.isCancelDownloadMapData = false;
		downloadIntent = intent;
		// 文件名
		this.fileName = intent.getStringExtra(PARAM_FILENAME);
		this.downloadUrl = intent.getStringExtra(PARAM_DOWNLOADURL);
		this.extractPath = intent.getStringExtra(PARAM_EXTRACTPATH);
		Log.v("启动下载服务, fileName=" + this.fileName + ", downloadUrl="
				+ this.downloadUrl);
		String sdCardPath = SystemUtils.getSDCardPath();
		File file = new File(sdCardPath + MAP_DATA_DOWNLOAD_PATH);
		if (!file.exists())
			file.mkdirs();// 检查下载目录，是否存在，无则先创建对应的文件夹
		saveFile = new File(file, fileName);
		// An old file with the same name is removed so the download starts from an empty file.
		if (saveFile.exists())
			saveFile.delete();
		File extraPathFile = new File(sdCardPath + this.extractPath);
		if (!extraPathFile.exists())
			extraPathFile.mkdirs();
		// From here on extractPath holds the full path, not the value from the intent.
		this.extractPath = extraPathFile.getPath();
		// Same location as saveFile; UnzipUtils reads the archive from this path.
		this.zipFileName = file + File.separator + this.fileName;
		downlaodNotificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		downlaodNotification = new Notification();
		downlaodNotification.icon = R.drawable.logo_icon;
		contentIntent = new Intent(this, DownloadCancel.class);
		contentPendingIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, contentIntent, 0);
		// The pending intent uses request code 0 and no flags.
		Log.v(contentPendingIntent.toString());
		downlaodNotification.contentView = new RemoteViews(getPackageName(),
				R.layout.download);
		downlaodNotification.contentView.setProgressBar(R.id.pbDownload, 100,
				0, false);
		downlaodNotification.contentIntent = contentPendingIntent;
		// Network and unzip work run off the thread that owns handler, so notification updates
		// never wait on I/O.
		new Thread(new DownloadFileThread()).start();
		super.onStart(intent, startId);
	}
	
	@Override
	public boolean stopService(Intent intent) {
		Log.v("结束下载服务, fileName=" + this.fileName + ", downloadUrl="
				+ this.downloadUrl);
		return super.stopService(intent);
	}

	/**
	 * Streams the response body into saveFile in 1024-byte chunks and returns the bytes written;
	 * errors are printed, rethrown to the caller, and the connection and streams are closed in the
	 * finally block.
	 */
	public long downloadFile(String url, File saveFile) throws Exception {
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		long total = 0;// 读取的文件大小
		try {
			URL saveUrl = new URL(url);
			httpConnection = (HttpURLConnection) saveUrl.openConnection();
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
			int temp = 0;// 读取文件的临时值
			int down = 0;// 下载文件的百分比
			if (temp > 0) {// 表示已经下载了多少，设置续传
				httpConnection
						.setRequestProperty("RANGE", "bytes=" + temp + "-");
			}
			// Timeouts must be set before getContentLength, which opens the connection.
			httpConnection.setConnectTimeout(10000);// 10秒
			httpConnection.setReadTimeout(20000);// 20秒
			int totalSize = httpConnection.getContentLength();
			// Only 404 is turned into an exception here; other error codes fail later when the
			// input stream is opened.
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("conection net 404！");
			}
			is = httpConnection.getInputStream();
			fos = new FileOutputStream(saveFile);
			byte buffer[] = new byte[1024];
			int res = 0;
			while ((res = is.read(buffer)) != -1) {
				// Checked before each chunk is written: the cancel message is posted, the loop
				// ends, and the bytes written so far are returned.
				if (CampusNavGlobals.isCancelDownloadMapData) {
					Message msg = handler.obtainMessage();
					msg.what = DOWNLOAD_CANCEL;
					handler.sendMessage(msg);
					break;
				}
				fos.write(buffer, 0, res);
				total += res;
				// For example 51200 bytes of 102400 gives p 50.
				int p = (int) (total * 100 / totalSize);
				// Like the unzip counter, down advances by one per chunk while it trails p by more
				// than PROGRESS_STEP, so its first message always reports 1.
				if ((down == 0) || ((p - PROGRESS_STEP) > down)) {
					down++;
					Message msg = handler.obtainMessage();
					msg.what = DOWNLOAD_DOWNLOADING;
					msg.arg1 = down;
					handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (httpConnection != null)
				httpConnection.disconnect();
			if (is != null)
				is.close();
			if (fos != null)
				fos.close();
		}
		return total;
	}
}
