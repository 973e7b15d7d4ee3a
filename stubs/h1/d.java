/*
 * Stand-in for the Play Billing library (not served by any registry): the parameters of a
 * billing flow, with the parameters of one product (a_2, built by a_3) and of a subscription
 * update (b_2).
 */
package h1;

import java.util.ArrayList;

public final class d {
    public boolean a;
    public String b;
    public String c;
    public b_2 d;
    public i1.t_2 e;
    public ArrayList f;
    public boolean g;

    public d(int unused) {
    }

    public static final class a_2 {
        public final f_2 a;
        public final String b;

        public a_2(a_3 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static final class a_3 {
            public f_2 a;
            public String b;
        }
    }

    public static final class b_2 {
        public String a;
        public int b;
    }
}
