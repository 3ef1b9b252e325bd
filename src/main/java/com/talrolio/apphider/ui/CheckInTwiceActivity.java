/*
 * Confirmation step of password setup: the user retypes the code from CheckInActivity, which
 * arrives in the password extra. OK compares the two strings. On a match the password is stored
 * through PasswordManager and MainActivity opens. Otherwise an error toast is shown and the field
 * is cleared for another try. Back starts a fresh CheckInActivity so the first entry can be made
 * again.
 */
package com.talrolio.apphider.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.apphider.R;
import com.talrolio.apphider.lock.PasswordManager;

public class CheckInTwiceActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Entry from the first screen; it stays null if the extra is missing, and then no retyped code
	 * can match.
	 */
	private String password;

	private EditText passwordEditor;
	private boolean resetMode = false;

	/**
	 * CheckInActivity finished itself when it opened this screen, so it has to be started again
	 * rather than returned to.
	 */
	public void onBackPressed() {
		startActivity(new Intent(this, CheckInActivity.class));
		this.finish();
	}

	public void onClick(View v) {
		String passwordTwice;
		switch (v.getId()) {
		case R.id.keypad_del_button:
			String string = passwordEditor.getText().toString();
			if (null != string && !string.equals("") && string.length() > 0) {
				passwordEditor.setText(string.substring(0, string.length() - 1));
			}
			break;
		case R.id.keypad_ok_button:
			passwordTwice = passwordEditor.getText().toString();
			if (null != passwordTwice) {
				// equals is an exact comparison, so "1234" against "12345" fails. Only the retyped
				// field is cleared, and the first entry is kept for the next attempt.
				if (null == password || !password.equals(passwordTwice)) {
					String errorTips = getString(R.string.number_enter_password_diferent);
					Toast.makeText(getApplicationContext(), errorTips,
							Toast.LENGTH_SHORT).show();
					passwordEditor.setText("");

				} else {
					// The password is saved only after both entries match; the same path serves a
					// first setup and a reset.
					PasswordManager.getInstance().savePassword(password);
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
					// Finished so that back from MainActivity does not land on this screen.
					this.finish();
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

		Intent intent = this.getIntent();
		if (null != intent) {
			resetMode = intent.getBooleanExtra("isResetpassword", false);
		}

		passwordEditor = (EditText) findViewById(R.id.number_pwd_editor);

		if (resetMode) {
			TextView view = (TextView) findViewById(R.id.main_top_text);
			view.setText(getString(R.string.app_resetpassword));
		}

		TextView tips = (TextView) findViewById(R.id.app_num_tips);
		tips.setText(getString(R.string.app_num_tips));

		// The hint is what sets this screen apart from the first one, which uses the same layout.
		passwordEditor.setHint(getString(R.string.login_enter_password_twice));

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

		// The extra is read after the listeners are set; no click can arrive before onCreate
		// returns, so this order is harmless.
		Intent intentPwd = this.getIntent();
		if (intentPwd != null) {
			if (intentPwd.getStringExtra("password") != null) {
				password = intentPwd.getStringExtra("password");
			}
		}
	}

}
