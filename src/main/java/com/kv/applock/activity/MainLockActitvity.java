/*
 * Shows the installed apps in a paged grid, twelve per page, and lets the user toggle which ones
 * are locked. The main button then starts locking. While this screen is open the lock service is
 * stopped. Each tap on a grid item flips that app's locked flag, adds or removes it in
 * LockedAppStore, and hands the list back to the adapter. The arrow views and the D-pad keys move
 * the selection a screen at a time, with wraparound. The main button posts message 1 to handler,
 * which opens the next step and closes this screen, and every pause broadcasts APPLOCK_CHANGED.
 */
package com.kv.applock.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kv.applock.R;
import com.kv.applock.adapter.AppGridAdapter;
import com.kv.applock.data.LockedAppStore;
import com.kv.applock.model.AppInfo;
import com.kv.applock.service.LockAppService;
import com.kv.applock.util.AppHelper;
import com.kv.applock.util.Config;
import com.kv.applock.util.LockState;
import com.kv.applock.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MainLockActitvity extends Activity implements View.OnClickListener, View.OnTouchListener {

	GridView appGrid;
	LinearLayout pageIndicatorLayout;
	ImageView leftArrowView;
	ImageView rightArrowView;
	FrameLayout contentFrame;
	private Button mainButton;
	private AppGridAdapter adapter;
	ArrayList<AppInfo> appList;
	int currentIndex = 0;
	private TextView titleView;
	/**
	 * pageCount is derived in initViews, and currentPage is reset to 0 there; the arrow handling
	 * reads the page from the adapter instead.
	 */
	private int pageCount = 0;
	private int currentPage = 0;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		// If the layout or the view setup throws, a toast is shown and the activity finishes.
		try {
			setContentView( R.layout.tvlock_main );
			initViews();
		} catch (Exception e) {
			Toast.makeText(this, "", Toast.LENGTH_LONG).show();
			finish();
			e.printStackTrace();
		}

		setGridListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart( getClass().getSimpleName() ); // 统计页面
		MobclickAgent.onResume( this ); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( getClass().getSimpleName() );
		MobclickAgent.onPause( this );
		// Sent on every pause, so receivers of APPLOCK_CHANGED hear of it whether the screen is
		// finishing or only covered.
		sendBroadcast( new Intent( "android.intent.action.APPLOCK_CHANGED" ) );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void initViews() {

		// Stops the running lock service and clears its flag, so it is not running while the list
		// is edited; handler starts a service again when locking is enabled.
		if (LockAppService.isRunning) {
			Intent i = new Intent();
			i.setClass(this, LockAppService.class);
			stopService(i);
			LockAppService.isRunning = false;
		}

		titleView = (TextView)findViewById( R.id.title );
		String titleStr = getString( R.string.app_name ) + "" + AppHelper.getTitleInfo( this );
		titleView.setText( titleStr );
		mainButton = (Button)findViewById( R.id.main_button );
		mainButton.setOnKeyListener( keyListener );
		mainButton.setOnClickListener( this );
		leftArrowView = (ImageView)findViewById( R.id.app_grid_left );
		rightArrowView = (ImageView)findViewById( R.id.app_grid_right );
		leftArrowView.setOnClickListener( this );
		rightArrowView.setOnClickListener( this );
		// The button gets its "open" background only when locking is already enabled.
		if (LockState.lockEnabled) {
			mainButton.setBackgroundResource( R.drawable.tvlock_button_open );
		}
		appGrid = (GridView)findViewById( R.id.app_grid_new );
		appList = new AppHelper( this ).loadApps( false );
		// When no store instance exists, one is created before loading; loadLockedApps then fills
		// LockedAppStore.lockedApps, which the loop below matches by package name.
		if (LockedAppStore.instance == null) {
			LockAppService.lockedAppStore = new LockedAppStore( this );
		}
		LockedAppStore.loadLockedApps();
		// Mark every installed app that is already in the locked list
		for (int i = 0; i < LockedAppStore.lockedApps.size(); i++) {
			for (int j = 0; j < appList.size(); j++) {
				if (LockedAppStore.lockedApps.get( i ).getPackageName().equals( appList.get( j ).getPackageName() )) {
					appList.get( j ).setLocked( true );
				}
			}
		}
		// Ceiling of apps / 12: 25 apps give 2 + 1 = 3 pages, 24 give exactly 2, and an empty list
		// gives 0 pages and no indicator dots.
		pageCount = appList.size() / 12 + (appList.size() % 12 == 0 ? 0 : 1);
		currentPage = 0;
		Log.e( "", "pageNum = " + pageCount );
		pageIndicatorLayout = (LinearLayout)findViewById( R.id.main_page_img );
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT );
		// One dot per page, with the first drawn as selected; the adapter is handed this layout
		// and the count afterwards.
		for (int i = 0; i < pageCount; i++) {
			ImageView imageView = new ImageView( this );
			if (i == 0) {
				imageView.setBackgroundResource( R.drawable.tvlock_page_select );
			} else {
				imageView.setBackgroundResource( R.drawable.tvlock_page_unselect );
			}
			imageView.setLayoutParams( params );
			pageIndicatorLayout.addView( imageView );
		}
		adapter = new AppGridAdapter( this, appList );
		appGrid.setAdapter( adapter );
		adapter.setPageIndicator( pageIndicatorLayout, pageCount );
		// Selection starts at the first app and the grid takes focus, so D-pad input goes to it
		// first.
		appGrid.setSelection( 0 );
		appGrid.requestFocus();
	}

	private void setGridListeners() {
		appGrid.setOnKeyListener( keyListener );
		appGrid.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {

			}

			@Override
			public void onNothingSelected( AdapterView<?> parent ) {

			}
		} );

		appGrid.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			// position indexes appList directly because the adapter was built on the same list.
			// The flag is set before add, so isLocked() passes true, and setData redraws the grid.
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
				if (appList.get( position ).isLocked()) {
					appList.get( position ).setLocked( false );
					LockedAppStore.remove( appList.get( position ).getPackageName() );
				} else {
					appList.get( position ).setLocked( true );
					LockedAppStore.add( appList.get( position ).getPackageName(), appList.get( position ).getAppName(), appList.get( position ).getIcon(), appList.get( position ).isLocked() );
				}
				adapter.setData( appList );
			}
		} );
	}

	final void refreshGrid() {
		adapter.setData( appList );
	}

	/**
	 * Unlocks every app in memory and empties the whole store, then redraws.
	 */
	final void deselectAll() {
		for (int i = 0; i < appList.size(); i++) {
			if (appList.get( i ).isLocked()) {
				appList.get( i ).setLocked( false );
			}
		}
		LockedAppStore.clearAll();
		adapter.setData( appList );
	}

	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange( View v, boolean hasFocus ) {
		}
	};

	@Override
	public void onClick( View v ) {
		switch (v.getId()) {
		case R.id.main_button:
			handler.sendEmptyMessage( 1 );
			break;
		// Left arrow goes to the first item of the previous page and wraps from page 0 to the
		// last. With 3 pages, page 0 leads to selection 24 and page 2 to selection 12. On any
		// exception the selection falls back to item 0 if the grid is not empty.
		case R.id.app_grid_left:
			try {
				int page = adapter.getCurrentPage();
				if (page == 0) {
					page = pageCount - 1;
				} else {
					page = page - 1;
				}
				appGrid.setSelection( page * 12 );
			} catch (Exception e) {
				if (appGrid.getCount() > 0)
					appGrid.setSelection( 0 );
				e.printStackTrace();
			}
			break;
		// Right arrow wraps to item 0 when the last item is already visible. Otherwise it selects
		// the first item past the visible area; for example, with last visible 11 of 30 it selects
		// 12.
		case R.id.app_grid_right:
			try {
				if (appGrid.getLastVisiblePosition() + 1 == appGrid.getCount()) {
					appGrid.setSelection( 0 );
				} else if (appGrid.getLastVisiblePosition() + 1 < appGrid.getCount()) {
					appGrid.setSelection( appGrid.getLastVisiblePosition() + 1 );
				}
			} catch (Exception e) {
				if (appGrid.getCount() > 0)
					appGrid.setSelection( 0 );
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * True when pos lies in the second visible row, from firstVisible + columns through
	 * firstVisible + 2 * columns - 1; with first visible 12 and 6 columns that is 18 to 23.
	 */
	@SuppressLint( "NewApi" )
	@TargetApi( 11 )
	final boolean isInSecondRow( int pos ) {
		int index = appGrid.getFirstVisiblePosition() + appGrid.getNumColumns();
		int index1 = index + appGrid.getNumColumns() - 1;
		if (pos >= index && pos <= index1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns false for every key, so key events on the grid and the button go on to default
	 * handling and onKeyDown.
	 */
	View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey( View v, int keyCode, KeyEvent event ) {
			return false;
		}
	};

	@SuppressLint( "NewApi" )
	@TargetApi( 11 )
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		// Extends D-pad movement across screen edges; the default handling still runs through the
		// super call at the end.
		int pos = appGrid.getSelectedItemPosition();
		// At the very last item, right wraps to 0. In the rightmost column ((pos + 1) % columns ==
		// 0, for example pos 5 with 6 columns), it jumps to the first hidden item when more items
		// follow.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (appGrid.getLastVisiblePosition() == pos && appGrid.getLastVisiblePosition() + 1 == appGrid.getCount()) {
				appGrid.setSelection( 0 );
			} else if ((pos + 1) % appGrid.getNumColumns() == 0 && appGrid.getLastVisiblePosition() + 1 < appGrid.getCount()) {
				appGrid.setSelection( appGrid.getLastVisiblePosition() + 1 );
			}

		}

		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// Left in the leftmost column steps back two rows of positions unless the grid is
			// already at the top; with 6 columns and first visible 12 it selects 0.
			if (pos % appGrid.getNumColumns() == 0) {
				if (appGrid.getFirstVisiblePosition() != 0) {
					appGrid.setSelection( appGrid.getFirstVisiblePosition() - appGrid.getNumColumns() * 2 );
				}
			}
		}
		// Back plays the slide animations and finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			overridePendingTransition( R.anim.tvlock_translate_up, R.anim.tvlock_translate_down );
			finish();
		}
		return super.onKeyDown( keyCode, event );
	}

	/**
	 * Message 1 comes from the main button. With locking enabled it starts the service from
	 * Config.getServiceClass(). Otherwise, if the boolean preference is false (its default), it
	 * opens Activation1 with come_from set to APP_LOCK_ON; if not, it opens UnlockPassWordTV.
	 * Every branch finishes this activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage( Message msg ) {
			switch (msg.what) {
			case 1:
				if (LockState.lockEnabled) {
					Intent service = new Intent( MainLockActitvity.this, Config.getServiceClass() );
					service.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
					startService( service );
					finish();
				} else if (!PreferenceUtil.getBoolean( com.umeng.analytics.onlineconfig.a.O, false )) {
					Intent intent = new Intent( MainLockActitvity.this, Activation1.class );
					intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
					intent.putExtra( "come_from", Activation1.APP_LOCK_ON );
					startActivity( intent );
					finish();
				} else {
					Intent intent = new Intent( MainLockActitvity.this, UnlockPassWordTV.class );
					intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
					startActivity( intent );
					finish();
				}
				break;
			}
			super.handleMessage( msg );
			return;
		}
	};

	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		Log.i( "", "Activity onTouchEvent!" );
		return super.onTouchEvent( event );
	}

	/**
	 * Returns true, consuming every touch on any view this listener is attached to.
	 */
	@Override
	public boolean onTouch( View v, MotionEvent event ) {
		Log.i( "", "Activity onTouch!" );
		return true;
	}

	/**
	 * ACTION_MOVE events stop here and are never dispatched, so dragging cannot scroll the grid;
	 * other actions pass through normally.
	 */
	@Override
	public boolean dispatchTouchEvent( MotionEvent ev ) {
		Log.i( "", "Activity dispatchTouchEvent!" );
		final int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.dispatchTouchEvent( ev );
	}
}
