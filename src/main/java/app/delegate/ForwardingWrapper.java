/*
 * Passes each BundleService call straight to the service given at construction and returns that
 * service's result as is. The wrapper keeps no state of its own and adds no checks, caching or
 * ordering, so any call order the delegate needs is still the caller's concern.
 */
package app.delegate;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

import service.BundleService;

public final class ForwardingWrapper extends ForwardingBase {
  /**
   * Set once in the constructor and never changed; a null delegate is accepted here, and the first
   * call then throws NullPointerException.
   */
  public final BundleService delegate;

  public ForwardingWrapper(BundleService delegate) {
    this.delegate = delegate;
  }

  @Override public void applyBundle(Bundle bundle) {
    delegate.applyBundle(bundle);
  }

  @Override public int queryCount(String name) {
    return delegate.queryCount(name);
  }

  @Override public long queryValue() {
    return delegate.queryValue();
  }

  @Override public List queryList(String name, String origin) {
    return delegate.queryList(name, origin);
  }

  /**
   * The Map returned is the delegate's own object, handed back without copying, and includeParams
   * is forwarded unchanged.
   */
  @Override public Map queryMap(
      String name, String origin, boolean includeParams) {
    return delegate.queryMap(name, origin, includeParams);
  }

  @Override public void sendBundle(String name, String origin, Bundle bundle) {
    delegate.sendBundle(name, origin, bundle);
  }

  @Override public void begin(String name) {
    delegate.begin(name);
  }

  @Override public void postBundle(String name, String origin, Bundle bundle) {
    delegate.postBundle(name, origin, bundle);
  }

  @Override public void end(String name) {
    delegate.end(name);
  }

  @Override public String primaryLabel() {
    return delegate.primaryLabel();
  }

  @Override public String secondaryLabel() {
    return delegate.secondaryLabel();
  }

  @Override public String tertiaryLabel() {
    return delegate.tertiaryLabel();
  }

  @Override public String quaternaryLabel() {
    return delegate.quaternaryLabel();
  }
}
