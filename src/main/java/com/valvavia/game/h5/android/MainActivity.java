/*
 * Provides a test launcher screen that opens a typed or picked web address in one of several web
 * activities. onCreate binds the views through initUi, which also fills the address spinner, then
 * data2Ui fills the address field from the cache or from a built-in default. Picking a spinner
 * entry copies it into the address field. Both launch buttons store the field in the cache and
 * copy the game code into the static Constant.GAME_ID before starting an activity with the address
 * under the "data" extra. Other buttons clear WebView cookies, show device identifiers or open the
 * system settings page for this app, and the two toggles write static flags in Constant that other
 * code can read.
 */
package com.valvavia.game.h5.android;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.hlxxz.yeshen.R;
import com.qq.gdt.action.GDTAction;
import com.valvavia.game.h5.android.commen.Constant;
import com.valvavia.haizhua.jswebbridge.library.activity.YFYSdkWebActivity;
import com.valvavia.game.h5.android.utils.ACache;
import com.utils.android.library.utils.DeviceUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the listener for every bound view and dispatches on the view id.
 */
public class MainActivity extends Activity
        implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Key in ACache for the last launched address; cacheUrl writes it and getCacheUrl reads it.
     */
    private final String CACHE_KEY_LATEST_URL = "cache_key_latest_url";
    /**
     * Fallback address shown by data2Ui when nothing is cached yet.
     */
    private String url = "http://pay.testportal.example/mgame/index?order_id=2018041115200852470152459&uid=31045967&is_debug=1&backurl=http%3A%2F%2Fh5.testportal.example%2FGame%2Fplay%3Fgame_id%3DGAMEDEMOH5";


    /**
     * Fixed address that the button_wx case opens in WebActivityV2, regardless of the address
     * field.
     */
    private final String payUrl = "https://wxpay.wxutil.com/mch/pay/h5.v2.php";
    private EditText urlEt, gameCodeEt;
    private Button gameBtn, cleanBtn, settingBtn, yilewanBtn;
    private Button wxBtn;
    private ToggleButton whiteListSwitche, reyunSwitche;
    private Spinner mSpinner;
    /**
     * Spinner entries, where index 0 is a prompt rather than an address, so onItemSelected skips
     * it.
     */
    private ArrayList<String> urlList;


    /**
     * Overwrites the single cached entry, and only the two launch paths call it, so the next
     * onCreate restores the most recently launched address.
     */
    private void cacheUrl(String url) {
        ACache.get(this).put(CACHE_KEY_LATEST_URL, url);
    }

    private void cleanCookie() {
        // CookieSyncManager.getInstance throws unless createInstance has run first, so this line
        // must stay ahead of the sync call below.
        CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        cookieManager.removeAllCookie();// Removes all cookies.
        CookieSyncManager.getInstance().sync(); // forces sync manager to sync now
    }

    /**
     * Replaces whatever is on the system clipboard with the given text as a plain-text clip.
     */
    private void copy(String content) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("Label", content));
    }

    /**
     * Must run after initUi because it writes into urlEt; a null or empty cached value both fall
     * back to the field default, which needs this.url because the local variable shadows it.
     */
    private void data2Ui() {
        String url = getCacheUrl();
        if (!TextUtils.isEmpty(url)) {
            urlEt.setText(url);
        } else {
            urlEt.setText(this.url);
        }
    }

    private String getCacheUrl() {
        return ACache.get(this).getAsString(CACHE_KEY_LATEST_URL);
    }

    /**
     * setSpinnerAdapter relies on mSpinner already being bound, so it has to stay after the
     * spinner lookup; the device id and IMEI buttons get listeners but are not kept in fields.
     */
    private void initUi() {
        urlEt = (EditText) findViewById(R.id.editext);
        gameCodeEt = (EditText) findViewById(R.id.editext_game_code);
        gameCodeEt.setText(Constant.GAME_ID);
        gameBtn = (Button) findViewById(R.id.button);
        gameBtn.setOnClickListener(this);
        whiteListSwitche = (ToggleButton) findViewById(R.id.white_list_switch);
        whiteListSwitche.setOnCheckedChangeListener(this);
        reyunSwitche = (ToggleButton) findViewById(R.id.reyun_switch);
        reyunSwitche.setOnCheckedChangeListener(this);
        settingBtn = (Button) findViewById(R.id.button_clean_setting);
        settingBtn.setOnClickListener(this);
        mSpinner = (Spinner) findViewById(R.id.spinner);
        mSpinner.setOnItemSelectedListener(this);
        setSpinnerAdapter();
        wxBtn = (Button) findViewById(R.id.button_wx);
        wxBtn.setOnClickListener(this);

        cleanBtn = (Button) findViewById(R.id.button_clean);
        cleanBtn.setOnClickListener(this);

        findViewById(R.id.button_device_id).setOnClickListener(this);

        findViewById(R.id.btn_get_imei).setOnClickListener(this);

        yilewanBtn = (Button) findViewById(R.id.btn_start_yilewan);
        yilewanBtn.setOnClickListener(this);
    }


    /**
     * Position 0 is the prompt and leaves the field alone; for example, position 2 writes the
     * third list entry. Any exception from the lookup is swallowed, so the field simply stays
     * unchanged.
     */
    private void onItemSelected(int location) {
        if (location > 0) {
            try {
                urlEt.setText(urlList.get(location));
            } catch (Exception e) {

            }

        }
    }

    /**
     * List order is spinner order, and the prompt must stay first because onItemSelected ignores
     * position 0.
     */
    private void setSpinnerAdapter() {
        urlList = new ArrayList<String>();
        urlList.add("点击选择地址");
        urlList.add("http://account.gameportal.example/sdk/h5/index?appscenes=0&game_code=demo");
        urlList.add("http://h5.gameportal.example/frameLogin/game/myzg2h5?pid=xxlaz-iqogoq58430&appscenes=8");
        urlList.add("http://account.gameportal.example/sdk/h5/index?appscenes=6&game_code=demo");
        urlList.add("http://192.168.10.138:56360/channel-ylw.html");
        urlList.add("http://test-api.sdkvendor.example/statics/sdk/channel-ylw.html");
        urlList.add("http://192.168.10.138:56360/channel-ylw.html");
        urlList.add("http://192.168.10.138:56360/demo.html");
        urlList.add("http://h5.gameportal.example");
        urlList.add("http://h5.gameportal.example/frameLogin/game/GAMEDEMOH5");
        urlList.add("http://h5.gameportal.example/frameLogin/game/AXJHH5");
        urlList.add("http://h5.testportal.example");
        urlList.add("http://account.testportal.example/statics/account/userinfo.html");
        urlList.add("http://account.gameportal.example/statics/account/userinfo.html");
        urlList.add("http://192.168.10.138:56360/");
        urlList.add("http://h5.gameportal.example/frameLogin/game/gamedemoh5?pid=hsjxaz-fhywja3296");
        urlList.add("http://h5.gameportal.example/frameLogin/game/gamedemoh5?appscenes=2");
        urlList.add("http://special.testportal.example/route/2018/frfxz/index");
        urlList.add("http://h5.gameportal.example/frameLogin/game/jhxkl2h5?androidType=&pid=xxlaz-bqhjhc56497&appscenes=8");
        urlList.add("https://graph.qq.com/oauth2.0/authorize?response_type=code&client_id=YOUR_QQ_APP_ID&redirect_uri=https%3A%2F%2Fregister.company.example%2Fnew%2FloginByQQ.do&state=1");

        // The adapter is built over urlList itself, so the spinner rows and the onItemSelected
        // lookup index the same list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, urlList);
        mSpinner.setAdapter(adapter);  //绑定适配器
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a JSON extra with string values and reports it as a "PURCHASE" action, and a
     * JSONException from put is only printed.
     */
    private void testGDTSDK() {
        JSONObject extra = new JSONObject();
        try {
            extra.put("value", "6");
            extra.put("name", "商品名称");
            GDTAction.logAction("PURCHASE", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The three launch helpers differ only in the target activity class; each logs the address and
     * passes it under the "data" extra.
     */
    private void toWebActivityV2(String url) {
        System.out.println("启动的url" + url);
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, WebActivityV2.class);
        intent.putExtra("data", url);
        startActivity(intent);
    }

    private void toYFYH5WebActivity(String url) {
        System.out.println("启动的url" + url);
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, YFYSdkWebActivity.class);
        intent.putExtra("data", url);
        startActivity(intent);
    }

    private void toYlwAppTestActivity(String url) {
        System.out.println("启动的url" + url);
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, WebActivityV3.class);
        intent.putExtra("data", url);
        startActivity(intent);
    }

    /**
     * Reads "auth_token" from any returned intent whatever the request or result code; a missing
     * extra is shown as "token:null".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String authToken = data.getStringExtra("auth_token");
            System.out.println(authToken);
            showToast("token:" + authToken);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Mirrors each toggle's checked state into a static flag in Constant, so the value outlives
     * this activity and is shared by every reader of Constant.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.white_list_switch:
                if (isChecked) {
                    Constant.WHITE_LIST_SWITCH = true;
                } else {
                    Constant.WHITE_LIST_SWITCH = false;
                }
                break;
            case R.id.reyun_switch:
                if (isChecked) {
                    Constant.REYUN_SWITCH = true;
                } else {
                    Constant.REYUN_SWITCH = false;
                }
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // An empty address shows a long toast and starts nothing; otherwise the game code
                // replaces Constant.GAME_ID only when non-empty, so an empty field keeps the
                // previous value.
                if (TextUtils.isEmpty(urlEt.getText())) {
                    Toast.makeText(this, "请输入url", Toast.LENGTH_LONG).show();
                } else {
                    if (!TextUtils.isEmpty(gameCodeEt.getText())) {
                        Constant.GAME_ID = gameCodeEt.getText().toString();
                    }
                    // Caching happens before the launch, so the address is remembered even if the
                    // started activity fails.
                    cacheUrl(urlEt.getText().toString());

                    String gameId = gameCodeEt.getText().toString();
                    if (!TextUtils.isEmpty(gameId)) {
                        Constant.GAME_ID = gameId;
                    }

                    toWebActivityV2(urlEt.getText().toString());
                }

                break;
            case R.id.button_wx:
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, WebActivityV2.class);
                intent.putExtra("data", payUrl);
                startActivity(intent);
                break;
            case R.id.button_clean:
                cleanCookie();
                break;
            case R.id.button_device_id:
                // The context-based identifier is both shown in the device id field and copied to
                // the clipboard.
                String d_id = DeviceUtil.getUniquePsuedoID(this);
                ((EditText) findViewById(R.id.editext_device_id)).setText(d_id);
                copy(d_id);
                Toast.makeText(this, "设备id已复制", Toast.LENGTH_SHORT).show();
                break;
            case R.id.button_clean_setting:
                // Builds a "package:" URI for this app so the settings screen opens on its details
                // page.
                Uri packageURI = Uri.parse("package:" + DeviceUtil.getPackageName(this));
                Intent intentS = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intentS);
                break;
            case R.id.btn_get_imei:
                // The IMEI goes into the same field as the device id, overwriting it, and unlike
                // the device id it is not copied.
                String imei = DeviceUtil.getImei(this);
                ((EditText) findViewById(R.id.editext_device_id)).setText(imei);
                break;
            case R.id.btn_start_yilewan:
                // Same validation, game code and caching steps as the R.id.button case, but the
                // target is WebActivityV3 via toYlwAppTestActivity.
                if (TextUtils.isEmpty(urlEt.getText())) {
                    Toast.makeText(this, "请输入url", Toast.LENGTH_LONG).show();
                } else {
                    if (!TextUtils.isEmpty(gameCodeEt.getText())) {
                        Constant.GAME_ID = gameCodeEt.getText().toString();
                    }
                    cacheUrl(urlEt.getText().toString());

                    String gameId = gameCodeEt.getText().toString();
                    if (!TextUtils.isEmpty(gameId)) {
                        Constant.GAME_ID = gameId;
                    }
                    toYlwAppTestActivity(urlEt.getText().toString());
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, otherwise Android throws, so
        // this order must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        initUi();

        // Runs after initUi so urlEt exists; it fills the field with the cached or default
        // address.
        data2Ui();

        // Computes both overloads of the pseudo id, with and without a context, and prints them
        // side by side.
        String d_id = DeviceUtil.getUniquePsuedoID();

        String dt_id = DeviceUtil.getUniquePsuedoID(this);
        System.out.println("dev_id =" + d_id + ";" + dt_id);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        onItemSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
