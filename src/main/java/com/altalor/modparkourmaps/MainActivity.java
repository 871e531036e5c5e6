/*
 * Shows seven maps, each opened from either its view or its button, and sends every tap through a
 * full-screen Google ad before starting LoadingActivity with that map's data. onResume shows a
 * loading layout and requests an interstitial whenever none is held. Either load outcome reveals
 * the content layout and then requests the banner. A tap stores the map's values in fields and
 * hides the banner, then shows the interstitial if one is loaded; closing the ad or failing to
 * show it opens the detail screen, and with no ad loaded the screen opens at once. The options
 * menu offers the privacy options form and a web page, and it hides the privacy item once a stored
 * preference flag is true.
 */
package com.altalor.modparkourmaps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.ump.UserMessagingPlatform;

public class MainActivity extends AppCompatActivity {

    /**
     * Preference key read in onPrepareOptionsMenu. When nothing is stored under it, the read falls
     * back to false, so the privacy item stays visible.
     */
    private static final String PREF_KEY_ADS_ALLOWED = "jfvjhv9hebd1mzok";
    /**
     * Public, so code outside this class can open the same preferences file by this name.
     */
    public static final String PREFS_NAME = "ujowhk5baks";
    /**
     * Holds the loaded interstitial from its load until it is dismissed or fails to show. Null
     * means no ad is ready, which makes onResume start a new load and makes a tap open the detail
     * screen directly.
     */
    private AdManagerInterstitialAd interstitialAd;
    private AdManagerAdView bannerAd;
    /**
     * Written by a click handler just before showAdThenOpenDetail and read in openDetailScreen,
     * which may run only after the ad closes. The fields therefore carry whichever map was tapped
     * last and must be set before the show call.
     */
    String mapId, mapTitle, mapSubtitle, outputFileName, mapDescription;
    /**
     * Toggled as a pair with contentLayout, so one is visible while the other is gone.
     */
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;

    /**
     * The completion callback ignores its error argument, so a form that cannot be shown leaves
     * the screen unchanged.
     */
    private void showPrivacyOptions() {
        UserMessagingPlatform.showPrivacyOptionsForm(
                this,
                loadAndShowError -> {
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.kkeuif2oh, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Get a reference to the Privacy Options menu item
        MenuItem privacyMenuItem = menu.findItem(R.id.Mj5p6pnlm4fr);

        // Read the stored flag
        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // If the key is absent this yields false and the privacy item is left visible. Only a
        // stored true hides it.
        boolean personalizedAllowed = sharedPreferences.getBoolean(PREF_KEY_ADS_ALLOWED, false);

        // If the flag is set, hide the Privacy Options menu item
        if (personalizedAllowed)
            privacyMenuItem.setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Builds a fresh request on each call. The banner is made visible only on a successful load;
     * on failure it keeps its current visibility, which after a tap is gone.
     */
    private void loadBannerAd() {
        AdManagerAdRequest bannerRequest = new AdManagerAdRequest.Builder().build();
        bannerAd.loadAd(bannerRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            }
        });
    }

    /**
     * Both load outcomes swap the loading layout for the content layout and then request a
     * banner. The banner is never requested before the interstitial result arrives.
     */
    private void loadInterstitialAd() {
        AdManagerAdRequest interstitialRequest = new AdManagerAdRequest.Builder().build();
        // The ad unit id comes from a string resource. The result arrives later through the
        // callback, so the layouts stay in the loading state until then.
        AdManagerInterstitialAd.load(this, getString(R.string.Zakiox8mgmh7), interstitialRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                        // Stored before the content callback is attached, so a tap from here on
                        // shows this ad.
                        interstitialAd = ad;
                        loadingLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        // Dismissal and failure to show both clear the field and open the detail
                        // screen, so the user reaches the map whether or not the ad plays.
                        // Clearing it also makes the next onResume request a new ad.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                openDetailScreen();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError ignored) {
                                interstitialAd = null;
                                openDetailScreen();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError ignored) {
                        // Kept null so that taps skip the ad and a later onResume retries the
                        // load.
                        interstitialAd = null;
                        loadingLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        loadBannerAd();
                    }
                });
    }

    /**
     * The banner is hidden before either path. It becomes visible again only when a later banner
     * load succeeds, which happens after the interstitial request that onResume starts.
     */
    private void showAdThenOpenDetail() {
        bannerAd.setVisibility(View.GONE);
        // show returns right away, and navigation continues from the content callback set in
        // loadInterstitialAd, not from here.
        if (interstitialAd != null)
            interstitialAd.show(this);
        else
            openDetailScreen();
    }

    /**
     * The extra keys form the contract with LoadingActivity and must match the names it reads. The
     * description and output file name go under separate keys and must not be swapped.
     */
    private void openDetailScreen() {
        Intent intent = new Intent(MainActivity.this, LoadingActivity.class);
        intent.putExtra("h9isb0f", mapId);
        intent.putExtra("Lcmfpc7fc", mapTitle);
        intent.putExtra("O0xiiv3ceimy", mapSubtitle);
        intent.putExtra("ea9e3jaw4e2ui", mapDescription);
        intent.putExtra("Wq8tnxftokynuk", outputFileName);
        // This activity is not finished, so returning from LoadingActivity runs onResume. There,
        // the field nulled on dismissal triggers a reload.
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first launch and after an ad was shown the field is null, so the loading layout
        // appears and a load starts. If a loaded ad is still held, for example when the app is
        // resumed without a tap, nothing is reloaded and the content layout stays as it was.
        if (interstitialAd == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadInterstitialAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that it applies when the
        // layout is inflated.
        setTheme(R.style.Theme_MyTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // These lookups must finish here because onResume, which runs after onCreate, toggles
        // these layouts right away.
        loadingLayout = findViewById(R.id.P2ovl4i4clvb);
        contentLayout = findViewById(R.id.I33lch0);
        bannerAd = findViewById(R.id.bannerAdView);

        //region Mapas

        // Map: 1

        // View
        findViewById(R.id.Miror4kw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each map has two listeners, one on its view and one on its button, that assign
                // identical values. Changing a map's data means editing both listeners.
                mapId = "1";
                mapTitle = getString(R.string.Qabqarox22nywdid);
                mapSubtitle = getString(R.string.O1qartt2afoqf);
                mapDescription = getString(R.string.ytdkwhxg9to0);
                outputFileName = getString(R.string.N4e5wn8hssr9envw9);
                showAdThenOpenDetail();
            }
        });

        // Button
        findViewById(R.id.dxx34tvwf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is passed on as the string "1", not as a number.
                mapId = "1";
                mapTitle = getString(R.string.Qabqarox22nywdid);
                mapSubtitle = getString(R.string.O1qartt2afoqf);
                mapDescription = getString(R.string.ytdkwhxg9to0);
                outputFileName = getString(R.string.N4e5wn8hssr9envw9);
                showAdThenOpenDetail();
            }
        });


        // Map: 2

        // View
        findViewById(R.id.W6blobao9aea6wcv9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapId = "2";
                mapTitle = getString(R.string.Xmyz3oew5yu9mivlo);
                mapSubtitle = getString(R.string.J9cml410o6pymjsm);
                mapDescription = getString(R.string.Dqvxhusgvrpbiwz);
                outputFileName = getString(R.string.jvhrjpa12tsxcs);
                showAdThenOpenDetail();
            }
        });

        // Button
        findViewById(R.id.Oehyxktesv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapId = "2";
                mapTitle = getString(R.string.Xmyz3oew5yu9mivlo);
                mapSubtitle = getString(R.string.J9cml410o6pymjsm);
                mapDescription = getString(R.string.Dqvxhusgvrpbiwz);
                outputFileName = getString(R.string.jvhrjpa12tsxcs);
                showAdThenOpenDetail();
            }
        });


        // Map: 3

        // View
        findViewById(R.id.Mlarfketsevx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every map sets all five fields, so no value from a previously tapped map carries
                // over.
                mapId = "3";
                mapTitle = getString(R.string.Nsdp17du4);
                mapSubtitle = getString(R.string.Vcuewl0t);
                mapDescription = getString(R.string.Gjenqafvhh);
                outputFileName = getString(R.string.Skopgzf);
                showAdThenOpenDetail();
            }
        });

        // Button
        findViewById(R.id.x6tuujqwery9ozwpd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapId = "3";
                mapTitle = getString(R.string.Nsdp17du4);
                mapSubtitle = getString(R.string.Vcuewl0t);
                mapDescription = getString(R.string.Gjenqafvhh);
                outputFileName = getString(R.string.Skopgzf);
                showAdThenOpenDetail();
            }
        });


        // Map: 4

        // View
        findViewById(R.id.sxhom49wywo6ub2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapId = "4";
                mapTitle = getString(R.string.li0yy9s4hx1gix9);
                mapSubtitle = getString(R.string.cborqyx3hkx7muui);
                mapDescription = getString(R.string.qeiu91fcv);
                outputFileName = getString(R.string.Ctj7eacd);
                showAdThenOpenDetail();
            }
        });

        // Button
        findViewById(R.id.jrxjchpuw6lc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapId = "4";
                mapTitle = getString(R.string.li0yy9s4hx1gix9);
                mapSubtitle = getString(R.string.cborqyx3hkx7muui);
                mapDescription = getString(R.string.qeiu91fcv);
                outputFileName = getString(R.string.Ctj7eacd);
                showAdThenOpenDetail();
            }
        });


        // Map: 5

        // View
        findViewById(R.id.nedhzsow9x7ov).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapId = "5";
                mapTitle = getString(R.string.t0n3lrx23mr09wy);
                mapSubtitle = getString(R.string.gkc4z2to4qwtldw2);
                mapDescription = getString(R.string.qwkpn0vouoxv1sj);
                outputFileName = getString(R.string.af7rrpq14x);
                showAdThenOpenDetail();
            }
        });

        // Button
        findViewById(R.id.lhynxt3pzrivni).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapId = "5";
                mapTitle = getString(R.string.t0n3lrx23mr09wy);
                mapSubtitle = getString(R.string.gkc4z2to4qwtldw2);
                mapDescription = getString(R.string.qwkpn0vouoxv1sj);
                outputFileName = getString(R.string.af7rrpq14x);
                showAdThenOpenDetail();
            }
        });


        // Map: 6

        // View
        findViewById(R.id.Vhujg6nz1e).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapId = "6";
                mapTitle = getString(R.string.fojiem6wmfxcuugko);
                mapSubtitle = getString(R.string.bp3d0je25eiwpavf);
                mapDescription = getString(R.string.umwgu9yqxzs4b);
                outputFileName = getString(R.string.Xhorktgqjgrscuch);
                showAdThenOpenDetail();
            }
        });

        // Button
        findViewById(R.id.wesppaj20ujjosfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapId = "6";
                mapTitle = getString(R.string.fojiem6wmfxcuugko);
                mapSubtitle = getString(R.string.bp3d0je25eiwpavf);
                mapDescription = getString(R.string.umwgu9yqxzs4b);
                outputFileName = getString(R.string.Xhorktgqjgrscuch);
                showAdThenOpenDetail();
            }
        });


        // Map: 7

        // View
        findViewById(R.id.Sv7vwybk0aevbb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Last of the seven pairs, with ids running from "1" to "7". A tap here follows
                // the same path as every other map through showAdThenOpenDetail.
                mapId = "7";
                mapTitle = getString(R.string.fspflqfsgkf);
                mapSubtitle = getString(R.string.dzel9hss);
                mapDescription = getString(R.string.n6ruiavsnol);
                outputFileName = getString(R.string.zbwkeuf1rkmfsyp9);
                showAdThenOpenDetail();
            }
        });

        // Button
        findViewById(R.id.f2bcfwaukqym).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapId = "7";
                mapTitle = getString(R.string.fspflqfsgkf);
                mapSubtitle = getString(R.string.dzel9hss);
                mapDescription = getString(R.string.n6ruiavsnol);
                outputFileName = getString(R.string.zbwkeuf1rkmfsyp9);
                showAdThenOpenDetail();
            }
        });

        //endregion

    }

    /**
     * Returns true for every item, including ids not handled below, so the event counts as
     * consumed and super is never called.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.Mj5p6pnlm4fr) {
            try {
                // Any exception thrown while showing the privacy form is caught and dropped,
                // leaving the menu tap with no effect.
                showPrivacyOptions();
            } catch (Exception ignored) {
            }
        } else if (itemId == R.id.yaupxoicavl5) {
            // The address comes from a string resource and is opened with ACTION_VIEW by whatever
            // app handles it.
            Uri webPage = Uri.parse(getString(R.string.wt1ff9g4dtonak));
            Intent openURLIntent = new Intent(Intent.ACTION_VIEW, webPage);
            // startActivity throws ActivityNotFoundException when no app can handle the intent. It
            // is caught here, so the tap does nothing instead of crashing.
            try {
                startActivity(openURLIntent);
            } catch (Exception ignored) {
            }
        }

        return true;
    }
}
