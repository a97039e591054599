/*
 * Maintains a domain whitelist supplied by the server. The list is fetched over the network,
 * stored encrypted in shared preferences under "domaindata", and decrypted on demand. It is used
 * to test whether a URL's host belongs to the page-domain or the getMobile-domain list.
 * refreshDomainsAsync skips the fetch while the cached list's "timestamp" lies in the future;
 * otherwise it runs fetchAndCacheDomains on the shared background pool through DomainRefreshTask.
 * A loaded cache is presented as a DomailListModel with result 0 and the JSON text in params.
 */
package cn.com.chinatelecom.account.lib.manage;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.crypto.ApiClient;
import cn.com.chinatelecom.account.lib.model.DomailListModel;
import cn.com.chinatelecom.account.lib.net.AccountApi;
import cn.com.chinatelecom.account.lib.utils.DefaultShared;
import cn.com.chinatelecom.account.lib.utils.NetworkUtil;

import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责检查域名
 * 还可以负责动态从服务器拉取去处理
 */
public class DomainChecker extends  BackgroundTaskRunner{

    /**
     * 返回写死的域名列表
     */
    public static String decryptDefaultDomains(){
        // Stays the empty string when decryption throws, because the exception is swallowed.
        String  domains = "";
        String key = "AES_KEY_PLACEHOLDER";
        try {
            domains = ApiClient.decrypt("FE2CC0D8B3C173816A22FD947AAD7D13C54E9C0BF81C7A8EEB71F8A3B86F4677A0248BA13A7FF202363159F338B25854694B6D675764C054E24403CDF5DB9BA73F2E817513432EED3CE1E9FD7BD454A936934BF5A82CE305BD54B6CEAEBE553336D6DB4DD413B85058EA831B90D3A97C1FDEF5BA7D495B4B38749F55DAA436B88CD2B5FF5E68FDBB14F7D41FC889EC39F74A1E5D47E355EA12608BE4B1D1D8784D3E85B1FF5F29C73B2837CF12E801303D20C85E84807E0894FF1F5D4B52A65A9DA1E1D7226D2B6571DF0CCFA1F7487AE383C977E155B71DBDF28CFB4BA6AFA9628C48BFE507784506E4762835F2DC7F66CEE2AA0000E0FD1301CEEF8D19FA353D41178BE44B4E664261642BF1363A86AB34D2393EDFD11A23A5918AD49E5D08C6EF77335E36D16B82652B1E",key);
        }catch (Exception e){

        }
        return domains;
    }

    /**
     * The third argument, named iv here, is forwarded as the signature argument of
     * fetchAndCacheDomains.
     */
    public static void refreshDomainsAsync(Context context,String key, String iv ) {
        // 前置校验（快速失败）
        if (context == null ||
                TextUtils.isEmpty(key) ||
                TextUtils.isEmpty(iv) ||
                isDomainCacheValid(context)
        ) {
            return;
        }
        // The caller returns before the fetch finishes, so a check made right afterwards may still
        // see the old cache.
        execute(new DomainRefreshTask(context, key,iv));
    }
    /**
     * 检查域名缓存的有效期
     */
    public static boolean isDomainCacheValid(Context context){
        if(context == null){
            // 无 context 时视为缓存有效，不触发刷新
            return true;
        }
        // Only a successfully decrypted cache is given result 0 here; every other path returns a
        // freshly constructed model.
        DomailListModel model = DomainChecker.loadCachedDomains(context);
        if(model!=null && model.result==0){
            try {
                JSONObject jsonObject = new JSONObject(model.params);
                if(jsonObject!=null){
                    // The timestamp is treated as an expiry time in milliseconds. For example, a
                    // value one hour ahead of now keeps the cache valid for that hour. A missing
                    // key makes getLong throw, which is swallowed and counts as invalid.
                    Long timestamp = jsonObject.getLong("timestamp");
                    if(timestamp!=null &&  timestamp  > System.currentTimeMillis() ){
                        return true;
                    }
                }
            }catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 获取一个页面地址的域名是否
     * @param isCheckPageDomain  true:校验页面的域名是否在服务器的domain白名单里面  ,  false:校验getMobile的域名是否在服务器的domain白名单里面
     */
    public static boolean isUrlInDomainList(String url ,DomailListModel model,boolean isCheckPageDomain){
        if(model==null  || TextUtils.isEmpty(url)){//域名检查通用的规则：当domain白名单为空时，直接通过(当是页面地址的域名校验)，当是getMobile的时候不能为空
            return false;
        }
        try{
            // The URL constructor throws for strings without a known protocol, and the catch turns
            // that into false. The host itself comes from NetworkSwitcher2.extractHost, not from
            // this URL object.
            URL url1 = new URL(url);
            if(url1!=null){
                String host = NetworkSwitcher2.extractHost(url);
                JSONObject jsonObject = new JSONObject(model.params);
                JSONArray domains = jsonObject.optJSONArray(isCheckPageDomain?"pageDomainList":"getMobileDomainList");
                // A missing or empty list passes page checks but fails getMobile checks.
                if(domains==null || domains.length() < 1){
                    if(isCheckPageDomain){
                        return true;
                    }else{
                        return false;
                    }
                }
                // An empty host cannot match any entry, so the method falls through to false.
                if(!TextUtils.isEmpty(host)){
                    for (int i=0;i<domains.length();i++){//遍历domain
                        if(!TextUtils.isEmpty(domains.optString(i)) && hostMatchesDomain(host, domains.optString(i))){//host与domain相同或是它的子域名时，就认为这个url里面的域名在domain白名单里
                            return true;
                        }
                    }
                }
            }

        }catch (JSONException je){
            je.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares case-insensitively and allows one optional leading dot. For example, ".example.com"
     * matches "example.com" and "a.example.com", but not "badexample.com", because a dot boundary
     * is required before the domain.
     */
    private static boolean hostMatchesDomain(String host, String domain) {
        String h = host.trim().toLowerCase(Locale.ROOT);
        String d = domain.trim().toLowerCase(Locale.ROOT);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        // Without this guard, an empty domain would match any host ending in a dot.
        if (d.length() == 0) {
            return false;
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * 从本地缓存获取域名白名单list
     */
    public static DomailListModel loadCachedDomains(Context context) {
        // Returns an empty model rather than null, so callers can read its fields without a null
        // check.
        if(context == null ){
            return new DomailListModel();
        }
        // With no stored value, the empty default skips decryption and leads to the empty model at
        // the end.
        String value = DefaultShared.getString(context, "domaindata", "");
        String aeskey = "AES_KEY_PLACEHOLDER";
        if(!TextUtils.isEmpty(value)){
            try {
                String  json = ApiClient.decrypt(value,aeskey);

                if(TextUtils.isEmpty(json)){
                    return new DomailListModel();
                }
                JSONObject jsonObject = new JSONObject(json);
                if(jsonObject !=null){
                    DomailListModel model = new DomailListModel();
                    model.result=0;
                    model.msg = "success";
                    // params is re-serialized from the parsed object, so it always holds valid
                    // JSON text.
                    model.params =jsonObject.toString();
                    return model;
                }
            }catch (Exception e){

            }
        }

        return new DomailListModel();
    }
    /**
     * 从服务端拉取域名白名单并加密缓存到本地
     */
    public static void fetchAndCacheDomains(Context context,String key, String signature) {
        // Does nothing when offline or when either credential is empty. Any exception is swallowed
        // and leaves the previous cache untouched.
        if (NetworkUtil.isNetworkConnected(context) &&
                !TextUtils.isEmpty(key) &&
                !TextUtils.isEmpty(signature)) {
            // 从服务端获取域名列表
            try {
                DomailListModel model = AccountApi.getDomailList(context, key, signature);
                if(model!=null && model.result==0){
                    String aeskey = "AES_KEY_PLACEHOLDER";
                    // The cache is overwritten only after a result-0 response yields non-empty
                    // ciphertext, so a failed fetch never erases the old list.
                    String value = ApiClient.encrypt(model.params,aeskey);
                    if(!TextUtils.isEmpty(value)){
                        DefaultShared.putString(context,"domaindata",value);
                    }
                }
            }catch (Exception e){
            }
        }
    }
}
