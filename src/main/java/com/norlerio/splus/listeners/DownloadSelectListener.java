/*
 * Reports changes to the selection state of downloads by id and answers queries about it.
 */
package com.norlerio.splus.listeners;

public interface DownloadSelectListener {

	public void onDownloadSelectionChanged(long id, boolean selected);

	public boolean isDownloadSelected(long id);
}
