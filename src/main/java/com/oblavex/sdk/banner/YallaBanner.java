/*
 * Shows a dimmed dialog that presents one game banner at a time from a Banner list, with title,
 * image and icon, plus previous, next, close and download buttons. The constructor only stores its
 * inputs and builds an ImageSizer. onCreate picks a layout for the orientation, and layoutInit
 * wires the buttons, selects the first banner and sends a view request for it. Previous, next and
 * a horizontal fling all go through bannerManager, which shows a randomly picked banner and sends
 * another view request. Download sends a download request for current_view_idx and opens
 * download_url.
 */
package com.oblavex.sdk.banner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblavex.sdk.R;
import com.oblavex.sdk.common.HttpConnector;
import com.oblavex.sdk.common.ImageDownloader;
import com.oblavex.sdk.model.Banner;
import com.oblavex.sdk.model.GameBanner;
import com.oblavex.sdk.model.SDK_Config;

import java.util.Random;

public class YallaBanner extends Dialog {
	
	// For Gesture Detection
	
	
	private static final int SWIPE_MIN_DISTANCE = 120;
	/**
	 * A fling with more vertical travel than this many pixels is ignored; onScroll reuses the
	 * value as a limit for a single scroll step.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 250;
	/**
	 * Minimum horizontal fling speed, in pixels per second as GestureDetector reports velocity.
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureScanner;
	
	private ImageView img_banner  = null;
	private ImageView banner_icon = null;
	private String    download_url  = null;
	private TextView  text_title  = null;

	private Banner    cross_banner = null;

	public  ImageButton btn_download = null;
	public  ImageButton ibtn_close  = null;
	public  ImageButton ibtn_prev   = null;
	public  ImageButton ibtn_next   = null;
	
	/**
	 * first_idx and viewing_banner_index are positions in getImageList(). current_view_idx is the
	 * shown banner's getIndex() value sent to the server, which need not equal its position.
	 */
	private int first_idx = 0;
	private int viewing_banner_index = 0; 
	private int current_view_idx = 0;
		

	private Context   unity;
	/**
	 * Static, so all instances share it and each constructor call replaces it.
	 */
	public  static Point     display_size;
	private ImageSizer size_table;
	
	public  YallaBanner(Context context, Banner cross_banner,  Point display_size) {
		super(context, R.style.MyDialog);
		this.unity = context;
	
		YallaBanner.display_size = display_size;
		this.cross_banner = cross_banner;

		// Sizes always come from ImageSizer's portrait rows, even in landscape, while the layout
		// and the download image follow the device's real orientation.
		size_table = new ImageSizer(Configuration.ORIENTATION_PORTRAIT,display_size);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setAttributes(getMainLayoutParams());
		// Must come before setContentView, as Android requires; layoutInit runs after it because
		// it finds views in that layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getOrientationLayout());
		
		layoutInit();
	}
	
	private WindowManager.LayoutParams getMainLayoutParams() {
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		
		return lpWindow;
	}
	
	private void layoutInit(){
		// With no images this returns before any listener or the gesture detector is set, so the
		// layout shows with inert buttons.
		if (1 > cross_banner.getImagesCount()) return;
		
		// Sets download_url and current_view_idx, which the download button and the first view
		// request below read.
		GameBanner gameBanner = getFirstBanner();
		
		ibtn_prev = (ImageButton) findViewById(R.id.ibtn_prev);
		Log.d("YallaSDK.Debug", "Banner R.id.ibtn_prev");
		
		Bitmap prev = BitmapFactory.decodeResource(ibtn_prev.getResources(),
				getIdentifierId("left", "drawable"));
		
		ibtn_prev.setImageBitmap(resizer(prev,size_table.getPrevW(),size_table.getPrevH()));
		
		ibtn_prev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Previous does not step backwards: like next, it shows a random banner through
				// bannerManager.
				bannerManager(v);
				
				Animation anim = AnimationUtils.loadAnimation(unity.getApplicationContext(),getIdentifierId("scale_strech","anim"));
				ibtn_prev.startAnimation(anim);

				Log.d("YallaSDK.Debug", "previous click");
			}
		});

		ibtn_next = (ImageButton) findViewById(R.id.ibtn_next);
		Log.d("YallaSDK.Debug", "Banner R.id.ibtn_next");

		Bitmap next = BitmapFactory.decodeResource(ibtn_next.getResources(),
				getIdentifierId("right", "drawable"));
		
		ibtn_next.setImageBitmap(resizer(next,size_table.getNextW(),size_table.getNextH()));

		ibtn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bannerManager(v);
				
				Animation anim = AnimationUtils.loadAnimation(unity.getApplicationContext(),getIdentifierId("scale_strech","anim"));
				ibtn_next.startAnimation(anim);

				Log.d("YallaSDK.Debug", "next click");
			}
		});

		ibtn_close = (ImageButton) findViewById(R.id.ibtn_close);
		Log.d("YallaSDK.Debug", "Banner R.id.ibtn_close");

		Bitmap close = BitmapFactory.decodeResource(ibtn_close.getResources(),
				getIdentifierId("close", "drawable"));
		
		ibtn_close.setImageBitmap(resizer(close,size_table.getCloseW(),size_table.getCloseH()));
		
		
		ibtn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Animation anim = AnimationUtils.loadAnimation(unity.getApplicationContext(), getIdentifierId("scale_strech","anim"));
				ibtn_close.startAnimation(anim);	
						
				Log.d("YallaSDK.Debug", "Banner Close");
				dismiss();
			}
		});

		btn_download = (ImageButton) findViewById(R.id.btn_down);
		Log.d("YallaSDK.Debug", "Banner R.id.btn_down");
		
		Bitmap down = null;
		// The download image is chosen by the current orientation, while its size comes from the
		// portrait row.
		if (unity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			down = BitmapFactory.decodeResource(btn_download.getResources(),
					getIdentifierId("heightdown", "drawable"));
			
		}else if (unity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			down = BitmapFactory.decodeResource(btn_download.getResources(),
					getIdentifierId("widthdown", "drawable"));
			
		}
		Log.d("YallaSDK.Debug", "Y : "+display_size.y +" X : "+display_size.x);
		btn_download.setImageBitmap(resizer(down,size_table.getDownW(),size_table.getDownH()));
		
		btn_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Animation anim = AnimationUtils.loadAnimation(unity.getApplicationContext(), getIdentifierId("scale_strech","anim"));
				btn_download.startAnimation(anim);
		
				
				// The download request uses the index of the banner on screen. download_url and
				// current_view_idx are set together everywhere, so the request and the opened page
				// refer to the same banner.
				String[] download_param = bannerDownloadParam(current_view_idx);	
				getHttpRequest(download_param);
				
				//GO TO WEB
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(download_url));
				unity.startActivity(intent);
				Log.d("YallaSDK.Debug", "download click");
			}
		});

		// Both the banner layout's touch listener and the dialog's onTouchEvent feed this one
		// detector.
		gestureScanner = new GestureDetector(unity, this.mGestureListener);

		LinearLayout linear = (LinearLayout) findViewById(R.id.banner_layout);
		linear.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureScanner.onTouchEvent(event);
			}
		});
		
		img_banner = (ImageView) findViewById(R.id.game_image_view);
		text_title = (TextView) findViewById(R.id.game_title);
		banner_icon = (ImageView) findViewById(R.id.game_icon);
				
		text_title.setText(gameBanner.getSubject());
		
		// current_view_idx is the index of the banner that getFirstBanner returned.
		String[] view_param = bannerViewParam(current_view_idx);		
		getHttpRequest(view_param);
			
		//banner view
		String image_url =  cross_banner.getBaseUrl() + gameBanner.getImage();			
		// The base URL and the relative path are joined directly, with no separator added.
		new ImageDownloader(img_banner).execute(image_url);
		
		//banner icon
		String icon_url = cross_banner.getBaseUrl() + gameBanner.getIcon();
		new ImageDownloader(banner_icon).execute(icon_url);
	}
	
	private int getOrientationLayout(){
		// Returns a layout id found by name for the current orientation. Any other orientation
		// value gives 0, the same value getIdentifier returns for a missing name.
		if (unity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.d("YallaSDK.Debug", "ORIENTATION_PORTRAIT");
			return getIdentifierId("cross_banner_p", "layout");
		} else if (unity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d("YallaSDK.Debug", "ORIENTATION_LANDSCAPE");
			return getIdentifierId("cross_banner_l", "layout");
		}
		return 0;
	}
	
	private void bannerManager(View v) {
		
		if (1 > cross_banner.getImagesCount()) return;
		
		// The view request goes out for the new banner before the title and images change.
		GameBanner gameBanner = bannerPicker();

		//banner view
		String[] view_param = bannerViewParam(gameBanner.getIndex());		
		getHttpRequest(view_param);
		
		String image_url =  cross_banner.getBaseUrl() + gameBanner.getImage();			
		download_url = gameBanner.getStoreURL();	
		current_view_idx = gameBanner.getIndex();
		text_title.setText(gameBanner.getSubject());

		
		String icon_url = cross_banner.getBaseUrl() + gameBanner.getIcon();
	
		
		new ImageDownloader(img_banner).execute(image_url);
		new ImageDownloader(banner_icon).execute(icon_url);
		
	}
	
	/**
	 * Finds the list item whose getIndex() equals getFirstIdx() and stores its list position in
	 * first_idx and, as the last pick, in viewing_banner_index. Sets download_url and
	 * current_view_idx from the banner it returns, item 0 when none matches.
	 */
	private GameBanner getFirstBanner() {

		for (int i = 0; i < cross_banner.getImagesCount(); i++) {
			if (cross_banner.getFirstIdx() == cross_banner.getImageList().get(i).getIndex()) {
				first_idx = i;
				viewing_banner_index = i;
				
				//for first get action
				current_view_idx = cross_banner.getImageList().get(i).getIndex();
				download_url = cross_banner.getImageList().get(i).getStoreURL();
				
				Log.d("YallaSDK.Debug", "found first banner in Cross-Banner.. ");
				return cross_banner.getImageList().get(i);
			}
		}
	
		// Reached only when no banner matches getFirstIdx(). first_idx and viewing_banner_index
		// keep their earlier values (0 on a new dialog). The count check in layoutInit ensures
		// item 0 exists.
		current_view_idx = cross_banner.getImageList().get(0).getIndex();
		download_url = cross_banner.getImageList().get(0).getStoreURL();
		return cross_banner.getImageList().get(0);
	}
	
	/**
	 * Draws random list positions up to 20 times and stops at the first that differs from
	 * viewing_banner_index. The loop always runs, so the result is the last draw; for example,
	 * with 3 images, current 1 and draws 1, 1, 2, position 2 is returned. With one image every
	 * draw is 0, so that banner shows again and viewing_banner_index is unchanged.
	 */
	private GameBanner bannerPicker() {
		Random random = new Random();
		int index = first_idx;
		
		for (int i = 0; i < 20; i++) {
			index = random.nextInt(cross_banner.getImagesCount());
			
			if (viewing_banner_index != index) {
				viewing_banner_index = index;
				break;
			}
		}
		return cross_banner.getImageList().get(index);
	}

	private Bitmap resizer(Bitmap bitmap,int w,int h) {
		// Scales to exactly w by h with filtering, ignoring the source's aspect ratio.
		return Bitmap.createScaledBitmap(bitmap,w,h,true);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent me) {
	   // gestureScanner is null when the banner has no images.
	   if (gestureScanner == null) return super.onTouchEvent(me);
	   return gestureScanner.onTouchEvent(me);
	}
	
	private GestureDetector.OnGestureListener mGestureListener =  new GestureDetector.OnGestureListener() {
		
		@Override
		public void onShowPress(MotionEvent e) {
			
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.d("YallaSDK.Debug","onSingleTap(On Click)");
			return false;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Only logs. It needs over 100 pixels of total vertical travel and one scroll step
			// over 250 pixels, and returns false so the event is not reported as consumed.
			if (e1.getY() - e2.getY() > 100 && Math.abs(distanceY) > SWIPE_MAX_OFF_PATH) {
				Log.d("YallaSDK.Debug","onScroll UP");
			} else if (e2.getY() - e1.getY() > 100 && Math.abs(distanceY) > SWIPE_MAX_OFF_PATH) {
				Log.d("YallaSDK.Debug","onScroll DOWN");
			}
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
			Log.d("YallaSDK.Debug","Long Click");
		}
		
	
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Flings that drift more than 250 pixels vertically are ignored. Otherwise a move of
			// over 120 pixels either way at over 200 px/s shows a random banner; for example, x
			// 400 to x 250 at -900 px/s counts as a left swipe.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;

			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				Log.d("YallaSDK.Debug", "Left Swipe Gesture");
				bannerManager(getWindow().getDecorView());
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				Log.d("YallaSDK.Debug", "Right Swipe Gesture");
				bannerManager(getWindow().getDecorView());
			}
			
			return false;
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	};
	
	private void getHttpRequest(String[] params){
		// params[0] is the endpoint and is only logged here; the whole array, endpoint first and
		// then the query pairs, goes to HttpConnector.
		Log.d("YallaSDK.Debug", "getHttpRequest : "+params[0]);
		new HttpConnector().execute(params);
	}
	private String[] bannerViewParam(int idx){
		// For idx 7 this gives {API_VIEW, "crossidx=7", "appkey=" + API_APPKEY};
		// bannerDownloadParam builds the same shape with API_DOWNLOAD.
		String url    = SDK_Config.API_VIEW;
		String c_idx  = "crossidx=" + idx;
		String appkey = "appkey=" + SDK_Config.API_APPKEY;
		
		return new String[] {url,c_idx,appkey};
		
	}
	private String[] bannerDownloadParam(int idx){
		String url    = SDK_Config.API_DOWNLOAD;
		String c_idx  = "crossidx=" + idx;
		String appkey = "appkey=" + SDK_Config.API_APPKEY;
		
		return new String[] {url,c_idx,appkey};
		
	}
	private int getIdentifierId(String target,String type) {
		// Looks resources up by name in the context's package and returns 0 when no resource of
		// that name and type exists.
		return unity.getResources().getIdentifier(target,type, unity.getPackageName());
	}
}
