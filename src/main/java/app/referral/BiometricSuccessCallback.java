package app.referral;

import androidx.biometric.BiometricPrompt;

// Callback para manejar los resultados de la autenticación biométrica
public final class BiometricSuccessCallback extends BiometricPrompt.AuthenticationCallback {
    /**
     * Runs only on successful authentication. Errors and rejected attempts do nothing beyond the
     * base class.
     */
    public final Runnable action;

    public BiometricSuccessCallback(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        // Si la autenticación es exitosa, ejecutamos la acción proporcionada
        action.run();
    }

    @Override
    public final void onAuthenticationFailed() {
        super.onAuthenticationFailed();
    }
}
