package placement;

import android.content.Context;

import java.util.HashMap;

/** The SDK's settings: its Context, its options and the currencies (id to Couple(balance or -9999, required amount)). */
public final class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();

    public final HashMap currencies = new HashMap();
    private final HashMap options = new HashMap();
    private Context context;

    public static SdkConfig getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Object getOption(String name) {
        return options.get(name);
    }

    public void setOption(String name, Object value) {
        options.put(name, value);
    }
}
