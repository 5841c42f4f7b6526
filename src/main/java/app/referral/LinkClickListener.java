/*
 * Handles a click in one of two ways, chosen by action. A value of 0 closes the activity; any
 * other value starts a VIEW intent for the terms page, and the system picks an app to show it.
 */
package app.referral;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorbevik.LinkActivity;

public final class LinkClickListener implements View.OnClickListener
{
    public final LinkActivity activity;
	public final int action;
    public LinkClickListener(LinkActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
	// Address of Terms of Use.
    @Override
    public void onClick(View v) {
        switch (action)
        {
            case 0:
                activity.finish();
                break;
            default:
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://www.termsfeed.com/live/00000000-0000-0000-0000-000000000000"));
                this.activity.startActivity(intent);
                break;
        }
    }
}
