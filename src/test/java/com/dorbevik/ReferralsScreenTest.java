package com.dorbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInStandIn;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The referrals screen's jobs (issue 8), started from the main screen's account button. */
@RunWith(RobolectricTestRunner.class)
public class ReferralsScreenTest {
    private final Context app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        FirebaseFirestore.reset();
        FirebaseAuth.getInstance().signOut();
        GoogleSignInStandIn.signOut(app);
        zzan.clearPurchases();
    }

    @After
    public void tearDown() {
        zzan.clearPurchases();
        GoogleSignInStandIn.email = "usuario.prueba@example.com";
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static DocumentSnapshot doc(String path) {
        String[] p = path.split("/", 2);
        return FirebaseFirestore.getInstance().collection(p[0]).document(p[1]).get().getResult();
    }

    static void put(String path, Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        String[] p = path.split("/", 2);
        FirebaseFirestore.getInstance().collection(p[0]).document(p[1]).set(map);
    }

    /** Signs the stand-ins' Google account in (as a previous visit did); returns its uid. */
    static String signIn(Context context) {
        String token = GoogleSignInStandIn.signIn(context, null).getResult().getIdToken();
        return FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null))
                .getResult().getUser().getUid();
    }

    static ReferralsActivity open() {
        ReferralsActivity activity = Robolectric.buildActivity(ReferralsActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ReferralsActivity.class)).setup().get();
        idle();
        return activity;
    }

    @Test
    public void signInFromTheMainScreen() {
        String uid = signIn(app);
        FirebaseAuth.getInstance().signOut();
        GoogleSignInStandIn.signOut(app);
        put("users/" + uid, "referidoA", "refUid", "miClavel", "MYCODE22", "ownerClavel", "OWNER222", "completado", 1);
        put("users/" + uid + "/BPreferrals/BPusers", "BPusers", 2.5);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        MainFragment fragment = (MainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        fragment.binding.cuenta.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ReferralsActivity activity = Robolectric.buildActivity(ReferralsActivity.class, intent).setup().get();
        idle();

        activity.binding.signInView.performClick();
        idle();
        assertEquals(app.getString(R.string.Sesión_iniciada_correctamente_), ShadowToast.getTextOfLatestToast());
        assertEquals(0.0, doc("users/" + uid + "/bp/bpId").getDouble("BP"), 0);
        android.content.SharedPreferences prefs = activity.getSharedPreferences("AppPrefs", 0);
        assertEquals("refUid", prefs.getString("savedReferralId", null));
        assertEquals("MYCODE22", prefs.getString("miClavel", null));
        assertEquals("OWNER222", prefs.getString("ownerClavel", null));
        assertEquals(1, activity.getSharedPreferences("BPPreferences", 0).getInt("completado", 0));
        assertEquals("2.500", activity.binding.linkInput.getText().toString());
        assertEquals(android.view.View.VISIBLE, activity.binding.accountView.getVisibility());
    }
}
