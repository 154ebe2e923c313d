/*
 * Shows the finished image and hands it to other apps. The image location comes from the static
 * string gallery.save_uri, which each share path reads at click time, and gallery.bmOverlay is the
 * preview fallback. Each per-app button checks with appInstalledOrNot that a fixed package exists.
 * It then sends an ACTION_SEND image intent limited to that package, or shows a toast. Leaving
 * through back or the home text clears MainPage.get_img, recycles MainPage.image_foreground when
 * it is set, finishes this activity and starts MainPage anew.
 */
package garrevik.photosuit;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import paradva.nikunj.nikads.view.RateDialog;

import vivek_hirpara.policephotosuit.R;

public class ShareActivity1 extends AppCompatActivity {

	ImageView ivmainimage;
	public static String path;
	boolean showing;
	String TAG;

	TextView tvhome;

	SharedPreferences preferences;

	ImageView share_whatsapp, share_facebook, share_instagram, share_skype,
			share_twitter, share_pinterest;

	private Runnable showAdRunnable;




	/**
	 * Replaces the default back behaviour: instead of returning to whatever lies below in the
	 * stack, it drops the shared MainPage image state and opens a new MainPage. finish() only
	 * queues the close, so the startActivity call after it still runs.
	 */
	@Override
	public void onBackPressed() {
		MainPage.get_img = null;

		if (MainPage.image_foreground != null) {
			MainPage.image_foreground.recycle();
		}
		Intent in = new Intent(ShareActivity1.this, MainPage.class);
		finish();
		startActivity(in);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share1);

		Log.e("Now *********//// : ", "get_URI is : " + gallery.save_uri);

		tvhome = findViewById(R.id.tvhome);
		ivmainimage = findViewById(R.id.ivshareimage);
		share_whatsapp = findViewById(R.id.sharewhatsapp);
		share_facebook = findViewById(R.id.share_facebook);
		share_instagram = findViewById(R.id.share_instagram);
		share_skype = findViewById(R.id.share_skype);
		share_twitter = findViewById(R.id.share_twitter);
		share_pinterest = findViewById(R.id.share_pinterest);

		// Builds a two-button rate dialog from custom_rate_dialog. Cancel only dismisses it, while
		// ok opens the rateus_url string and then dismisses it. The transparent window background
		// leaves the layout's own backgrounds as the visible shape.
		final Dialog dialog = new Dialog(ShareActivity1.this, R.style.cust_dialog);
		dialog.setContentView(R.layout.custom_rate_dialog);
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparant);
		TextView cancelButton = dialog.findViewById(R.id.rcanclebutton);
		TextView okButton = dialog.findViewById(R.id.rokbutton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_VIEW with no target package lets the system pick whichever app handles
				// the parsed URL.
				Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.rateus_url)));
				startActivity(intent);
				dialog.dismiss();
			}
		});

		// The library RateDialog is created and shown every time onCreate runs.
		new RateDialog().createRateDialog(ShareActivity1.this).show();
		// The Handler is bound to the looper of the thread running onCreate, the main thread, so
		// the preview is loaded there 500 ms later, after the rate dialog has been shown.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Here gallery.save_uri is parsed as URI text, while the share methods wrap it
				// with Uri.fromFile as a file path. An absolute path parses to a URI with no
				// scheme, and setImageURI then loads it by treating the text as a file path.
				Uri get_URI = Uri.parse(gallery.save_uri);
				Log.e("Now uri is ", " : " + get_URI);
				if (get_URI == null) {
					ivmainimage.setImageBitmap(gallery.bmOverlay);
				} else {
					ivmainimage.setImageURI(get_URI);
				}
			}
		}, 500);

		// Each share button only delegates to its init method; the share_pinterest button calls
		// initShareIntentgoogle, the generic chooser share.
		share_pinterest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initShareIntentgoogle();

			}
		});
		share_twitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initShareIntenttwitter();

			}
		});
		share_skype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initShareIntentskype();

			}
		});

		share_instagram.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initShareIntentinstagram();

			}
		});

		share_facebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				initShareIntentFacebook();

			}
		});

		share_whatsapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The install check and the ActivityNotFoundException catch cover different cases:
				// the package may be absent, or present but without an activity that accepts
				// ACTION_SEND with image/jpeg. Both cases end in the same toast.
				if (appInstalledOrNot("com.whatsapp") == true) {
					Uri get_URI = Uri.fromFile(new File(gallery.save_uri));
					Intent whatsappIntent = new Intent();
					whatsappIntent.setAction(Intent.ACTION_SEND);
					whatsappIntent.putExtra(Intent.EXTRA_STREAM, get_URI);
					whatsappIntent.setType("image/jpeg");
					whatsappIntent.setPackage("com.whatsapp");

					try {
						startActivity(whatsappIntent);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(ShareActivity1.this,
								"Kindly install whatsapp first",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ShareActivity1.this,
							"Kindly install whatsapp first",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Same exit path as onBackPressed, written as a separate copy, so a change to one must be
		// repeated in the other.
		tvhome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MainPage.get_img = null;

				if (MainPage.image_foreground != null) {
					MainPage.image_foreground.recycle();
				}

				Intent in = new Intent(ShareActivity1.this, MainPage.class);
				finish();
				startActivity(in);

			}
		});
	}

	/**
	 * Returns true only when getPackageInfo finds the named package; NameNotFoundException is the
	 * sole not-installed signal and is swallowed to return false. The parameter holds a package
	 * name, not a URI, and GET_ACTIVITIES only widens the returned info, which is discarded.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}

	// for Facebook share
	private void initShareIntentFacebook() {
		// Pattern shared by the per-app share methods: check the fixed package, then build one
		// ACTION_SEND carrying a fixed EXTRA_TEXT and the saved file as EXTRA_STREAM. It grants
		// read access to the URI, restricts the intent to that package and wraps it in a chooser
		// titled send. Because setPackage limits matches to one package, the chooser lists only
		// that package's share activities.
		if (appInstalledOrNot("com.facebook.katana") == true) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			// setType is called again below with image/jpeg, and each call replaces the previous
			// type, so the intent is sent as image/jpeg.
			sendIntent.setType("text");

			String shareBody = "Text_On_Photo";
			String imagePath = gallery.save_uri;
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			sendIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(imagePath)));
			sendIntent.setType("image/jpeg");
			sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			sendIntent.setPackage("com.facebook.katana");

			startActivity(Intent.createChooser(sendIntent, "send"));
		} else {
			Toast.makeText(this, "Sorry You have No Application Installed",
					Toast.LENGTH_SHORT).show();

		}
	}

	// for Instagram share
	private void initShareIntentinstagram() {
		// Same steps as initShareIntentFacebook with a different package string; an edit to the
		// shared pattern must be repeated in each of these copies.
		if (appInstalledOrNot("com.instagram.android") == true) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text");

			String shareBody = "Text_On_Photo";
			String imagePath = gallery.save_uri;
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			sendIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(imagePath)));
			sendIntent.setType("image/jpeg");
			sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			sendIntent.setPackage("com.instagram.android");

			startActivity(Intent.createChooser(sendIntent, "send"));
		} else {
			Toast.makeText(this, "Sorry You have No Application Installed",
					Toast.LENGTH_SHORT).show();

		}
	}

	// for skype
	private void initShareIntentskype() {
		// Same pattern again, bound to its own package string.
		if (appInstalledOrNot("com.skype.raider") == true) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text");

			String shareBody = "Text_On_Photo";
			String imagePath = gallery.save_uri;
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			sendIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(imagePath)));
			sendIntent.setType("image/jpeg");
			sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			sendIntent.setPackage("com.skype.raider");

			startActivity(Intent.createChooser(sendIntent, "send"));
		} else {
			Toast.makeText(this, "Sorry You have No Application Installed",
					Toast.LENGTH_SHORT).show();

		}
	}

	// for LinkedIn
	private void initShareIntentlinkedin() {
		// Same pattern again, bound to its own package string.
		if (appInstalledOrNot("com.linkedin.android") == true) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text");

			String shareBody = "Text_On_Photo";
			String imagePath = gallery.save_uri;
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			sendIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(imagePath)));
			sendIntent.setType("image/jpeg");
			sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			sendIntent.setPackage("com.linkedin.android");

			startActivity(Intent.createChooser(sendIntent, "send"));
		} else {
			Toast.makeText(this, "Sorry You have No Application Installed",
					Toast.LENGTH_SHORT).show();

		}
	}

	// for twitter
	private void initShareIntenttwitter() {
		// Same pattern again, bound to its own package string.
		if (appInstalledOrNot("com.twitter.android") == true) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text");

			String shareBody = "Text_On_Photo";
			String imagePath = gallery.save_uri;
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			sendIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(imagePath)));
			sendIntent.setType("image/jpeg");
			sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			sendIntent.setPackage("com.twitter.android");

			startActivity(Intent.createChooser(sendIntent, "send"));
		} else {
			Toast.makeText(this, "Sorry You have No Application Installed",
					Toast.LENGTH_SHORT).show();

		}
	}

	// generic image share through the system chooser
	private void initShareIntentgoogle() {

		// Unlike the per-app methods, this one has no install check and no package restriction, so
		// every app accepting the declared type appears in the chooser. If none accept it, the
		// chooser itself reports that no app can handle it.
		Log.e("uri",Uri.parse(gallery.save_uri).toString()+":****:"+gallery.save_uri);

		String fileName = gallery.save_uri;

		Intent share = new Intent(Intent.ACTION_SEND);

		// The type is declared as image/png whatever the saved file's real format is; receivers
		// are matched by this declared type.
		share.setType("image/png");

		share.putExtra(Intent.EXTRA_STREAM,

				Uri.fromFile(new File(fileName)));

		share.putExtra(Intent.EXTRA_SUBJECT, "Created by Text On Photo!");


		startActivity(Intent.createChooser(share,

				"Share your creation using:"));

	}

	/**
	 * Dialog button listener that just closes this activity, ignoring which button index was
	 * pressed.
	 */
	class FinishDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			finish();
		}
	}


	/**
	 * Dialog-button version of the on-screen share. Unlike the click handler in onCreate, it
	 * passes Uri.parse of the stored string, so a bare path is sent as a URI with no scheme rather
	 * than as a file: URI.
	 */
	class WhatsappShareListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			if (appInstalledOrNot("com.whatsapp") == true) {
				Uri get_URI = Uri.parse(gallery.save_uri);
				Intent whatsappIntent = new Intent();
				whatsappIntent.setAction(Intent.ACTION_SEND);
				whatsappIntent.putExtra(Intent.EXTRA_STREAM, get_URI);
				whatsappIntent.setType("image/jpeg");
				whatsappIntent.setPackage("com.whatsapp");

				try {
					startActivity(whatsappIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(ShareActivity1.this,
							"Kindly install whatsapp first",Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(ShareActivity1.this,
						"Kindly install whatsapp first", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * These dialog listeners ignore the button index and forward to the matching init method, so
	 * they share its install check and toast.
	 */
	class FacebookDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			initShareIntentFacebook();
		}
	}

	class InstagramDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			initShareIntentinstagram();
		}
	}

	class SkypeDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			initShareIntentskype();
		}
	}

	class TwitterDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			initShareIntenttwitter();
		}
	}

	/**
	 * View click listener that forwards to the generic chooser share.
	 */
	class GoogleShareListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			initShareIntentgoogle();
		}
	}

	/**
	 * Shares text, not the image. It lists every activity that accepts ACTION_SEND with text/plain
	 * and builds one intent per entry, so each target can get its own extras. When nothing
	 * matches, it returns without starting anything.
	 */
	private void shareItem(String subject, String text) {
		// Combined form used by most targets, e.g. subject Hi and text there give Hi there.
		String shareItemsWithBody = subject + " " + text;
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		List<ResolveInfo> resInfo = getPackageManager()
				.queryIntentActivities(share, 0);
		if (!resInfo.isEmpty()) {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfo) {
				Intent targetedShare = new Intent(
						android.content.Intent.ACTION_SEND);
				targetedShare.setType("text/plain");
				String packageName = info.activityInfo.packageName;
				if ("com.twitter.android".equals(packageName)) {
					targetedShare.putExtra(Intent.EXTRA_TEXT,
							shareItemsWithBody);
				} else if ("com.google.android.gm".equals(packageName)) {
					// For com.google.android.gm the subject goes in its own extra, and the body is
					// Uri.encode of subject, CRLF and text, e.g. Hi and there become
					// Hi%0D%0Athere.
					targetedShare.putExtra(Intent.EXTRA_SUBJECT, subject);
					targetedShare.putExtra(
							Intent.EXTRA_TEXT,
							Uri.encode(subject + ("\r\n") + text));
				} else if ("com.android.email".equals(packageName)) {
					// com.android.email gets the same treatment with a bare LF, giving Hi%0Athere.
					targetedShare.putExtra(Intent.EXTRA_SUBJECT, subject);
					targetedShare.putExtra(Intent.EXTRA_TEXT,
							Uri.encode(subject + ("\n") + text));
				} else {
					targetedShare.putExtra(Intent.EXTRA_TEXT,
							shareItemsWithBody);
				}
				// The loop runs once per matching activity, so a package exposing two such
				// activities yields two intents pinned to the same package.
				targetedShare.setPackage(packageName);
				targetedShareIntents.add(targetedShare);
			}
			// The first targeted intent becomes the chooser's base and is removed from the list so
			// it isn't offered twice; the rest go in as EXTRA_INITIAL_INTENTS, an empty array when
			// there is only one match.
			Intent chooserIntent = Intent.createChooser(
					targetedShareIntents.remove(0), "Share");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					targetedShareIntents.toArray(new Parcelable[] {}));
			startActivityForResult(chooserIntent, 0);
		}
	}

}
