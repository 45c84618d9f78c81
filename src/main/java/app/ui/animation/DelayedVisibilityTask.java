package app.ui.animation;

import android.os.SystemClock;

public final class DelayedVisibilityTask implements Runnable {
	
	public final ProgressIndicator progressBar;
	public final int mode;
	
	public DelayedVisibilityTask(ProgressIndicator progressBar, int mode) {
		this.mode = mode;
		this.progressBar = progressBar;
	}

	// Mode 0 shows the indicator, any other mode hides it.
	@Override
	public void run() {
		ProgressIndicator progressIndicator;
		switch (mode) {
			case 0:
				progressIndicator = progressBar;
				if (progressIndicator.minHideDelay > 0) {
					// The show time is stamped on the uptime clock only when a minimum hide delay
					// is set.
					progressIndicator.showStartTime = SystemClock.uptimeMillis();
				}
				// 0 is View.VISIBLE.
				progressIndicator.setVisibility(0);
				break;
			default:
				progressIndicator = progressBar;
				((ProgressDrawable)progressIndicator.getCurrentDrawable()).setVisible(false, false, true);
				// The view turns INVISIBLE (4) only when neither the progress drawable nor the
				// indeterminate drawable still reports itself visible.
				if (!(progressIndicator.getProgressDrawable() != null && progressIndicator.getProgressDrawable().isVisible()) && !(progressIndicator.getIndeterminateDrawable() != null && progressIndicator.getIndeterminateDrawable().isVisible())) {
					progressIndicator.setVisibility(4);
				}
				// -1 marks that no show is in progress.
				progressIndicator.showStartTime = -1L;
				break;
		}

	}

}
