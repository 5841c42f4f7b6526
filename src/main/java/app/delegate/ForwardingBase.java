/*
 * Abstract base for BundleService implementations that adds no members, so each subclass must
 * implement the whole interface itself.
 */
package app.delegate;

import service.BundleService;

public abstract class ForwardingBase implements BundleService {
  public ForwardingBase() {}
}
