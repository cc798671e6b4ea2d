/*
 * Shows a splash GIF with a greeting sound, starts a config request in the background, then moves
 * to MainActivity with a shared-element transition. initView builds a GifDrawable and a
 * MediaPlayer and parks the GIF on a still frame. Handler delays then start the sound at 300 ms
 * and the GIF 200 ms later. goToMain is triggered by whichever comes first: the sound finishing,
 * or a fallback after 5000 ms. Both paths check the shared isFinished flag, so only the first one
 * gets through. getConfig runs independently of the splash and stores the reply in preferences.
 */
package com.almevik.jlptquiz.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.google.gson.Gson;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.base.BaseActivity;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.service.UserService;
import com.almevik.jlptquiz.util.DebugUtils;
import com.almevik.jlptquiz.util.PrefUtils;
import com.almevik.jlptquiz.util.StringUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.splash_gif)
    GifImageView gifView;
    /**
     * Set by goToMain so that the second of the two triggers does not launch MainActivity again.
     */
    private boolean isFinished = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void getArguments() {

    }

    @Override
    protected void initView() {
        setStatusBarColor();
        // The request is asynchronous; initView continues without waiting for the reply.
        getConfig(SplashActivity.this);
        try {
            final GifDrawable gifDrawable = new GifDrawable(getResources(),R.drawable.splash);

            // If any step in this try block throws, the handlers below are never registered, so
            // nothing moves the screen on to MainActivity.
            AssetFileDescriptor afd = getAssets().openFd("konichiwa_sound.mp3");
            final MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.prepare();
            // When sound is turned off, the player still runs at zero volume, so its completion
            // still triggers the hand-off.
            if (PrefUtils.getIsTurnOffSound(SplashActivity.this)) {
                mp.setVolume(0,0);
            } else {
                mp.setVolume(1,1);
            }

            gifView.setImageDrawable(gifDrawable);
            // Shows the frame at 180 ms and halts there, so the GIF stays still until the delayed
            // start below.
            gifDrawable.seekTo(180);
            gifDrawable.stop();
            // Stopping after the first completed loop makes the animation play once instead of
            // repeating.
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    gifDrawable.stop();
                }
            });

            // Timing: the sound starts 300 ms after initView and the GIF 200 ms after that, so the
            // GIF starts about 500 ms in.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mp.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gifDrawable.start();
                        }
                    }, 200);

                }
            }, 300);

            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The sound is done with; the hand-off starts once, whichever comes first.
                    mp.release();
                    if (!isFinished) {
                        goToMain(gifDrawable);
                    }
                }
            });

            // This is the fallback: if the completion callback has not handed off within 5000 ms,
            // this does.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinished) {
                        goToMain(gifDrawable);
                    }
                }
            }, 5000);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the splash finished first, so the other trigger becomes a no-op. It then rewinds the
     * GIF and waits 600 ms before launching MainActivity, with gifView as the shared element named
     * by transition_splash.
     */
    private void goToMain(GifDrawable gifDrawable) {
        isFinished = true;
            gifDrawable.seekTo(1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    ActivityOptionsCompat option = ActivityOptionsCompat.makeSceneTransitionAnimation(SplashActivity.this, gifView
                            , getString(R.string.transition_splash));
                    startActivity(intent, option.toBundle());
                    // Finishing removes the splash from the back stack, so pressing Back in
                    // MainActivity does not return here.
                    finish();
                }
            }, 600);

    }

    //set color of the status bar. Android 5.0 = API 21 and up
    private void setStatusBarColor() {
        // Older devices skip this block and keep the theme's status bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // setStatusBarColor only takes effect when this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(getResources().getColor(R.color.title_color));
        }
    }

    /**
     * Static, so any Context can call it. A failure is only logged; a response is parsed into
     * BaseResponse and saved to preferences.
     */
    public static void getConfig(final Context context) {
        UserService.getConfig(context, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                DebugUtils.debug("tester", "onFailure");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read once into a string so that it can be both logged and parsed.
                String body = response.body().string();
                DebugUtils.debug("UNIX_TIME", body);
                BaseResponse baseResponse = new Gson().fromJson(body, BaseResponse.class);
                PrefUtils.saveUnixTime(context, baseResponse.getTime() + "1234567890123456789012");
                // The version name is stored only when it is non-empty, so an empty reply leaves
                // any earlier saved value in place.
                if (!StringUtils.isEmpty(baseResponse.getAndroidVersion())) {
                    PrefUtils.saveVersionName(context, baseResponse.getAndroidVersion());
                }
            }
        });
    }
}
