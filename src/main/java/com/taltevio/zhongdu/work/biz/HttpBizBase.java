/*
 * Base for this package's request classes: each request builds its URL by prefixing
 * HttpConstants.BASE_URL, adds stored values such as the token or incubator id, and passes
 * everything to one HttpManager per instance, created on first use. The calls return nothing;
 * results go through the listener and request codes registered on that manager.
 */
package com.taltevio.zhongdu.work.biz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taltevio.zhongdu.work.constants.HttpConstants;
import com.landatia.library.http.HttpManager;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

abstract class HttpBizBase {
    public static final String TAG = "BizBase";

    private Context mContext;
    private HttpManager mHttpManager;
    private String shop_url;
    /**
     * Static, so all subclasses and instances share one cached token.
     */
    private static String mToken;
    DbConfig config;

    public HttpBizBase(Context context) {
        mContext = context;
        config = new DbConfig(context);
    }

    public void setShopUrl(String shop_url){
        this.shop_url = shop_url;
    }

    /**
     * Reads storage only while the cache is empty; later calls reuse the cached value until
     * resetToken replaces it.
     */
    private String getToken(){
        if (TextUtils.isEmpty(mToken)) {
            mToken = new DbConfig(mContext).getToken();
        }
        return mToken;
    }

    protected void clearToken(){
        new DbConfig(mContext).setToken("");
    }

    protected void setToken(String token){
        new DbConfig(mContext).setToken(token);
    }

    public void resetToken(String token) {
        mToken = token;
    }

    protected void doGet(String rawPath, Class<?> cls, Object... urlVariables) {
        // The token is handed to the manager next to a URL that carries a {token} placeholder.
        String url = HttpConstants.BASE_URL + rawPath+"&token={token}";
        getHttpManager().doGet(url, cls, getToken());
    }

    protected void doPost(String rawPath, Class<?> cls, List<NameValuePair> params) {
        String url = HttpConstants.BASE_URL + rawPath;
        if(params == null){
            params = new ArrayList<>();
        }
        // Adds to the caller's own list, so after this call that list also holds incubator_id
        // whenever an id is stored.
        if (!TextUtils.isEmpty(config.getIncubator_id())){
            params.add(new BasicNameValuePair("incubator_id", config.getIncubator_id()));
        }

        // Parameters may carry tokens or passwords, so only the URL is logged
        LogUtil.info(params.getClass(), url);
        getHttpManager().doPost(url, cls, params);

    }

    protected void doPut(String rawPath, Class<?> cls, List<NameValuePair> params) {
        String url = HttpConstants.BASE_URL + rawPath;
        if(params == null){
            params = new ArrayList<>();
        }
        String token = getToken();
        // Only whether a token exists is logged, never its value.
        Log.i("landatia", "do post token set:"+ !TextUtils.isEmpty(token));
        params.add(new BasicNameValuePair("token", token));
        getHttpManager().doPut(url, cls, params);
    }

    protected void upload(String rawPath, String filePath, String newName) {
        String url = HttpConstants.BASE_URL + rawPath + "?token={token}";
    }

    /**
     * The listener and request codes live on this single manager, so they must be set through this
     * same instance before a request is made.
     */
    protected HttpManager getHttpManager() {
        if (mHttpManager == null) {
            mHttpManager = new HttpManager(mContext);
        }
        return mHttpManager;

    }

    public void setHttpListener(OnHttpListener l){
        getHttpManager().setListener(l);
    }

    public void addRequestCode(int requestCode){
        getHttpManager().addRequestCode(requestCode);
    }

    public void unReceiverBroadcast(){
        getHttpManager().unReceiverBroadcast();
    }

}
