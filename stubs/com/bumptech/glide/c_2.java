// Stand-in for a Mobile Ads SDK internal under an obfuscated name (the callback handed to EventReporter.send), compile only.
package com.bumptech.glide;

import z4.EventReporter;

public final class c_2 {
    public final EventReporter reporter;
    public final int kind;

    public c_2(EventReporter reporter, int kind) {
        this.reporter = reporter;
        this.kind = kind;
    }
}
