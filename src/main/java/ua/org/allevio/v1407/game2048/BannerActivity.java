package ua.org.allevio.v1407.game2048;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the banner BeginActivity downloaded. A tap opens its link and closes the banner; so does
 * Back, without the link. BeginActivity then resumes and opens Run.
 */
public class BannerActivity extends Activity {

	/**
	 * The activity builds its own ImageView and has no layout file, so the banner bitmap fills the
	 * screen scaled to fit.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImageView banner = new ImageView(this);
		banner.setScaleType(ImageView.ScaleType.FIT_CENTER);
		banner.setImageBitmap(BeginActivity.bmImg2);
		banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link is trimmed first, so spaces or a line break around the downloaded text
				// do not reach the Uri.
				Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse(BeginActivity.datastring2.trim()));
				startActivity(i1);
				// Finishing after the browser starts means returning from it lands in
				// BeginActivity, not on the banner again.
				finish();
			}
		});
		setContentView(banner);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
