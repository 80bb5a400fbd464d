/*
 * Saves, reads and clears the current user's profile fields as separate keys, with the id key
 * alone deciding login state.
 */
package app.voice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ai.android.entity.UserInfo;

/**
 * Keeps the signed-in user in the private "user" preferences file. An empty or absent id
 * means no one is logged in.
 */
public final class UserPrefs {
    public static void clearUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    public static UserInfo loadUser(Context context) {
        UserInfo user = null;
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Only a non-empty id builds a UserInfo; otherwise null is returned, so loadUser is
        // non-null exactly when isLoggedIn is true. Missing strings read as null and missing flags
        // as false.
        String id = sp.getString("id", null);
        if (!TextUtils.isEmpty(id)) {
            String name = sp.getString("name", null);
            String type = sp.getString("type", null);
            String avatar = sp.getString("avatar", null);
            String vip_name = sp.getString("vip_name", null);
            String vip_info = sp.getString("vip_info", null);
            boolean is_paid = sp.getBoolean("is_paid", false);
            boolean is_life = sp.getBoolean("is_life", false);
            user = new UserInfo(id, name, type, avatar, vip_name, vip_info, is_paid, is_life);
        }
        return user;
    }

    public static boolean isLoggedIn(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Applies the same null-or-empty test as loadUser without reading the other keys.
        String id = sp.getString("id", null);
        return !TextUtils.isEmpty(id);
    }

    public static void saveUser(Context context, UserInfo user) {
        // Passing null logs the user out by wiping every key.
        if (user == null) {
            clearUser(context);
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null or empty id written here leaves the user logged out even though the other fields
        // are stored. apply writes to disk in the background, but reads through the same
        // preferences see the new values at once.
        editor.putString("id", user.getId());
        editor.putString("name", user.getName());
        editor.putString("type", user.getType());
        editor.putString("avatar", user.getAvatar());
        editor.putString("vip_info", user.getVipInfo());
        editor.putString("vip_name", user.getVipName());
        editor.putBoolean("is_paid", user.getPaid());
        editor.putBoolean("is_life", user.getLife());
        editor.apply();
    }
}
