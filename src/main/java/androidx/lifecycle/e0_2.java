package androidx.lifecycle;

/** MutableLiveData under the short names the app calls: l = setValue, d = getValue, e = observe. */
public class e0_2<T> extends MutableLiveData<T> {

    public e0_2() {
    }

    public e0_2(T value) {
        super(value);
    }

    public final void l(T value) {
        setValue(value);
    }

    public final T d() {
        return getValue();
    }

    public final void e(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }
}
