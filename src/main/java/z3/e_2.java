package z3;

import helptour.HelpOverlayListener;

/** HelpOverlayListener with the method names TooltipSequenceListener uses: a step, b finish, c cancel. */
public interface e_2 extends HelpOverlayListener {
    void a();

    void b();

    void c();

    @Override
    default void onStep() {
        a();
    }

    @Override
    default void onFinish() {
        b();
    }

    @Override
    default void onCancel() {
        c();
    }
}
