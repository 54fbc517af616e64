/*
 * Shows the app's manual and about pages as local HTML assets in a WebViewFragment and flips
 * between them with a card animation. It also offers buttons for home, two external links, a
 * send-by-mail chooser, an optional anthem screen, and a sound toggle stored in the application.
 * The manual fragment is added once on first launch. flipWebView pushes the about page onto the
 * back stack and pops it on the next tap, and showingBack mirrors whether that entry exists.
 * stateManualAbout and setButtonLabel keep the button text in step with the page, and a volume-up
 * press within three seconds of a flip opens DebugInformationDialog.
 */
package de.gallemex.mobile.footballdroid.base.view.information;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import de.gallemex.mobile.footballdroid.base.Constants;
import de.gallemex.mobile.footballdroid.base.FootballdroidApplication;
import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.view.custom.ImageToggleButton;
import de.gallemex.mobile.footballdroid.base.view.hymn.HymnActivity;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class InformationActivity extends Activity implements View.OnClickListener, FragmentManager.OnBackStackChangedListener, ImageToggleButton.OnCheckedStateChangedListener {

    /**
     * MIME type set on the send intent so the chooser lists apps registered for mail messages.
     */
    private final static String MESSAGE_RFC822 = "message/rfc822";

    private final static String TAG = InformationActivity.class.getSimpleName();
    /**
     * Asset URL root; findFileUrl joins it with RELATIVE_PATH, a language folder and a file name.
     */
    private final static String URL_PREFIX = "file:///android_asset/";
    private final static String RELATIVE_PATH = "html";
    // buttons
    private Button buttonAboutManual;

    // other members
    private boolean stateManualAbout = true;
    /**
     * True while the about page sits on the back stack; flipWebView sets it, and
     * onBackStackChanged and onCreate recompute it from the stack.
     */
    private boolean showingBack = false;
    /**
     * Time of the last manual/about tap in ms; it stays 0 until then, so volume-up cannot open the
     * debug dialog before the first tap.
     */
    private long timeStamp = 0;
    private FootballdroidApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);

        // footballdroid application
        this.application = (FootballdroidApplication) getApplication();

        // buttons
        findViewById(R.id.buttonToHome).setOnClickListener(this);
        findViewById(R.id.buttonManualAbout).setOnClickListener(this);
        // A boolean resource decides whether the anthem button is active; INVISIBLE rather than
        // GONE keeps its space in the layout.
        if (getResources().getBoolean(R.bool.has_hymn)) {
            findViewById(R.id.buttonAnthem).setOnClickListener(this);
        } else {
            findViewById(R.id.buttonAnthem).setVisibility(View.INVISIBLE);
        }
        // help buttons
        buttonAboutManual = (Button) findViewById(R.id.buttonManualAbout);

        findViewById(R.id.buttonLink1).setOnClickListener(this);
        findViewById(R.id.buttonLink2).setOnClickListener(this);
        findViewById(R.id.buttonSendToFriend).setOnClickListener(this);

        ImageToggleButton soundButton = (ImageToggleButton) findViewById(R.id.toggleSound);
        // The toggle starts from the application's stored sound flag, and each change goes back
        // through onCheckedStateChanged.
        soundButton.setChecked(application.isSoundEnabled());
        soundButton.setOnCheckedStateChangedListener(this);

        // First call: stateManualAbout is true, so the button shows the about label and the flag
        // turns false, matching the manual page shown first.
        setButtonLabel();
        // The manual fragment is added only on a fresh start; after re-creation the fragment
        // manager restores fragments and back stack itself, and adding again would put a second
        // fragment in the container.
        if (savedInstanceState == null) {
            // add help webview
            String url = findFileUrl(getString(R.string.information_url_toAssetManualHTML));

            // initial launch
            WebViewFragment wvf = new WebViewFragment();
            Bundle args = new Bundle();
            args.putString(Constants.BUNDLE_URL_STRING, url);
            wvf.setArguments(args);
            getFragmentManager().beginTransaction().add(R.id.container, wvf).commit();
        } else {
            // Recomputed from the restored back stack, since showingBack is not written to the
            // bundle.
            showingBack = (getFragmentManager().getBackStackEntryCount() > 0);
            // The restored about page needs the manual label, as after a tap.
            if (showingBack) {
                setButtonLabel();
            }
        }
        // From here on, each push or pop of the about page updates showingBack.
        getFragmentManager().addOnBackStackChangedListener(this);
    }

    /**
     * Debug shortcut: a flip at t=10000 ms and volume-up at t=12500 ms gives 2500 < 3000, so the
     * dialog opens; volume-up at 13500 ms does nothing. The event is passed on to super in every
     * case.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // determine if we have to launch debug view
            long newTimeStamp = System.currentTimeMillis();
            if (newTimeStamp - timeStamp < 3000) {
                DebugInformationDialog infoDialog = DebugInformationDialog.newInstance();
                infoDialog.show(this.getFragmentManager(), "debugdialog");
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonToHome) {
            finish();
        } else if (v.getId() == R.id.buttonManualAbout) {
            // The label toggles before the flip, so after this call the button names the page the
            // next tap will show.
            setButtonLabel();
            flipWebView();
            // Starts the three-second window that onKeyUp checks.
            timeStamp = System.currentTimeMillis();
        } else if (v.getId() == R.id.buttonLink1) {
            // Intent
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.information_url_Link1))));
        } else if (v.getId() == R.id.buttonLink2) {
            // Intent
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.information_url_Link2))));
        } else if (v.getId() == R.id.buttonSendToFriend) {
            // prepare mail
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType(MESSAGE_RFC822);
            String body = getString(R.string.information_sendToFriend_mail_body) + " " + getString(R.string.information_sendToFriend_mail_body_downloadUrl);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.information_sendToFriend_mail_subject));
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            // FLAG_ACTIVITY_NEW_TASK is set on the inner intent handed to the chooser, not on the
            // chooser intent itself.
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // send mail
            try {
                startActivity(Intent.createChooser(emailIntent, getString(R.string.information_sendToFriend_chooser_title)));
            } catch (ActivityNotFoundException e) {
                // When no activity can take the chooser intent, the exception is caught and a
                // short toast is shown instead.
                Toast.makeText(this, getString(R.string.information_sendToFriend_chooser_error_no_mailClient), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.buttonAnthem) {
            Intent i = new Intent(getApplicationContext(), HymnActivity.class);
            startActivity(i);
        } else {
            // Any other view that has this activity as its listener fails loudly rather than being
            // ignored.
            throw new IllegalArgumentException("Unknown view element clicked: " + v);
        }
    }

    @Override
    public void onCheckedStateChanged(ImageToggleButton button, boolean isChecked) {
        // The new sound setting is stored only in the application object; this activity keeps no
        // copy.
        application.setSoundEnabled(isChecked);
    }

    @Override
    public void onBackStackChanged() {
        // Track whether the back side (about page) is showing.
        showingBack = (getFragmentManager().getBackStackEntryCount() > 0);
    }

    @Override
    public void onBackPressed() {
        // super pops the about page if it is on the back stack; finish() then runs anyway, so back
        // always leaves this screen.
        super.onBackPressed();
        finish();
    }

    private String findFileUrl(String fileName) {
        Locale locale = getResources().getConfiguration().locale;
        AssetManager assetManager = getResources().getAssets();
        try {
            // Lists the language folders under assets/html; a language with no folder falls
            // through to the default folder.
            List<String> filesRelativePath = Arrays.asList(assetManager.list(RELATIVE_PATH));
            Log.d(TAG, "findFileUrl " + filesRelativePath);
            if (filesRelativePath.contains(locale.getLanguage())) {
                List<String> fileList = Arrays.asList(assetManager.list(RELATIVE_PATH + "/" + locale.getLanguage()));
                if (fileList.contains(fileName)) {
                    return URL_PREFIX + RELATIVE_PATH + "/" + locale.getLanguage() + "/" + fileName;
                }
            }
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so the callers in onCreate and
            // flipWebView need no handling.
            throw new IllegalStateException("IOException.");
        }

        return URL_PREFIX + RELATIVE_PATH + "/" + Constants.DEFAULT_FOLDER_NAME + "/" + fileName;
    }

    private void flipWebView() {
        if (showingBack) {
            // Popping the about entry brings the manual fragment back with the left-flip pop
            // animations; showingBack is cleared afterwards by onBackStackChanged, not here.
            getFragmentManager().popBackStack();
        } else {
            // Set now rather than waiting for onBackStackChanged, which sets it again once the
            // commit runs.
            showingBack = true;
            // Flip to the back.
            String url = findFileUrl(getString(R.string.information_url_toAssetAboutHTML));
            WebViewFragment wvfNew = new WebViewFragment();
            Bundle args = new Bundle();
            args.putString(Constants.BUNDLE_URL_STRING, url);
            wvfNew.setArguments(args);
            // Flip to the back.
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out)
                    .replace(R.id.container, wvfNew).addToBackStack(null).commit();

        }
    }

    /**
     * Each call shows the label for the current state and then inverts stateManualAbout, so two
     * calls in a row, as on restore in onCreate, end on the manual label.
     */
    private void setButtonLabel() {
        String aboutLabel = getString(R.string.information_btn_aboutLabel);
        String manualLabel = getString(R.string.information_btn_manualLabel);
        if (stateManualAbout) {
            buttonAboutManual.setText(aboutLabel);
        } else {
            buttonAboutManual.setText(manualLabel);
        }
        stateManualAbout = !stateManualAbout;

    }

    /**
     * This class represents the actual content of the webpage fragment.
     */
    public static class WebViewFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Refuses to build without a URL argument; both callers in this activity set
            // BUNDLE_URL_STRING before adding the fragment.
            if ((getArguments() == null) || (!getArguments().containsKey(Constants.BUNDLE_URL_STRING))) {
                throw new IllegalStateException("Bundle URL in arguments.");
            }
            String url = getArguments().getString(Constants.BUNDLE_URL_STRING);
            View webViewFragment = inflater.inflate(R.layout.activity_information_webview_fragment, container, false);

            WebView webView = (WebView) webViewFragment.findViewById(R.id.webViewInformation);

            // Configure web view
            webView.loadUrl(url);
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The page is drawn over whatever lies behind the WebView.
            webView.setBackgroundColor(Color.TRANSPARENT);
            return webView;
        }
    }

}
