/*
 * Looks up every view of the referrals screen once, right after inflation, and keeps them in
 * public final fields so the activity reads them directly instead of searching the tree again.
 * inflate() is the only way to build one. It inflates the layout with no parent and hands the root
 * to the private constructor, which fills every field before returning. getRoot() then gives the
 * caller the detached root to attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorbevik.R;

/**
 * Views of res/layout/referrals.xml. linkInput shows the BP figure; rewards[i] is the image of
 * reward i + 1 (recompensa1 to recompensa11).
 */
public final class ReferralsBinding {
    /**
     * Root of the inflated tree; only getRoot() exposes it.
     */
    private final View rootView;
    public final View container;
    public final TextView signInView;
    public final TextView accountView;
    public final View backButton;
    public final View removeAdsButton;
    public final View codePrompt;
    public final View progressPrompt;
    public final View rewardsPrompt;
    public final TextView codeView;
    public final TextView referralsCountView;
    public final View shareButton;
    public final View joinButton;
    public final View bpLabel;
    public final TextView linkInput;
    public final TextView titleView;
    public final View helpButton;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final View goalTime;
    public final View goalAds;
    public final View goalNotifications;
    public final ImageView[] rewards;
    public final View loading;

    /**
     * Each lookup searches the inflated tree by id, and an id absent from the layout leaves its
     * field null, so every id used here must exist in referrals.xml.
     */
    private ReferralsBinding(View rootView) {
        this.rootView = rootView;
        container = rootView.findViewById(R.id.container);
        signInView = rootView.findViewById(R.id.signInView);
        accountView = rootView.findViewById(R.id.refAccount);
        backButton = rootView.findViewById(R.id.refBackButton);
        removeAdsButton = rootView.findViewById(R.id.refRemoveAds);
        codePrompt = rootView.findViewById(R.id.refPromptCode);
        progressPrompt = rootView.findViewById(R.id.refPromptProgress);
        rewardsPrompt = rootView.findViewById(R.id.refPromptRewards);
        codeView = rootView.findViewById(R.id.refCode);
        referralsCountView = rootView.findViewById(R.id.refReferralsCount);
        shareButton = rootView.findViewById(R.id.shareButton);
        joinButton = rootView.findViewById(R.id.refJoinButton);
        bpLabel = rootView.findViewById(R.id.refBpLabel);
        linkInput = rootView.findViewById(R.id.linkInput);
        titleView = rootView.findViewById(R.id.titleView);
        helpButton = rootView.findViewById(R.id.refHelpButton);
        progressBar = rootView.findViewById(R.id.refProgress);
        progressText = rootView.findViewById(R.id.refProgressText);
        goalTime = rootView.findViewById(R.id.refGoalTime);
        goalAds = rootView.findViewById(R.id.refGoalAds);
        goalNotifications = rootView.findViewById(R.id.refGoalNotifications);
        // The order of this array is the reward order: moving an entry changes which reward an
        // index refers to, so rewards[0] must stay refReward1 and rewards[10] must stay
        // refReward11.
        rewards = new ImageView[]{
                rootView.findViewById(R.id.refReward1), rootView.findViewById(R.id.refReward2),
                rootView.findViewById(R.id.refReward3), rootView.findViewById(R.id.refReward4),
                rootView.findViewById(R.id.refReward5), rootView.findViewById(R.id.refReward6),
                rootView.findViewById(R.id.refReward7), rootView.findViewById(R.id.refReward8),
                rootView.findViewById(R.id.refReward9), rootView.findViewById(R.id.refReward10),
                rootView.findViewById(R.id.refReward11)};
        loading = rootView.findViewById(R.id.refLoading);
    }

    /**
     * With a null parent and attachToParent false, the root gets no layout params from a parent
     * and is returned unattached, so the caller must attach getRoot() itself.
     */
    public static ReferralsBinding inflate(LayoutInflater inflater) {
        return new ReferralsBinding(inflater.inflate(R.layout.referrals, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
