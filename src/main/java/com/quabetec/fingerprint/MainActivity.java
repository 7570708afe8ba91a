/*
 * Stages a press-and-hold "IQ scan" on a fingerprint image. Pressing it starts vibration, a
 * looping touch sound, a brain animation and a "calculating" message, and schedules mLaunchTask on
 * mHandler 7.4 seconds later. Lifting or cancelling the touch before then removes that pending
 * task and resets the sound, image, message and animation. If the press lasts long enough, the
 * task stops the loop, plays the result sound and opens ResultActivity. A banner ad is requested
 * once on creation.
 */
package com.quabetec.fingerprint;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {

    private Vibrator vibrator;
    private ImageView imvEmprunte, imvBarre, imvCerveau, imvChiffre;
    private TextView txvMessage;
    private volatile Boolean stop;
    private MediaPlayer mPlayer1, mPlayer2;
    private AnimationDrawable animationDrawable, animationDrawable2;

    public static int scoreIQ;
    AdView mAdview;

    /**
     * Created while the activity is constructed on the main thread, so posted tasks run there and
     * may update views directly.
     */
    Handler mHandler = new Handler();  //Handler pour delay

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        //Ads Mob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdview = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);

        // mPlayer1 loops for the length of a press, and mPlayer2 plays once when the result screen
        // opens.
        mPlayer1 = MediaPlayer.create(getApplicationContext(), R.raw.sontouche);
        mPlayer2 = MediaPlayer.create(getApplicationContext(), R.raw.sonresult);

        imvEmprunte = findViewById(R.id.imvEmprunte);
        txvMessage = findViewById(R.id.txvMessage);
        imvBarre = findViewById(R.id.imvBarre);
        imvCerveau = findViewById(R.id.imvCerveau);
        // The background must be set before getBackground so that the cast receives the
        // AnimationDrawable built from R.drawable.animation.
        imvCerveau.setBackgroundResource(R.drawable.animation);
        animationDrawable = (AnimationDrawable) imvCerveau.getBackground();
        txvMessage.setText("...Press FingerPrint...");

        imvEmprunte.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // 7400 ms is shorter than the 8000 ms vibration, so the result screen
                        // opens while the phone is still vibrating.
                        mHandler.postDelayed(mLaunchTask, 7400);   //Delayer de 7,4 sec
                        firstTime = System.currentTimeMillis();
                        vibrator.vibrate(8000);

                        mPlayer1.start();
                        mPlayer1.setLooping(true);

                        txvMessage.setText("    ...Calculating Iq...");
                        imvEmprunte.setImageResource(R.drawable.emprunte2);
                        animationDrawable.start();

                        // Returning true consumes ACTION_DOWN, so the view keeps receiving the UP
                        // or CANCEL event that ends this gesture.
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Passing null removes every pending callback on this handler, including
                        // mLaunchTask, so a release before 7.4 s never opens the result screen.
                        mHandler.removeCallbacksAndMessages(null);  //stop le delayer
                        secondTime = System.currentTimeMillis();
                        vibrator.cancel();

                        //Si touché pendant 8 sec ou plus
                        if((secondTime - firstTime) >= 8000){
                            firstTime = 0;
                            secondTime = 0;
                        }

                        mPlayer1.stop();
                        mPlayer1.release();
                        // A released player cannot be used again, so a new one is prepared for the
                        // next ACTION_DOWN to start.
                        mPlayer1 = MediaPlayer.create(getApplicationContext(), R.raw.sontouche);
                        imvEmprunte.setImageResource(R.drawable.emprunte1);
                        txvMessage.setText("...Press FingerPrint...");
                        animationDrawable.stop();
                        return true;
                }
                // Other actions such as ACTION_MOVE are not consumed.
                return false;
            }
        });
    }

    /**
     * Wall-clock milliseconds from System.currentTimeMillis, set on press and release.
     */
    private long firstTime = 0;
    private long secondTime = 0;

    /**
     * Runs only if the finger is still down at 7.4 s; a later ACTION_UP then stops and releases
     * the fresh player created here, which was never started.
     */
    private Runnable mLaunchTask = new Runnable() {
        @Override
        public void run() {
            mPlayer1.stop();
            mPlayer1.release();
            // Recreated for the same reason as on ACTION_UP, since the stopped player cannot be
            // restarted.
            mPlayer1 = MediaPlayer.create(getApplicationContext(), R.raw.sontouche);
            mPlayer2.start();
            txvMessage.setText("...Press FingerPrint...");
            animationDrawable.stop();

            // No extras are attached, because ResultActivity draws its own score.
            Intent intent = new Intent(MainActivity.this, ResultActivity.class);
            startActivity(intent);

        }
    };



}
