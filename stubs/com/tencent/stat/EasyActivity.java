package com.tencent.stat;

import android.app.Activity;

/**
 * Stand-in for the Tencent MTA statistics SDK's activity base class, which isn't available here:
 * a plain Activity that tracks nothing.
 */
public class EasyActivity extends Activity {
}
