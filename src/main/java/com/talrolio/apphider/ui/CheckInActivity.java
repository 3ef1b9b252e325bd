/*
 * First of two keypad screens for setting a numeric password, used both for the first setup and
 * for a reset when the isResetpassword extra is true. The digit buttons append to the password
 * field, and delete trims the last character. OK passes a non-empty entry and the reset flag to
 * CheckInTwiceActivity for confirmation, then closes this screen.
 */
package com.talrolio.apphider.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.apphider.R;

public class CheckInActivity extends BaseActivity implements View.OnClickListener {

	private EditText passwordEditor;
	/**
	 * Read from the isResetpassword extra in onCreate. Here it only changes the title, and it is
	 * forwarded so the confirm screen can do the same.
	 */
	private boolean resetMode = false;

	public void onClick(View v) {
		String password;
		switch (v.getId()) {
		case R.id.keypad_ok_button:
			password = passwordEditor.getText().toString();
			// An empty entry leaves the user on this screen and shows nothing.
			if (null == password || password.equals("")) {
			} else {
				Intent intent = new Intent(this, CheckInTwiceActivity.class);
				intent.putExtra("password", password);
				intent.putExtra("isResetpassword", resetMode);
				startActivity(intent);
				// Because this screen finishes, back on the confirm screen cannot return to this
				// instance; CheckInTwiceActivity starts a fresh one instead.
				this.finish();
			}
			break;
		case R.id.keypad_del_button:
			String string = passwordEditor.getText().toString();
			// Removes one character, so "123" becomes "12"; an empty field is left as it is.
			if (string != null && !string.equals("") && string.length() > 0) {
				passwordEditor.setText(string.substring(0, string.length() - 1));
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
			// Defaults to false when the extra is absent, which is the case when FirstActivity
			// opens this screen.
			resetMode = intent.getBooleanExtra("isResetpassword", false);
		}

		passwordEditor = (EditText) findViewById(R.id.number_pwd_editor);

		if (resetMode) {
			TextView view = (TextView) findViewById(R.id.main_top_text);
			view.setText(getString(R.string.app_resetpassword));
		}

		TextView tips = (TextView) findViewById(R.id.app_num_tips);
		tips.setText(getString(R.string.app_num_tips));

		// Every keypad button shares this one listener, and onClick tells them apart by view id.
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
	}
}
