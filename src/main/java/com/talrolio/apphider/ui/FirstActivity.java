/*
 * Sends the launch to LoginActivity when a password is already stored, or to the setup keypad
 * otherwise, then finishes so it stays off the back stack.
 */
package com.talrolio.apphider.ui;

import android.content.Intent;
import android.os.Bundle;

import com.talrolio.apphider.lock.PasswordManager;

public class FirstActivity extends BaseActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (PasswordManager.getInstance().hasPassword()) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			startActivity(new Intent(this, CheckInActivity.class));
		}

		finish();
	}

}
