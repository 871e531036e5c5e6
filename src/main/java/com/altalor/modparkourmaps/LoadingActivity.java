/*
 * Shows one map's picture and texts from intent extras, copies that map's asset into the app's
 * private files, then runs a two-stage progress display before offering Continue. Start spawns a
 * worker thread that copies the file and then steps a shared progress counter through two timed
 * stages. Each update is posted to the UI thread through a Handler. Continue resets the controls
 * and forwards the same extras to InterstitialLoadingActivity. The banner is requested on every
 * resume and hidden before leaving, and the options menu matches the privacy and link items of
 * AdGateActivity.
 */
package com.altalor.modparkourmaps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {
    private ImageView mapImage;
    private TextView titleText;
    private TextView subtitleText;
    private TextView descriptionText;
    private Button startButton;
    private Button continueButton;
    private TextView statusText;
    private ProgressBar progressBar;
    private TextView percentText;

    /**
     * onCreate reads these from intent extras, and launchNextScreen passes them on unchanged;
     * mapId also names the asset and the drawable, and outputFileName names the copy's target.
     */
    String mapId;
    String mapTitle;
    String mapSubtitle;
    String mapDescription;
    String outputFileName;

    /**
     * The worker thread increments it, and UI-thread runnables read it when they run; it is reset
     * to 0 between stages, in the final post, and by Continue.
     */
    private int progress = 0;
    /**
     * Created during construction on the main thread, so posted runnables run there and may touch
     * views.
     */
    private Handler handler = new Handler();
    /**
     * Replaced on every Start tap; onDestroy interrupts only the latest one.
     */
    private Thread progressThread;

    /**
     * Same file name as AdGateActivity.PREFS_NAME_SHARED, so both screens read one shared
     * personalized-ads flag.
     */
    public static  final  String PREFS_NAME = "ujowhk5baks";
    private static final String PREF_KEY_ADS_ALLOWED = "jfvjhv9hebd1mzok";

    private AdManagerAdView bannerAdView;

    private void showPrivacyOptions() {
        UserMessagingPlatform.showPrivacyOptionsForm(
                this,
                (FormError formError) -> {
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the menu the same way as AdGateActivity: consent-form errors and a missing URL
        // viewer are swallowed, and every item is reported as handled.
        if (item.getItemId() == R.id.Mj5p6pnlm4fr) {
            try{
                showPrivacyOptions();

            }catch (Exception e){
            }

        } else if (item.getItemId() == R.id.yaupxoicavl5) {

            String url = getString(R.string.wt1ff9g4dtonak);
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri link = Uri.parse(url);
            i.setData(link);

            try {
                startActivity(i);
            } catch (Exception e) {
            }

        }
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

        // A missing flag reads as false, so the privacy item is shown until personalized ads are
        // recorded as allowed.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean personalizedAllowed = prefs.getBoolean(PREF_KEY_ADS_ALLOWED, false);

        if (personalizedAllowed) {
            privacyItem.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    } //Menu

    /**
     * The banner stays hidden until a load succeeds, and a failed load leaves it hidden.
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

    /**
     * Forwards the five values under the same keys this screen reads them from; this screen is not
     * finished, so going back returns to it.
     */
    private void launchNextScreen() {
        bannerAdView.setVisibility(View.GONE);
        Intent intent = new Intent(this, InterstitialLoadingActivity.class);
        intent.putExtra("h9isb0f", mapId);
        intent.putExtra("Lcmfpc7fc", mapTitle);
        intent.putExtra("O0xiiv3ceimy", mapSubtitle);
        intent.putExtra("ea9e3jaw4e2ui", mapDescription);
        intent.putExtra("Wq8tnxftokynuk", outputFileName);
        startActivity(intent);
    }

    @Override
    public void finish() {
        bannerAdView.setVisibility(View.GONE);
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBannerAd();
    }

    @Override
    protected void onDestroy() {
        // The worker returns after its current step, so it no longer holds this screen.
        if (progressThread != null) progressThread.interrupt();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crrivkvuffax8hks1);

        bannerAdView = findViewById(R.id.bannerAdView);

        mapId = getIntent().getStringExtra("h9isb0f");
        mapTitle = getIntent().getStringExtra("Lcmfpc7fc");
        mapSubtitle = getIntent().getStringExtra("O0xiiv3ceimy");
        mapDescription = getIntent().getStringExtra("ea9e3jaw4e2ui");
        outputFileName = getIntent().getStringExtra("Wq8tnxftokynuk");

        mapImage = findViewById(R.id.hvzhmzcgnyqc2);
        // Uses the same drawable naming as AdGateActivity, and getIdentifier gives 0 when nothing
        // matches.
        int logoResource = getResources().getIdentifier("inoyoymvxwpdrpy" + mapId + "a", "drawable", getPackageName());
        mapImage.setImageResource(logoResource);

        titleText = findViewById(R.id.oqhuwbtgufo);
        subtitleText = findViewById(R.id.ekst98cqr);
        descriptionText = findViewById(R.id.cetuhgdmtkxt2jwu);

        titleText.setText(mapTitle);
        subtitleText.setText(mapSubtitle);
        descriptionText.setText(mapDescription);

        startButton = findViewById(R.id.Jek3wa2t5);

        continueButton = findViewById(R.id.Yc9vptgfvpu);

        statusText = findViewById(R.id.Dahtpl5tkvrwi);
        progressBar = findViewById(R.id.Eglqgwq9svtbuphh);
        percentText = findViewById(R.id.Xbmc3bjssjqwdy);
        // Stays hidden until the second progress stage completes.
        continueButton.setVisibility(View.INVISIBLE);

        // Copies the map file, then shows a simulated two-stage progress
        Runnable updateProgress = new Runnable() {
            @Override
            public void run() {
                try {
                    // The asset name is mapId followed by a suffix from string resources.
                    String assetName = mapId+getString(R.string.S3pgd16bj);
                    InputStream inputStream = getAssets().open(assetName);
                    // MODE_PRIVATE replaces any existing file of that name in the app's files
                    // directory.
                    FileOutputStream fileOutputStream = openFileOutput(outputFileName, MODE_PRIVATE);

                    byte[] buffer = new byte[1024];
                    int length;
                    try {
                        // read returns -1 at the end of the stream, which ends the loop, and each
                        // pass writes only the bytes actually read.
                        while ((length = inputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, length);
                        }
                    } finally {
                        inputStream.close();
                        fileOutputStream.close();
                    }

                } catch (IOException e) {
                    // Without the map there is nothing to install: no progress and no Continue,
                    // and Start can be tapped again.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            statusText.setText(getString(R.string.map_copy_failed));
                            startButton.setEnabled(true);
                        }
                    });
                    return;
                }

                // A fixed pause of about 1.7 s comes before the first stage.
                SystemClock.sleep(1726);
                while (progress < 100) {
                    Random random = new Random();
                    // Each step waits 5 to 429 ms, so 100 steps take between 0.5 s and about 43 s,
                    // or about 21.7 s on average.
                    int delay = random.nextInt(425) + 5;
                    progress++;
                    SystemClock.sleep(delay);
                    // Set by onDestroy: stop here instead of posting to a screen that is gone.
                    if (Thread.currentThread().isInterrupted()) return;

                    // The posted runnable reads progress when it runs, so the value shown can be
                    // from a later step than the one that posted it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }

                // Sets the label to 100% once the loop ends.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        statusText.setText(getString(R.string.xv5ddsl));
                    }
                });

                // Pause between stages; the counter is then reset, so the second stage counts
                // again from 1 to 100.
                SystemClock.sleep(1826);

                progress = 0;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(getString(R.string.Zhw4awb9));
                    }
                });

                while (progress < 100) {
                    Random random = new Random();
                    // In this stage each step waits 5 to 369 ms, about 18.7 s on average for 100
                    // steps.
                    int delay = random.nextInt(365) + 5;
                    progress++;
                    SystemClock.sleep(delay);
                    if (Thread.currentThread().isInterrupted()) return;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }

                // Only this final post reveals Continue, and it also clears the counter for the
                // next run.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        progress = 0;
                        continueButton.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.S0vgijrpf3ylqx0i));
                    }
                });
            }
        };

        // Shows the progress controls and status before the worker starts, and hides Continue
        // again in case it was left visible.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot start another worker on the same counter;
                // Continue or a failed copy re-enables it.
                startButton.setEnabled(false);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.ftbezhtvw4qil));
                statusText.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.INVISIBLE);

                // The worker copies the map file first, so the copy never blocks the UI thread.
                progressThread = new Thread(updateProgress);
                progressThread.start();
            }
        });

        // Also clears the counter so a later Start begins from 0, then moves to the next screen.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetear el botón Iniciar y ocultar los elementos de progreso
                startButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);

                progress = 0;
                percentText.setText("");

                launchNextScreen();
            }
        });
    } //onCreate
}
