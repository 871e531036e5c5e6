/*
 * Gathers ad consent through the User Messaging Platform before the main screen opens. onCreate
 * requests a consent info update. The success path loads and shows a consent form if one is
 * needed, and both the success and failure paths then apply the same decision: clear
 * personalizedAds when privacy options are required, then either start the Mobile Ads SDK or go
 * straight on. proceedToMain saves the flag in the shared preferences that
 * InterstitialLoadingActivity also reads, then replaces this screen with MainActivity.
 */
package com.altalor.modparkourmaps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConsentGateActivity extends AppCompatActivity {

   /**
    * Starts true and is only set false when privacy options are required; proceedToMain saves
    * whatever value it holds at that moment.
    */
   boolean personalizedAds = true;

   public static final String PREFS_NAME = "ujowhk5baks";
   private static final String PREF_KEY_ADS_ALLOWED = "jfvjhv9hebd1mzok";


   /**
    * Because proceedToMain runs from the SDK initialization callback, this guard also keeps
    * MainActivity from being started twice by way of initializeAds.
    */
   private final AtomicBoolean adsInitStarted = new AtomicBoolean(false);


   /**
    * Reads consentInformation, which onCreate assigns before any consent callback can run; calling
    * this before that throws a NullPointerException.
    */
   public boolean isPrivacyOptionsRequired() {
      return (this.consentInformation.getPrivacyOptionsRequirementStatus()
              == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED);
   }




   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.rmvno0fgt9sxbt0t);


      // Marks the user as not under the age of consent and sets no debug geography or test
      // devices.
      ConsentRequestParameters params = new ConsentRequestParameters.Builder()
              .setTagForUnderAgeOfConsent(false)
              .build();

      consentInformation = UserMessagingPlatform.getConsentInformation(this);
           consentInformation.requestConsentInfoUpdate(
                 this,
              params,
              () -> {
                 // Runs only after the info update succeeds; the form appears only when the
                 // platform says one is needed, and the listener fires in either case, with a null
                 // error on success.
                 UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                         this,
                         loadAndShowError -> {
                            if (loadAndShowError != null) {
                               // Consent gathering failed.
                               Log.w("FadeMove", String.format("%s: %s",
                                       loadAndShowError.getErrorCode(),
                                       loadAndShowError.getMessage()));
                            }
                            // When privacy options are required, the saved flag becomes false, so
                            // later screens keep their privacy menu item visible.
                            if (isPrivacyOptionsRequired()) {
                               personalizedAds = false;

                            }

                            // When ads cannot be requested, the SDK is never started and the flag
                            // is saved and MainActivity opened at once.
                            if (consentInformation.canRequestAds()) {
                               initializeAds();
                            } else
                            {

                               proceedToMain();
                            }
                         }
                 );
              },
                 requestConsentError -> {
                    // Consent gathering failed.
                    Log.w("FadeMove", String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                    // The failure path makes the same decision from whatever consent status is
                    // already cached on the device.
                    if (isPrivacyOptionsRequired()) {
                       personalizedAds = false;
                    }

                    if (consentInformation.canRequestAds()) {
                       initializeAds();
                    } else
                    {

                       proceedToMain();
                    }
                 });
   }

   private void proceedToMain() {
      // Save if personalized ads are allowed
      SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
      // commit writes synchronously, so the flag is stored before MainActivity starts and reads
      // it.
      prefs.edit().putBoolean(PREF_KEY_ADS_ALLOWED, personalizedAds).commit();

      Intent intent = new Intent(this, MainActivity.class);
      startActivity(intent);
      // Removes the consent screen from the back stack, so Back from MainActivity does not return
      // here.
      finish();
   }


   private void initializeAds() {
      // Make sure we only try to start the MobileAds SDK once.
      if (adsInitStarted.getAndSet(true)) return;

      // Initialize the Google Mobile Ads SDK.
      MobileAds.initialize(this, new OnInitializationCompleteListener() {
         // MainActivity is reached on this path only once the SDK reports that initialization is
         // complete.
         @Override
         public void onInitializationComplete(InitializationStatus initializationStatus) {
            // Hand off to main screen once the SDK is initialized.
            proceedToMain();
         }
      });
   }



   private ConsentInformation consentInformation;

}
