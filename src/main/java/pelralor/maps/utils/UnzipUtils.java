package pelralor.maps.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipUtils {
	private static final String TAG = "ZipUtils";
	/**
	 * Per-entry overhead in bytes added to each compressed size, so the running total approximates
	 * the bytes consumed from the archive.
	 */
	private static final int FILE_STRUCT_SIZE = 98;

	protected static void unZipFolder(String zipFileName, String outPathString, UnzipProgressListener progress)
			throws Exception {
		Log.v(TAG, "unZipFolder, zipFileString=" + zipFileName + ", outPathString=" + outPathString);
		File zipFile = new File(zipFileName);
		long fileSize = zipFile.length();
		long unzipSize = 0;
		// If the archive cannot be opened, this throws before the try, so there is nothing to
		// close.
		FileInputStream in = new FileInputStream(zipFile);
		ZipInputStream inZip = new ZipInputStream(in);
		ZipEntry zipEntry = null;
		String szName = "";
		// The trailing separator stops "/out" from matching "/outside/..." in the prefix check
		// below.
		String outCanonical = new File(outPathString).getCanonicalPath() + File.separator;
		try {
			while ((zipEntry = inZip.getNextEntry()) != null) {
				szName = zipEntry.getName();
				long currSize = zipEntry.getCompressedSize();
				// Example: an entry of 1000 compressed bytes named "a/b.txt" (7 chars) adds 1000 +
				// 98 + 7 = 1105. The cap below keeps the total at or below fileSize.
				unzipSize = unzipSize + currSize + FILE_STRUCT_SIZE + szName.length();
				// 解压到最后一个文件时，当前尺寸要小于文件的尺寸。
				if (unzipSize > fileSize) {
					unzipSize = fileSize;
				}

				// skip entries whose path would leave the target folder
				if (!new File(outPathString + File.separator + szName).getCanonicalPath()
						.startsWith(outCanonical)) {
					// Skipped entries are neither written nor reported to progress.
					continue;
				}

				// Directory names end with a separator, which is dropped before mkdirs. A file
				// entry's folder is made when no directory entry came before it.
				if (zipEntry.isDirectory()) {
					// strip the trailing separator from the folder name
					szName = szName.substring(0, szName.length() - 1);
					File folder = new File(outPathString + File.separator + szName);
					folder.mkdirs();

				} else {
					File file = new File(outPathString + File.separator + szName);
					file.getParentFile().mkdirs();
					file.createNewFile();
					// get the output stream of the file
					FileOutputStream out = new FileOutputStream(file);
					try {
						int len = 0;
						byte[] buffer = new byte[1024];
						// read (len) bytes into buffer
						while ((len = inZip.read(buffer)) != -1) {
							// write (len) byte from buffer at the
							// position 0
							out.write(buffer, 0, len);
							out.flush();
						}
					} finally {
						out.close();
					}

				}

				// 显示进度。
				if (progress != null) {
					// Reported only after the entry is fully written, with the capped running
					// total.
					progress.progress(szName, fileSize, unzipSize);
				}
			}
		} finally {
			// Closing the ZipInputStream also closes in; the second close has no further effect.
			if (inZip != null) {
				inZip.close();
			}
			if (in != null) {
				in.close();
			}
		}
	}

	public static void unZip(String zipFileName, String extractPath, UnzipProgressListener progress) throws Exception {
		File f = new File(extractPath);
		if (!f.exists()) {
			// mkdir creates only the last path level, so the parent of extractPath must already
			// exist.
			f.mkdir();
		}
		unZipFolder(zipFileName, extractPath, progress);
	}
}
