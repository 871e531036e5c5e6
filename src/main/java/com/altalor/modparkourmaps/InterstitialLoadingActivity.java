/*
 * Shows one item's image and texts, runs a fake two-phase progress count, and puts ads around
 * leaving the screen. onResume loads an interstitial whenever none is held, and a banner load
 * follows each interstitial load, whether it succeeded or failed. The Start button runs the
 * progress task on a background thread, which posts each step to the UI thread through uiHandler.
 * Continue sets openNextScreen and shows the interstitial. When that ad is dismissed or fails to
 * show, launchNextScreen checks openNextScreen to decide whether to open AdGateActivity. The
 * overridden finish() clears the flag and shows the interstitial first, so closing the screen also
 * passes through an ad.
 */
package com.altalor.modparkourmaps;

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

import java.util.Random;

/**
 * Shows an item's image and texts from intent extras and runs two simulated progress phases. The
 * continue button then shows an interstitial before AdGateActivity opens with the same extras.
 */
public class InterstitialLoadingActivity extends AppCompatActivity {

   /**
    * The form's result is ignored, because the error callback body is empty.
    */
   private void showPrivacyOptions() {
      UserMessagingPlatform.showPrivacyOptionsForm(this, formError -> {
      });
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Returning true lets the inflated menu be displayed.
      getMenuInflater().inflate(R.menu.kkeuif2oh, menu);
      return true;
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      MenuItem privacyItem = menu.findItem(R.id.Mj5p6pnlm4fr);

      // Hide the privacy options item if personalized ads are allowed
      SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
      // These preferences are written by ConsentGateActivity; the false default keeps the privacy
      // item visible when nothing has been stored yet.
      boolean personalizedAllowed = prefs.getBoolean(PREF_KEY_ADS_ALLOWED, false);

      if (personalizedAllowed) {
         privacyItem.setVisible(false);
      }

      return super.onPrepareOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Handle item selection
      int itemId = item.getItemId();
      // Failures are swallowed and the event is still reported as handled.
      if (itemId == R.id.Mj5p6pnlm4fr) { // Privacy options menu item
         try {
            showPrivacyOptions();
         } catch (Exception e) {
         }
         return true;
      } else if (itemId == R.id.yaupxoicavl5) { // Opens a link in the browser
         // The target address comes from a string resource; the catch covers the case where no app
         // can open it.
         Uri webpage = Uri.parse(getString(R.string.wt1ff9g4dtonak));
         try {
            startActivity(new Intent(Intent.ACTION_VIEW, webpage));
         } catch (Exception e) {
         }
         return true;
      } else {
         // Any other item is reported as handled too, so super is never consulted.
         return true;
      }
   }

   /**
    * These match ConsentGateActivity's names, so both screens read and write the same stored flag.
    */
   public static final String PREFS_NAME = "ujowhk5baks";
   private static final String PREF_KEY_ADS_ALLOWED = "jfvjhv9hebd1mzok";



   private void loadBannerAd() {
      AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
      bannerAdView.loadAd(adRequest);
      bannerAdView.setAdListener(new AdListener() {
         @Override
         public void onAdLoaded() {
            // The banner becomes visible only after a successful load; a failure leaves its
            // visibility unchanged.
            bannerAdView.setVisibility(View.VISIBLE);
         }

         @Override
         public void onAdFailedToLoad(LoadAdError adError) {
         }
      });
   }

   private void loadInterstitialAd() {
      AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
      // The ad unit id is read from a string resource.
      AdManagerInterstitialAd.load(this, getString(R.string.du9bka4jwn082h8x), adRequest,
              new AdManagerInterstitialAdLoadCallback() {
                 @Override
                 public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                    // Kept so showInterstitial and finish can display it; each dismissal or show
                    // failure clears it so that onResume loads a fresh one.
                    interstitialAd = ad;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                       @Override
                       public void onAdDismissedFullScreenContent() {
                          // Clearing the field before launchNextScreen matters on the finish()
                          // path. There launchNextScreen calls finish() again, and with no ad held
                          // it reaches super.finish() instead of showing the same ad again.
                          interstitialAd = null;
                          launchNextScreen();
                       }

                       @Override
                       public void onAdFailedToShowFullScreenContent(AdError adError) {
                          interstitialAd = null;
                          launchNextScreen();
                       }

                       @Override
                       public void onAdShowedFullScreenContent() {
                       }
                    });
                    // Load banner as well
                    loadBannerAd();
                 }

                 @Override
                 public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // With no ad held, showInterstitial and finish both skip the ad and carry on
                    // directly.
                    interstitialAd = null;
                    loadBannerAd(); // Banner can still be shown if interstitial fails
                 }
              });
   }

   private void showInterstitial() {
      // Hide banner when interstitial shows
      bannerAdView.setVisibility(View.GONE);
      // Without a loaded ad, Continue goes straight on to the next screen.
      if (interstitialAd != null) {
         interstitialAd.show(this);
      } else {
         launchNextScreen();
      }
   }

   private void launchNextScreen() {
      // Only the continue button sets this to true. finish() sets it to false, so dismissing an ad
      // shown from finish() closes the activity instead of opening the next screen.
      if (openNextScreen) {
         Intent nextScreen = new Intent(InterstitialLoadingActivity.this, AdGateActivity.class);
         // The extras are forwarded under the same keys onCreate reads them from, so
         // AdGateActivity receives the same item.
         nextScreen.putExtra("h9isb0f", mapId);
         nextScreen.putExtra("Lcmfpc7fc", mapTitle);
         nextScreen.putExtra("O0xiiv3ceimy", mapSubtitle);
         nextScreen.putExtra("ea9e3jaw4e2ui", mapDescription);
         nextScreen.putExtra("Wq8tnxftokynuk", outputFileName);
         startActivity(nextScreen);
      } else {
         finish();
      }
   }


   private AdManagerInterstitialAd interstitialAd;

   private AdManagerAdView bannerAdView;

   @Override
   public void finish() {
      openNextScreen = false;
      // Back presses and every finish() call come through here; with an ad loaded, the activity
      // closes only after the ad ends, through launchNextScreen.
      bannerAdView.setVisibility(View.GONE);
      if (interstitialAd != null) {
         interstitialAd.show(this);
      } else {
         super.finish();
      }
   }

   @Override
   protected void onDestroy() {
      // The progress thread returns after its current step, so it no longer holds this screen.
      if (progressThread != null) progressThread.interrupt();
      super.onDestroy();
   }

   @Override
   public void onResume() {
      super.onResume();
      // After a dismissed ad the field is null, so coming back to this screen, for example from
      // AdGateActivity, loads another interstitial.
      if (interstitialAd == null) {
         loadInterstitialAd();
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.fnhwkzun7weihkv);


      bannerAdView = findViewById(R.id.bannerAdView);




      // Each of these is null if the launching intent did not supply it.
      mapId = getIntent().getStringExtra("h9isb0f");
      mapTitle = getIntent().getStringExtra("Lcmfpc7fc");
      mapSubtitle = getIntent().getStringExtra("O0xiiv3ceimy");
      mapDescription = getIntent().getStringExtra("ea9e3jaw4e2ui");
      outputFileName = getIntent().getStringExtra("Wq8tnxftokynuk");


      ImageView modImage = findViewById(R.id.hvzhmzcgnyqc2);
      // The drawable name is prefix + mapId + "b", so key "7" gives "inoyoymvxwpdrpy7b".
      // getIdentifier returns 0 when no such drawable exists.
      int modImageResId = getResources().getIdentifier("inoyoymvxwpdrpy" + mapId + "b", "drawable", getPackageName());
      modImage.setImageResource(modImageResId);

      titleView = findViewById(R.id.oqhuwbtgufo);
      subtitleView = findViewById(R.id.ekst98cqr);
      captionView = findViewById(R.id.cetuhgdmtkxt2jwu);
      titleView.setText(mapTitle);
      subtitleView.setText(mapSubtitle);
      captionView.setText(mapDescription);

      startButton = findViewById(R.id.Avsfut5fl);
      continueButton = findViewById(R.id.Yc9vptgfvpu);
      statusText = findViewById(R.id.Dahtpl5tkvrwi);
      progressBar = findViewById(R.id.Eglqgwq9svtbuphh);
      percentText = findViewById(R.id.Xbmc3bjssjqwdy);

      // Continue stays hidden until the progress task finishes both phases.
      continueButton.setVisibility(View.INVISIBLE);

      // The texts are resolved once here and captured by the progress task and its posted updates.
      String startMessage = this.getString(R.string.K8phl8vivqnankbhf);
      String continueMessage = this.getString(R.string.xcynz5om);
      String loadText = this.getString(R.string.Mou8tv43jboajnzx);
      String phase1DoneMessage = this.getString(R.string.Oeyk3py7bmhjj);

      // Runs on a background thread and touches views only through uiHandler posts.
      Runnable progressTask = new Runnable() {
         @Override
         public void run() {
            // Initial delay of 1681ms
            SystemClock.sleep(1681);

            // Phase 1
            while (progress < 100) {
               // Gives a delay of 5 to 469 ms, so phase 1's 100 steps take between about 0.5 s and
               // 46.9 s, roughly 23.7 s on average.
               int phase1Delay = new Random().nextInt(465) + 5;
               // The counter rises before the sleep, so the posted values run from 1 to 100.
               progress++;
               SystemClock.sleep(phase1Delay);
               // Set by onDestroy: stop here instead of posting to a screen that is gone.
               if (Thread.currentThread().isInterrupted()) return;

               uiHandler.post(new Runnable() {
                  @Override
                  public void run() {
                     progressBar.setProgress(progress);
                     percentText.setText(String.valueOf(progress) + "%");
                  }
               });
            }

            uiHandler.post(new Runnable() {
               @Override
               public void run() {
                  percentText.setText("100%");
                  statusText.setText(phase1DoneMessage);
               }
            });
            // Pause between the two phases.
            SystemClock.sleep(1781);
            // Resetting to 0 makes phase 2 run a full 100 more steps.
            progress = 0;
            uiHandler.post(new Runnable() {
               @Override
               public void run() {
                  statusText.setText(loadText);
               }
            });

            // Phase 2
            while (progress < 100) {
               // Gives a delay of 5 to 349 ms, so phase 2 takes about 17.7 s on average.
               int phase2Delay = new Random().nextInt(345) + 5;
               progress++;
               SystemClock.sleep(phase2Delay);
               if (Thread.currentThread().isInterrupted()) return;

               uiHandler.post(new Runnable() {
                  @Override
                  public void run() {
                     progressBar.setProgress(progress);
                     percentText.setText(String.valueOf(progress) + "%");
                  }
               });
            }

            // After phases
            uiHandler.post(new Runnable() {
               @Override
               public void run() {
                  percentText.setText("100%");
                  // Resets the counter on the UI thread once both phases are done.
                  progress = 0;
                  // Continue becomes available only at this point.
                  continueButton.setVisibility(View.VISIBLE);
                  statusText.setText(continueMessage);
               }
            });
         }
      };


      startButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Start stays disabled until Continue, so only one progress thread is started per cycle.
            startButton.setEnabled(false);
            // Clears the bar left over from any earlier cycle before the new run begins.
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
            percentText.setVisibility(View.VISIBLE);
            statusText.setText(startMessage);
            statusText.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.INVISIBLE);
            // Each cycle gets a new thread, while the runnable and the progress field are shared
            // between cycles.
            progressThread = new Thread(progressTask);
            progressThread.start();
         }
      });

      continueButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Re-enables Start so the cycle can run again when the user comes back to this screen.
            startButton.setEnabled(true);
            progressBar.setVisibility(View.INVISIBLE);
            percentText.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.INVISIBLE);
            continueButton.setVisibility(View.INVISIBLE);
            progress = 0;
            percentText.setText("");
            // Tells launchNextScreen to open AdGateActivity rather than close this screen once the
            // ad ends.
            openNextScreen = true;
            showInterstitial();
         }
      });
   }

   /**
    * Filled from the intent extras in onCreate and passed on in launchNextScreen.
    */
   String mapId;
   String mapTitle;
   String mapSubtitle;
   String mapDescription;
   String outputFileName;
   private TextView titleView;
   private TextView subtitleView;
   private TextView captionView;

   private Button startButton;
   private Button continueButton;
   private TextView statusText;
   private ProgressBar progressBar;
   private TextView percentText;

   /**
    * Written by the progress thread and read by the runnables it posts to the UI thread.
    */
   private int progress = 0;
   private Thread progressThread;
   /**
    * Starts false, so a dismissed ad closes the screen unless Continue has been pressed.
    */
   private boolean openNextScreen;

   /**
    * Created while the activity is constructed, and bound to that thread's looper, so the progress
    * thread's posts run on the UI thread.
    */
   private Handler uiHandler = new Handler();
}
