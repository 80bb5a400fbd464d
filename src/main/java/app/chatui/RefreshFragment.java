/*
 * Builds the account tab's view, fills three labels from the user that UserPrefs stores, and
 * routes row taps to other screens. The labels are refreshed on every resume and on
 * pull-to-refresh; pull-to-refresh only sends a message to the handler and does not call
 * refreshData itself. onClick checks login state at tap time, so the two gated rows send a
 * logged-out user to mobile login instead.
 */
package app.chatui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ai.android.entity.UserInfo;
import com.ai.android.ui.AboutActivity;
import com.ai.android.ui.MobileLoginActivity;
import com.ai.android.ui.PricingActivity;
import com.ai.android.ui.ProfileActivity;
import com.ai.android.ui.WebActivity;

import app.thinkai.android.R;
import app.voice.UserPrefs;
import app.voice2.ResultHandler;
import app.voice2.SimpleFragment;
import util.UrlHelper;

/**
 * The "me" tab: shows the stored user, re-reads it on pull, and leads to account settings,
 * about, upgrade and the agreement pages. Account settings and upgrade need a login first.
 */
public class RefreshFragment extends SimpleFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout refreshLayout;
    public TextView userNameView;
    public TextView vipNameView;
    public TextView vipInfoView;
    /**
     * Message 1 stops the spinner and reloads the user, through ResultHandler type 1.
     */
    public final Handler handler = new Handler(new ResultHandler(1, this));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields are assigned here, so refreshData must not run before onCreateView has
        // returned.
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        userNameView = view.findViewById(R.id.user_name);
        vipNameView = view.findViewById(R.id.vip_name);
        vipInfoView = view.findViewById(R.id.vip_info);
        // All five clickable rows share this fragment as listener, and onClick tells them apart by
        // view id.
        view.findViewById(R.id.upgrade_vip).setOnClickListener(this);
        view.findViewById(R.id.basic_info).setOnClickListener(this);
        view.findViewById(R.id.about).setOnClickListener(this);
        view.findViewById(R.id.agreement).setOnClickListener(this);
        view.findViewById(R.id.privacy).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login and logout happen on other screens, so the user is read again on each return.
        refreshData();
    }

    @Override
    public void onRefresh() {
        // Only posts message 1; the reload happens when the handler processes that message, not
        // inside this callback.
        handler.sendEmptyMessage(1);
    }

    public void refreshData() {
        UserInfo user = UserPrefs.loadUser(requireContext());
        // A null user means nobody is logged in: a fixed label replaces the name and both VIP
        // lines are blanked, so a previous user's details do not linger.
        if (user == null) {
            userNameView.setText("未登录");
            vipNameView.setText("");
            vipInfoView.setText("");
        } else {
            userNameView.setText(user.getName());
            vipNameView.setText(user.getVipName());
            vipInfoView.setText(user.getVipInfo());
        }
    }

    @Override
    public void onClick(View view) {
        // Read on every tap rather than cached, so a login finished on another screen takes effect
        // on the next click.
        boolean loggedIn = UserPrefs.isLoggedIn(requireContext());
        Intent intent;
        if (view.getId() == R.id.upgrade_vip) {
            intent = new Intent(requireContext(), loggedIn ? PricingActivity.class : MobileLoginActivity.class);
        } else if (view.getId() == R.id.basic_info) {
            intent = new Intent(requireContext(), loggedIn ? ProfileActivity.class : MobileLoginActivity.class);
        } else if (view.getId() == R.id.about) {
            intent = new Intent(requireContext(), AboutActivity.class);
        } else {
            // The agreement row opens page 15 and the privacy row page 16.
            intent = new Intent(requireContext(), WebActivity.class);
            // Only the agreement and privacy rows get here, because they are the only other views
            // registered with this listener. For example, the agreement row resolves to the
            // configured base URL followed by PATHS[15], "pages/agreement.html".
            intent.putExtra("url", UrlHelper.getUrl(requireContext(), view.getId() == R.id.agreement ? 15 : 16));
        }
        startActivity(intent);
    }
}
