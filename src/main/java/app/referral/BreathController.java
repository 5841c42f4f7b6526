/*
 * Builds, starts and publishes a timed four-phase breathing session for one of four techniques,
 * using the sound set that the shared view model's flags select and phase lengths read from it in
 * whole seconds. Each startTechnique method follows the same path. If sequenceActive is true, it
 * stops the session held in viewModel.repository and stops ToastService. When lastResult is true,
 * it builds an AlertSoundController from four toasts, four MediaPlayer clips and two hold
 * switches, then sets durations in milliseconds. Finally it starts the session and hands it back
 * through setEnabled, repository and setStep. The four methods differ in which hold phases get the
 * mute clip and a zero length.
 */
package app.referral;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.dorbevik.R;
import com.dorbevik.ToastService;

public final class BreathController implements Parcelable {

    /**
     * Holds the session built by the latest start call. Its reference is copied into
     * viewModel.repository after start(), so a later call reaches the same object through either
     * field. When a call builds nothing, the previous value stays and is started again.
     */
    public AlertSoundController breathSession;
    /**
     * Supplies every flag and phase length the start methods read, and receives the running
     * session, the enabled state and the step number. It must be set before any start method runs,
     * because the first statement after the flag dereferences it.
     */
    public MainViewModel viewModel;
    /**
     * Used to resolve the string resources, create the toasts and media players, build the Intent
     * and stop the service. It is stored as given, not copied.
     */
    public Context context;

    /**
     * Leaves viewModel and context null; CREATOR uses this form. The no-argument Handler
     * constructor binds to the calling thread's Looper and throws a RuntimeException on a thread
     * that has none, so instances must be created on such a thread.
     */
    public BreathController() {
        new Handler();
    }

    /**
     * The same Looper requirement applies here as in the no-argument constructor. Both references
     * are kept as passed, so later changes to the view model's values are seen by every start
     * call.
     */
    public BreathController(Context context, MainViewModel viewModel) {
        new Handler();
        this.viewModel = viewModel;
        this.context = context;
    }

    /**
     * Reads nothing from the parcel, which matches writeToParcel writing nothing, so a recreated
     * instance has null context, viewModel and breathSession. Assign context and viewModel before
     * calling a start method on it; otherwise the first view model read throws a
     * NullPointerException.
     */
    public static final Creator<BreathController> CREATOR = new Creator<BreathController>() {
        @Override
        public BreathController createFromParcel(Parcel in) {
            return new BreathController();
        }

        @Override
        public BreathController[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null, as the Parcelable
            // contract expects.
            return new BreathController[size];
        }
    };

    /**
     * Runs the technique in which all four phases sound and are timed. The caller must leave
     * lastResult true and at least one of clicks, counter, timer, tibetan or mute true. Otherwise
     * no new session is built, and start() below runs on the previous breathSession, which is null
     * on a fresh instance. Example: maxClicks 4, shownCount 7, remainingCount 8 and totalCount 2
     * give setCounts(4000, 7000, 8000, 2000).
     */
    public final void startTechnique4() {
        // flag.equals(x) is true only when x is a Boolean equal to true. A null value from
        // getValue() therefore counts as false here, and no unboxing can throw.
        Boolean flag = true;
        // When sequenceActive is true, any running session is torn down and the service is stopped
        // before a new session is built.
        if(flag.equals(viewModel.sequenceActive.getValue())) {
            // The null check covers the case where nothing has been handed to the view model yet.
            // stop() runs before the reference is cleared, and setEnabled(false) here pairs with
            // setEnabled(true) after the new session starts.
            if (viewModel.repository != null) {
                viewModel.repository.stop();
                viewModel.setEnabled(false);
                viewModel.repository = null;
            }
            // stopService identifies the service by its component, so the extra does not change
            // which service is stopped. When ToastService is not running, the call only returns
            // false, and that result is ignored.
            Intent i = new Intent(this.context, ToastService.class);
            i.putExtra("settingsViewModel", viewModel);
            this.context.stopService(i);
        }
        // Inside this gate the sound flags are tested in the order clicks, counter, timer,
        // tibetan, mute, and the first true one wins. For example, with both clicks and mute true,
        // the beep clips are used.
        if(flag.equals(viewModel.lastResult.getValue())) {
            if (flag.equals(viewModel.clicks.getValue())) {
                // Arguments follow the phase order inhale, first hold, exhale, second hold: four
                // toasts, then four clips in the same order, then the view model and two switches.
                // Both switches are true here, matching the two non-zero hold lengths passed to
                // setCounts. The toasts are only created here and none is shown in this file.
                this.breathSession = new AlertSoundController(

                        Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        MediaPlayer.create(context, R.raw.beepinhale),
                        MediaPlayer.create(context, R.raw.beepkeep),
                        MediaPlayer.create(context, R.raw.beepexhale),
                        MediaPlayer.create(context, R.raw.beepkeep),
                        viewModel,
                        true,
                        true);

                // Lengths arrive in whole seconds and are multiplied by 1000, so 4 becomes 4000.
                // Each getValue() result is unboxed, so a null value throws a
                // NullPointerException. An int product above Integer.MAX_VALUE wraps, which
                // happens for values beyond 2147483.
                this.breathSession.setCounts(
                        viewModel.maxClicks.getValue() * 1000,
                        viewModel.shownCount.getValue() * 1000,
                        viewModel.remainingCount.getValue() * 1000,
                        viewModel.totalCount.getValue() * 1000);


            } else if (flag.equals(viewModel.counter.getValue())) {
                // Same shape as the clicks branch, with the muse clips. musekeep is used for both
                // holds through two separate MediaPlayer.create calls, so each phase owns its own
                // player. MediaPlayer.create returns null when a clip cannot be prepared, and that
                // null is passed on as it is.
                this.breathSession = new AlertSoundController(

                        Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        MediaPlayer.create(context, R.raw.museinhale),
                        MediaPlayer.create(context, R.raw.musekeep),
                        MediaPlayer.create(context, R.raw.museexhale),
                        MediaPlayer.create(context, R.raw.musekeep),
                        viewModel,
                        true,
                        true);

                this.breathSession.setCounts(
                        viewModel.maxClicks.getValue() * 1000,
                        viewModel.shownCount.getValue() * 1000,
                        viewModel.remainingCount.getValue() * 1000,
                        viewModel.totalCount.getValue() * 1000);


            } else if (flag.equals(viewModel.timer.getValue())) {
                // Timer flag selects the japan clip set, again with one player per phase and the
                // full four lengths.
                this.breathSession = new AlertSoundController(

                        Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        MediaPlayer.create(context, R.raw.japaninhale),
                        MediaPlayer.create(context, R.raw.japankeep),
                        MediaPlayer.create(context, R.raw.japanexhale),
                        MediaPlayer.create(context, R.raw.japankeep),
                        viewModel,
                        true,
                        true);

                this.breathSession.setCounts(
                        viewModel.maxClicks.getValue() * 1000,
                        viewModel.shownCount.getValue() * 1000,
                        viewModel.remainingCount.getValue() * 1000,
                        viewModel.totalCount.getValue() * 1000);


            } else if (flag.equals(viewModel.tibetan.getValue())) {
                // phases shorter than 5 seconds use the alternate tibetan clips
                Integer mc = viewModel.maxClicks.getValue();
                // The thresholds compare the raw second values before conversion. A value of 5
                // (5000 ms) keeps the standard clip and 4 (4000 ms) takes the short one. The
                // locals are unboxed in the comparisons, so a null value throws a
                // NullPointerException here, before any session is built.
                Integer sc = viewModel.shownCount.getValue();
                Integer rc = viewModel.remainingCount.getValue();
                Integer tc = viewModel.totalCount.getValue();

                // Each phase under 5 seconds gets its short clip. The branches below pick the first
                // short phase in the order inhale, first hold, second hold, exhale, and every later
                // phase still chooses its own clip. For example, mc=6, sc=3, rc=6, tc=2 gives
                // tibetankeeps for both holds.
                if (mc >= 5 && sc >= 5 && rc >= 5 && tc >= 5) {
                    // Taken only when all four lengths are at least 5. For example, 5, 6, 5, 8
                    // gives the four standard tibetan clips and counts 5000, 6000, 5000, 8000.
                    this.breathSession = new AlertSoundController(

                            Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            MediaPlayer.create(context, R.raw.tibetaninhale),
                            MediaPlayer.create(context, R.raw.tibetankeep),
                            MediaPlayer.create(context, R.raw.tibetanexhale),
                            MediaPlayer.create(context, R.raw.tibetankeep),
                            viewModel,
                            true,
                            true);

                    this.breathSession.setCounts(
                            viewModel.maxClicks.getValue() * 1000,
                            viewModel.shownCount.getValue() * 1000,
                            viewModel.remainingCount.getValue() * 1000,
                            viewModel.totalCount.getValue() * 1000);


                } else if (mc < 5) {
                    // This branch wins whenever inhale is short; each other phase still gets its
                    // short clip when it is short too. For example, mc=3, sc=2 switches both.
                    this.breathSession = new AlertSoundController(

                            Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            MediaPlayer.create(context, R.raw.tibetaninhales),
                            MediaPlayer.create(context, sc < 5 ? R.raw.tibetankeeps : R.raw.tibetankeep),
                            MediaPlayer.create(context, rc < 5 ? R.raw.tibetanexhales : R.raw.tibetanexhale),
                            MediaPlayer.create(context, tc < 5 ? R.raw.tibetankeeps : R.raw.tibetankeep),
                            viewModel,
                            true,
                            true);

                    // For example, mc=3, sc=6, rc=4, tc=7 yields tibetaninhales, tibetankeep,
                    // tibetanexhales and tibetankeep, with counts 3000, 6000, 4000 and 7000.
                    this.breathSession.setCounts(
                            viewModel.maxClicks.getValue() * 1000,
                            viewModel.shownCount.getValue() * 1000,
                            viewModel.remainingCount.getValue() * 1000,
                            viewModel.totalCount.getValue() * 1000);


                } else if (sc < 5) {
                    // Here inhale is at least 5 and the first hold switches to tibetankeeps. Exhale
                    // and the second hold switch too when they are short.
                    this.breathSession = new AlertSoundController(

                            Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            MediaPlayer.create(context, R.raw.tibetaninhale),
                            MediaPlayer.create(context, R.raw.tibetankeeps),
                            MediaPlayer.create(context, rc < 5 ? R.raw.tibetanexhales : R.raw.tibetanexhale),
                            MediaPlayer.create(context, tc < 5 ? R.raw.tibetankeeps : R.raw.tibetankeep),
                            viewModel,
                            true,
                            true);

                    // For example, mc=5, sc=4, rc=4, tc=9 yields tibetaninhale, tibetankeeps,
                    // tibetanexhales and tibetankeep, with counts 5000, 4000, 4000 and 9000.
                    this.breathSession.setCounts(
                            viewModel.maxClicks.getValue() * 1000,
                            viewModel.shownCount.getValue() * 1000,
                            viewModel.remainingCount.getValue() * 1000,
                            viewModel.totalCount.getValue() * 1000);


                } else if (rc >= 5) {
                    // Reaching here needs mc, sc and rc all at least 5, so only the second hold
                    // can be short. For example, tc=3 gives the standard clips for the first three
                    // phases and tibetankeeps for the last, with a last count of 3000.
                    if (tc < 5) {
                        this.breathSession = new AlertSoundController(

                                Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                                Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                                Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                                Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                                MediaPlayer.create(context, R.raw.tibetaninhale),
                                MediaPlayer.create(context, R.raw.tibetankeep),
                                MediaPlayer.create(context, R.raw.tibetanexhale),
                                MediaPlayer.create(context, R.raw.tibetankeeps),
                                viewModel,
                                true,
                                true);

                        this.breathSession.setCounts(
                                viewModel.maxClicks.getValue() * 1000,
                                viewModel.shownCount.getValue() * 1000,
                                viewModel.remainingCount.getValue() * 1000,
                                viewModel.totalCount.getValue() * 1000);

                    } else {
                        this.breathSession = new AlertSoundController(

                                Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                                Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                                Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                                Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                                MediaPlayer.create(context, R.raw.tibetaninhales),
                                MediaPlayer.create(context, R.raw.tibetankeeps),
                                MediaPlayer.create(context, R.raw.tibetanexhales),
                                MediaPlayer.create(context, R.raw.tibetankeeps),
                                viewModel,
                                true,
                                true);

                        this.breathSession.setCounts(
                                viewModel.maxClicks.getValue() * 1000,
                                viewModel.shownCount.getValue() * 1000,
                                viewModel.remainingCount.getValue() * 1000,
                                viewModel.totalCount.getValue() * 1000);

                    }
                } else {
                    // Here mc and sc are at least 5 and rc is below 5, so exhale uses
                    // tibetanexhales. For example, rc=3, tc=2 also switches the second hold to
                    // tibetankeeps.
                    this.breathSession = new AlertSoundController(

                            Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            MediaPlayer.create(context, R.raw.tibetaninhale),
                            MediaPlayer.create(context, R.raw.tibetankeep),
                            MediaPlayer.create(context, R.raw.tibetanexhales),
                            MediaPlayer.create(context, tc < 5 ? R.raw.tibetankeeps : R.raw.tibetankeep),
                            viewModel,
                            true,
                            true);

                    // For example, mc=8, sc=6, rc=2, tc=6 yields tibetaninhale, tibetankeep,
                    // tibetanexhales and tibetankeep, with counts 8000, 6000, 2000 and 6000.
                    this.breathSession.setCounts(
                            viewModel.maxClicks.getValue() * 1000,
                            viewModel.shownCount.getValue() * 1000,
                            viewModel.remainingCount.getValue() * 1000,
                            viewModel.totalCount.getValue() * 1000);

                }
            } else if (flag.equals(viewModel.mute.getValue())) {
                // Every phase plays the mute clip through its own player, yet the session is still
                // built with both switches on and the full four lengths. Only the sound differs
                // from the other branches.
                this.breathSession = new AlertSoundController(

                        Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        MediaPlayer.create(context, R.raw.mute),
                        MediaPlayer.create(context, R.raw.mute),
                        MediaPlayer.create(context, R.raw.mute),
                        MediaPlayer.create(context, R.raw.mute),
                        viewModel,
                        true,
                        true);

                this.breathSession.setCounts(
                        viewModel.maxClicks.getValue() * 1000,
                        viewModel.shownCount.getValue() * 1000,
                        viewModel.remainingCount.getValue() * 1000,
                        viewModel.totalCount.getValue() * 1000);


            }

        }
        // The session is published to the view model only after it starts, so the next call with
        // sequenceActive true can find it and stop it. setStep records which technique is running.
        this.breathSession.start();
        // Enabled is set only after start() returns. A failure inside start() therefore leaves the
        // view model disabled and still holding the cleared or previous repository.
        viewModel.setEnabled(true);
        viewModel.repository = breathSession;
        viewModel.setStep(4);
    }

    /**
     * Runs the technique with the second hold silenced. Its clip is mute, the second switch is
     * false, totalCount is never read and 0 is passed in its place. Preconditions are the same as
     * for technique 4. Example: maxClicks 4, shownCount 7, remainingCount 8 give setCounts(4000,
     * 7000, 8000, 0), and a null totalCount does no harm here.
     */
    public final void startTechnique5() {
        Boolean flag = true;
        // All four start methods share viewModel.repository, so starting any technique while
        // sequenceActive is true stops whichever technique's session is running. When
        // sequenceActive is not true, repository is left untouched here and is overwritten below.
        if(flag.equals(viewModel.sequenceActive.getValue())) {
            if (viewModel.repository != null) {
                viewModel.repository.stop();
                viewModel.setEnabled(false);
                viewModel.repository = null;
            }
            Intent i = new Intent(this.context, ToastService.class);
            i.putExtra("settingsViewModel", viewModel);
            this.context.stopService(i);
        }
        // The sound flag priority inside this gate matches technique 4: clicks, counter, timer,
        // tibetan, then mute.
        if(flag.equals(viewModel.lastResult.getValue())) {
            if (flag.equals(viewModel.clicks.getValue())) {
                // The second switch is false, and the fourth clip is mute to match the zero length
                // passed as the last count.
                this.breathSession = new AlertSoundController(

                        Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        MediaPlayer.create(context, R.raw.beepinhale),
                        MediaPlayer.create(context, R.raw.beepkeep),
                        MediaPlayer.create(context, R.raw.beepexhale),
                        MediaPlayer.create(context, R.raw.mute),
                        viewModel,
                        true,
                        false);

                // Only three lengths are converted. For example, 4, 7, 8 become 4000, 7000, 8000,
                // followed by a literal 0 for the silenced second hold.
                this.breathSession.setCounts(
                        viewModel.maxClicks.getValue() * 1000,
                        viewModel.shownCount.getValue() * 1000,
                        viewModel.remainingCount.getValue() * 1000,
                        0);


            } else if (flag.equals(viewModel.counter.getValue())) {
                // Muse clips for inhale, first hold and exhale; the silenced second hold still
                // gets its own mute player.
                this.breathSession = new AlertSoundController(

                        Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        MediaPlayer.create(context, R.raw.museinhale),
                        MediaPlayer.create(context, R.raw.musekeep),
                        MediaPlayer.create(context, R.raw.museexhale),
                        MediaPlayer.create(context, R.raw.mute),
                        viewModel,
                        true,
                        false);

                this.breathSession.setCounts(
                        viewModel.maxClicks.getValue() * 1000,
                        viewModel.shownCount.getValue() * 1000,
                        viewModel.remainingCount.getValue() * 1000,
                        0);


            } else if (flag.equals(viewModel.timer.getValue())) {
                // Japan clips for the three timed phases, with mute in the fourth slot and the
                // second switch false.
                this.breathSession = new AlertSoundController(

                        Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        MediaPlayer.create(context, R.raw.japaninhale),
                        MediaPlayer.create(context, R.raw.japankeep),
                        MediaPlayer.create(context, R.raw.japanexhale),
                        MediaPlayer.create(context, R.raw.mute),
                        viewModel,
                        true,
                        false);

                this.breathSession.setCounts(
                        viewModel.maxClicks.getValue() * 1000,
                        viewModel.shownCount.getValue() * 1000,
                        viewModel.remainingCount.getValue() * 1000,
                        0);


            } else if (flag.equals(viewModel.tibetan.getValue())) {
                // phases shorter than 5 seconds use the alternate tibetan clips
                Integer mc = viewModel.maxClicks.getValue();
                // totalCount is not read in this method, so the fourth clip stays mute whatever
                // its value. Only mc, sc and rc take part in the short-clip choice, and each must
                // be non-null for the comparisons.
                Integer sc = viewModel.shownCount.getValue();
                Integer rc = viewModel.remainingCount.getValue();

                // Taken when inhale, first hold and exhale are all at least 5. For example, 5, 5,
                // 9 gives the three standard tibetan clips and counts 5000, 5000, 9000, 0.
                if (mc >= 5 && sc >= 5 && rc >= 5) {
                    this.breathSession = new AlertSoundController(

                            Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            MediaPlayer.create(context, R.raw.tibetaninhale),
                            MediaPlayer.create(context, R.raw.tibetankeep),
                            MediaPlayer.create(context, R.raw.tibetanexhale),
                            MediaPlayer.create(context, R.raw.mute),
                            viewModel,
                            true,
                            false);

                    this.breathSession.setCounts(
                            viewModel.maxClicks.getValue() * 1000,
                            viewModel.shownCount.getValue() * 1000,
                            viewModel.remainingCount.getValue() * 1000,
                            0);


                } else if (mc < 5) {
                    // Inhale is short; the first hold and exhale switch too when they are short.
                    this.breathSession = new AlertSoundController(

                            Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            MediaPlayer.create(context, R.raw.tibetaninhales),
                            MediaPlayer.create(context, sc < 5 ? R.raw.tibetankeeps : R.raw.tibetankeep),
                            MediaPlayer.create(context, rc < 5 ? R.raw.tibetanexhales : R.raw.tibetanexhale),
                            MediaPlayer.create(context, R.raw.mute),
                            viewModel,
                            true,
                            false);

                    // For example, mc=2, sc=5, rc=3 yields tibetaninhales, tibetankeep,
                    // tibetanexhales and mute, with counts 2000, 5000, 3000 and 0.
                    this.breathSession.setCounts(
                            viewModel.maxClicks.getValue() * 1000,
                            viewModel.shownCount.getValue() * 1000,
                            viewModel.remainingCount.getValue() * 1000,
                            0);


                } else if (sc < 5) {
                    // Inhale is at least 5 and the first hold is short, so it uses tibetankeeps;
                    // exhale switches too when it is short.
                    this.breathSession = new AlertSoundController(

                            Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            MediaPlayer.create(context, R.raw.tibetaninhale),
                            MediaPlayer.create(context, R.raw.tibetankeeps),
                            MediaPlayer.create(context, rc < 5 ? R.raw.tibetanexhales : R.raw.tibetanexhale),
                            MediaPlayer.create(context, R.raw.mute),
                            viewModel,
                            true,
                            false);

                    // For example, mc=6, sc=1, rc=7 yields tibetaninhale, tibetankeeps,
                    // tibetanexhale and mute, with counts 6000, 1000, 7000 and 0.
                    this.breathSession.setCounts(
                            viewModel.maxClicks.getValue() * 1000,
                            viewModel.shownCount.getValue() * 1000,
                            viewModel.remainingCount.getValue() * 1000,
                            0);


                } else if (rc >= 5) {
                    this.breathSession = new AlertSoundController(

                            Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            MediaPlayer.create(context, R.raw.tibetaninhales),
                            MediaPlayer.create(context, R.raw.tibetankeeps),
                            MediaPlayer.create(context, R.raw.tibetanexhales),
                            MediaPlayer.create(context, R.raw.mute),
                            viewModel,
                            true,
                            false);

                    this.breathSession.setCounts(
                            viewModel.maxClicks.getValue() * 1000,
                            viewModel.shownCount.getValue() * 1000,
                            viewModel.remainingCount.getValue() * 1000,
                            0);


                } else {
                    // Reached with mc and sc at least 5 and rc below 5, so only exhale uses its
                    // short clip. For example, 6, 5, 4 gives tibetaninhale, tibetankeep,
                    // tibetanexhales and counts 6000, 5000, 4000, 0.
                    this.breathSession = new AlertSoundController(

                            Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            MediaPlayer.create(context, R.raw.tibetaninhale),
                            MediaPlayer.create(context, R.raw.tibetankeep),
                            MediaPlayer.create(context, R.raw.tibetanexhales),
                            MediaPlayer.create(context, R.raw.mute),
                            viewModel,
                            true,
                            false);

                    this.breathSession.setCounts(
                            viewModel.maxClicks.getValue() * 1000,
                            viewModel.shownCount.getValue() * 1000,
                            viewModel.remainingCount.getValue() * 1000,
                            0);

                }
            } else if (flag.equals(viewModel.mute.getValue())) {
                // All four players use the mute clip; the second switch is false and the last
                // count is 0, as in the other branches of this method.
                this.breathSession = new AlertSoundController(

                        Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        MediaPlayer.create(context, R.raw.mute),
                        MediaPlayer.create(context, R.raw.mute),
                        MediaPlayer.create(context, R.raw.mute),
                        MediaPlayer.create(context, R.raw.mute),
                        viewModel,
                        true,
                        false);

                this.breathSession.setCounts(
                        viewModel.maxClicks.getValue() * 1000,
                        viewModel.shownCount.getValue() * 1000,
                        viewModel.remainingCount.getValue() * 1000,
                        0);


            }

        }
        this.breathSession.start();
        // Enabled becomes true only after the technique 5 session has started. It pairs with the
        // setEnabled(false) in the teardown at the top of whichever start method runs next with
        // sequenceActive true.
        viewModel.setEnabled(true);
        viewModel.repository = breathSession;
        viewModel.setStep(5);
    }

    /**
     * Runs the technique with the first hold silenced. Its clip is mute, the first switch is
     * false, shownCount is never read and 0 is passed in its place. Preconditions match technique
     * 4. Example: maxClicks 4, remainingCount 8, totalCount 2 give setCounts(4000, 0, 8000, 2000).
     */
    public final void startTechnique6() {
        Boolean flag = true;
        // Same teardown as the other techniques; it runs before any new players are created, so
        // the old session is stopped before the new one is built.
        if(flag.equals(viewModel.sequenceActive.getValue())) {
            if (viewModel.repository != null) {
                viewModel.repository.stop();
                viewModel.setEnabled(false);
                viewModel.repository = null;
            }
            Intent i = new Intent(this.context, ToastService.class);
            i.putExtra("settingsViewModel", viewModel);
            this.context.stopService(i);
        }
        // Without lastResult true, no session is built, and start() below acts on whatever
        // breathSession already holds.
        if(flag.equals(viewModel.lastResult.getValue())) {
            if (flag.equals(viewModel.clicks.getValue())) {
                // The second clip is mute and the first switch is false, matching the 0 passed as
                // the second count below.
                this.breathSession = new AlertSoundController(

                        Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        MediaPlayer.create(context, R.raw.beepinhale),
                        MediaPlayer.create(context, R.raw.mute),
                        MediaPlayer.create(context, R.raw.beepexhale),
                        MediaPlayer.create(context, R.raw.beepkeep),
                        viewModel,
                        false,
                        true);

                // The zero sits in the second slot, the first hold. For example, 4, 8, 2 become
                // 4000, 0, 8000, 2000.
                this.breathSession.setCounts(
                        viewModel.maxClicks.getValue() * 1000,
                        0,
                        viewModel.remainingCount.getValue() * 1000,
                        viewModel.totalCount.getValue() * 1000);


            } else if (flag.equals(viewModel.counter.getValue())) {
                // Muse clips for inhale, exhale and second hold, with a separate mute player for
                // the silenced first hold.
                this.breathSession = new AlertSoundController(

                        Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        MediaPlayer.create(context, R.raw.museinhale),
                        MediaPlayer.create(context, R.raw.mute),
                        MediaPlayer.create(context, R.raw.museexhale),
                        MediaPlayer.create(context, R.raw.musekeep),
                        viewModel,
                        false,
                        true);

                this.breathSession.setCounts(
                        viewModel.maxClicks.getValue() * 1000,
                        0,
                        viewModel.remainingCount.getValue() * 1000,
                        viewModel.totalCount.getValue() * 1000);


            } else if (flag.equals(viewModel.timer.getValue())) {
                // Japan clips with the same silenced first hold and the same count layout.
                this.breathSession = new AlertSoundController(

                        Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        MediaPlayer.create(context, R.raw.japaninhale),
                        MediaPlayer.create(context, R.raw.mute),
                        MediaPlayer.create(context, R.raw.japanexhale),
                        MediaPlayer.create(context, R.raw.japankeep),
                        viewModel,
                        false,
                        true);

                this.breathSession.setCounts(
                        viewModel.maxClicks.getValue() * 1000,
                        0,
                        viewModel.remainingCount.getValue() * 1000,
                        viewModel.totalCount.getValue() * 1000);


            } else if (flag.equals(viewModel.tibetan.getValue())) {
                // phases shorter than 5 seconds use the alternate tibetan clips
                Integer mc = viewModel.maxClicks.getValue();
                // shownCount is not read, so the first hold's clip stays mute whatever its value.
                // mc, rc and tc decide the short clips and must be non-null.
                Integer rc = viewModel.remainingCount.getValue();
                Integer tc = viewModel.totalCount.getValue();

                // Taken when inhale, exhale and the second hold are all at least 5. For example,
                // 5, 6, 7 gives counts 5000, 0, 6000, 7000 with the standard clips.
                if (mc >= 5 && rc >= 5 && tc >= 5) {
                    this.breathSession = new AlertSoundController(

                            Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            MediaPlayer.create(context, R.raw.tibetaninhale),
                            MediaPlayer.create(context, R.raw.mute),
                            MediaPlayer.create(context, R.raw.tibetanexhale),
                            MediaPlayer.create(context, R.raw.tibetankeep),
                            viewModel,
                            false,
                            true);

                    this.breathSession.setCounts(
                            viewModel.maxClicks.getValue() * 1000,
                            0,
                            viewModel.remainingCount.getValue() * 1000,
                            viewModel.totalCount.getValue() * 1000);


                } else if (mc < 5) {
                    // Inhale is short; exhale and the second hold switch too when they are
                    // short.
                    this.breathSession = new AlertSoundController(

                            Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            MediaPlayer.create(context, R.raw.tibetaninhales),
                            MediaPlayer.create(context, R.raw.mute),
                            MediaPlayer.create(context, rc < 5 ? R.raw.tibetanexhales : R.raw.tibetanexhale),
                            MediaPlayer.create(context, tc < 5 ? R.raw.tibetankeeps : R.raw.tibetankeep),
                            viewModel,
                            false,
                            true);

                    // For example, mc=4, rc=6, tc=3 yields tibetaninhales, mute, tibetanexhale and
                    // tibetankeeps, with counts 4000, 0, 6000 and 3000.
                    this.breathSession.setCounts(
                            viewModel.maxClicks.getValue() * 1000,
                            0,
                            viewModel.remainingCount.getValue() * 1000,
                            viewModel.totalCount.getValue() * 1000);


                } else if (rc < 5) {
                    // Inhale is at least 5 and exhale is short, so exhale uses tibetanexhales. The
                    // second hold switches to tibetankeeps when tc is below 5.
                    this.breathSession = new AlertSoundController(

                            Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            MediaPlayer.create(context, R.raw.tibetaninhale),
                            MediaPlayer.create(context, R.raw.mute),
                            MediaPlayer.create(context, R.raw.tibetanexhales),
                            MediaPlayer.create(context, tc < 5 ? R.raw.tibetankeeps : R.raw.tibetankeep),
                            viewModel,
                            false,
                            true);

                    // For example, mc=5, rc=2, tc=5 yields tibetaninhale, mute, tibetanexhales and
                    // tibetankeep, with counts 5000, 0, 2000 and 5000.
                    this.breathSession.setCounts(
                            viewModel.maxClicks.getValue() * 1000,
                            0,
                            viewModel.remainingCount.getValue() * 1000,
                            viewModel.totalCount.getValue() * 1000);


                } else if (tc >= 5) {
                    this.breathSession = new AlertSoundController(

                            Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            MediaPlayer.create(context, R.raw.tibetaninhales),
                            MediaPlayer.create(context, R.raw.mute),
                            MediaPlayer.create(context, R.raw.tibetanexhales),
                            MediaPlayer.create(context, R.raw.tibetankeeps),
                            viewModel,
                            false,
                            true);

                    this.breathSession.setCounts(
                            viewModel.maxClicks.getValue() * 1000,
                            0,
                            viewModel.remainingCount.getValue() * 1000,
                            viewModel.totalCount.getValue() * 1000);


                } else {
                    // Reached with mc and rc at least 5 and tc below 5, so only the second hold
                    // switches to tibetankeeps. For example, 7, 5, 4 gives counts 7000, 0, 5000,
                    // 4000.
                    this.breathSession = new AlertSoundController(

                            Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            MediaPlayer.create(context, R.raw.tibetaninhale),
                            MediaPlayer.create(context, R.raw.mute),
                            MediaPlayer.create(context, R.raw.tibetanexhale),
                            MediaPlayer.create(context, R.raw.tibetankeeps),
                            viewModel,
                            false,
                            true);

                    this.breathSession.setCounts(
                            viewModel.maxClicks.getValue() * 1000,
                            0,
                            viewModel.remainingCount.getValue() * 1000,
                            viewModel.totalCount.getValue() * 1000);

                }
            } else if (flag.equals(viewModel.mute.getValue())) {
                // Mute set: all four players use the mute clip, while the first switch stays false
                // and the second true as elsewhere in this method.
                this.breathSession = new AlertSoundController(

                        Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        MediaPlayer.create(context, R.raw.mute),
                        MediaPlayer.create(context, R.raw.mute),
                        MediaPlayer.create(context, R.raw.mute),
                        MediaPlayer.create(context, R.raw.mute),
                        viewModel,
                        false,
                        true);

                this.breathSession.setCounts(
                        viewModel.maxClicks.getValue() * 1000,
                        0,
                        viewModel.remainingCount.getValue() * 1000,
                        viewModel.totalCount.getValue() * 1000);


            }

        }
        this.breathSession.start();
        // The technique 6 session is handed to the view model only after start(). Until then
        // repository stays null when the teardown ran, or keeps the previous session when it did
        // not.
        viewModel.setEnabled(true);
        viewModel.repository = breathSession;
        viewModel.setStep(6);
    }

    /**
     * Runs the technique with both holds silenced. Both hold clips are mute, both switches are
     * false, and only maxClicks and remainingCount are read. Preconditions match technique 4.
     * Example: maxClicks 4, remainingCount 8 give setCounts(4000, 0, 8000, 0).
     */
    public final void startTechnique7() {
        Boolean flag = true;
        // Same teardown as the other three techniques, tied to the shared viewModel.repository.
        if(flag.equals(viewModel.sequenceActive.getValue())) {
            if (viewModel.repository != null) {
                viewModel.repository.stop();
                viewModel.setEnabled(false);
                viewModel.repository = null;
            }
            Intent i = new Intent(this.context, ToastService.class);
            i.putExtra("settingsViewModel", viewModel);
            this.context.stopService(i);
        }
        if(flag.equals(viewModel.lastResult.getValue())) {
            if (flag.equals(viewModel.clicks.getValue())) {
                // Only inhale and exhale get sounding clips; both hold slots receive their own
                // mute player.
                this.breathSession = new AlertSoundController(

                        Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        MediaPlayer.create(context, R.raw.beepinhale),
                        MediaPlayer.create(context, R.raw.mute),
                        MediaPlayer.create(context, R.raw.beepexhale),
                        MediaPlayer.create(context, R.raw.mute),
                        viewModel,
                        false,
                        false);

                // Zeros fill both hold slots. For example, 4 and 8 become 4000, 0, 8000, 0.
                this.breathSession.setCounts(
                        viewModel.maxClicks.getValue() * 1000,
                        0,
                        viewModel.remainingCount.getValue() * 1000,
                        0);


            } else if (flag.equals(viewModel.counter.getValue())) {
                // Muse clips for inhale and exhale, mute for both holds, both switches false.
                this.breathSession = new AlertSoundController(

                        Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        MediaPlayer.create(context, R.raw.museinhale),
                        MediaPlayer.create(context, R.raw.mute),
                        MediaPlayer.create(context, R.raw.museexhale),
                        MediaPlayer.create(context, R.raw.mute),
                        viewModel,
                        false,
                        false);

                this.breathSession.setCounts(
                        viewModel.maxClicks.getValue() * 1000,
                        0,
                        viewModel.remainingCount.getValue() * 1000,
                        0);


            } else if (flag.equals(viewModel.timer.getValue())) {
                // Japan clips for inhale and exhale, with the same silenced holds.
                this.breathSession = new AlertSoundController(

                        Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        MediaPlayer.create(context, R.raw.japaninhale),
                        MediaPlayer.create(context, R.raw.mute),
                        MediaPlayer.create(context, R.raw.japanexhale),
                        MediaPlayer.create(context, R.raw.mute),
                        viewModel,
                        false,
                        false);

                this.breathSession.setCounts(
                        viewModel.maxClicks.getValue() * 1000,
                        0,
                        viewModel.remainingCount.getValue() * 1000,
                        0);


            } else if (flag.equals(viewModel.tibetan.getValue())) {
                // phases shorter than 5 seconds use the alternate tibetan clips
                Integer mc = viewModel.maxClicks.getValue();
                // Only two values decide the clips here, and both are unboxed in the comparisons,
                // so neither may be null.
                Integer rc = viewModel.remainingCount.getValue();

                // Taken when both timed phases are at least 5. For example, 5 and 9 give the
                // standard clips and counts 5000, 0, 9000, 0.
                if (mc >= 5 && rc >= 5) {
                    this.breathSession = new AlertSoundController(

                            Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            MediaPlayer.create(context, R.raw.tibetaninhale),
                            MediaPlayer.create(context, R.raw.mute),
                            MediaPlayer.create(context, R.raw.tibetanexhale),
                            MediaPlayer.create(context, R.raw.mute),
                            viewModel,
                            false,
                            false);

                    this.breathSession.setCounts(
                            viewModel.maxClicks.getValue() * 1000,
                            0,
                            viewModel.remainingCount.getValue() * 1000,
                            0);


                } else if (mc < 5) {
                    // Inhale is short, so the inhale clip switches, and exhale switches too when it
                    // is short.
                    this.breathSession = new AlertSoundController(

                            Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            MediaPlayer.create(context, R.raw.tibetaninhales),
                            MediaPlayer.create(context, R.raw.mute),
                            MediaPlayer.create(context, rc < 5 ? R.raw.tibetanexhales : R.raw.tibetanexhale),
                            MediaPlayer.create(context, R.raw.mute),
                            viewModel,
                            false,
                            false);

                    // For example, mc=3, rc=7 yields tibetaninhales and tibetanexhale, with counts
                    // 3000, 0, 7000 and 0; rc=2 would switch exhale to tibetanexhales as well.
                    this.breathSession.setCounts(
                            viewModel.maxClicks.getValue() * 1000,
                            0,
                            viewModel.remainingCount.getValue() * 1000,
                            0);


                } else if (rc < 5) {
                    // Reached with mc at least 5 and rc below 5. For example, 6 and 4 give
                    // tibetaninhale and tibetanexhales, with counts 6000, 0, 4000, 0.
                    this.breathSession = new AlertSoundController(

                            Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            MediaPlayer.create(context, R.raw.tibetaninhale),
                            MediaPlayer.create(context, R.raw.mute),
                            MediaPlayer.create(context, R.raw.tibetanexhales),
                            MediaPlayer.create(context, R.raw.mute),
                            viewModel,
                            false,
                            false);

                    this.breathSession.setCounts(
                            viewModel.maxClicks.getValue() * 1000,
                            0,
                            viewModel.remainingCount.getValue() * 1000,
                            0);


                } else {
                    this.breathSession = new AlertSoundController(

                            Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                            Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                            MediaPlayer.create(context, R.raw.tibetaninhales),
                            MediaPlayer.create(context, R.raw.mute),
                            MediaPlayer.create(context, R.raw.tibetanexhales),
                            MediaPlayer.create(context, R.raw.mute),
                            viewModel,
                            false,
                            false);

                    this.breathSession.setCounts(
                            viewModel.maxClicks.getValue() * 1000,
                            0,
                            viewModel.remainingCount.getValue() * 1000,
                            0);

                }
            } else if (flag.equals(viewModel.mute.getValue())) {
                // All four slots play the mute clip, with both switches false and both hold counts
                // 0.
                this.breathSession = new AlertSoundController(

                        Toast.makeText(context, context.getString(R.string.INHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.EXHALÁ), Toast.LENGTH_LONG),
                        Toast.makeText(context, context.getString(R.string.MANTENÉ), Toast.LENGTH_LONG),
                        MediaPlayer.create(context, R.raw.mute),
                        MediaPlayer.create(context, R.raw.mute),
                        MediaPlayer.create(context, R.raw.mute),
                        MediaPlayer.create(context, R.raw.mute),
                        viewModel,
                        false,
                        false);

                this.breathSession.setCounts(
                        viewModel.maxClicks.getValue() * 1000,
                        0,
                        viewModel.remainingCount.getValue() * 1000,
                        0);


            }

        }
        this.breathSession.start();
        // As in the other start methods, setEnabled(true) and the repository assignment come after
        // start(), and the step passed here is 7.
        viewModel.setEnabled(true);
        viewModel.repository = breathSession;
        viewModel.setStep(7);
    }

    /**
     * Returning 0 declares that the flattened form holds no file descriptors, which holds since
     * nothing is written.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, so a parcel round trip drops context, viewModel and breathSession. Any
     * field meant to survive would need writing here and reading in createFromParcel in the same
     * order.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {

    }
}
