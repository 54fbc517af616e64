/*
 * Builds a diagnostic dialog that fills one inflated layout with runtime facts: the app's version
 * code and name, resource-selected strings, screen size in dp and in pixels, density, the VM's
 * maximum heap, and counters from two image caches kept by AssetsUtil. Everything is read once in
 * onCreateView, so the values are a snapshot taken when the dialog's view is created and are not
 * refreshed while it stays open. InformationActivity creates it through newInstance and shows it
 * with its fragment manager.
 */
package de.gallemex.mobile.footballdroid.base.view.information;

import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.util.AssetsUtil;

public class DebugInformationDialog extends DialogFragment {

	private final static String TAG = DebugInformationDialog.class.getSimpleName();

	/**
	 * Factory used by InformationActivity; it takes no arguments, so the dialog carries no state
	 * beyond what onCreateView reads.
	 */
	public static DebugInformationDialog newInstance() {
		return new DebugInformationDialog();
	}

	/**
	 * Empty public constructor, which the framework needs to re-create the fragment, for example
	 * after a configuration change.
	 */
	public DebugInformationDialog() {
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// dialog itself.
		View view = inflater.inflate(R.layout.dialog_debug_information, container, false);

		Context context = getActivity();

		// PackageInfo
		PackageInfo packageInfo = null;
		try {
			// GET_META_DATA is requested, but only versionCode and versionName are read below.
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is only logged; packageInfo stays null and the two version fields
			// keep whatever text the layout gives them.
			Log.e(TAG, "Unable to get package information.", e);
		}
		if (packageInfo != null) {
			((TextView) view.findViewById(R.id.textViewDebugVersionCodeValue)).setText(Integer.toString(packageInfo.versionCode));
			((TextView) view.findViewById(R.id.textViewDebugVersionNameValue)).setText(packageInfo.versionName);
		}

		// AssetSelector
		((TextView) view.findViewById(R.id.textViewDebugAssetSelectorPlayerValue)).setText(R.string.playerImagePostfix);
		((TextView) view.findViewById(R.id.textViewDebugAssetSelectorFlagValue)).setText(R.string.flagImagePostfix);
		((TextView) view.findViewById(R.id.textViewDebugDisplayClassValue)).setText(R.string.displayClass);

		// Display: dpi, screen size, etc.
		Configuration configuration = context.getResources().getConfiguration();
		((TextView) view.findViewById(R.id.textViewDebugScreenHeightValue)).setText(Integer.toString(configuration.screenHeightDp));
		((TextView) view.findViewById(R.id.textViewDebugScreenWidthValue)).setText(Integer.toString(configuration.screenWidthDp));
		((TextView) view.findViewById(R.id.textViewDebugSmallestScreenWidthValue)).setText(Integer.toString(configuration.smallestScreenWidthDp));

		// Stays "unknown" when the size bits match none of the four cases below, for example
		// SCREENLAYOUT_SIZE_UNDEFINED.
		String screenLayout = "unknown";
		// screenLayout packs several fields into one int; the mask keeps only the size bits, so a
		// normal-size screen with other layout flags set still matches SCREENLAYOUT_SIZE_NORMAL.
		switch (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			screenLayout = "small";
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			screenLayout = "normal";
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			screenLayout = "large";
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			screenLayout = "xlarge";
			break;
		}
		((TextView) view.findViewById(R.id.textViewDebugScreenLayoutValue)).setText(screenLayout);

		DisplayMetrics dm = new DisplayMetrics();
		// Pixel metrics come from the default display through the application's window manager,
		// unlike the dp values above, which come from the Configuration.
		WindowManager wm = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels, height = dm.heightPixels;

		((TextView) view.findViewById(R.id.textViewDebugPixelHeightValue)).setText(Integer.toString(height));
		((TextView) view.findViewById(R.id.textViewDebugPixelWidthValue)).setText(Integer.toString(width));
		((TextView) view.findViewById(R.id.textViewDebugDensityValue)).setText(Float.toString(dm.density));
		((TextView) view.findViewById(R.id.textViewDebugDensityDpiValue)).setText(Integer.toString(dm.densityDpi));

		// The title comes from a string resource and is set on the Dialog that this fragment wraps
		// when it is shown.
		getDialog().setTitle(R.string.information_debug_dialog_title);
		
		((TextView) view.findViewById(R.id.textViewDebugRam)).setText(Long.toString(Runtime.getRuntime().maxMemory()));
		
		// caches
		int[] debugFlags = AssetsUtil.getFlagsCacheDebugInfos();
		((TextView) view.findViewById(R.id.textViewDebugCacheFlagsSize)).setText(Integer.toString(debugFlags[0]));
		((TextView) view.findViewById(R.id.textViewDebugCacheFlagsMaxSize)).setText(Integer.toString(debugFlags[1]));
		((TextView) view.findViewById(R.id.textViewDebugCacheFlagsHitCount)).setText(Integer.toString(debugFlags[2]));
		((TextView) view.findViewById(R.id.textViewDebugCacheFlagsMissCount)).setText(Integer.toString(debugFlags[3]));
		((TextView) view.findViewById(R.id.textViewDebugCacheFlagsCreateCount)).setText(Integer.toString(debugFlags[4]));
		((TextView) view.findViewById(R.id.textViewDebugCacheFlagsPutCount)).setText(Integer.toString(debugFlags[5]));
		((TextView) view.findViewById(R.id.textViewDebugCacheFlagsEvictionCount)).setText(Integer.toString(debugFlags[6]));
		
		// Both cache arrays, flags above and players here, are read by position 0 to 6 as size,
		// max size, hit, miss, create, put and eviction counts, matching the view IDs, so each
		// array must hold at least seven entries.
		int[] debugPlayers = AssetsUtil.getPlayerBitmapCacheDebugInfos();
		((TextView) view.findViewById(R.id.textViewDebugCachePlayersSize)).setText(Integer.toString(debugPlayers[0]));
		((TextView) view.findViewById(R.id.textViewDebugCachePlayersMaxSize)).setText(Integer.toString(debugPlayers[1]));
		((TextView) view.findViewById(R.id.textViewDebugCachePlayersHitCount)).setText(Integer.toString(debugPlayers[2]));
		((TextView) view.findViewById(R.id.textViewDebugCachePlayersMissCount)).setText(Integer.toString(debugPlayers[3]));
		((TextView) view.findViewById(R.id.textViewDebugCachePlayersCreateCount)).setText(Integer.toString(debugPlayers[4]));
		((TextView) view.findViewById(R.id.textViewDebugCachePlayersPutCount)).setText(Integer.toString(debugPlayers[5]));
		((TextView) view.findViewById(R.id.textViewDebugCachePlayersEvictionCount)).setText(Integer.toString(debugPlayers[6]));
		
		return view;
	}

}
