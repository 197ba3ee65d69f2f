/*
 * Contract between the instruction screen and its presenter, which is told when a test download
 * finishes or fails.
 */
package com.landelio.listeners;

public interface MCQInstruction {
	interface View extends BaseListener.View {
	}

	interface Presenter {
		void onTestDownloaded(boolean isDownloadedOffline);

		void onTestDownloadError(Exception e);
	}
}
