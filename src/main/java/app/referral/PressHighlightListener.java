package app.referral;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import util.ScreenUtils;
import com.dorbevik.R;
import runnables.ViewRunnable;

public final class PressHighlightListener implements View.OnTouchListener {
    public final Resources resources;
	public final Context context;
    public final Handler handler;

    public PressHighlightListener(Context context, Resources resources) {
        this.resources = resources;
		this.context = context;
        // A Handler with no looper argument binds to the constructing thread's looper, so this
        // must be created on a thread with one.
        this.handler = new Handler();
    }

	/**
	 * Turns the view teal while pressed and schedules a delayed action; on release or cancel
	 * the pending action is cancelled and the normal background colour is restored.
	 * @return Always false, so the event is not consumed.
	 */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(this.resources.getColor(R.color.teal_200));
                // Runs only if the press lasts 500 ms; ACTION_UP or ACTION_CANCEL removes it first.
                this.handler.postDelayed(new ViewRunnable(21, this, v), 500L);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A null token removes every pending message on this handler, not only the one
                // posted on press.
                this.handler.removeCallbacksAndMessages(null);
                v.setBackgroundColor(this.resources.getColor(
                        ScreenUtils.isNightMode(this.context)?
                                R.color.grey : R.color.black));
                break;
        }
        // Returning false leaves the event to other listeners such as click handling.
        return false;
    }
}
