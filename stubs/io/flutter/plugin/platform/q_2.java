// Stand-in for the engine's platform view holder: keeps the flag it is given.
package io.flutter.plugin.platform;

public class q_2 {
    public boolean flag;

    public void f(boolean flag) {
        this.flag = flag;
    }
}
