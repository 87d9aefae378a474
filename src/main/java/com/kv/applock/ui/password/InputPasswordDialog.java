/*
 * Shows a four-digit password dialog and reports the result to a callback supplied by the caller.
 * Each digit is a button whose text cycles through 0 to 9. D-pad up steps the digit down, and
 * D-pad down or a click steps it up. After each step the four button texts are joined and checked
 * with Prefs.checkPassword, and a match reports success at once. The confirm button checks again;
 * on a mismatch it resets all digits to 0 and reports failure. show and both dismiss methods also
 * send analytics begin and end events tagged with the package name.
 */
package com.kv.applock.ui.password;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.kv.applock.R;
import com.kv.applock.util.Prefs;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

public final class InputPasswordDialog extends DialogFragment implements
		DialogInterface.OnClickListener, View.OnClickListener, View.OnKeyListener {

	/**
	 * The package name is used only as the label of the analytics events.
	 */
	private String packageName;

	public interface PasswordCallback {
		void onPasswordCorrect(InputPasswordDialog dialog, int which);

		void onPasswordWrong(InputPasswordDialog dialog, int which);
	}

	/**
	 * Stores the package and callback before showing the dialog. A null callback throws
	 * NullPointerException before anything is shown.
	 */
	public void showForPackage(String packageName, FragmentManager fm,
			PasswordCallback callback) {
		if (callback == null)
			throw new NullPointerException();
		this.packageName = packageName;
		this.listener = callback;
		this.show(fm, "InputPasswordDialogFragment");
	}

	private Button digitButton0;
	private Button digitButton1;
	private Button digitButton2;
	private Button digitButton3;
	private AlertDialog dialog;
	private PasswordCallback listener;
	/**
	 * Only the length of this array, 10, is read; it serves as the modulus for wrapping digits.
	 */
	private final int[] digits = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_fragment_input_password, null);
		digitButton0 = (Button) view.findViewById(R.id.button0);
		digitButton1 = (Button) view.findViewById(R.id.button1);
		digitButton2 = (Button) view.findViewById(R.id.button2);
		digitButton3 = (Button) view.findViewById(R.id.button3);

		digitButton0.setOnKeyListener(this);
		digitButton1.setOnKeyListener(this);
		digitButton2.setOnKeyListener(this);
		digitButton3.setOnKeyListener(this);

		digitButton0.setOnClickListener(this);
		digitButton1.setOnClickListener(this);
		digitButton2.setOnClickListener(this);
		digitButton3.setOnClickListener(this);

		// The setNegativeButton label is wired to this listener, so its press reaches
		// onClick(DialogInterface, int) with BUTTON_NEGATIVE. The positive button has no listener
		// and only closes the dialog.
		builder.setView(view).setNegativeButton("确定", this)
				.setPositiveButton("取消", null);
		dialog = builder.create();

		return dialog;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only key-down events for D-pad up or D-pad down are consumed. Everything else returns
		// false, including the DPAD_CENTER that onClick sends for other views.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return false;
		if (keyCode != KeyEvent.KEYCODE_DPAD_UP
				&& KeyEvent.KEYCODE_DPAD_DOWN != keyCode)
			return false;
		boolean up = (keyCode == KeyEvent.KEYCODE_DPAD_UP);
		// Each button id maps to its 1-based digit index.
		switch (view.getId()) {
		case R.id.button0:
			rotateDigit(1, up);
			break;
		case R.id.button1:
			rotateDigit(2, up);
			break;
		case R.id.button2:
			rotateDigit(3, up);
			break;
		case R.id.button3:
			rotateDigit(4, up);
			break;
		}
		String pwd = getPassword();
		// Because the password is checked after every step, a correct combination unlocks without
		// pressing confirm. Success is reported as BUTTON_POSITIVE.
		if (Prefs.checkPassword(pwd) && listener != null) {
			listener.onPasswordCorrect(InputPasswordDialog.this,
					DialogInterface.BUTTON_POSITIVE);
		}
		return true;
	}

	/**
	 * Up decrements and wraps from 0 to 9, so 0 becomes 9 and 5 becomes 4. Down increments modulo
	 * 10, so 9 becomes (9+1)%10 = 0.
	 */
	private void rotateDigit(int index, boolean up) {
		if (up) {
			switch (index) {
			case 1:
				// Assumes getText returns a String that holds a plain integer. Anything else fails
				// in the cast or throws NumberFormatException.
				int currentValue = Integer.valueOf((String) digitButton0
						.getText());
				int nextValue;
				if (currentValue == 0) {
					nextValue = digits.length - 1;
				} else {
					nextValue = (currentValue - 1) % digits.length;
				}
				if (nextValue < 0)
					nextValue = 0;
				digitButton0.setText(String.valueOf(nextValue));
				break;
			case 2:
				currentValue = Integer.valueOf((String) digitButton1.getText());
				if (currentValue == 0) {
					nextValue = digits.length - 1;
				} else {
					nextValue = (currentValue - 1) % digits.length;
				}
				if (nextValue < 0)
					nextValue = 0;
				digitButton1.setText(String.valueOf(nextValue));
				break;
			case 3:
				currentValue = Integer.valueOf((String) digitButton2.getText());
				if (currentValue == 0) {
					nextValue = digits.length - 1;
				} else {
					nextValue = (currentValue - 1) % digits.length;
				}
				if (nextValue < 0)
					nextValue = 0;
				digitButton2.setText(String.valueOf(nextValue));
				break;
			case 4:
				currentValue = Integer.valueOf((String) digitButton3.getText());
				if (currentValue == 0) {
					nextValue = digits.length - 1;
				} else {
					nextValue = (currentValue - 1) % digits.length;
				}
				if (nextValue < 0)
					nextValue = 0;
				digitButton3.setText(String.valueOf(nextValue));
				break;
			}
		} else {
			switch (index) {
			case 1:
				int currentValue = Integer.valueOf((String) digitButton0
						.getText());
				// For example, 3 becomes (3+1)%10 = 4.
				int nextValue = (currentValue + 1) % digits.length;
				if (nextValue > 9)
					nextValue = 0;
				digitButton0.setText(String.valueOf(nextValue));
				break;
			case 2:
				currentValue = Integer.valueOf((String) digitButton1.getText());
				nextValue = (currentValue + 1) % digits.length;
				if (nextValue > 9)
					nextValue = 0;
				digitButton1.setText(String.valueOf(nextValue));
				break;
			case 3:
				currentValue = Integer.valueOf((String) digitButton2.getText());
				nextValue = (currentValue + 1) % digits.length;
				if (nextValue > 9)
					nextValue = 0;
				digitButton2.setText(String.valueOf(nextValue));
				break;
			case 4:
				currentValue = Integer.valueOf((String) digitButton3.getText());
				nextValue = (currentValue + 1) % digits.length;
				if (nextValue > 9)
					nextValue = 0;
				digitButton3.setText(String.valueOf(nextValue));
				break;
			}
		}

	}

	@Override
	public void onClick(View view) {
		// A click becomes a synthetic key-down so that it follows the same rotate-and-check path.
		// A click on any digit button counts as D-pad down, which increments that digit.
		KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_DPAD_CENTER);
		onKey(view, view.getId() == R.id.button0 || view.getId() == R.id.button1
				|| view.getId() == R.id.button2 || view.getId() == R.id.button3
				? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_CENTER, keyDown);
	}

	private String getPassword() {
		// Joins the four texts in order, so digits 1, 2, 0, 9 give "1209".
		String pwd = "" + digitButton0.getText();
		pwd += digitButton1.getText();
		pwd += digitButton2.getText();
		pwd += digitButton3.getText();
		return pwd;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String pwd = getPassword();
		// The dialog button's which value is passed through, so the callback can tell this path
		// apart from the instant match in onKey.
		if (Prefs.checkPassword(pwd)) {
			if (listener != null) {
				listener.onPasswordCorrect(InputPasswordDialog.this, which);
			}
		} else {
			// On a wrong password, focus returns to the first digit and all four digits reset to 0
			// before the callback is told.
			digitButton0.requestFocus();
			digitButton0.setText("0");
			digitButton1.setText("0");
			digitButton2.setText("0");
			digitButton3.setText("0");
			if (listener != null) {
				listener.onPasswordWrong(InputPasswordDialog.this, which);
			}
		}

	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// The begin event is tagged with the package stored by showForPackage, so that method must
		// have set it first.
		StatService.trackCustomBeginEvent(getActivity(),
				"show_dialog_input_password", packageName);
		MobclickAgent.onEvent(getActivity(), "show_dialog_input_password",
				packageName);
		// If the fragment is already added, it is dismissed first, which also sends the end
		// events, and then shown again.
		if (this.isAdded())
			this.dismissAllowingStateLoss();
		super.show(manager, tag);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Both dismiss paths send the same end events after the fragment has been dismissed.
		StatService.trackCustomEndEvent(getActivity(),
				"show_dialog_input_password", packageName);
		MobclickAgent.onEvent(getActivity(), "close_dialog_input_password",
				packageName);
	}

	@Override
	public void dismissAllowingStateLoss() {
		super.dismissAllowingStateLoss();
		StatService.trackCustomEndEvent(getActivity(),
				"show_dialog_input_password", packageName);
		MobclickAgent.onEvent(getActivity(), "close_dialog_input_password",
				packageName);
	}
}
