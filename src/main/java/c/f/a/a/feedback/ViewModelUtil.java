package c.f.a.a.feedback;

import a.l.o;
import a.l.q;

public class ViewModelUtil {
    public static final o.a_2 DEFAULT_FACTORY = new o.b_2();

    public static final o getViewModelProvider(q storeOwner) {
        return new o(storeOwner, DEFAULT_FACTORY);
    }
}
