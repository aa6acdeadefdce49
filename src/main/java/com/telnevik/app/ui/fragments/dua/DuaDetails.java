/*
 * Shows one entry from the parallel `dua_title` and HTML `dua_details` string arrays, chosen by
 * the "pos" argument, and plays the matching raw audio clip. `playSong` rebuilds the shared
 * `MediaPlayer` for the current index and sets the seek bar's maximum to the clip length in
 * milliseconds. It also starts a 100 ms polling runnable that moves the seek bar and the
 * elapsed-time label. Next and previous wrap `pos` over 0..10 and reload both text and audio,
 * while the play button toggles pause and start. The lifecycle callbacks pause, stop and release
 * the player, onResume calls `playSong` again, and a pinch on the description rescales its text.
 */
package com.telnevik.app.ui.fragments.dua;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Utilities;

import java.util.concurrent.TimeUnit;

public class DuaDetails extends Fragment implements View.OnClickListener {
	AssetFileDescriptor afd;
	private TextView txtTitle, txtDesc, txtTitle1,titleTxtView;
	private ImageView imageView, imageView1;
	private String[] strDesc, strTitle;
	private Context context;
	String shareUrl;
	private ImageButton imgbtnNext, imgbtnPrev, imgbtnPlay;
	private final Handler mHandler = new Handler();
	private final Runnable updateUI = new Runnable() {
		@Override
		public void run() {
			try {

				elapsedtime.setText(mediaPlayer.getCurrentPosition()
						/ mediaPlayer.getDuration() * 100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Last progress value reported by the seek bar; it is only applied with `seekTo` when the user
	 * lifts their finger, so dragging does not seek on every step.
	 */
	int progressChanged = 0;
	private Handler myHandler = new Handler();
	private double startTime = 0;
	private double finalTime = 0;

	MediaPlayer mediaPlayer;
	/**
	 * Playback position in milliseconds, recorded in `onPause`.
	 */
	private int media_length;
	View view;
	private TextView elapsedtime, completetime;
	private CheckNetwork isNetwork = new CheckNetwork();
	private MyToast myToast = new MyToast();
	private SeekBar playbackBar = null;

	/**
	 * Index shared by `strTitle`, `strDesc` and `rawMusic`; the next and previous handlers keep it
	 * within 0..10 to match the eleven clips below.
	 */
	private int pos = 0;

	/**
	 * Eleven clips, indexed by `pos`; their order must line up with the `dua_title` and
	 * `dua_details` arrays.
	 */
	private int[] rawMusic = { R.raw.a0, R.raw.a1, R.raw.a2, R.raw.a3,
			R.raw.a4, R.raw.a5, R.raw.a6, R.raw.a7, R.raw.a8, R.raw.a9,
			R.raw.a10 };
	private Handler durationHandler = new Handler();
	/**
	 * Reposts itself every 100 ms. An exception, for example from a released player, skips the
	 * repost and so ends the loop. Example: a position of 125000 ms gives minutes 2 and seconds
	 * 125 - 120 = 5, shown as "2 : 5" because the seconds are not zero-padded.
	 */
	private Runnable updateSeekBarTime = new Runnable() {
		public void run() {
			// get current position
			try {
				playbackBar.setProgress(mediaPlayer.getCurrentPosition());
				Long l1 = new Long(mediaPlayer.getCurrentPosition());
				long minutes = 0, seconds = 0;
				String millis = Long.toString(l1.longValue());
				minutes = TimeUnit.MILLISECONDS.toMinutes(Long
						.parseLong(millis));
				seconds = TimeUnit.MILLISECONDS.toSeconds(Long
						.parseLong(millis)) - TimeUnit.MINUTES
						.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Long
								.parseLong(millis)));
				elapsedtime.setText(String.format("%d : %d", minutes, seconds));
				durationHandler.postDelayed(this, 100);
			} catch (Exception e) {
			}
		}
	};

	ScaleGestureDetector scaleGestureDetector;
	 @Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        Utilities.changeStatusbarColor(getContext());
	    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Detaches a view kept from an earlier call from its old parent; a fresh view is then
		// inflated and replaces it.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		try {
			view = inflater.inflate(R.layout.dua_details, container, false);

			context = getActivity().getApplicationContext();
			// Supplied by `DuaListFragment` as the tapped row index. Any exception in this block
			// is swallowed, and the view, possibly only partly wired, is still returned.
			pos = getArguments().getInt("pos");

			strTitle = getResources().getStringArray(R.array.dua_title);
			strDesc = getResources().getStringArray(R.array.dua_details);

			imgbtnNext = (ImageButton) view.findViewById(R.id.imgbtnDDNext);
			imgbtnNext.setOnClickListener(this);

			imgbtnPlay = (ImageButton) view
					.findViewById(R.id.imgbtnDDPlayStop);
			imgbtnPlay.setOnClickListener(this);

            imgbtnPrev = (ImageButton) view.findViewById(R.id.imgbtnDDPrevious);
            imgbtnPrev.setOnClickListener(this);

			elapsedtime = (TextView) view.findViewById(R.id.remainingtime);
			completetime = (TextView) view.findViewById(R.id.completetime);

			titleTxtView = (TextView) view.findViewById(R.id.title_text);
            titleTxtView.setBackgroundColor(Color.parseColor("#00000000"));
            titleTxtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titleTxtView.setOnClickListener(this);

            imgview = (ImageView)view.findViewById(R.id.imageView);
            imgview.setVisibility(View.VISIBLE);
            imgview.setImageResource(R.drawable.share_new);
            imgview.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.MULTIPLY);
            imgview.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.MULTIPLY);
            imgview.setOnClickListener(this);

			txtDesc = (TextView) view.findViewById(R.id.txtDDDesc);

			txtTitle = (TextView) view.findViewById(R.id.txtDDTitle);

			txtDesc = (TextView) view.findViewById(R.id.txtDDDesc);
			scaleGestureDetector = new ScaleGestureDetector(getActivity(),new ScaleListener());
			// multi-touch gestures on the text are used for pinch-zooming the text size
			txtDesc.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {

					// Only multi-pointer events reach the scale detector. Single-finger touches
					// fall through and are still consumed, because the listener always returns
					// true.
					if (event.getPointerCount() != 1) {
						switch (event.getAction()) {

							case MotionEvent.ACTION_DOWN:

								// Stops a scrolling parent from taking over the gesture while a
								// pinch is in progress; the flag is cleared on `ACTION_UP`.
								view.getParent().requestDisallowInterceptTouchEvent(true);
								scaleGestureDetector.onTouchEvent(event);
								break;

							case MotionEvent.ACTION_UP:

								view.getParent().requestDisallowInterceptTouchEvent(false);

								break;

							case MotionEvent.ACTION_MOVE:
								view.getParent().requestDisallowInterceptTouchEvent(true);
								scaleGestureDetector.onTouchEvent(event);

								break;

						}
					}
					return true;
				}
			});
			txtDesc.setText(Html.fromHtml(strDesc[pos]));

			txtTitle.setText(strTitle[pos]);

			imageView = (ImageView) view.findViewById(R.id.imageView);
			// Uses the same id as `imgview`, so this hides the share icon made visible above until
			// `onResume` shows `imgview` again.
			imageView.setVisibility(View.INVISIBLE);

			imageView1 = (ImageView) view.findViewById(R.id.imageView1);
			imageView1.setVisibility(View.INVISIBLE);

			txtTitle1 = (TextView) view.findViewById(R.id.title_text);

            txtTitle1.setText(getResources().getString(R.string.travel_dua));

			playbackBar = (SeekBar) view.findViewById(R.id.volume_bar);
			playbackBar.setPadding(0, 0, 0, 0);

			// Runs before the seek bar listener is attached, so the setProgress calls inside
			// `playSong` here do not touch `progressChanged`.
			playSong(pos);

			playbackBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							mediaPlayer.seekTo(progressChanged);
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							progressChanged = progress;
						}
					});

		} catch (Exception e) {
		}
		return view;
	}

	ImageView imgview;
	

	@Override
	public void setUserVisibleHint(boolean isFragmentVisible_) {
		super.setUserVisibleHint(isFragmentVisible_);
	}

	/**
	 * Switches the shared player to the clip at `position`; every exception is printed and
	 * swallowed, leaving the previous UI state.
	 */
	public void playSong(int position) {

		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					public boolean onError(MediaPlayer player,
							int what, int extra) {
						return false;
					}
				});

				mediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							public void onPrepared(
									MediaPlayer player) {
								player.start();
							}
						});
			}
			// Releases the previous player before creating the one for the requested clip, so only
			// one instance holds audio resources.
			mediaPlayer.release();
			// `MediaPlayer.create` returns a prepared but unstarted player; callers that want
			// sound call `start()` afterwards, as the next and previous handlers do.
			mediaPlayer = MediaPlayer.create(getActivity(), rawMusic[position]);
			playbackBar.setMax(mediaPlayer.getDuration());
			finalTime = mediaPlayer.getDuration();
			startTime = mediaPlayer.getCurrentPosition();
			// Duration is in milliseconds. Example: 95000 gives ss = 35 and mm = 1, shown as
			// "1:35".
			int ss = (mediaPlayer.getDuration() / 1000) % 60;
			int mm = (mediaPlayer.getDuration() / 60000) % 60;
			int hh = (mediaPlayer.getDuration() / 3600000) % 24;

			completetime.setText(mm + ":" + ss);
			playbackBar.setProgress(mediaPlayer.getCurrentPosition());
			// Starts the 100 ms polling loop in `updateSeekBarTime`.
			playbackBar.postDelayed(updateSeekBarTime, 100);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Runnable UpdateSongTime = new Runnable() {
		public void run() {
			try {
				playbackBar.setProgress(mediaPlayer.getCurrentPosition());
				myHandler.postDelayed(this, 100);
			} catch (Exception e) {
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Pauses playback and stops the seek bar loop when the fragment leaves the foreground; the
		// icon is reset to play to match.
		mediaPlayer.pause();
		durationHandler.removeCallbacks(updateSeekBarTime);
		mHandler.removeCallbacks(UpdateSongTime);
		media_length = mediaPlayer.getCurrentPosition();
		imgbtnPlay.setImageResource(R.drawable.play);
		try {
			if (imgview != null) {

				imgview.setVisibility(View.INVISIBLE);


			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (imgview != null) {
				imgview.setVisibility(View.VISIBLE);


			}

		} catch (Exception e) {
		}
		// Recreates the player for `pos`, so playback returns to the start of the clip in an
		// unstarted state.
		playSong(pos);

	}

	@Override
	public void onStop() {
		super.onStop();
		mediaPlayer.stop();
		imgbtnPlay.setImageResource(R.drawable.play);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.imgbtnDDNext:
				// Wraps from the last entry (10) back to 0; previous does the reverse.
				if (pos < 10)
					pos += 1;
				else
					pos = 0;
				txtDesc.setText(Html.fromHtml(strDesc[pos]));

				txtTitle.setText(strTitle[pos]);
				playSong(pos);
				// Needed because `playSong` leaves the new player unstarted.
				mediaPlayer.start();
				imgbtnPlay.setImageResource(R.drawable.pause);
				break;

			case R.id.imgbtnDDPlayStop:
				// Toggles on the player's actual state rather than on the button icon.
				if (mediaPlayer.isPlaying()) {
					if (mediaPlayer != null) {
						mediaPlayer.pause();
						imgbtnPlay.setImageResource(R.drawable.play);
					}

				} else {
					if (mediaPlayer != null) {
						mediaPlayer.start();
						imgbtnPlay.setImageResource(R.drawable.pause);
					}

				}
				break;
			case R.id.imgbtnDDPrevious:
                if (pos > 0)
                    pos -= 1;
                else
                    pos = 10;
                txtDesc.setText(Html.fromHtml(strDesc[pos]));
                txtTitle.setText(strTitle[pos]);
                playSong(pos);
                mediaPlayer.start();
                imgbtnPlay.setImageResource(R.drawable.pause);
                break;
                case R.id.imageView:
				// The shared text ends with the current index, so it identifies the entry shown.
				shareUrl = "ht.appstage.co/prayertimes/traveldua/"
						+ pos;
				try {
					Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent
							.putExtra(android.content.Intent.EXTRA_TEXT,
									shareUrl);

					sharingIntent.putExtra(
							android.content.Intent.EXTRA_SUBJECT,
							"I found this Dua ");

					// Lets the user pick the receiving app. A failure is printed and does not
					// reach the outer catch.
					startActivity(Intent.createChooser(sharingIntent,getResources().getString(R.string.share_with)));

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;


			}
		} catch (Exception e) {
		}

	}
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
		float startTextSize;

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			startTextSize = txtDesc.getTextSize();
			return super.onScaleBegin(detector);
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scaleFactor = detector.getScaleFactor();
			// `getScaleFactor` is relative to the previous scale event, so multiplying the current
			// size compounds the steps. Example: 40 px × 1.05 = 42 px, then 42 × 1.05 = 44.1 px.
			float finalTextSize = txtDesc.getTextSize() * scaleFactor;
			txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,finalTextSize);

			float finalTextSizeRes = txtDesc.getTextSize();
			return true;
		}
	}
}
