package jobs;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ai.android.ui.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.thinkai.android.R;
import support.ServerTest;

public class AboutTest extends ServerTest {
    @Test
    public void showsVersionAndCopyright() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());
        assertEquals("v3.6.2", ((TextView) activity.findViewById(R.id.version_name)).getText().toString());
        assertEquals("Copyright © " + activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.copy)).getText().toString());
    }
}
