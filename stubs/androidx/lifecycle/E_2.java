// Stand-in for the process lifecycle owner: its started and resumed counts, pause and stop sent, and its registry.
package androidx.lifecycle;

public class E_2 {
    public int l;
    public int m;
    public boolean n;
    public boolean o;
    public t_2 q = new t_2();
}
