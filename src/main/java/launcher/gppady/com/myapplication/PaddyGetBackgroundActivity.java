/*
 * Lets the user pick a launcher background from 30 built-in images and saves the choice. onCreate
 * inflates the layout and builds a ChoiceViewHolder, whose constructor binds the views and fills
 * two index-aligned lists: thumbnails feed the gallery, and full images back the preview and the
 * saved value. setUp attaches the adapter, restores the stored preview and wires the clicks.
 * Tapping a thumbnail previews the matching full image. The apply button writes that image's
 * resource id to the default shared preferences, closes the activity and broadcasts a change. The
 * holder reads and writes the activity's list and preference fields directly.
 */
package launcher.gppady.com.myapplication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gpaddy.iphone.launcher.R;
import com.ironsource.mobilcore.MobileCore;

import java.util.ArrayList;

import launcher.gppady.com.myapplication.adapter.BackgroundAdapter;
import launcher.gppady.com.myapplication.model.BackgroundItem;

/**
 * The layout is inflated without a parent view, which is why the lint warning about a null inflate
 * root is suppressed here.
 */
@SuppressLint("InflateParams")
public class PaddyGetBackgroundActivity extends Activity {

	/*Content view*/
	private ViewGroup contentView;
	/**
	 * Holder for the inflated content view, also stored as that view's tag.
	 */
	private ChoiceViewHolder holder;
	/**
	 * Full-size backgrounds as BackgroundItem entries in a raw list; entry i matches thumbnail i
	 * in thumbnailIds.
	 */
	private ArrayList backgroundIds=new ArrayList();
	private ArrayList thumbnailIds=new ArrayList();
	/**
	 * Resource id last read from preferences, where 0 means nothing has been stored yet.
	 */
	private int selectedBackground;
	/**
	 * Assigned on demand in restoreSelection and in the apply handler rather than in onCreate.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the Stickee only when MobileCore reports it ready, and checks again on every
		// resume.
		if (MobileCore.isStickeeReady()){
			MobileCore.showStickee(this);
		}
	}
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On a new activity instance the field is still null, so the inflate branch runs;
		// otherwise the holder is read back from the tag.
		if (contentView == null) {
			contentView = (ViewGroup) LayoutInflater.from(
					getApplicationContext()).inflate(
					R.layout.paddy_activity_choice_background, null);
			holder = new ChoiceViewHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (ChoiceViewHolder) contentView.getTag();
		}
		setContentView(contentView);

		// The holder's constructor has already filled both lists, which the adapter and the click
		// handlers read.
		holder.setUp();

	}

	/**
	 * Inner class, so it reads and writes the activity's lists and preference fields without
	 * passing them in.
	 */
	class ChoiceViewHolder {
		/*Views*/
		private Gallery gallery;
		private ImageView preview, applyButton;
		private TextView otherChoiceText;
		private RelativeLayout bottomBar;

		public ChoiceViewHolder(final ViewGroup contentView) {
			bindViews(contentView);
		}

		/**
		 * Appends 30 entries to each list and never clears them; entry k is bk in backgroundIds
		 * and bks in thumbnailIds, so gallery position 4 maps to b5.
		 */
		private void initLists() {
			backgroundIds.add(new BackgroundItem(R.drawable.b1));
			backgroundIds.add(new BackgroundItem(R.drawable.b2));
			backgroundIds.add(new BackgroundItem(R.drawable.b3));
			backgroundIds.add(new BackgroundItem(R.drawable.b4));
			backgroundIds.add(new BackgroundItem(R.drawable.b5));
			backgroundIds.add(new BackgroundItem(R.drawable.b6));
			backgroundIds.add(new BackgroundItem(R.drawable.b7));
			backgroundIds.add(new BackgroundItem(R.drawable.b8));
			backgroundIds.add(new BackgroundItem(R.drawable.b9));
			backgroundIds.add(new BackgroundItem(R.drawable.b10));
			backgroundIds.add(new BackgroundItem(R.drawable.b11));
			backgroundIds.add(new BackgroundItem(R.drawable.b12));
			backgroundIds.add(new BackgroundItem(R.drawable.b13));
			backgroundIds.add(new BackgroundItem(R.drawable.b14));
			backgroundIds.add(new BackgroundItem(R.drawable.b15));
			backgroundIds.add(new BackgroundItem(R.drawable.b16));
			backgroundIds.add(new BackgroundItem(R.drawable.b17));
			backgroundIds.add(new BackgroundItem(R.drawable.b18));
			backgroundIds.add(new BackgroundItem(R.drawable.b19));
			backgroundIds.add(new BackgroundItem(R.drawable.b20));
			backgroundIds.add(new BackgroundItem(R.drawable.b21));
			backgroundIds.add(new BackgroundItem(R.drawable.b22));
			backgroundIds.add(new BackgroundItem(R.drawable.b23));
			backgroundIds.add(new BackgroundItem(R.drawable.b24));
			backgroundIds.add(new BackgroundItem(R.drawable.b25));
			backgroundIds.add(new BackgroundItem(R.drawable.b26));
			backgroundIds.add(new BackgroundItem(R.drawable.b27));
			backgroundIds.add(new BackgroundItem(R.drawable.b28));
			backgroundIds.add(new BackgroundItem(R.drawable.b29));
			backgroundIds.add(new BackgroundItem(R.drawable.b30));

			thumbnailIds.add(new BackgroundItem(R.drawable.b1s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b2s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b3s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b4s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b5s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b6s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b7s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b8s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b9s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b10s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b11s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b12s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b13s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b14s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b15s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b16s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b17s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b18s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b19s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b20s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b21s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b22s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b23s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b24s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b25s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b26s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b27s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b28s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b29s));
			thumbnailIds.add(new BackgroundItem(R.drawable.b30s));

		}

		/**
		 * Calls initLists last, so the lists are full before setUp hands thumbnailIds to the
		 * adapter.
		 */
		private void bindViews(final ViewGroup contentView) {
			preview = contentView
					.findViewById(R.id.kenburnsview_background_choice);
			bottomBar = contentView
					.findViewById(R.id.layout_action_bottom_choice_background);
			gallery = contentView
					.findViewById(R.id.galery_picture_background);
			otherChoiceText = contentView
					.findViewById(R.id.text_choice_from_other);
			applyButton = contentView
					.findViewById(R.id.image_apply_choice_background);
			initLists();
		}

		private void setUp() {

			gallery.setAdapter(new BackgroundAdapter(
					PaddyGetBackgroundActivity.this, 0, thumbnailIds));
			// Sets the preview before any listener is attached, so it first shows the saved
			// background rather than a gallery pick.
			restoreSelection();
			// Gallery spacing is given in pixels.
			gallery.setSpacing(10);
			applyButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Uses the gallery's current selection rather than the last tapped item,
					// indexing backgroundIds with it; position 0 saves b1.
					int selectedPicture=gallery.getSelectedItemPosition();
					BackgroundItem selectedItem=(BackgroundItem) backgroundIds.get(selectedPicture);
					//Preferences
					preferences = PreferenceManager.getDefaultSharedPreferences(PaddyGetBackgroundActivity.this);
					preferencesEditor = preferences.edit();
					// Stores the drawable resource id itself, which restoreSelection later passes
					// straight to setImageResource.
					preferencesEditor.putInt("GP_BACKGROUND_LAUNCHER",selectedItem.getResourceId());
					preferencesEditor.putBoolean("background_resource",true);
					// commit writes synchronously, so the value is saved before the broadcast
					// below reaches any receiver.
					preferencesEditor.commit();
					finish();
					Intent intent=new Intent("com.gppady.launcher.change");
					sendBroadcast(intent);
					GPApplication.loadBackground(PaddyGetBackgroundActivity.this);
					// Called after finish, so it sets the animation used while this activity
					// closes.
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
				}
			});
			otherChoiceText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Toast.makeText(getApplicationContext(), "Comming soon",
							Toast.LENGTH_SHORT).show();
				}
			});
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					BackgroundItem item = (BackgroundItem) backgroundIds
							.get(position);
					// Only changes the preview; nothing is saved until the apply button is
					// pressed.
					preview.setImageResource(item.getResourceId());
				}
			});
		}

		private void restoreSelection() {
			preferences=PreferenceManager.getDefaultSharedPreferences(PaddyGetBackgroundActivity.this);
			// getInt returns the default 0 when the key is absent, and 0 is never a valid resource
			// id.
			selectedBackground=preferences.getInt("GP_BACKGROUND_LAUNCHER",0);
			if(selectedBackground==0){
				// With no stored choice, the preview shows b2.
				preview.setImageResource(R.drawable.b2);
			}else{
				preview.setImageResource(selectedBackground);
			}
		}

	}

}
