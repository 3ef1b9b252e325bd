package com.talrolio.apphider.ui;

import android.app.Activity;

/**
 * The Activity that the password, start-up and app list screens extend.
 */
public class BaseActivity extends Activity {
}
