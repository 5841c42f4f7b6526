package app.referral;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.ImageButton;

import com.dorbevik.MainFragment;
import com.dorbevik.R;

/**
 * Shows two help tips in a chain. Step 0 shows the sequence-button tip and registers step 1 to
 * follow it. Any other step shows the tips-button tip. Only b() does any work.
 */
public final class TooltipSequenceListener implements z3.e_2 {

    public final MainFragment fragment;
    public final int step;

    public TooltipSequenceListener(MainFragment fragment, int step) {
        this.step = step;
        this.fragment = fragment;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
        switch (this.step) {
            case 0:
                SharedPreferences sharedPreferences = fragment.context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                // Both steps read firstTimeAyudas, which defaults to true, so a fresh install sees
                // the tips. Only the second step sets it to false, so if the chain stops after the
                // first tip, both show again next time.
                boolean isFirstTime = sharedPreferences.getBoolean("firstTimeAyudas", true);
                if (isFirstTime) {
                    z3.l_2[] arr1 = new z3.l_2[1];
                    Button button = fragment.binding.sequenceButton;

                    z3.f_2 helpBubbleSequence = new z3.f_2(fragment.requireActivity());

                    z3.l_2 helpBubble = new z3.l_2(button, "Inicia una Secuencia", "Presiona sobre los botones con numeros para iniciar una secuencia.");
                    helpBubble.f = R.color.grey;
                    helpBubble.g = R.color.teal_200;
                    helpBubble.h = R.color.white;
                    helpBubble.i = R.color.white;
                    helpBubble.k = false;
                    helpBubble.j = true;
                    helpBubble.l = true;
                    helpBubble.c = 70;
                    arr1[0] = helpBubble;
                    helpBubbleSequence.c(arr1);
                    // Attaching a new listener with step 1 before b() is what makes the second tip
                    // follow the first.
                    helpBubbleSequence.f = new TooltipSequenceListener(fragment, 1);
                    helpBubbleSequence.b();
                }
                break;
            default:
                SharedPreferences sharedPreferences1 = fragment.context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                boolean isFirstTime2 = sharedPreferences1.getBoolean("firstTimeAyudas", true);
                if (isFirstTime2) {
                    z3.l_2[] arr1 = new z3.l_2[1];
                    ImageButton iconoButton = fragment.binding.tipsButton;

                    z3.f_2 helpBubbleSequence = new z3.f_2(fragment.requireActivity());

                    z3.l_2 helpBubble = new z3.l_2(iconoButton, "Recibe consejos", "Para recibir consejos/ayudas presiona sobre los botones marcados.");
                    helpBubble.f = R.color.grey;
                    helpBubble.g = R.color.teal_200;
                    helpBubble.h = R.color.white;
                    helpBubble.i = R.color.white;
                    helpBubble.k = false;
                    helpBubble.j = true;
                    helpBubble.l = true;
                    helpBubble.c = 70;
                    arr1[0] = helpBubble;
                    helpBubbleSequence.c(arr1);
                    helpBubbleSequence.b();

                    // Clearing the flag here limits the pair of tips to a single showing once the
                    // second one has started.
                    SharedPreferences.Editor editor = sharedPreferences1.edit();
                    editor.putBoolean("firstTimeAyudas", false);
                    editor.apply();
                }
        }
    }

    @Override
    public final void c() {
    }
}
