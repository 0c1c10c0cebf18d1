/*
 * Ignores every progress report, for use where some listener is required.
 */
package pelralor.maps.utils;

public class DefaultUnzipProgressListener implements UnzipProgressListener {

	@Override
	public void progress(String fileInfo, long max, long current) {
	}
}
