/*
 * Routes each click on the settings screen by an action code fixed at construction. Code 0 applies
 * the two picker values and resets any running breathing sequence, 1 shows a version dialog, 2
 * opens LinkActivity, 3 and 4 toast the saved interval and repeat count, 5 pops the settings
 * destination, 6 shows the notifications prompt, and any other code toggles day/night theme. Every
 * case reads and writes through the fragment's binding, settingsViewModel and prefs, so listeners
 * on different buttons share that state.
 */
package app.referral;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.navigation.fragment.NavHostFragment;

import com.dorbevik.LinkActivity;
import com.dorbevik.R;
import com.dorbevik.SettingsFragment;
import com.dorbevik.ToastService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import dialogs.DialogLayoutFactory;
import java.util.Objects;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import util.ScreenUtils;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 6 falls to the theme toggle.
     */
    public final int action;
    public final SettingsFragment fragment;


    public SettingsClickListener(SettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }



    @Override
    public final void onClick(View v) {
        switch (action) {


            case 0:

                // Both picker values are written to the view model and to prefs, so the in-memory
                // and stored settings agree before the reset below.
                int oninhale = fragment.binding.repeatPicker.getValue();
                int onexhale = fragment.binding.intervalPicker.getValue();
                fragment.settingsViewModel.repeatCount.setValue(oninhale);
                fragment.settingsViewModel.intervalMinutes.setValue(onexhale);

                // A null repository means no timer is held. After stopping, the field is cleared
                // so a second reset does not stop it twice and a later start needs a fresh one.
                if (fragment.settingsViewModel.repository != null) {
                    fragment.settingsViewModel.repository.stop();
                    fragment.settingsViewModel.setTimerActive(false);
                    fragment.settingsViewModel.repository = null;
                }
                fragment.progress.reset();
                fragment.settingsViewModel.setStarted(false);
                // The stopped flag is raised only when a stop was already pending; otherwise only
                // started is cleared.
                if (Boolean.TRUE.equals(fragment.settingsViewModel.stopPending.getValue())) {
                    fragment.settingsViewModel.setStopped(true);
                }
                // Setting key 1 holds the repeat count and key 2 the interval minutes; cases 4 and
                // 3 read them back with the same keys.
                fragment.prefs.setSetting(1, oninhale);
                fragment.prefs.setSetting(2, onexhale);
                // The step and all four counters go back to zero so the sequence restarts from the
                // beginning with the new values.
                fragment.prefs.setStep(0);
                fragment.prefs.setCounter(1, 0);
                fragment.prefs.setCounter(2, 0);
                fragment.prefs.setCounter(3, 0);
                fragment.prefs.setCounter(4, 0);
                // stopService picks the service by its class, so the view-model extra does not
                // change which service is stopped.
                Intent serviceIntent = new Intent(fragment.appContext, ToastService.class);
                serviceIntent.putExtra("settingsViewModel", fragment.settingsViewModel);
                fragment.appContext.stopService(serviceIntent);
                // refresh runs last, after prefs and view model already hold the reset values.
                fragment.activityContext.refresh();
                break;


            case 1:
                // The dialog is built in code rather than from a layout resource; the padding
                // values are in pixels.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(fragment.requireContext());
                TextView dateText, changesText;

                // Crear layout del contenido
                LinearLayout layout = new LinearLayout(fragment.requireContext());
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(50, 40, 50, 10);

                // Título en negrita
                TextView titleText = new TextView(fragment.requireContext());
                titleText.setTextSize(18); // tamaño grande
                titleText.setTypeface(null, Typeface.BOLD); // negrita
                layout.addView(titleText);

                // Fecha
                dateText = new TextView(fragment.requireContext());
                dateText.setPadding(0, 20, 0, 0);
                layout.addView(dateText);

                // Cambios realizados
                changesText = new TextView(fragment.requireContext());
                changesText.setPadding(0, 20, 0, 20);
                layout.addView(changesText);

                // Obtención de datos
                String version;
                // If the package lookup fails, the title shows an empty version instead of the
                // exception escaping the click.
                try {
                    PackageInfo packageInfo = fragment.requireContext().getPackageManager().getPackageInfo(
                            fragment.requireContext().getPackageName(),
                            0);
                    version = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    version = "";
                }
                // The date is the device's current date at click time, formatted with the default
                // locale.
                String fecha = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
                // The change list is a fixed string and does not depend on the version read above.
                String cambios = "1. Mejora de rendimiento\n2. Corrección de errores";

                // Mostrar datos
                titleText.setText("Versión: " + version);
                dateText.setText("Fecha: " + fecha);
                changesText.setText("Cambios realizados:\n" + cambios);

                // Configurar el contenido
                builder.setView(layout);

                // Botón OK
                builder.setPositiveButton(
                        "Aceptar",
                        new DismissListener(
                                        3));

                // Tapping outside the dialog also dismisses it, in addition to the OK button.
                Dialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                break;

            case 2:
                Intent intent2 = new Intent(fragment.getActivity(), LinkActivity.class);
                fragment.startActivity(intent2);
                break;


            case 3:
                // Reads key 2, the value case 0 saved from intervalPicker; for example, a stored
                // 15 gives "cada 15 minutos".
                final int valueM = fragment.prefs.getSetting(2);
                Toast.makeText(fragment.appContext, "El bucle de respiraciones aparecerá en pantalla cada " + valueM + " minutos.", Toast.LENGTH_SHORT).show();
                break;


            case 4:
                // Reads key 1, the value case 0 saved from repeatPicker; for example, 3 gives "se
                // repetirá 3 veces".
                final int valueN = fragment.prefs.getSetting(1);
                String message2 = "El bucle de respiraciones se repetirá " + valueN + " veces cada vez que aparezca en pantalla.";
                Toast.makeText(fragment.appContext, message2, Toast.LENGTH_SHORT).show();
                break;

            case 5:
                NavController navController = NavHostFragment.findNavController(fragment);
                // Pops only while settings is the current destination, so a click after navigation
                // has already moved on does nothing.
                if (navController.getCurrentDestination().getId() == R.id.settingsFragment) {
                        NavDestination current = navController.getCurrentDestination();
                        Objects.requireNonNull(current);
                        // popBackStack notifies the listeners itself, and only when it popped.
                        navController.popBackStack(current.getId(), true);
                }
                break;

            case 6:
                // Diálogo que invita a activar las notificaciones
                if (ScreenUtils.isNightMode(fragment.activityContext.context)) {
                    CustomToast currentDialog0 = new CustomToast(
                            fragment.activityContext.context,
                            fragment.activityContext.context.getString(R.string.Activa_las_notificaciones_para_disfrutar_la_app_al_100),
                            1,
                            DialogLayoutFactory.inflateNight(LayoutInflater.from(fragment.activityContext.context)), 0);
                    currentDialog0.show();
                } else {
                    CustomToast currentDialog = new CustomToast(
                            fragment.activityContext.context,
                            fragment.activityContext.context.getString(R.string.Activa_las_notificaciones_para_disfrutar_la_app_al_100),
                            1,
                            DialogLayoutFactory.inflateDay(LayoutInflater.from(fragment.activityContext.context)), 1);
                    currentDialog.show();
                }

                break;

            default:
                // El tema no se puede cambiar mientras la secuencia está activa
                if (Boolean.TRUE.equals(fragment.settingsViewModel.sequenceActive.getValue())) {
                    Toast.makeText(fragment.appContext, "Por favor desactiva la secuencia de respiracion para cambiar el tema", Toast.LENGTH_LONG).show();

                } else {
                    // The current configuration decides the direction, not the stored pref.
                    // Night-off switches to night, and any other night value switches to day.
                    if ((fragment.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
                        // Tema claro activo: se pasa a oscuro
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        // The new mode is stored in prefs and pushed to nightMode observers before
                        // the activity is rebuilt.
                        fragment.prefs.setNightMode(true);
                        fragment.settingsViewModel.nightMode.setValue(true);
                    } else {
                        // Tema oscuro activo: se pasa a claro
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        fragment.prefs.setNightMode(false);
                        fragment.settingsViewModel.nightMode.setValue(false);

                    }
                    // recreate rebuilds the activity so the default night mode set above applies
                    // to all of its views.
                    fragment.requireActivity().recreate();
                }
        }
    }
}
