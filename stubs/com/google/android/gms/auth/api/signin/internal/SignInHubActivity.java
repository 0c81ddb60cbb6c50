// Stand-in for the sign-in service's activity: a plain Activity, no sign-in.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;

public class SignInHubActivity extends Activity {
}
