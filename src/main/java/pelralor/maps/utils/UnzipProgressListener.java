/*
 * Receives unzip progress: the current entry name, the archive size and the estimated bytes
 * processed.
 */
package pelralor.maps.utils;

public interface UnzipProgressListener {
	public void progress(String fileInfo, long max, long current);
}
