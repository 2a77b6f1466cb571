/*
 * Unpacks a zip file into a folder with zip4j, and reports progress through an optional Handler.
 * extractAll runs in zip4j's own thread. A second thread polls the progress monitor every 100 ms
 * and sends start, percent, done or error messages. Validation failures throw to the caller before
 * any message is sent.
 */
package com.norlerio.splus.downloads;

import android.os.Handler;
import android.os.Message;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.progress.ProgressMonitor;

import java.io.File;

/**
 * Unpacks a downloaded zip in the background and reports to the handler: what 10000 at the start,
 * 10001 with arg1 = percent done, 10002 when done, 10003 (obj = the error) on failure.
 */
public class ZipUtil {
	public static final int CompressStatus_START = 10000;
	public static final int CompressStatus_HANDLING = 10001;
	public static final int CompressStatus_COMPLETED = 10002;
	public static final int CompressStatus_ERROR = 10003;

	public static void unZipFileWithProgress(final File zipFile, String filePath, final Handler handler,
			final boolean isDeleteZip) throws ZipException {
		ZipFile zFile = new ZipFile(zipFile);
		// An invalid archive throws right away, with no message sent to the handler.
		if (!zFile.isValidZipFile()) {
			throw new ZipException("压缩文件不合法,可能被损坏.");
		}
		File destDir = new File(filePath);
		if (!destDir.exists())
			destDir.mkdirs();
		final ProgressMonitor progressMonitor = zFile.getProgressMonitor();
		// extractAll then returns at once, and the polling thread below is what notices the end.
		zFile.setRunInThread(true);
		if (handler != null)
			handler.sendEmptyMessage(CompressStatus_START);
		zFile.extractAll(filePath);
		new Thread() {
			@Override
			public void run() {
				try {
					// Starting at -1 lets the first reading, even 0, through. After that, a
					// percent is sent only when it changes.
					int last = -1;
					while (progressMonitor.getState() == ProgressMonitor.STATE_BUSY) {
						int percent = progressMonitor.getPercentDone();
						if (percent != last && handler != null) {
							last = percent;
							handler.sendMessage(handler.obtainMessage(CompressStatus_HANDLING, percent, 0));
						}
						Thread.sleep(100);
					}
					if (progressMonitor.getResult() == ProgressMonitor.RESULT_SUCCESS) {
						if (handler != null)
							handler.sendEmptyMessage(CompressStatus_COMPLETED);
						// The zip is deleted only after a successful extraction.
						if (isDeleteZip)
							zipFile.delete();
					} else if (handler != null) {
						// obj carries the exception the monitor recorded for the failed
						// extraction.
						Message m = handler.obtainMessage(CompressStatus_ERROR, progressMonitor.getException());
						handler.sendMessage(m);
					}
				} catch (InterruptedException e) {
					if (handler != null)
						handler.sendMessage(handler.obtainMessage(CompressStatus_ERROR, e));
				}
			}
		}.start();
	}
}
