/*
 * Keeps the app's settings and the signed-in user's details in one private SharedPreferences file
 * named "config", with one getter and setter pair per key. Building an instance runs a seeding
 * step that fills defaults and device facts when no SDK level is stored yet. Every setter opens
 * its own editor and commits at once, so a run of setter calls, as in updateUserInfo, writes to
 * disk once per call. Password, mobile, incubator id, token and avatar are BASE64-encoded on the
 * way in and decoded on the way out, and their getters give "" when the stored text will not
 * decode.
 */
package com.taltevio.zhongdu.work.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.taltevio.zhongdu.work.constants.Constants;
import com.taltevio.zhongdu.work.model.UserResponse;
import com.landatia.library.utils.BASE64;

public class DbConfig {
    /**
     * The constructor and init both open the file by this name, so they reach the same stored
     * data.
     */
    private final String DB_NAME = "config";

    private Context context;
    private SharedPreferences preferences;

    public DbConfig(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app; other DbConfig instances made anywhere in the
        // app share it.
        preferences = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
        // init reads preferences, so it must run after the field above is assigned.
        init();
    }

    private void init() {
        // SYS_VERSION reads 0 only before seeding, because seeding stores Build.VERSION.SDK_INT,
        // which is always positive; so this block runs once, or again if the file is wiped.
        if (preferences.getInt(Constants.SYS_VERSION, 0) == 0) {
            SharedPreferences.Editor sharedata = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).edit();
            // Clearing first drops any leftover keys, so a file without SYS_VERSION starts from
            // exactly the values below.
            sharedata.clear();
            sharedata.putInt(Constants.SYS_VERSION, Build.VERSION.SDK_INT);
            // The Android ID is copied once here, and getAndroidId returns this copy from then on.
            sharedata.putString(Constants.ANDROID_ID,  Settings.Secure.getString(context.getContentResolver(),  Settings.Secure.ANDROID_ID));
            sharedata.putInt(Constants.IGNORE_VERSION_CODE, 0);
            sharedata.putBoolean(Constants.IS_FIRST, true);
            sharedata.putBoolean(Constants.IS_BACK, true);
            DisplayMetrics dm = new DisplayMetrics();
            // The dimensions saved are those of the display at seeding time; later size or
            // orientation changes do not update them.
            dm = context.getResources().getDisplayMetrics();
            int winWidth = dm.widthPixels;
            int winHeight = dm.heightPixels;
            float density = dm.density;
            sharedata.putInt(Constants.WIDTH, winWidth);
            sharedata.putInt(Constants.HEIGHT, winHeight);
            sharedata.putFloat(Constants.DENSITY, density);
            sharedata.putInt(Constants.NETWORK_MODE, 0);
            sharedata.putBoolean(Constants.AUTO_SHARE, false);
            // Empty strings are what the encoding getters treat as "no value", so they skip
            // decoding and return "" directly.
            sharedata.putString(Constants.USER_ID,"");
            sharedata.putString(Constants.USER_NAME,"");
            sharedata.putString(Constants.PASSWORD,"");
            sharedata.putString(Constants.MOBILE,"");
            sharedata.putString(Constants.SYNC_MD5, "");
            sharedata.putString(Constants.SHOP_TITLE_NAME, "");
            sharedata.putString(Constants.SHOP_ID, "");
            sharedata.putString(Constants.SHOP_URL, "");
            sharedata.putBoolean(Constants.IS_BEEP_NOTICE, true);
            // The seeded 5 matches the fallback in getRequestTime, so the interval reads 5 whether
            // or not this key was written.
            sharedata.putInt(Constants.REQUESTE_DURING_TIME,5);

            // commit writes synchronously, so the seeded values are on disk before the constructor
            // returns.
            sharedata.commit();
        }
    }

    /**
     * Read by a literal key rather than a Constants entry; returns 1 when nothing is stored, and
     * the request classes send this value as mail_type or login_type.
     */
    public int getLogType(){
        return preferences.getInt("log_type", 1);
    }

    public boolean isBeepNotice(){
        return preferences.getBoolean(Constants.IS_BEEP_NOTICE, true);
    }

    /**
     * Like every setter here, this commits before returning; the absent-key default of true
     * matches the seeded value.
     */
    public void setBeepNotice(boolean statuc){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putBoolean(Constants.IS_BEEP_NOTICE, statuc);
        sharedata.commit();
    }

    public boolean isBluetooth(){
        // No seeded value exists for this key, so it reads false until setBluetooth is called.
        return preferences.getBoolean(Constants.IS_BLUETOOTH, false);
    }

    public void setBluetooth(boolean statuc){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putBoolean(Constants.IS_BLUETOOTH, statuc);
        sharedata.commit();
    }

    public void updateUserInfo(UserResponse resp){
        // A login answer is stored as the login screen stores it; null, on logging out, clears it.
        if (resp != null) {
            // Boolean.TRUE.equals avoids unboxing a null flag: null and FALSE both store false,
            // and only TRUE stores true.
            setPWDState(Boolean.TRUE.equals(resp.password));
            setUserMobile(resp.mobile);
            setIncubator_id(resp.incubator_id);
            setUserId(resp.id);
            setService_content_id(resp.service_content_id);
            setToken(resp.token);
            setUserName(resp.name);
            setUser_type(resp.user_type);
            setRole_id(resp.role_id);
            setUserAvatar(resp.avatar);
            setReal_name(resp.real_name);
            // Returning here keeps the clearing branch below from running after a successful
            // store.
            return;
        }
        // Empty strings take the else branches of the encoding setters, so plain "" is stored, not
        // an encoded value.
        setPassword("");
        setUserMobile("");
        setUserId("");
        setToken("");
        setUserName("");
        setShopId("");
        setReal_name("");
        // Logout stores 0, while getUser_type falls back to 1 only when the key is absent, so
        // after logout the stored 0 is what callers read.
        setUser_type(0);
        setIncubator_id("");
        setService_content_id("");
    }
    /**
     * Non-empty text is stored BASE64-encoded, and null or "" stores "". If encoding throws, the
     * error is logged, the key keeps its old value, and the empty commit still runs.
     */
    public void setUserAvatar(String avatar){
        SharedPreferences.Editor sharedata = preferences.edit();
        if (avatar != null && !"".equals(avatar)){
            try {
                sharedata.putString(Constants.AVATAR, new String(BASE64.encode(avatar.getBytes())));
            }catch (Exception e){
                Log.e("config", e.getMessage());
            }
        }else{
            sharedata.putString(Constants.AVATAR, "");
        }
        sharedata.commit();
    }

    /**
     * Reverses setUserAvatar; if decoding fails it logs and returns "", not the raw stored text.
     */
    public String getUserAvatar(){
        String avatar = preferences.getString(Constants.AVATAR,"");
        if (!"".equals(avatar)){
            try {
                avatar = new String(BASE64.decode(avatar));
            }catch (Exception e){
                avatar = "";
                Log.e("config", e.getMessage());
            }
        }
        return avatar;
    }

    public String getShopName(){
        return preferences.getString(Constants.SHOP_TITLE_NAME, "");
    }

    public String getShopUrl(){
        return preferences.getString(Constants.SHOP_URL, "");
    }

    public String getShopId(){
        return preferences.getString(Constants.SHOP_ID, "");
    }

    public void setShopName(String name){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putString(Constants.SHOP_TITLE_NAME, name);
        sharedata.commit();
    }
    public void setPowerSort(String name){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putString(Constants.SHOP_POWER_SORT, name);
        sharedata.commit();
    }
    /**
     * The Boolean argument is unboxed for putBoolean, so it must not be null; the same holds for
     * setIsFirst, setIsBack and setAutoShare.
     */
    public void setShowShort(Boolean name){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putBoolean("is_show_short",name);
        sharedata.commit();
    }
    public Boolean getShowShort(){
        return preferences.getBoolean("is_show_short", false);

    }
    public String getPowerSort(){
        // Unlike the other string getters, this falls back to null, so callers must handle a
        // missing value.
        return preferences.getString(Constants.SHOP_POWER_SORT, null);
    }


    public void setShopUrl(String shop_url){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putString(Constants.SHOP_URL, shop_url);
        sharedata.commit();
    }

    public void setShopId(String shopId){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putString(Constants.SHOP_ID, shopId);
        sharedata.commit();
    }

    public int getSysVersion(){
        return preferences.getInt(Constants.SYS_VERSION, 0);
    }

    public String getAndroidId(){
        // Seeding stores the id taken from Settings; if that was null the key is left absent and
        // this fixed fallback string is returned instead.
        return preferences.getString(Constants.ANDROID_ID, "!!@#$%^");
    }

    public int getVersionIgnoreCode(){
        return preferences.getInt(Constants.IGNORE_VERSION_CODE, 0);
    }

    public void setVersionIgnoreCode(int code){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putInt(Constants.IGNORE_VERSION_CODE, code);
        sharedata.commit();
    }

    public Boolean getIsFirst(){
        // The absent-key default is false, but seeding stores true, so a fresh install reads true
        // until setIsFirst(false) is called.
        return preferences.getBoolean(Constants.IS_FIRST, false);
    }

    public void setIsFirst(Boolean b){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putBoolean(Constants.IS_FIRST, b);
        sharedata.commit();
    }

    public Boolean getIsBack(){
        return preferences.getBoolean(Constants.IS_BACK, true);
    }

    public void setIsBack(Boolean b){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putBoolean(Constants.IS_BACK, b);
        sharedata.commit();
    }

    public int getWidth(){
        // The fallbacks 480, 800 and 1.5 apply only when no seeded value exists; normally these
        // getters return the metrics captured at seeding.
        return preferences.getInt(Constants.WIDTH, 480);
    }

    public int getHeight(){
        return preferences.getInt(Constants.HEIGHT, 800);
    }

    public float getDensity(){
        return preferences.getFloat(Constants.DENSITY, 1.5F);
    }

    public int getNetworkMode(){
        return preferences.getInt(Constants.NETWORK_MODE, 0);
    }

    public void setNetworkMode(int mode){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putInt(Constants.NETWORK_MODE, mode);
        sharedata.commit();
    }

    public Boolean getAutoShare(){
        return preferences.getBoolean(Constants.AUTO_SHARE, false);
    }

    public void setAutoShare(Boolean b){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putBoolean(Constants.AUTO_SHARE, b);
        sharedata.commit();
    }

    public String getUserId(){
        return preferences.getString(Constants.USER_ID,"");
    }

    public void setUserId(String userId){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putString(Constants.USER_ID, userId);
        sharedata.commit();
    }
    public void setService_content_id(String service_content_id){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putString(Constants.SERVICE_CONTENT_ID, service_content_id);
        sharedata.commit();
    }
    public String getService_content_id(){
        return preferences.getString(Constants.SERVICE_CONTENT_ID,"");
    }

    public int getRequestTime(){
        return preferences.getInt(Constants.REQUESTE_DURING_TIME, 5);
    }

    public void setRequestTime(int times){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putInt(Constants.REQUESTE_DURING_TIME, times);
        sharedata.commit();
    }

    public String getUserName(){
        return preferences.getString(Constants.USER_NAME,"");
    }

    public void setUserName(String user){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putString(Constants.USER_NAME, user);
        sharedata.commit();
    }
    public void setPower(String power){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putString(Constants.POWER, power);
        sharedata.commit();
    }
    /**
     * Returns what setPrint_url stored, or "" if it was never set.
     */
    public String getPrint_url(){
        return preferences.getString(Constants.PRINT_URL,"");
    }
    public void setReal_name(String real_name){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putString(Constants.REAL_NAME, real_name);
        sharedata.commit();
    }
    public String getReal_name(){
        return preferences.getString(Constants.REAL_NAME,"");
    }
    public void setUser_type(int user_typel){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putInt(Constants.USER_TYPE, user_typel);
        sharedata.commit();
    }
    public int getUser_type(){
        // Reads 1 only while the key is absent; updateUserInfo stores the server's value or, on
        // logout, 0.
        return preferences.getInt(Constants.USER_TYPE, 1);
    }
    /**
     * Its argument, named power, is stored under PRINT_URL and read back by getPrint_url.
     */
    public void setPrint_url(String power){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putString(Constants.PRINT_URL, power);
        sharedata.commit();
    }
    public String getPower(){
        return preferences.getString(Constants.POWER,"");
    }

    public String getSyncMd5() {
        return preferences.getString(Constants.SYNC_MD5, "");
    }

    public void setSyncMd5(String md5) {
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putString(Constants.SYNC_MD5, md5);
        sharedata.commit();
    }

    /**
     * Decodes the stored BASE64 text; "" means no password and is returned without decoding.
     */
    public String getPassword(){
        String password = preferences.getString(Constants.PASSWORD, "");
        if (!"".equals(password)){
            try {
                password = new String(BASE64.decode(password));
            }catch (Exception e){
                password = "";
                Log.e("config", e.getMessage());
            }
        }
        return password;
    }

    /**
     * Only "" takes the clearing branch; null counts as non-empty here, unlike the
     * TextUtils.isEmpty check in setUserMobile.
     */
    public void setPassword(String password){
        SharedPreferences.Editor sharedata = preferences.edit();
        if (!"".equals(password)){
            try {
                sharedata.putString(Constants.PASSWORD, new String(BASE64.encode(password.getBytes())));
            }catch (Exception e){
                Log.e("config", e.getMessage());
            }
        }else{
            sharedata.putString(Constants.PASSWORD, "");
        }
        sharedata.commit();
    }

    public String getUserMobile(){
        String mobile = preferences.getString(Constants.MOBILE, "");
        if (!"".equals(mobile)){
            try {
                mobile = new String(BASE64.decode(mobile));
            }catch (Exception e){
                mobile = "";
                Log.e("config", e.getMessage());
            }
        }
        return mobile;
    }

    public void setUserMobile(String mobile){
        SharedPreferences.Editor sharedata = preferences.edit();
        // TextUtils.isEmpty covers both null and "", so either one stores "".
        if (!TextUtils.isEmpty(mobile)){
            try {
                sharedata.putString(Constants.MOBILE, new String(BASE64.encode(mobile.getBytes())));
            }catch (Exception e){
                Log.e("config", e.getMessage());
            }
        }else{
            sharedata.putString(Constants.MOBILE, "");
        }
        sharedata.commit();
    }

    public String getIncubator_id(){
        String incubator_id = preferences.getString(Constants.INCUBATOR_ID, "");
        if (!"".equals(incubator_id)){
            try {
                incubator_id = new String(BASE64.decode(incubator_id));
            }catch (Exception e){
                incubator_id = "";
                Log.e("config", e.getMessage());
            }
        }
        return incubator_id;
    }
    /**
     * Stored encoded like the mobile; HttpBizBase.doPost reads it back decoded and sends it as
     * incubator_id when it is not empty.
     */
    public void setIncubator_id(String incubator_id){
        SharedPreferences.Editor sharedata = preferences.edit();
        if (!TextUtils.isEmpty(incubator_id)){
            try {
                sharedata.putString(Constants.INCUBATOR_ID, new String(BASE64.encode(incubator_id.getBytes())));
            }catch (Exception e){
                Log.e("config", e.getMessage());
            }
        }else{
            sharedata.putString(Constants.INCUBATOR_ID, "");
        }
        sharedata.commit();
    }
    /**
     * HttpBizBase caches the decoded result in a static field, so a later setToken does not reach
     * that cache unless resetToken is also called.
     */
    public String getToken(){
        String token = preferences.getString(Constants.TOKEN, "");
        if (!"".equals(token)){
            try {
                token = new String(BASE64.decode(token));
            }catch (Exception e){
                token = "";
                Log.e("config", e.getMessage());
            }
        }
        return token;
    }

    public void setToken(String token){
        SharedPreferences.Editor sharedata = preferences.edit();
        if (!"".equals(token)){
            try {
                sharedata.putString(Constants.TOKEN, new String(BASE64.encode(token.getBytes())));
            }catch (Exception e){
                Log.e("config", e.getMessage());
            }
        }else{
            sharedata.putString(Constants.TOKEN, "");
        }
        sharedata.commit();
    }
    public String getDeviceId(){
        return preferences.getString(Constants.DEVICE_ID,"");
    }
    public void setDeviceId(String DeviceId){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putString(Constants.DEVICE_ID, DeviceId);
        sharedata.commit();
    }


    /**
     * Stored under a literal key and set by updateUserInfo from the login answer's password flag;
     * it defaults to false.
     */
    public void setPWDState(boolean state){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putBoolean("is_set_pwd", state);
        sharedata.commit();
    }
    public boolean getPWDState(){
        return preferences.getBoolean("is_set_pwd", false);
    }



    /**
     * Stored under a literal key; reads 0 when the key is absent, and updateUserInfo does not
     * reset it on logout.
     */
    public void setRole_id(int role_id){
        SharedPreferences.Editor sharedata = preferences.edit();
        sharedata.putInt("role_id", role_id);
        sharedata.commit();
    }
    public int getRole_id(){
        return preferences.getInt("role_id", 0);
    }
}
