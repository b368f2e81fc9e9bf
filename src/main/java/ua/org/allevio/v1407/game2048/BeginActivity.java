/*
 * Shows a logo screen while two background tasks fetch a banner image and a link text from the
 * network, then opens either the banner screen or the game screen. onResume sets the layout and
 * starts a 100 ms fixed-rate timer. When WIFI or MOBILE is connected, it also launches both
 * downloads, whose results land in the static fields bmImg2 and datastring2. StepLogoMenu counts
 * its calls and starts the banner screen once both results are present, or starts Run and finishes
 * if the count passes max_wait_time first. marker_run_banner records that the banner was shown, so
 * the next onResume goes straight to Run.
 */
package ua.org.allevio.v1407.game2048;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;

	public class BeginActivity extends Activity {

	    /**
	     * Public and static, so these outlive this instance; null means the result has not arrived
	     * or the download produced nothing.
	     */
	    public static Bitmap bmImg2 = null;
		public static String datastring2 = null;
		static final String DEBUG_TAG = "+++ImageDownloader+++";
		Timer t_logo_menu = null;
		/**
		 * Number of StepLogoMenu calls allowed before giving up on the banner; it rises from 40 to
		 * 150 once the link URL stream opens.
		 */
		private int max_wait_time = 40;
		private String imageUrl = "http://banner-host.example/banner_2048/banner.jpg";
		private String linkUrl = "http://banner-host.example/banner_2048/link.txt";
		private int cnt_tim = 0;
		/**
		 * Set once the banner screen has been started; it blocks a second start and the timeout
		 * branch, and makes onResume forward to Run.
		 */
		private boolean marker_run_banner = false;
		final int PROGRESS_DLG_ID = 666;
		
			  /**
			   * Returns true as soon as any network whose type name is WIFI or MOBILE, in any
			   * letter case, reports connected; other types are skipped, and a null manager or
			   * list gives false.
			   */
			  private boolean hasInternetConnection() { // проверка наличия подключения к Интернет 
			       ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			        if (cm != null) {
			            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			            if (netInfo != null)
			                for (NetworkInfo ni : netInfo) {
			                    if (ni.getTypeName().equalsIgnoreCase("WIFI"))
			                        if (ni.isConnected())
			                        {return true;}
			                    if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
			                        if (ni.isConnected())
			                        {return true;}
			                }
			        }
			        {return false;}
			     }
	
		   @Override
		    public void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		   }

	    @Override
	    public void onStart() {
	        super.onStart();
		}
	          
	    @Override
		protected void onResume() {
			super.onResume();
	        // Returning from the banner screen: skip the logo and go to the game, finishing this
	        // activity so Back does not land on it.
	        if(marker_run_banner) {
		        Intent i1 = new Intent(this, Run.class);
				startActivity (i1);
				finish();
	       	}
	        else{
				setContentView(R.layout.logo_layout);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				                     WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

				// создаю таймер смены окон
				t_logo_menu = new Timer();
				// Ticks start at once and repeat every 100 ms; onPause cancels this timer, so each
				// resume makes a fresh one and restarts the count.
				t_logo_menu.scheduleAtFixedRate(new StepUpdaterLogoMenu(BeginActivity.this), 0, 100);
				cnt_tim=0;
				// загружаю с Инета баннер и ссылку
		        if(bmImg2!=null){
		        	// Drops a bitmap left from an earlier resume and frees its pixels, so only a
		        	// download from this round can trigger the banner.
		        	bmImg2.recycle();
		        	bmImg2 = null;
		        }
		        if(hasInternetConnection()){
		        	// Clearing the text as well means both results must come from this round.
		        	datastring2 = null;
		        	marker_run_banner = false;
		        	new DownloadLinkTask().execute(linkUrl);
		        	new DownloadImageTask().execute(imageUrl);
		        }
	        }
	    }

		@Override
	    public void onStop() {
	        super.onStop();
		}
	    
		@Override
	    protected void onPause() {
	    	super.onPause();
	    	// Stopping the timer here keeps ticks from running while the activity is not in the
	    	// foreground.
	    	t_logo_menu.cancel();
	    	t_logo_menu.purge();
	    }
			
		@Override
		public void onBackPressed() {	// отключаю кнопку
		}

		/**
		 * Example: with no banner, the count reaches 41 on the 41st call after a reset, which
		 * exceeds 40 and starts Run. If the link stream opened, 151 calls are needed instead. Once
		 * the banner starts, marker_run_banner stays true, so the timeout branch no longer fires.
		 */
		public void StepLogoMenu() {
			cnt_tim ++;
			if(bmImg2!=null&&datastring2!=null&&marker_run_banner==false){
		        marker_run_banner=true;
		    	cnt_tim=0;
	            Intent i1 = new Intent(BeginActivity.this, BannerActivity.class);
				startActivity (i1);
		   }
	       if (cnt_tim>max_wait_time && marker_run_banner==false) {
	    	  cnt_tim=0;
	          Intent i1 = new Intent(BeginActivity.this, Run.class);
			  startActivity (i1);
			  finish();
	       }
		}

		class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	        @Override 
	        protected Bitmap doInBackground(String... params) { 
	            publishProgress(); 
	            String url = "";
	            
	            if (params.length > 0)
	                url = params[0];
	            
	            Bitmap bmImg = null;
	            InputStream input=null;
	            
	            try {
	     	        URL urlConn = new URL(url);
	     	        input = urlConn.openStream();
	    	    } catch (MalformedURLException e) {
	    	      Log.d(DEBUG_TAG, "Oops, Something wrong with URL...");
	    	      e.printStackTrace();
	    	    }
	    	    catch (IOException e) {
	  	      	Log.d(DEBUG_TAG, "Oops, Something wrong with inpur stream...");
	  	      	e.printStackTrace();
	  	   		}		     	     
	            // If the stream failed to open, input is null here and the decode yields null, so
	            // bmImg2 stays null and the timeout decides.
	            bmImg = BitmapFactory.decodeStream(input); 
	            if (input != null) try { input.close(); } catch (IOException e) { }
	            
	            return bmImg; 
	        } 
	         
	        @Override 
	        protected void onPostExecute(Bitmap result) { 
	            super.onPostExecute(result);
		        // Runs on the UI thread and publishes the result for StepLogoMenu to pick up.
		        bmImg2 = result;
	         }
		}
		
		class DownloadLinkTask extends AsyncTask<String, Void, String> {
	        @Override 
	        protected String doInBackground(String... params) { 
	            publishProgress(); 
	            String url = "";
	            
	            if (params.length > 0)
	                url = params[0];
	            
	            InputStream input = null;
	            String content = null;
	    	    try {
	     	        URL urlConn = new URL(url);
	     	        input = urlConn.openStream();
	     	        max_wait_time = 150;
	     	        content = convertStreamToString(input);
	    	    } catch (MalformedURLException e) {
	    	      Log.d(DEBUG_TAG, "Oops, Something wrong with URL...");
	    	      e.printStackTrace();
	    	    }
	    	    catch (IOException e) {
	  	      		Log.d(DEBUG_TAG, "Oops, Something wrong with inpur stream...");
	  	      		e.printStackTrace();
	  	   		} 	
				// Null on any failure, so datastring2 stays null and the banner path is not taken.
				return content; 
	        } 
	         
	        @Override 
	        protected void onPostExecute(String result) { 
	            super.onPostExecute(result);
	            BeginActivity.datastring2 = result;
	         }
	         
	        /**
	         * Reads the whole stream as UTF-8 in 1024-char chunks and closes it even if reading
	         * throws; a null stream yields an empty string.
	         */
	        String convertStreamToString(InputStream is)
	                throws IOException {
	            if (is != null) {
	                Writer writer = new StringWriter();

	                char[] buffer = new char[1024];
	                try {
	                    Reader reader = new BufferedReader(
	                            new InputStreamReader(is, "UTF-8"));
	                    int n;
	                    while ((n = reader.read(buffer)) != -1) {
	                        writer.write(buffer, 0, n);
	                    }
	                } finally {
	                    is.close();
	                }
	                return writer.toString();
	            } else {
	                return "";
	            }
	        }
		}
}
