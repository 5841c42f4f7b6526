package i2;

import java.util.List;

/* Parameters of a product details query: a = product type, b = product ids. */
public final class j_2 {
    public String a;
    public List b;

    public j_2(int unused) {
    }
}
