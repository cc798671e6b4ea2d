package com.almevik.jlptquiz;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part under Robolectric: media info for every sound the app prepares, registered before
 * JapanApplication creates its click sound.
 */
public class TestJapanApplication extends JapanApplication {

    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource dataSource) -> new ShadowMediaPlayer.MediaInfo(500, 0));
        super.onCreate();
    }
}
