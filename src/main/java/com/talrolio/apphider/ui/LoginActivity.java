/*
 * Password keypad for two cases: opening this app, and unlocking a package named by the
 * packageName extra. A correct code either calls AppWatcher.markUnlocked for that package or opens
 * MainActivity, and then finishes. A wrong code shows a toast and clears the field. While a
 * package is set, back goes to the home screen, and onNewIntent replaces the package with the one
 * named by a newer intent.
 */
package com.talrolio.apphider.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.talrolio.apphider.R;
import com.talrolio.apphider.lock.AppWatcher;
import com.talrolio.apphider.lock.PasswordManager;
import com.talrolio.apphider.view.AdHelper;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Null when the screen was opened without a packageName extra, which selects the MainActivity
	 * path.
	 */
	private String targetPackage;

	private EditText passwordEditor;

	public void onClick(View v) {
		// Ignores clicks that arrive before onCreate has found the field.
		if (passwordEditor == null)
			return;

		switch (v.getId()) {
		case R.id.keypad_ok_button:
			if (passwordEditor.getText() != null) {
				String password = passwordEditor.getText().toString();
				// PasswordManager.checkPassword decides; the text goes to it exactly as typed,
				// without trimming.
				if (null != password
						&& PasswordManager.getInstance().checkPassword(password)) {
					if (targetPackage != null) {
						AppWatcher.getInstance().markUnlocked(targetPackage);
					} else {
						startActivity(new Intent(this, MainActivity.class));
					}
					// Finishes on both success paths so the keypad does not stay on the back
					// stack.
					finish();
				} else {
					String errorTips = getString(R.string.number_enter_password_error);
					Toast.makeText(getApplicationContext(), errorTips,
							Toast.LENGTH_SHORT).show();
					// Clearing the field lets the next attempt start empty instead of adding
					// digits to the wrong code.
					passwordEditor.setText("");
				}
			}
			break;
		case R.id.keypad_del_button: {
			String string = passwordEditor.getText().toString();
			if (string != null && !string.equals("") && string.length() > 0) {
				passwordEditor.setText(string.substring(0, string.length() - 1));
			}
		}
			break;

		case R.id.keypad1_button:
			passwordEditor.append("1");
			break;
		case R.id.keypad2_button:
			passwordEditor.append("2");
			break;
		case R.id.keypad3_button:
			passwordEditor.append("3");
			break;
		case R.id.keypad4_button:
			passwordEditor.append("4");
			break;
		case R.id.keypad5_button:
			passwordEditor.append("5");
			break;
		case R.id.keypad6_button:
			passwordEditor.append("6");
			break;
		case R.id.keypad7_button:
			passwordEditor.append("7");
			break;
		case R.id.keypad8_button:
			passwordEditor.append("8");
			break;
		case R.id.keypad9_button:
			passwordEditor.append("9");
			break;
		case R.id.keypad0_button:
			passwordEditor.append("0");
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_number_layout);

		passwordEditor = (EditText) findViewById(R.id.number_pwd_editor);

		findViewById(R.id.keypad0_button).setOnClickListener(this);
		findViewById(R.id.keypad1_button).setOnClickListener(this);
		findViewById(R.id.keypad2_button).setOnClickListener(this);
		findViewById(R.id.keypad3_button).setOnClickListener(this);
		findViewById(R.id.keypad4_button).setOnClickListener(this);
		findViewById(R.id.keypad5_button).setOnClickListener(this);
		findViewById(R.id.keypad6_button).setOnClickListener(this);
		findViewById(R.id.keypad7_button).setOnClickListener(this);
		findViewById(R.id.keypad8_button).setOnClickListener(this);
		findViewById(R.id.keypad9_button).setOnClickListener(this);
		findViewById(R.id.keypad_del_button).setOnClickListener(this);
		findViewById(R.id.keypad_ok_button).setOnClickListener(this);

		Intent intent = this.getIntent();
		if (intent != null) {
			if (intent.getStringExtra("packageName") != null) {
				// Only assigned when the extra is present; onNewIntent, by contrast, overwrites it
				// even with null.
				targetPackage = getIntent().getStringExtra("packageName");
			}
		}

		ViewGroup closeView = (ViewGroup) findViewById(R.id.excellentView);
		if (null != closeView) {
			new AdHelper().attach(this, closeView);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (targetPackage != null) {
			// The key is consumed by starting the home screen, so back never finishes this screen
			// while a package is waiting to be unlocked.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			// Assigned even when the extra is absent, so a reused instance opened without
			// packageName falls back to the MainActivity path.
			targetPackage = intent.getStringExtra("packageName");
		}
	}

}
