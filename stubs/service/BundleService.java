// Stand-in for a Play services measurement internal (the measurement service interface the delegates forward), compile only.
package service;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface BundleService {
    void applyBundle(Bundle bundle);

    int queryCount(String name);

    long queryValue();

    List queryList(String name, String origin);

    Map queryMap(String name, String origin, boolean includeParams);

    void sendBundle(String name, String origin, Bundle bundle);

    void begin(String name);

    void postBundle(String name, String origin, Bundle bundle);

    void end(String name);

    String primaryLabel();

    String secondaryLabel();

    String tertiaryLabel();

    String quaternaryLabel();
}
