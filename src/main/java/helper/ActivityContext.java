/*
 * Wraps a Context with two ints for the listeners and screens that use it. showDialog builds an
 * AlertDialog from that context, so the context must be one that can show a window, such as an
 * Activity.
 */
package helper;

import android.content.Context;

/**
 * Carries a Context for the listeners (TimeButtonClickListener reads its prefs through it) and
 * takes the countdown calls of the main and settings screens: showDialog() when a session cannot
 * start, reset() after Save, refresh() after a settings change. showDialog() tells how to save a
 * custom technique (the text of the custom-technique tip); what reset() and refresh() show is not
 * known from the code, so they change nothing.
 */
public final class ActivityContext {
    public final Context context;
    public final int kind;
    public final int value;

    public ActivityContext(Context context, int kind, int value) {
        this.context = context;
        this.kind = kind;
        this.value = value;
    }

    public void showDialog() {
        // Each call builds and shows a new dialog. The Aceptar button has a null listener, so
        // pressing it only dismisses the dialog.
        new android.app.AlertDialog.Builder(context)
                .setMessage(com.dorbevik.R.string.Elige_la_duración_en_segundos_para_cada_paso_selecciona_la_cantidad_de_pasos_que_tendrá_la_respiración_con_los_interruptores_si_deseas_menos_de_4_guarda_la_configuración_y_elige_entre_el_botón_para_una_sesión_de_respiraciones_continuas_o_inicia_en_modo_secuencia_según_el_intervalo_de_tiempo_elegido_en_los_ajustes_)
                .setPositiveButton(com.dorbevik.R.string.Aceptar, null)
                .show();
    }

    public void reset() {
    }

    public void refresh() {
    }
}
