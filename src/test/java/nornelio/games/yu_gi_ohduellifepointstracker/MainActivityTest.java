package nornelio.games.yu_gi_ohduellifepointstracker;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void launch() {
        // Robolectric's MediaPlayer.create gives null for a source it knows nothing about.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(200, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    TextView text(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void launchShowsBothPlayersAtStartingLifePoints() {
        assertEquals("8000", text(R.id.player_1_life_points).getText().toString());
        assertEquals("8000", text(R.id.player_2_life_points).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_area_container).getVisibility());
    }
}
