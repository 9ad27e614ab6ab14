package youtube;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SeldeRen.videos.R;
import com.SeldeRen.videos.activities.BaseActionBarActivity;
import com.squareup.picasso.Picasso;

/**
 * One video: its title, description and thumbnail; the play control hands the YouTube id to the
 * system viewer.
 */
public class VideoDescriptiuonActivity extends BaseActionBarActivity
{
	private String path;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen's layout goes into the base class's rlAddView holder below the shared bar; it
		// is inflated detached and then added once.
		View view = inflater.inflate(R.layout.activity_video_description, rlAddView, false);
		rlAddView.addView(view);

		Intent intent = getIntent();
		// The id is kept in a field because onClick builds the watch address from it long after
		// onCreate has returned.
		path = intent.getStringExtra("keyPath");
		String title = intent.getStringExtra("keyTitle");
		// Title and description may carry HTML tags, which the two text views render through
		// Html.fromHtml.
		setActionBarName(title);
		((TextView) findViewById(R.id.tvTitle)).setText(Html.fromHtml(title));
		((TextView) findViewById(R.id.tvDescription)).setText(Html.fromHtml(intent.getStringExtra("keyDescription")));
		ImageView thumbnail = findViewById(R.id.ivThumbnail);
		// The same drawable shows while loading and on failure, so an unknown id still leaves a
		// picture in place.
		Picasso.with(this).load("http://img.youtube.com/vi/" + path + "/0.jpg").placeholder(R.drawable.no_thumbnail).error(R.drawable.no_thumbnail).into(thumbnail);
		findViewById(R.id.btnPlay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btnPlay) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + path)));
		} else {
			// Other clicks, such as the bar's back button, fall through to the base class, which
			// ScreensTest shows finishing the screen.
			super.onClick(v);
		}
	}
}
