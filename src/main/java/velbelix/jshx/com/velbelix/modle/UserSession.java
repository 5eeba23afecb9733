/*
 * Keeps the signed-in user's profile as separate string preferences through the shared
 * PreferenceUtil instance and rebuilds a User from them. setUser writes every field in one chained
 * edit that is committed at the end, and getUser reads each key back on its own.
 */
package velbelix.jshx.com.velbelix.modle;

import android.content.Context;

import velbelix.jshx.com.velbelix.utils.PreferenceUtil;

public class UserSession {
    public static final String USERINFO = "USERINFO";//用户信息
    public static final String LONGJIALEINFO = "LONGJIALEINFO";
    private Context context;

    public UserSession(Context context) {
        this.context = context;
    }

    /**
     * The keys differ from the User property names: the nickname goes under "name", the ID number
     * under "cardid" and the head image under "image", and getUser must read these same keys.
     */
    public void setUser(User user) {
        // The password is not kept on the device (one saved before is removed); the server checks it.
        PreferenceUtil.getmInstance().putString("id", user.getId()).remove("password")
                .putString("name", user.getNickname()).putString("account", user.getAccount())
                .putString("realname", user.getRealname()).putString("cardid", user.getIdnumber())
                .putString("image", user.getHeadImg()).commit();
    }

    /**
     * A key that was never written comes back as an empty string, not null, so callers detect "no
     * user signed in" by checking the id for emptiness. The password read here is empty after any
     * setUser call.
     */
    public User getUser() {
        User user = new User();
        user.setId(PreferenceUtil.getmInstance().getString("id", ""));
        user.setPassword(PreferenceUtil.getmInstance().getString("password", ""));
        user.setNickname(PreferenceUtil.getmInstance().getString("name", ""));
        user.setHeadImg(PreferenceUtil.getmInstance().getString("image", ""));
        user.setAccount(PreferenceUtil.getmInstance().getString("account", ""));
        user.setRealname(PreferenceUtil.getmInstance().getString("realname", ""));
        user.setIdnumber(PreferenceUtil.getmInstance().getString("cardid", ""));
        return user;
    }
}
