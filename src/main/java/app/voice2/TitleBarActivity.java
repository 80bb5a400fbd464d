/*
 * Base activity that lays content out under the status bar and wires a shared title bar. onCreate
 * sets window flags according to the API level, setContentView hooks up the back view after
 * inflating, and setActionBarTitle writes into the title view. Subclasses must use a layout that
 * holds these ids.
 */
package app.voice2;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.thinkai.android.R;

import androidx.appcompat.app.AppCompatActivity;

import statusbar.StatusBarHelper;

public class TitleBarActivity extends AppCompatActivity {

    public static final int FLAG_NONE = 0;
    public TextView titleView;

    public final void setActionBarTitle(String title) {
        // Looks the view up once and caches it, so the layout must contain action_bar_title by the
        // first call.
        if (titleView == null) {
            titleView = findViewById(R.id.action_bar_title);
        }
        titleView.setText(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            StatusBarHelper.apply(getWindow());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and 22 the translucent flag is cleared and the window is set to draw
            // system bar backgrounds before StatusBarHelper is applied; below 21 only the
            // translucent flag is set.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            StatusBarHelper.apply(getWindow());
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View backView = findViewById(R.id.action_bar_back);
        // Layouts without a back view are allowed, and no listener is set for them.
        if (null != backView) {
            backView.setOnClickListener(new adapter.ActionClickListener(3, this));
        }
    }
}
