/*
 * Shows one map's picture and texts from intent extras, offers to open another app by package
 * name, and routes leaving the screen through a full-screen ad. onResume requests the
 * interstitial, and its load callback, on success or failure, then requests the banner. The
 * Continue button and finish both show the interstitial when one is held. The ad's dismiss or
 * show-failure callback calls openMainActivity, whose openMainAfterAd flag decides between
 * starting MainActivity and closing this screen. onCreate can show a one-time rating dialog once a
 * stored time has passed, guarded by a flag in preferences.
 */
package com.altalor.modparkourmaps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class AdGateActivity extends AppCompatActivity {
    private ImageView mapImage;
    private TextView titleText;
    private TextView subtitleText;
    private TextView descriptionText;
    private Button launchGameButton;
    private Button continueButton;

    /**
     * onCreate reads all five from intent extras, and each is null when its extra is absent.
     */
    String mapId;
    String mapTitle;
    String mapSubtitle;
    String mapDescription;
    String outputFileName;

    /**
     * PREFS_NAME holds this screen's rating flag; PREFS_NAME_SHARED is the file LoadingActivity
     * also uses for the personalized-ads flag.
     */
    public static  final  String PREFS_NAME = "F0n0yhrqkn6ptyo";
    public static  final  String PREFS_NAME_SHARED = "ujowhk5baks";
    private static final String PREF_KEY_ADS_ALLOWED = "jfvjhv9hebd1mzok";

    /**
     * Stored in PREFS_NAME as true once the rating prompt has been attempted, so it is not offered
     * again.
     */
    private static final String RATING_SHOWN_KEY = "Tiw8xep";
    private AdManagerAdView bannerAdView;


    /**
     * Null until a load succeeds, and null again after the ad is dismissed or fails to show;
     * onResume treats null as the cue to request a new one.
     */
    private AdManagerInterstitialAd interstitialAd;
    /**
     * Continue sets it to true, and finish() clears it, so dismissing an ad shown from finish
     * closes the screen instead of opening MainActivity.
     */
    private boolean openMainAfterAd;

    /**
     * The consent library shows the form over this activity, and any error passed to the callback
     * is ignored.
     */
    private void showPrivacyOptions() {
        UserMessagingPlatform.showPrivacyOptionsForm(
                this,
                (FormError formError) -> {
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any exception from showing the form is swallowed, so a failure leaves the screen as it
        // was.
        if (item.getItemId() == R.id.Mj5p6pnlm4fr) {
            try{
                showPrivacyOptions();

            }catch (Exception e){
            }

        } else if (item.getItemId() == R.id.yaupxoicavl5) {

            // Opens the URL from resources in whatever app handles ACTION_VIEW; if none can, the
            // exception is swallowed.
            String url = getString(R.string.wt1ff9g4dtonak);
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri link = Uri.parse(url);
            i.setData(link);

            try {
                startActivity(i);
            } catch (Exception e) {
            }

        }
        // Returns true for every item, including unmatched ones, so no item reaches the superclass
        // handler.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.kkeuif2oh, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem privacyItem = menu.findItem(R.id.Mj5p6pnlm4fr);

        // A missing flag reads as false, so the privacy item stays visible until the shared
        // preferences record that personalized ads are allowed.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME_SHARED, Context.MODE_PRIVATE);
        boolean personalizedAllowed = prefs.getBoolean(PREF_KEY_ADS_ALLOWED, false);

        if (personalizedAllowed) {
            privacyItem.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    } //Menu

    /**
     * Called only from the interstitial load callbacks, so the banner request waits for the
     * interstitial's outcome; the view stays hidden until onAdLoaded.
     */
    private void loadBannerAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    private void loadInterstitialAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        // The ad unit ID comes from a string resource, and both callbacks end by requesting the
        // banner.
        AdManagerInterstitialAd.load(this, getString(R.string.du9bka4jwn082h8x), adRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd ad) {
                        interstitialAd = ad;
                        // Dismissal and show failure both clear the field before calling
                        // openMainActivity, so a finish() reached from there takes the
                        // super.finish path instead of showing the same ad again.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                openMainActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                openMainActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    /**
     * Hides the banner so it does not remain under the full-screen ad; with no ad loaded, it moves
     * on at once.
     */
    private void showInterstitialThenContinue() {
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            openMainActivity();
        }
    }

    /**
     * Starting MainActivity does not finish this screen, so going back from MainActivity can
     * return here.
     */
    private void openMainActivity() {
        if (openMainAfterAd) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            finish();
        }
    }

    /**
     * Example: with an ad loaded, the first call shows it and returns. Dismissing the ad calls
     * openMainActivity, which sees openMainAfterAd false and calls finish again. interstitialAd is
     * now null, so super.finish closes the screen.
     */
    @Override
    public void finish() {
        openMainAfterAd = false;
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
            return;
        }
        super.finish();
    }

    /**
     * Skips the request while an ad is still held, so coming back to the screen does not replace
     * an ad that was never shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l0nyvxzpuw6a4g8kf);

        bannerAdView = findViewById(R.id.bannerAdView);

        //APP RATE

        long currentTimestamp = System.currentTimeMillis() / 1000;
        // The current time in whole seconds is compared with a seconds value from a string
        // resource, and parseLong throws NumberFormatException unless that resource is a plain
        // integer.
        long ratingTimestamp =  Long.parseLong(getString(R.string.awzsdynhvs));

        // The dialog appears only after that time, and only while the shown flag is unset.
        if (currentTimestamp > ratingTimestamp
                && !getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(RATING_SHOWN_KEY, false)) {
            try {
                AlertDialog.Builder rateApp = new AlertDialog.Builder(this);
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View contentView = inflater.inflate(R.layout.lumqkj4vupguof, null);
                final RatingBar ratingBar = contentView.findViewById(R.id.Wzvkmolwncmfhv1);
                rateApp.setTitle(getString(R.string.Ax6nkkxfmk));
                rateApp.setMessage(getString(R.string.Wuv0qlsh));
                rateApp.setPositiveButton(getString(R.string.Pqkycuh5no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // A rating of 4 stars or more opens this package's store listing, trying
                        // the market scheme first and the web page when no app handles it. Lower
                        // ratings only show a toast.
                        if (ratingBar.getRating() >= 4) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                                startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(AdGateActivity.this, getString(R.string.X5r2ea4xx0j), Toast.LENGTH_LONG).show();
                        }

                    }
                });

                // The dialog is not cancelable, so its positive button is the only way to dismiss
                // it.
                rateApp.setCancelable(false);

                rateApp.setView(contentView);
                rateApp.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Written after the try, so the flag is set even when building or showing the dialog
            // threw; commit writes synchronously.
            getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(RATING_SHOWN_KEY, true).commit();
        }
        //APP RATE

        mapId = getIntent().getStringExtra("h9isb0f");
        mapTitle = getIntent().getStringExtra("Lcmfpc7fc");
        mapSubtitle = getIntent().getStringExtra("O0xiiv3ceimy");
        mapDescription = getIntent().getStringExtra("ea9e3jaw4e2ui");
        outputFileName = getIntent().getStringExtra("Wq8tnxftokynuk");

        mapImage = findViewById(R.id.hvzhmzcgnyqc2);
        // The drawable name wraps mapId in a fixed prefix and suffix, and getIdentifier returns 0
        // when no drawable has that name.
        int logoResource = getResources().getIdentifier("inoyoymvxwpdrpy" + mapId + "a", "drawable", getPackageName());
        mapImage.setImageResource(logoResource);

        titleText = findViewById(R.id.oqhuwbtgufo);
        subtitleText = findViewById(R.id.ekst98cqr);
        descriptionText = findViewById(R.id.cetuhgdmtkxt2jwu);

        titleText.setText(mapTitle);
        subtitleText.setText(mapSubtitle);
        descriptionText.setText(mapDescription);

        launchGameButton = findViewById(R.id.Utk1krofzutof1wsh);
        continueButton = findViewById(R.id.Goy05gxyc1p);

        launchGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target package name is a string resource; getLaunchIntentForPackage returns
                // null when that app is not installed or has no launch activity, which leads to
                // the dialog below.
                Intent intent = getPackageManager().getLaunchIntentForPackage(getString(R.string.E3ju2v4wmzhlhh));
                if (intent != null) {
                    // NEW_TASK starts the other app in its own task instead of on top of this one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AdGateActivity.this);
                    builder.setTitle(getString(R.string.Ryrrxxtkojh))
                            .setMessage(getString(R.string.Epu7fdkhz))
                            .setPositiveButton(getString(R.string.hbk1iwqxozer), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog notFoundDialog = builder.create();
                    notFoundDialog.show();
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the ad is shown, so the dismiss callback, or the no-ad path, starts
                // MainActivity.
                openMainAfterAd = true;
                showInterstitialThenContinue();
            }
        });

    } //onCreate
}
